/*
 * Shows the user's orders in a paged list and sends the tapped one as an order message. An
 * anonymous presenter and a load-more adapter are wired both ways: the adapter's footer calls the
 * presenter's loadMore, and updateData, the BaseView callback here, appends each page to the
 * adapter. Tapping a card builds a JSON message, passes it to the owning activity and closes the
 * dialog.
 */
package com.garvolix.mall.main.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.mall.R;
import com.garvolix.mall.main.base.BaseApplication;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.impl.BaseView;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.presenter.BasePresenter;
import com.garvolix.mall.main.ui.activity.CustomerServiceActivity;
import com.garvolix.mall.main.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garvolix.mall.main.ui.adapter.CustomerServiceRvAdapter;
import com.garvolix.mall.main.ui.viewholder.BaseViewHolder;
import com.garvolix.mall.main.utils.GlideUtil;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.StringUtils;
import com.garvolix.mall.order.model.OrderListModel;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * 客服页的订单：页脚逐页取，点一个作为订单消息发出
 */
public class CustomerOrderDialog extends BaseDialog implements BaseView {

    private final BaseLoadMoreRecyclerAdapter<OrderListModel.DataBean, BaseViewHolder> mAdapter;

    public CustomerOrderDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_customer_order);
        findViewById(R.id.dialog_customer_order_close).setOnClickListener(v -> dismiss());
        RecyclerView rv = findViewById(R.id.dialog_customer_order_rv);
        BasePresenter presenter = new BasePresenter(this, null, rv) {
            @Override
            public void loadMore() {
                // Each footer request asks for page mPage and then advances it, so consecutive
                // calls fetch consecutive pages. The counter lives in BasePresenter.
                requestMore(BaseRetrofit.getApiService().getOrderList(0, mPage++));
            }
        };
        // The adapter starts from a fresh empty list that it fills page by page. There is a single
        // row type, so getItemType returns 0 for every row.
        mAdapter = new BaseLoadMoreRecyclerAdapter<OrderListModel.DataBean, BaseViewHolder>(context, new ArrayList<>(), presenter) {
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
                // The card shows only the first product of the order. The whole product list still
                // goes into the sent message.
                OrderListModel.DataBean.ProductsBean product = order.getProducts().get(0);
                GlideUtil.setImage(mContext, (ImageView) holder.getView(R.id.item_customer_order_iv), product.getPic(), R.mipmap.plh_comment);
                ((TextView) holder.getView(R.id.item_customer_order_tv_title)).setText(product.getTitle());
                ((TextView) holder.getView(R.id.item_customer_order_tv_price)).setText(String.format(ResourceUtils.hcString(R.string.price), StringUtils.formatNumPresent(order.getPrice())));
                holder.itemView.setOnClickListener(v -> send(order));
            }
        };
        // The presenter gets the adapter before the RecyclerView does, so it is in place by the
        // time the footer is first bound and triggers loadMore.
        presenter.setLoadMoreRvAdapter(mAdapter);
        rv.setAdapter(mAdapter);
    }

    @Override
    public void updateData(BaseModel model) {
        // The model is cast to OrderListModel, so only order-list responses may reach this dialog.
        // A null or empty data list ends the paging.
        mAdapter.addLoadMoreData(((OrderListModel) model).getData());
    }

    private void send(OrderListModel.DataBean order) {
        // The message body holds the order id and its full product list as JSON. It goes to the
        // activity through a cast of mContext, so this dialog must be created with a
        // CustomerServiceActivity as its context.
        JsonObject content = new JsonObject();
        content.addProperty("orderId", order.getId());
        content.add("products", BaseApplication.getGson().toJsonTree(order.getProducts()));
        ((CustomerServiceActivity) mContext).sendMessage(CustomerServiceRvAdapter.TYPE_ORDER, content.toString());
        dismiss();
    }
}
