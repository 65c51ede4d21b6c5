/*
 * Shows a list of LottActivityBean entries, each row inflated from item_order_lott_activity.
 * newViewHolder and getLayoutId supply the plain holder and the layout to the base adapter.
 * onBindViewHolder fills two TextViews with the entry's title and content.
 */
package com.garvolix.mall.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garvolix.mall.R;
import com.garvolix.mall.main.ui.adapter.BaseRvAdapter;
import com.garvolix.mall.main.ui.viewholder.BaseViewHolder;
import com.garvolix.mall.order.model.OrderDetailModel;

import java.util.List;

public class LottActivityAdapter extends BaseRvAdapter<BaseViewHolder, OrderDetailModel.LottActivityBean> {

    public LottActivityAdapter(Context context, List<OrderDetailModel.LottActivityBean> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder newViewHolder(View view) {
        return new BaseViewHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_order_lott_activity;
    }

    /**
     * position indexes mDataList directly; holder.getView finds each TextView by id inside the
     * row.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((TextView) holder.getView(R.id.item_lott_tv_title)).setText(mDataList.get(position).getTitle());
        ((TextView) holder.getView(R.id.item_lott_tv_content)).setText(mDataList.get(position).getContent());
    }
}
