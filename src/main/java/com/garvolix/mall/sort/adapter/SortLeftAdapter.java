/*
 * Shows the left-hand category column as a list of names in which exactly one row is styled as
 * selected, driven by each bean's isSelect flag. Binding a row styles it from its flag and records
 * the selected row's position. Tapping a row moves the flag to that row, rebinds the whole list
 * and then reports the position to an optional listener.
 */
package com.garvolix.mall.sort.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvolix.mall.R;
import com.garvolix.mall.main.ui.adapter.BaseRvAdapter;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.sort.model.ColumnListModel;

import java.util.List;

/**
 * 分类左侧
 */
public class SortLeftAdapter extends BaseRvAdapter<SortLeftAdapter.ViewHolder, ColumnListModel.DataBean> {

    /**
     * Index of the most recently bound selected row; it starts at 0 and changes only when
     * onBindViewHolder binds a row whose flag is set.
     */
    private int mPosition = 0;



    public SortLeftAdapter(Context context, List<ColumnListModel.DataBean> list) {
        super(context, list);
    }

    @Override
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    public int getSelectPosition() {
        return mPosition;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A flag of 0 means unselected; any other value is treated as selected.
        holder.tvLeft.setText(mDataList.get(position).getName());
        if (mDataList.get(position).getIsSelect() == 0) {
            holder.tvLeft.setTextColor(ResourceUtils.hcColor(R.color.sort_unsel_tv));
            holder.tvLeft.setTypeface(Typeface.DEFAULT);
            // The background is cleared because a recycled view holder may still show a selected
            // background from its previous row.
            holder.tvLeft.setBackground(null);
        } else {
            holder.tvLeft.setTextColor(ResourceUtils.hcColor(R.color.sort_sel_tv));
            holder.tvLeft.setTypeface(Typeface.DEFAULT_BOLD);
            mPosition = position;
            // The selected background depends on where the row sits: with 5 items, index 0 gets
            // top_select, index 4 gets footer_select and indices 1 to 3 get mid_select. With a
            // single item, index 0 takes the top branch.
            if (position == 0) {
                holder.tvLeft.setBackground(ResourceUtils.hcMipmap(R.mipmap.top_select));
            } else if (position == mDataList.size() - 1) {
                holder.tvLeft.setBackground(ResourceUtils.hcMipmap(R.mipmap.footer_select));
            } else {
                holder.tvLeft.setBackground(ResourceUtils.hcMipmap(R.mipmap.mid_select));
            }
        }
        // The lambda captures the position passed at bind time; the full notifyDataSetChanged
        // below rebinds every row, so each listener gets a fresh position.
        holder.itemView.setOnClickListener(v -> {
            // Clearing every flag before setting one keeps a single selected row even if the data
            // arrived with several flags set.
            for (ColumnListModel.DataBean bean: mDataList) {
                bean.setIsSelect(0);
            }
            mDataList.get(position).setIsSelect(1);
            notifyDataSetChanged();
            // The listener is optional; without it the tap only changes the highlight.
            if (null != listener) {
                listener.onClick(position);
            }
        });
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_sort_left;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_sort_tv_left)
        TextView tvLeft;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the adapter position of the tapped row after the selection has been redrawn.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }
}
