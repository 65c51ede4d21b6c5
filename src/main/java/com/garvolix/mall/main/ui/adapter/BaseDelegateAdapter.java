/*
 * One section of a vlayout DelegateAdapter. It supplies a fixed LayoutHelper, inflates mLayoutId
 * for every holder, and binds nothing, leaving binding to subclasses.
 */
package com.garvolix.mall.main.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.garvolix.mall.main.ui.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 首页、分类等分段列表中的一段：布局 layoutId（为 0 时由子类自建视图），
 * 行数为 count；不给 count 时为数据条数。
 */
public class BaseDelegateAdapter<T> extends DelegateAdapter.Adapter<BaseViewHolder> {

    private final LayoutHelper mLayoutHelper;
    private final int mLayoutId;
    protected List<T> mDataList;
    /**
     * -1 means no fixed count.
     */
    private final int mCount;

    public BaseDelegateAdapter(LayoutHelper helper, int layoutId, List<T> dataList, int count) {
        mLayoutHelper = helper;
        mLayoutId = layoutId;
        mDataList = dataList;
        mCount = count;
    }

    public BaseDelegateAdapter(LayoutHelper helper, int layoutId, List<T> dataList) {
        // Passing -1 makes the row count follow the data list.
        this(helper, layoutId, dataList, -1);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A subclass that passes layoutId 0 must override this, because inflating resource id 0
        // throws.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Any count of zero or more wins, e.g. count 1 gives a single row whatever the list size.
        // With no count, a null list gives zero rows.
        if (mCount >= 0) {
            return mCount;
        }
        return mDataList == null ? 0 : mDataList.size();
    }
}
