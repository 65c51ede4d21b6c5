/*
 * Drives a RecyclerView whose rows come from a subclass and whose last row can be a footer that
 * fetches pages. Binding the footer is the trigger. While more pages are expected it posts one
 * loadMore() to the presenter, and mLoading blocks further posts until addLoadMoreData,
 * refreshData or loadMoreFailed clears it. The list given to the constructor is kept and changed
 * in place by both page methods, so the caller and the adapter share one list object.
 */
package com.garvolix.mall.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.mall.R;
import com.garvolix.mall.main.presenter.BasePresenter;

import java.util.List;

/**
 * 可加载更多的列表。带 presenter 创建时，列表末尾总有一行页脚（getItemCount() 为数据条数 + 1）：
 * 页脚显示出来时请 presenter 加载下一页，没有更多时显示“没有更多”（数据不少于
 * setShowLoadMoreEndIndex 给的条数时）。
 */
public abstract class BaseLoadMoreRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the footer row. Subclass getItemType must return other values, or a data row
     * would be inflated as a footer.
     */
    private static final int TYPE_LOAD_MORE = -1000;

    protected Context mContext;
    protected List<T> mDataBean;
    protected boolean isShowLoadMoreItem;
    private BasePresenter mPresenter;
    /**
     * Starts true, so the first bind of the footer asks for a page. Only an empty or null page
     * from addLoadMoreData sets it false, and only refreshData sets it back.
     */
    private boolean mHasMore = true;
    private boolean mLoading;
    /**
     * Data count from which the end text is visible. Left at 0, the text always shows. With 10 set
     * and 6 rows, the footer keeps its space but its text is invisible.
     */
    private int mShowLoadMoreEndIndex;

    public BaseLoadMoreRecyclerAdapter(Context context, List<T> list) {
        mContext = context;
        mDataBean = list;
    }

    public BaseLoadMoreRecyclerAdapter(Context context, List<T> list, BasePresenter presenter) {
        this(context, list);
        mPresenter = presenter;
        // Only this constructor adds the footer. The two-argument one leaves it off unless a
        // subclass sets the protected flag.
        isShowLoadMoreItem = true;
    }

    protected abstract int getItemType(int position);

    protected abstract RecyclerView.ViewHolder createItemView(ViewGroup parent, int viewType);

    protected abstract void bindItemView(VH holder, int position);

    @Override
    public int getItemCount() {
        if (mDataBean == null) {
            return 0;
        }
        // The extra slot is the footer. With 5 items, positions 0 to 4 are data and position 5 is
        // the footer.
        return isShowLoadMoreItem ? mDataBean.size() + 1 : mDataBean.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowLoadMoreItem && position == getItemCount() - 1) {
            return TYPE_LOAD_MORE;
        }
        return getItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            return new LoadMoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_load_more, parent, false));
        }
        return createItemView(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreViewHolder) {
            TextView tv = ((LoadMoreViewHolder) holder).mTvLoadMore;
            if (mHasMore) {
                tv.setText(R.string.load_more_loading);
                tv.setVisibility(View.VISIBLE);
                // Without a presenter the footer still shows the loading text, but nothing is
                // requested.
                if (!mLoading && mPresenter != null) {
                    mLoading = true;
                    // Asked after this layout pass, so the new page is not inserted mid-layout.
                    holder.itemView.post(() -> mPresenter.loadMore());
                }
            } else {
                tv.setText(R.string.load_more_end);
                tv.setVisibility(mDataBean.size() >= mShowLoadMoreEndIndex ? View.VISIBLE : View.INVISIBLE);
            }
            return;
        }
        // Every other holder came from createItemView, so the cast to VH holds as long as the
        // subclass returns that type there.
        bindItemView((VH) holder, position);
    }

    /**
     * 追加下一页；空页表示没有更多
     */
    public void addLoadMoreData(List<T> list) {
        mLoading = false;
        // An empty or null page is the only end signal. The footer switches to the end text on the
        // rebind that notifyDataSetChanged causes.
        if (list == null || list.isEmpty()) {
            mHasMore = false;
        } else {
            mDataBean.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新：换成第一页的数据，重新允许加载更多
     */
    public void refreshData(List<T> list) {
        mLoading = false;
        mHasMore = true;
        // Clears the very list passed to the constructor, not a copy of it.
        mDataBean.clear();
        if (list != null) {
            mDataBean.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 加载失败：允许页脚再次出现时重试
     */
    public void loadMoreFailed() {
        // The footer is not rebound here, so the retry happens the next time it is bound, for
        // example when a scroll brings it back into view.
        mLoading = false;
    }

    public void setShowLoadMoreEndIndex(int index) {
        mShowLoadMoreEndIndex = index;
    }

    public List<T> getDataBean() {
        return mDataBean;
    }

    public T getItem(int position) {
        return mDataBean.get(position);
    }

    static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        final TextView mTvLoadMore;

        LoadMoreViewHolder(View itemView) {
            super(itemView);
            mTvLoadMore = itemView.findViewById(R.id.item_load_more_tv);
        }
    }
}
