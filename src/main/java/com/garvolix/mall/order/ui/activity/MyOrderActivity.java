/*
 * Shows the order list with status tabs, paged loading and row actions. onCreate wires the
 * presenter, adapter and RecyclerView together. Tab taps and the start tab both go through
 * setStatus, which reloads page 1 for that status. updateData either replaces or appends,
 * depending on the presenter's page. Two LiveEventBus subscriptions, tied to this activity's
 * lifecycle, patch rows when other screens change an order.
 */
package com.garvolix.mall.order.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.mall.R;
import com.garvolix.mall.main.impl.BaseView;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.ui.activity.BaseActivity;
import com.garvolix.mall.main.ui.view.PagerSlidingTabStrip;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.ScreenUtils;
import com.garvolix.mall.order.adapter.MyOrderAdapter;
import com.garvolix.mall.order.model.OrderChangeModel;
import com.garvolix.mall.order.model.OrderDetailModel;
import com.garvolix.mall.order.model.OrderListModel;
import com.garvolix.mall.order.presenter.MyOrderPresenter;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 我的订单（跳转类型 5，TAB：0 全部 1 待付款 2 待发货 3 待收货，即按该状态取订单）。
 * ORDER_LIST_CHANGE 和 BOOKING_COUNT_CHANGE 更新对应的行。
 */
public class MyOrderActivity extends BaseActivity implements BaseView {

    /**
     * The TAB int is both the selected tab index and the status sent to the server, so the tab
     * order must match the status codes.
     */
    public static final String TAB = "TAB";
    // ORDER_LIST_CHANGE 的 type 3-5 之后的订单状态
    private static final int[] STATUS = {0, 0, 0, MyOrderAdapter.ORDER_STATUS_CANCEL,
            MyOrderAdapter.ORDER_STATUS_CANCEL_APPLY, MyOrderAdapter.ORDER_STATUS_NOT_SEND};

    private MyOrderAdapter mAdapter;
    private MyOrderPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, true);
        setContentView(R.layout.activity_my_order);
        ScreenUtils.setStatusPadding(findViewById(R.id.page_main), this);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.order_list_title);
        mPresenter = new MyOrderPresenter(this, findViewById(R.id.include_state_layout), findViewById(R.id.order_list_refresh));
        mAdapter = new MyOrderAdapter(this, new ArrayList<>(), mPresenter);
        mPresenter.setLoadMoreRvAdapter(mAdapter);
        RecyclerView rv = findViewById(R.id.order_list_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter);

        PagerSlidingTabStrip tabStrip = findViewById(R.id.order_list_tab);
        tabStrip.setLayoutWeight(1);
        tabStrip.setmIndicatorHeight(AutoSizeUtils.dp2px(this, 3));
        tabStrip.setmIndicatorColor(ResourceUtils.hcColor(R.color.pager_indicator));
        tabStrip.setmSelectTabTextColor(ResourceUtils.hcColor(R.color.pager_sel_tab_tv));
        tabStrip.setmUnSelectTabTextColor(ResourceUtils.hcColor(R.color.pager_unsel_tab_tv));
        tabStrip.setmTabTextSize(AutoSizeUtils.dp2px(this, 14));
        tabStrip.setmSelectTabTextSize(AutoSizeUtils.dp2px(this, 16));
        tabStrip.setTabs(getResources().getStringArray(R.array.order_list_tabs));
        tabStrip.setOnTabClickListener(tab -> {
            // The tapped index is used directly as the status, so tab 2 requests status 2.
            tabStrip.setStartIndex(tab);
            mPresenter.setStatus(tab);
        });
        // The start tab is applied to both the strip and the presenter, so the highlighted tab
        // matches the loaded status.
        tabStrip.setStartIndex(getIntent().getIntExtra(TAB, 0));
        mPresenter.setStatus(getIntent().getIntExtra(TAB, 0));

        LiveEventBus.get("ORDER_LIST_CHANGE", OrderChangeModel.class).observe(this, change -> {
            List<OrderListModel.DataBean> list = mAdapter.getDataBean();
            for (int i = 0; i < list.size(); i++) {
                // Rows are matched by order id. Only the first match is changed and the return
                // stops the scan; an order not in the loaded pages is ignored.
                if (list.get(i).getId() != change.orderId) {
                    continue;
                }
                if (change.type == 1) {
                    mAdapter.remove(i);
                } else if (change.type < STATUS.length) {
                    mAdapter.updateStatus(i, STATUS[change.type]);
                } else {
                    // 6 收货、7 评价：商品的待评价状态也变了，重新取列表
                    mPresenter.refresh();
                }
                return;
            }
        });
        // The detail object fits here because OrderDetailModel.DataBean extends the list DataBean;
        // the adapter method receives it as is.
        LiveEventBus.get("BOOKING_COUNT_CHANGE", OrderDetailModel.DataBean.class).observe(this, mAdapter::updateOrderStatus);
    }

    @Override
    public void updateData(BaseModel model) {
        List<OrderListModel.DataBean> list = ((OrderListModel) model).getData();
        // Right after refresh the page is 1 and the list is replaced; after loadMore it is 2 or
        // more and the new page is appended.
        if (mPresenter.isFirstPage()) {
            mAdapter.refreshData(list);
        } else {
            mAdapter.addLoadMoreData(list);
        }
    }
}
