/*
 * Binds the single text view of a SortLeftAdapter row holder and clears it again on unbind.
 */
package com.garvolix.mall.sort.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvolix.mall.R;

public class SortLeftAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SortLeftAdapter.ViewHolder target;

    public SortLeftAdapter$ViewHolder_ViewBinding(SortLeftAdapter.ViewHolder target, View source) {
        this.target = target;

        // Throws IllegalStateException if the row lacks this id or the view under it is not a
        // TextView.
        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.item_sort_tv_left, "field 'tvLeft'", TextView.class);
    }

    @Override
    public void unbind() {
        SortLeftAdapter.ViewHolder target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLeft = null;
    }
}
