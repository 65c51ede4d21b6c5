/*
 * Lets the user pick one of an order's products to review. onCreate builds one row per entry, with
 * title and sku on the left and a comment button on the right. The button calls comment, which
 * fetches that product's evaluation info, starts CommentOnActivity with it and the ids, and then
 * dismisses.
 */
package com.garvolix.mall.order.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolix.mall.R;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.ui.dialog.BaseDialog;
import com.garvolix.mall.order.model.OrderEvaluationModel;
import com.garvolix.mall.order.presenter.OrderDetailPresenter;
import com.garvolix.mall.order.ui.activity.CommentOnActivity;

import java.util.List;

/**
 * 订单有多个待评价商品时选择要评价的一个，打开评价页
 */
public class EvaluationDialog extends BaseDialog {

    /**
     * Used as given; an empty list leaves the dialog with only its title and close button.
     */
    private final List<OrderEvaluationModel.DataBean> mList;
    private final int mOrderId;

    public EvaluationDialog(Context context, List<OrderEvaluationModel.DataBean> list, int orderId) {
        super(context);
        mList = list;
        mOrderId = orderId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_list);
        ((TextView) findViewById(R.id.dialog_list_title)).setText(R.string.evaluation_choose);
        findViewById(R.id.dialog_iv_close).setOnClickListener(v -> dismiss());
        LinearLayout layout = findViewById(R.id.dialog_list_layout);
        for (OrderEvaluationModel.DataBean item : mList) {
            LinearLayout row = new LinearLayout(mContext);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // The vertical padding is 12 raw pixels, not converted from dp.
            row.setPadding(0, 12, 0, 12);
            TextView tvTitle = new TextView(mContext);
            tvTitle.setText(item.getTitle() + "\n" + item.getSkuName());
            // Width 0 with weight 1 lets the title take all width the button leaves.
            row.addView(tvTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            // Inflated against row for its layout params but not attached, so it is added
            // explicitly below.
            TextView btn = (TextView) getLayoutInflater().inflate(R.layout.item_order_btn, row, false);
            btn.setText(R.string.order_detail_btn_comment);
            // The lambda captures this iteration's item, so each button opens its own product.
            btn.setOnClickListener(v -> comment(item));
            row.addView(btn);
            layout.addView(row);
        }
    }

    /**
     * The three ids sent to getEvaluationInfo are passed on again as extras, together with
     * mOrderId.
     */
    private void comment(OrderEvaluationModel.DataBean item) {
        OrderDetailPresenter.send(mContext, BaseRetrofit.getApiService().getEvaluationInfo(item.getItemId(),
                item.getProductId(), item.getProductSkuId()), model -> {
            Intent intent = new Intent(mContext, CommentOnActivity.class);
            // The fetched data travels in the intent.
            intent.putExtra("evaluationInfo", model.getData());
            intent.putExtra("orderId", mOrderId);
            intent.putExtra("itemId", item.getItemId());
            intent.putExtra("productId", item.getProductId());
            intent.putExtra("productSkuId", item.getProductSkuId());
            mContext.startActivity(intent);
            // The dialog closes only after CommentOnActivity is started.
            dismiss();
        });
    }
}
