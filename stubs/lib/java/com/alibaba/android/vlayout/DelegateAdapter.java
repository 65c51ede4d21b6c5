/*
 * Stand-in for vlayout's DelegateAdapter: hands its section adapters on to RecyclerView's
 * ConcatAdapter, which joins them into one list (each section keeps its own view types).
 */
package com.alibaba.android.vlayout;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ConcatAdapter mConcat;

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        mConcat = newConcat();
    }

    /**
     * Replaces the sections inside the same ConcatAdapter: holders of the removed sections can still be
     * recycled through it, and the new sections get view types of their own.
     */
    public void setAdapters(List<Adapter> adapters) {
        for (RecyclerView.Adapter<? extends RecyclerView.ViewHolder> old : new ArrayList<>(mConcat.getAdapters())) {
            mConcat.removeAdapter(old);
        }
        if (adapters != null) {
            for (Adapter adapter : adapters) {
                mConcat.addAdapter(adapter);
            }
        }
    }

    private ConcatAdapter newConcat() {
        ConcatAdapter concat = new ConcatAdapter(new ConcatAdapter.Config.Builder()
                .setIsolateViewTypes(true).build());
        concat.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
        return concat;
    }

    @Override
    public int getItemCount() {
        return mConcat.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mConcat.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mConcat.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        mConcat.onBindViewHolder(holder, position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        mConcat.onViewRecycled(holder);
    }

    /**
     * One section of the list, laid out by its LayoutHelper.
     */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }
}
