/*
 * Renders a "find" section as one vlayout row that holds a nested horizontal RecyclerView of
 * products. Each product in that row opens the product detail screen for its id. The style is
 * passed down to every item holder.
 */
package com.garvolix.mall.home.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.garvolix.mall.R;
import com.garvolix.mall.home.model.HomeModel;
import com.garvolix.mall.main.ui.adapter.BaseDelegateAdapter;
import com.garvolix.mall.main.ui.viewholder.BaseViewHolder;
import com.garvolix.mall.main.utils.ActivityJumpUtils;

import java.util.List;

/** 发现：一行横向滑动的商品 */
public class FindDelegateAdapter extends BaseDelegateAdapter<HomeModel.DataBean.MenuBean.ListBean> {

    /**
     * Set once and handed to each item holder; the home model doc says style 2 means a large
     * picture.
     */
    private final int mStyle;

    public FindDelegateAdapter(List<HomeModel.DataBean.MenuBean.ListBean> list, int style) {
        // 0 stands where a layout id goes, because onCreateViewHolder builds the row view in code.
        super(new LinearLayoutHelper(), 0, list, 1);
        mStyle = style;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row view is a bare RecyclerView, so no layout resource is inflated for the outer
        // item.
        RecyclerView rv = new RecyclerView(parent.getContext());
        rv.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        return new BaseViewHolder(rv);
    }

    /**
     * Each bind installs a fresh inner adapter over the whole mDataList, so the nested row
     * reflects the current list; position is not read, because the section is a single row.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((RecyclerView) holder.itemView).setAdapter(new RecyclerView.Adapter<FindViewHolder>() {
            @Override
            public FindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new FindViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_find_goods, parent, false), mStyle);
            }

            @Override
            public void onBindViewHolder(FindViewHolder findHolder, int i) {
                HomeModel.DataBean.MenuBean.ListBean bean = mDataList.get(i);
                findHolder.bindData(bean, i, mDataList.size());
                // The bean is captured per item, so a tap opens the product shown in that slot.
                findHolder.itemView.setOnClickListener(v ->
                        ActivityJumpUtils.jumpGoodsInfo(v.getContext(), bean.getId()));
            }

            @Override
            public int getItemCount() {
                return mDataList.size();
            }
        });
    }
}
