/*
 * Binds the message-centre category list: each row shows the category's picture, name and latest
 * content, with a red dot when the red value is non-zero. A tap opens MsgTypeActivity for that
 * category and passes its type, name and red value as extras. The layout id and holder factory are
 * handed to BaseRvAdapter through getLayoutId and newViewHolder.
 */
package com.garvolix.mall.main.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garvolix.mall.R;
import com.garvolix.mall.main.model.MsgListModel;
import com.garvolix.mall.main.ui.activity.MsgTypeActivity;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.StringUtils;

import java.util.List;

public class MsgManagerAdapter extends BaseRvAdapter<MsgManagerAdapter.ViewHolder, MsgListModel.DataBean> {
    public MsgManagerAdapter(Context context, List<MsgListModel.DataBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected ViewHolder newViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_msg_manager;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_msg_iv_type)
        ImageView itemMsgIvType;
        @BindView(R.id.item_message_dot)
        ImageView itemMessageDot;
        @BindView(R.id.item_msg_tv_title)
        TextView itemMsgTvTitle;
        @BindView(R.id.item_msg_tv_content)
        TextView itemMsgTvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Any non-zero red value shows the dot, and 0 hides it, which also clears a dot left on a
        // recycled holder.
        holder.itemMessageDot.setVisibility(mDataList.get(position).getRed() == 0 ? View.GONE : View.VISIBLE);
        holder.itemMsgTvTitle.setText(mDataList.get(position).getName());
        // Empty content falls back to a localized placeholder string, so the line is never blank.
        holder.itemMsgTvContent.setText(StringUtils.isEmpty(mDataList.get(position).getContent()) ? ResourceUtils.hcString(R.string.message_content_empty) : mDataList.get(position).getContent());
        Glide.with(mContext)
                .load(mDataList.get(position).getPic())
                .into(holder.itemMsgIvType);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time selects the item whose extras are sent.
                Intent intent = new Intent(mContext, MsgTypeActivity.class);
                intent.putExtra("type", mDataList.get(position).getType());
                intent.putExtra("name", mDataList.get(position).getName());
                intent.putExtra("red", mDataList.get(position).getRed());
                mContext.startActivity(intent);
            }
        });
    }
}
