/*
 * Shows an order's shipment trace as a column of text rows. onCreate creates an anonymous
 * BasePresenter whose refresh requests the logistics for the order id from the intent, and calls
 * refresh at once. Results come back through updateData. That method clears the column and
 * rebuilds it: one header row with carrier and number, then one row per trace entry in the order
 * the list holds them.
 */
package com.garvolix.mall.order.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolix.mall.R;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.impl.BaseView;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.presenter.BasePresenter;
import com.garvolix.mall.main.ui.activity.BaseActivity;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.ScreenUtils;
import com.garvolix.mall.main.utils.TimeUtils;
import com.garvolix.mall.order.model.LogisticsModel;
import com.garvolix.mall.order.model.OrderDetailModel;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 订单物流（LOGISTICS_ORDERID）：快递公司、单号和轨迹，新的在前
 */
public class LogisticsActivity extends BaseActivity implements BaseView {

    private LinearLayout mLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, true);
        setContentView(R.layout.activity_order_page);
        ScreenUtils.setStatusPadding(findViewById(R.id.page_main), this);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.logistics_title);
        mLayout = findViewById(R.id.page_layout);
        int orderId = getIntent().getIntExtra("LOGISTICS_ORDERID", 0);
        new BasePresenter(this, findViewById(R.id.include_state_layout), findViewById(R.id.page_scroll)) {
            @Override
            public void refresh() {
                request(BaseRetrofit.getApiService().getLogistics(orderId), false);
            }
        }.refresh();
    }

    @Override
    public void updateData(BaseModel model) {
        LogisticsModel.DataBean data = ((LogisticsModel) model).getData();
        // Clearing first keeps a repeated refresh from stacking a second copy of the rows.
        mLayout.removeAllViews();
        // Two spaces separate company and number on the header line.
        addRow(data.getCompany() + "  " + data.getNo(), true);
        for (OrderDetailModel.LogisticsInfoBean info : data.getList()) {
            // The entry time is in seconds; multiplying by 1000 gives milliseconds, so 90 becomes
            // 90000 before formatting.
            addRow(info.getContent() + "\n" + TimeUtils.getTime(info.getTime() * 1000L, "yyyy-MM-dd HH:mm:ss"), false);
        }
    }

    private void addRow(String text, boolean head) {
        TextView row = new TextView(mContext);
        int padding = AutoSizeUtils.dp2px(mContext, 12);
        row.setPadding(padding, padding, padding, padding);
        row.setBackgroundColor(0xffffffff);
        row.setTextColor(ResourceUtils.hcColor(head ? R.color.base_title_tv : R.color.order_item_discount_tv));
        row.setText(text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Header rows get an 8dp gap above them. Trace rows get only 1 pixel, not dp-converted,
        // which leaves a thin line between the white rows.
        params.topMargin = head ? AutoSizeUtils.dp2px(mContext, 8) : 1;
        mLayout.addView(row, params);
    }
}
