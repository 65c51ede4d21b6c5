/*
 * Shows one bold section heading in the right-hand category pane; its text is fixed when the
 * adapter is constructed. Rather than inflating a layout, the adapter builds the TextView in code
 * and sets its color, size, padding and text there.
 */
package com.garvolix.mall.sort.adapter;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.garvolix.mall.R;
import com.garvolix.mall.main.ui.adapter.BaseDelegateAdapter;
import com.garvolix.mall.main.ui.viewholder.BaseViewHolder;
import com.garvolix.mall.main.utils.ResourceUtils;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 分类右侧
 */
public class SortRightTitleDelegateAdapter extends BaseDelegateAdapter<String> {
    private final String mStr;

    public SortRightTitleDelegateAdapter(LayoutHelper helper, String str) {
        // No layout id or list is passed, because onCreateViewHolder below builds the view itself
        // and never inflates a layout.
        super(helper, 0, null, 1);
        this.mStr = str;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tvContent = new TextView(parent.getContext());
        tvContent.setTextColor(ResourceUtils.hcColor(R.color.sort_title_tv));
        tvContent.setTypeface(Typeface.DEFAULT_BOLD);
        // The 18 dp size is converted to pixels and applied in pixel units, so the size is scaled
        // only once.
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.dp2px(parent.getContext(), 18));
        tvContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The padding is 30 dp on the left and top, 0 on the right and 15 dp below, each converted
        // to pixels.
        tvContent.setPadding(AutoSizeUtils.dp2px(parent.getContext(), 30), AutoSizeUtils.dp2px(parent.getContext(), 30), 0, AutoSizeUtils.dp2px(parent.getContext(), 15));
        // The text is set when the view is created, not in a bind step, so every holder this
        // adapter creates shows the same heading.
        tvContent.setText(mStr);
        return new BaseViewHolder(tvContent);
    }
}
