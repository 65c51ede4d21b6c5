package com.garvolix.mall.sort.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvolix.mall.R;

/**
 * Binds SortLeftAdapter.ViewHolder's views from its item view. unbind() releases them and may be
 * called only once.
 */
public class SortLeftAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SortLeftAdapter.ViewHolder target;

    public SortLeftAdapter$ViewHolder_ViewBinding(SortLeftAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.item_sort_tv_left, "field 'tvLeft'", TextView.class);
    }

    @Override
    public void unbind() {
        SortLeftAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLeft = null;
    }
}
