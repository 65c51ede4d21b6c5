/*
 * Lists a goods section as vertical cards, one item_goods view per bean. Binding is delegated to
 * GoodsViewHolder, and tapping a card opens the product detail screen by the bean's id.
 */
package com.garvolix.mall.home.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.garvolix.mall.R;
import com.garvolix.mall.home.model.HomeModel;
import com.garvolix.mall.main.ui.adapter.BaseDelegateAdapter;
import com.garvolix.mall.main.ui.viewholder.BaseViewHolder;
import com.garvolix.mall.main.ui.viewholder.GoodsViewHolder;
import com.garvolix.mall.main.utils.ActivityJumpUtils;

import java.util.List;

public class GoodsDelegateAdapter extends BaseDelegateAdapter<HomeModel.DataBean.MenuBean.ListBean> {

    public GoodsDelegateAdapter(List<HomeModel.DataBean.MenuBean.ListBean> list) {
        super(new LinearLayoutHelper(), R.layout.item_goods, list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the RecyclerView supplies the layout
        // params.
        return new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        HomeModel.DataBean.MenuBean.ListBean bean = mDataList.get(position);
        ((GoodsViewHolder) holder).bindData(bean);
        // The listener is replaced on each bind, so after recycling it opens the product now bound
        // to this holder.
        holder.itemView.setOnClickListener(v -> ActivityJumpUtils.jumpGoodsInfo(v.getContext(), bean.getId()));
    }
}
