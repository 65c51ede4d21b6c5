package com.garvolix.mall.main.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.mall.R;
import com.garvolix.mall.main.base.BaseApplication;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.impl.BaseView;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.presenter.BasePresenter;
import com.garvolix.mall.main.ui.activity.CustomerServiceActivity;
import com.garvolix.mall.main.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garvolix.mall.main.ui.viewholder.BaseViewHolder;
import com.garvolix.mall.main.utils.GlideUtil;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.StringUtils;
import com.garvolix.mall.order.model.OrderListModel;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服页的订单：分页列出用户的订单（第一件商品和总价），点一个作为订单消息（type 3，content 带 products）发出
 */
public class CustomerOrderDialog extends BaseDialog implements BaseView {

    private final OrderPresenter mPresenter;
    private final OrderAdapter mAdapter;

    public CustomerOrderDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_customer_order);
        findViewById(R.id.dialog_customer_order_close).setOnClickListener(v -> dismiss());
        RecyclerView rv = findViewById(R.id.dialog_customer_order_rv);
        mPresenter = new OrderPresenter(rv);
        mAdapter = new OrderAdapter(new ArrayList<>());
        mPresenter.setLoadMoreRvAdapter(mAdapter);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.refresh();
    }

    @Override
    public void updateData(BaseModel model) {
        List<OrderListModel.DataBean> list = ((OrderListModel) model).getData();
        if (mPresenter.isFirstPage()) {
            mAdapter.refreshData(list);
        } else {
            mAdapter.addLoadMoreData(list);
        }
    }

    private void send(OrderListModel.DataBean order) {
        JsonObject content = new JsonObject();
        content.addProperty("orderId", order.getId());
        content.add("products", BaseApplication.getGson().toJsonTree(order.getProducts()));
        ((CustomerServiceActivity) mContext).sendMessage(3, content.toString());
        dismiss();
    }

    private class OrderPresenter extends BasePresenter {

        OrderPresenter(View list) {
            super(CustomerOrderDialog.this, null, list);
        }

        boolean isFirstPage() {
            return mPage == 1;
        }

        @Override
        public void refresh() {
            mPage = 1;
            request(BaseRetrofit.getApiService().getOrderList(0, mPage), true);
        }

        @Override
        public void loadMore() {
            mPage++;
            requestMore(BaseRetrofit.getApiService().getOrderList(0, mPage));
        }
    }

    private class OrderAdapter extends BaseLoadMoreRecyclerAdapter<OrderListModel.DataBean, BaseViewHolder> {

        OrderAdapter(List<OrderListModel.DataBean> list) {
            super(getContext(), list, mPresenter);
        }

        @Override
        protected int getItemType(int position) {
            return 0;
        }

        @Override
        protected RecyclerView.ViewHolder createItemView(ViewGroup parent, int viewType) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.include_customer_order_card, parent, false));
        }

        @Override
        protected void bindItemView(BaseViewHolder holder, int position) {
            OrderListModel.DataBean order = mDataBean.get(position);
            OrderListModel.DataBean.ProductsBean product = order.getProducts().get(0);
            GlideUtil.setImage(mContext, (ImageView) holder.getView(R.id.item_customer_order_iv), product.getPic(), R.mipmap.plh_comment);
            ((TextView) holder.getView(R.id.item_customer_order_tv_title)).setText(product.getTitle());
            ((TextView) holder.getView(R.id.item_customer_order_tv_price)).setText(String.format(ResourceUtils.hcString(R.string.price), StringUtils.formatNumPresent(order.getPrice())));
            holder.itemView.setOnClickListener(v -> send(order));
        }
    }
}
