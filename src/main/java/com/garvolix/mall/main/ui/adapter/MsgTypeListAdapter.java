/*
 * Lists the messages of one category, fixed by the type passed to the constructor: 1 order, 2
 * account, 3 promotion, 4 system. That type picks the row layout for every item, with system
 * messages reusing the account layout, and it steers how bindItemView styles a row. Each bind
 * first restores the default colours, background and a hidden shadow, then dims read messages and
 * ended promotions. For read account or system messages it also stretches the shadow to the card's
 * height once the card has been laid out. A tap on the card hands the item's click type and value
 * to ActivityJumpUtils.
 */
package com.garvolix.mall.main.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvolix.mall.R;
import com.garvolix.mall.main.model.MsgTypeListModel;
import com.garvolix.mall.main.presenter.MsgTypeListPresenter;
import com.garvolix.mall.main.utils.ActivityJumpUtils;
import com.garvolix.mall.main.utils.GlideCornerTransform;
import com.garvolix.mall.main.utils.GlideUtil;
import com.garvolix.mall.main.utils.ResourceUtils;

import java.util.List;

public class MsgTypeListAdapter extends BaseLoadMoreRecyclerAdapter<MsgTypeListModel.DataBean, MsgTypeListAdapter.ViewHolder> {

    private static final int TYPE_ORDER = 1;
    private static final int TYPE_ACCOUNT = 2;
    private static final int TYPE_PROMOTION = 3;
    private static final int TYPE_SYSTEM = 4;
    private MsgTypeListPresenter mPresenter;
    /**
     * Category of every row in this adapter; both createItemView and bindItemView branch on it.
     */
    private int mType;

    public MsgTypeListAdapter(Context context, List<MsgTypeListModel.DataBean> list, MsgTypeListPresenter presenter, int type) {
        super(context, list, presenter);
        mType = type;
        mPresenter = presenter;
    }

    @Override
    protected RecyclerView.ViewHolder createItemView(ViewGroup parent, int viewType) {
        View view = null;
        // All rows share one view type (getItemType returns 0), so the layout depends only on
        // mType.
        switch (mType) {
            case TYPE_ORDER:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_msg_type_order, parent, false);
                break;
            case TYPE_ACCOUNT:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_msg_type_account, parent, false);
                break;
            case TYPE_PROMOTION:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_msg_type_promotion, parent, false);
                break;
            case TYPE_SYSTEM:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_msg_type_account, parent, false);
                break;
        }
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_msg_tv_time)
        TextView itemMsgTvTime;
        @BindView(R.id.item_msg_tv_title)
        TextView itemMsgTvTitle;
        @BindView(R.id.item_msg_iv_image)
        ImageView itemMsgIvImage;
        @BindView(R.id.item_msg_tv_content)
        TextView itemMsgTvContent;
        @BindView(R.id.item_msg_shadow)
        RelativeLayout itemMsgShadow;
        @BindView(R.id.item_msg_tv_shadow)
        TextView itemMsgTvShadow;
        @BindView(R.id.item_msg_layout)
        RelativeLayout itemMsgLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    protected void bindItemView(ViewHolder holder, final int position) {
        holder.itemMsgTvTime.setText(mDataBean.get(position).getTime());
        holder.itemMsgTvTitle.setText(mDataBean.get(position).getTitle());
        holder.itemMsgTvContent.setText(mDataBean.get(position).getContent());
        // Default colours are restored on every bind because a recycled holder may still carry the
        // grey of a read or ended message.
        holder.itemMsgTvTime.setTextColor(Color.parseColor("#999999"));
        holder.itemMsgTvTitle.setTextColor(Color.parseColor("#333333"));
        holder.itemMsgTvContent.setTextColor(Color.parseColor("#666666"));
        // So are the shadow and the card background.
        holder.itemMsgShadow.setVisibility(View.GONE);
        holder.itemMsgLayout.setBackground(ResourceUtils.hcDrawable(R.drawable.shape_order_item_bg));
        // Only promotion rows load an image. An ended promotion (isEnd 1) is dimmed like a read
        // message, with the shadow shown and the title and content greyed.
        if (mType == TYPE_PROMOTION) {
            GlideCornerTransform glideCornerTransform = new GlideCornerTransform(mContext, 0);
            GlideUtil.setImageTransform(mContext,holder.itemMsgIvImage, mDataBean.get(position).getImage(), glideCornerTransform, R.mipmap.plh_promotion_img);
            if (mDataBean.get(position).getIsEnd()==1){
                holder.itemMsgShadow.setVisibility(View.VISIBLE);
                holder.itemMsgTvTitle.setTextColor(Color.parseColor("#cccccc"));
                holder.itemMsgTvContent.setTextColor(Color.parseColor("#cccccc"));
            }
        }
        // Read messages of any category are dimmed; this can coincide with the ended-promotion
        // dimming and has the same effect.
        if (mDataBean.get(position).getIsRead() == 1) {
            holder.itemMsgShadow.setVisibility(View.VISIBLE);
            holder.itemMsgTvTitle.setTextColor(Color.parseColor("#cccccc"));
            holder.itemMsgTvContent.setTextColor(Color.parseColor("#cccccc"));
            if (mType == TYPE_ACCOUNT || mType == TYPE_SYSTEM) {
                holder.itemMsgLayout.setBackground(ResourceUtils.hcDrawable(R.drawable.shape_msg_shadow));
                // The shadow height is copied from the card after a 500 ms delay, by which time
                // the card has been laid out and getHeight returns its real height rather than 0.
                holder.itemMsgShadow.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.itemMsgShadow.getLayoutParams();
                        lp.height = holder.itemMsgLayout.getHeight();
                        holder.itemMsgShadow.setLayoutParams(lp);
                    }
                }, 500);
            }
        }
        // The click uses the position captured at bind time to pick the item's jump target.
        holder.itemMsgLayout.setOnClickListener(v -> ActivityJumpUtils.jump(
                mContext,mDataBean.get(position).getClickType(), mDataBean.get(position).getClickValue(), false));

    }

    @Override
    protected int getItemType(int position) {
        return 0;
    }
}
