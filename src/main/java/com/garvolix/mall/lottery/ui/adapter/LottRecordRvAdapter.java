/*
 * Load-more list of lottery records with a single row layout. Each row shows the title, the draw
 * time formatted as "yyyy-MM-dd HH:mm", and a state text whose wording and colour depend on status
 * and the win flag.
 */
package com.garvolix.mall.lottery.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.mall.R;
import com.garvolix.mall.lottery.model.LottRecordModel;
import com.garvolix.mall.main.presenter.BasePresenter;
import com.garvolix.mall.main.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garvolix.mall.main.ui.viewholder.BaseViewHolder;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.TimeUtils;

import java.util.List;

public class LottRecordRvAdapter extends BaseLoadMoreRecyclerAdapter<LottRecordModel.DataBean.ListBean, BaseViewHolder> {

    public LottRecordRvAdapter(Context context, List<LottRecordModel.DataBean.ListBean> list, BasePresenter presenter) {
        super(context, list, presenter);
    }

    @Override
    protected int getItemType(int position) {
        // A single row type for every position.
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder createItemView(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the list supplies the layout params.
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lottery_record, parent, false));
    }

    @Override
    protected void bindItemView(BaseViewHolder holder, int position) {
        LottRecordModel.DataBean.ListBean bean = getItem(position);
        ((TextView) holder.getView(R.id.item_lottery_tv_title)).setText(bean.getTitle());
        // One formatted time serves both the "draw at" and the "drawn at" wording below.
        String time = TimeUtils.getTime(bean.getDrawTime(), "yyyy-MM-dd HH:mm");
        TextView tvTime = (TextView) holder.getView(R.id.item_lottery_tv_time);
        TextView tvState = (TextView) holder.getView(R.id.item_lottery_tv_state);
        // Status 1 shows the pending draw time and in-progress state. Any other status counts as
        // drawn: a win shows the prize in the win colour, otherwise the lost text. Example: status
        // 2, isWin 1 and prize "P" gives the won text containing "P".
        if (bean.getStatus() == 1) {
            // getString fills time into the resource's format argument.
            tvTime.setText(mContext.getString(R.string.lottery_record_draw_at, time));
            tvState.setText(R.string.lottery_record_status_1);
            tvState.setTextColor(ResourceUtils.hcColor(R.color.lottery_state_progressing));
        } else {
            tvTime.setText(mContext.getString(R.string.lottery_record_drawn_at, time));
            if (bean.isWin()) {
                tvState.setText(mContext.getString(R.string.lottery_record_won, bean.getPrize()));
                tvState.setTextColor(ResourceUtils.hcColor(R.color.lottery_state_won));
            } else {
                tvState.setText(R.string.lottery_record_lost);
                tvState.setTextColor(ResourceUtils.hcColor(R.color.lottery_state_lost));
            }
        }
    }
}
