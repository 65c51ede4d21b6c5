/*
 * Holds one RecyclerView row and caches its child views by id in a SparseArray, so each id is
 * normally looked up once per holder; setImageResource returns the holder so calls can be chained.
 */
package com.garvolix.mall.main.ui.viewholder;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用 ViewHolder：按 id 查找并缓存子视图
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        // A null result from findViewById is cached too, so an id that is not in itemView is
        // searched again on every call.
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    public BaseViewHolder setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
        return this;
    }
}
