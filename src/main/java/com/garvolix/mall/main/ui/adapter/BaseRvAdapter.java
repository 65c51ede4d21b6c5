/*
 * Inflates one row layout for every view type and counts a null list as empty. Binding rows is
 * left to subclasses, which read mDataList, the list given to the constructor.
 */
package com.garvolix.mall.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 单一布局列表的基类：getLayoutId() 的布局交给 newViewHolder()
 */
public abstract class BaseRvAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<T> mDataList;

    public BaseRvAdapter(Context context, List<T> list) {
        mContext = context;
        mDataList = list;
    }

    protected abstract VH newViewHolder(View view);

    protected abstract int getLayoutId();

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the row itself while the
        // parent's layout params still apply.
        return newViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false));
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }
}
