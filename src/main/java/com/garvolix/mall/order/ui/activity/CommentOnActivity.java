package com.garvolix.mall.order.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolix.mall.R;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.ui.activity.BaseActivity;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.ScreenUtils;
import com.garvolix.mall.main.utils.ToastUtil;
import com.garvolix.mall.order.model.EvaluationInfoModel;
import com.garvolix.mall.order.model.OrderChangeModel;
import com.garvolix.mall.order.presenter.OrderDetailPresenter;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 评价一个订单商品（itemId，或跳转类型 26 的 EVALUATION）：星级和文字。
 * 提交成功后发 ORDER_LIST_CHANGE type 7，订单详情据此刷新。
 */
public class CommentOnActivity extends BaseActivity {

    private int mStar = 5;
    private LinearLayout mLayoutStar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, true);
        setContentView(R.layout.activity_comment_on);
        ScreenUtils.setStatusPadding(findViewById(R.id.page_main), this);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.evaluation_title);
        int itemId = getIntent().getIntExtra("itemId", getIntent().getIntExtra("EVALUATION", 0));
        EditText edtContent = findViewById(R.id.comment_edt_content);
        EvaluationInfoModel.DataBean info = (EvaluationInfoModel.DataBean) getIntent().getSerializableExtra("evaluationInfo");
        if (info != null) {
            ((TextView) findViewById(R.id.comment_tv_title)).setText(info.getProductTitle());
            ((TextView) findViewById(R.id.comment_tv_sku)).setText(info.getSkuName());
        }
        mLayoutStar = findViewById(R.id.comment_layout_star);
        for (int i = 1; i <= 5; i++) {
            TextView star = new TextView(mContext);
            star.setText("★");
            star.setTextSize(30);
            star.setPadding(0, 0, 12, 0);
            int num = i;
            star.setOnClickListener(v -> setStar(num));
            mLayoutStar.addView(star);
        }
        setStar(mStar);
        findViewById(R.id.comment_btn_submit).setOnClickListener(v -> OrderDetailPresenter.send(mContext,
                BaseRetrofit.getApiService().addEvaluation(itemId, mStar, edtContent.getText().toString()), model -> {
                    OrderChangeModel change = new OrderChangeModel();
                    change.orderId = model.getData().getOrderId();
                    change.type = 7;
                    LiveEventBus.get("ORDER_LIST_CHANGE").post(change);
                    ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.evaluation_success));
                    finish();
                }));
    }

    private void setStar(int star) {
        mStar = star;
        for (int i = 0; i < mLayoutStar.getChildCount(); i++) {
            ((TextView) mLayoutStar.getChildAt(i)).setTextColor(ResourceUtils.hcColor(i < star ? R.color.order_star_on : R.color.order_star_off));
        }
    }
}
