/*
 * Binds one grid cell per subcategory in the right-hand category pane, showing its name and
 * picture. Tapping a cell passes the bean's click type and click value to ActivityJumpUtils to
 * open the target screen. The base adapter supplies the item_sort_content layout and the data
 * list.
 */
package com.garvolix.mall.sort.adapter;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garvolix.mall.R;
import com.garvolix.mall.main.ui.adapter.BaseDelegateAdapter;
import com.garvolix.mall.main.ui.viewholder.BaseViewHolder;
import com.garvolix.mall.main.utils.ActivityJumpUtils;
import com.garvolix.mall.main.utils.GlideUtil;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.sort.model.ColumnListModel;

import java.util.List;

/**
 * 分类右侧
 */
public class SortRightContentDelegateAdapter extends BaseDelegateAdapter<ColumnListModel.DataBean.SonBeanX.SonBean> {
    public SortRightContentDelegateAdapter(LayoutHelper helper, List<ColumnListModel.DataBean.SonBeanX.SonBean> dataList) {
        super(helper, R.layout.item_sort_content, dataList);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base binding runs first, so the text, image and listener set below are applied after
        // anything it does.
        super.onBindViewHolder(holder, position);
        ColumnListModel.DataBean.SonBeanX.SonBean sonBean = mDataList.get(position);
        // The bean is captured per bind, so a recycled cell always opens the subcategory it
        // currently shows.
        holder.itemView.setOnClickListener(v -> ActivityJumpUtils.jump(holder.itemView.getContext(), sonBean.getClickType(), sonBean.getClickValue(), false));
        ((TextView)(holder.itemView.findViewById(R.id.item_tv_sort_content))).setText(sonBean.getName());
        ((TextView)(holder.itemView.findViewById(R.id.item_tv_sort_content))).setTextColor(ResourceUtils.hcColor(R.color.sort_content_tv));
        // Loads the picture through GlideUtil, showing plh_sort_img as the placeholder image.
        GlideUtil.setImage(holder.itemView.getContext(), holder.itemView.findViewById(R.id.item_iv_sort_content), sonBean.getPic(), R.mipmap.plh_sort_img);
    }
}
