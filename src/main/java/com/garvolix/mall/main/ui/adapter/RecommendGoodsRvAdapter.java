/*
 * Shows recommended goods and refreshes a tapped item when its details come back. With no title,
 * every position is a goods row. With a non-empty title, position 0 is an empty-state panel,
 * position 1 is a centred title, and goods start at position 2, so getItemType, getItemCount,
 * bindItemView and updateBookingCount all shift by two. The empty-state holder is kept in
 * mEmptyHolder so that setEmptyInfo and later binds can refill it. A goods tap records its adapter
 * position, and updateBookingCount uses that record to copy booking count and favourite state back
 * into the item.
 */
package com.garvolix.mall.main.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.mall.R;
import com.garvolix.mall.goods.model.GoodsInfoModel;
import com.garvolix.mall.home.model.HomeModel;
import com.garvolix.mall.main.presenter.RecommendGoodsPresenter;
import com.garvolix.mall.main.ui.viewholder.GoodsViewHolder;
import com.garvolix.mall.main.utils.ActivityJumpUtils;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.StringUtils;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class RecommendGoodsRvAdapter extends BaseLoadMoreRecyclerAdapter<HomeModel.DataBean.MenuBean.ListBean, RecyclerView.ViewHolder> {

    private final static int TYPE_EMPTY = 1;
    private final static int TYPE_TITLE = 2;
    /**
     * Adapter position of the last tapped goods row, or -1 when none is pending; set by the click
     * listener and cleared after a matching update.
     */
    private int mCurrentJumpPosition = -1;
    private EmptyViewHolder mEmptyHolder;
    private String mEmptyTitle;
    private String mEmptyTips;
    private String mEmptyBtnStr;
    private View.OnClickListener mEmptyListener;
    private int mEmptyIcon;


    /**
     * Empty by default, so the two shorter constructors give a plain list with no empty or title
     * rows.
     */
    private String mTitle="";

    public RecommendGoodsRvAdapter(Context context, List<HomeModel.DataBean.MenuBean.ListBean> list) {
        super(context, list);
    }

    public RecommendGoodsRvAdapter(Context context, List<HomeModel.DataBean.MenuBean.ListBean> list, RecommendGoodsPresenter presenter) {
        super(context, list, presenter);
    }

    public RecommendGoodsRvAdapter(Context context, List<HomeModel.DataBean.MenuBean.ListBean> list, RecommendGoodsPresenter presenter, String title) {
        super(context, list, presenter);
        this.mTitle=title;
    }

    /**
     * Stores the empty-state content and rebinds position 0, where bindItemView passes it to
     * mEmptyHolder.
     */
    public void setEmptyInfo(int icon, String title, String tips, String btnStr, View.OnClickListener listener){
        mEmptyIcon=icon;
        mEmptyTitle=title;
        mEmptyTips=tips;
        mEmptyBtnStr=btnStr;
        mEmptyListener=listener;
        notifyItemChanged(0);
    }

    @Override
    protected int getItemType(int position) {
        // Without a title, every row, including position 0, is a goods row of type 0.
        if(!StringUtils.isEmpty(mTitle)){
            if(position==0){
                return TYPE_EMPTY;
            }else if(position==1){
                return TYPE_TITLE;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all, so the empty-state and title rows are not shown for
        // it either.
        if (mDataBean == null || mDataBean.isEmpty()) {
            return 0;
        }else if(!StringUtils.isEmpty(mTitle)){
            // Three more than the data: the empty and title rows plus one further row, and this
            // branch ignores isShowLoadMoreItem. For 10 goods the count is 13.
            return  mDataBean.size()+3;
        }else if (isShowLoadMoreItem) {
            return mDataBean.size() + 1;
        }else {
            return mDataBean.size();
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemView(ViewGroup parent, int viewType) {
        if(viewType==TYPE_EMPTY){
            final View view = LayoutInflater.from(mContext).inflate(R.layout.include_request_state, parent, false);
            // Kept so setEmptyInfo and bindItemView can refill the panel; it is also filled here
            // with the values stored so far.
            mEmptyHolder=new EmptyViewHolder(view);
            mEmptyHolder.setInfo(mEmptyIcon, mEmptyTitle, mEmptyTips, mEmptyBtnStr, mEmptyListener);
            return mEmptyHolder;
        }else if(viewType==TYPE_TITLE){
            TextView tv=new TextView(mContext);
            tv.setTextColor(ResourceUtils.hcColor(R.color.base_title_tv));
            // setTextSize with a bare float uses scaled-pixel units, while the paddings are
            // converted from dp.
            tv.setTextSize(30);
            tv.setText(mTitle);
            tv.setPadding(AutoSizeUtils.dp2px(mContext, 30) , 0,0, AutoSizeUtils.dp2px(mContext, 30));
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            return new TitleViewHolder(tv);
        }else {
            return new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false));
        }
    }

    @Override
    protected void bindItemView(final RecyclerView.ViewHolder holder, final int position) {
        HomeModel.DataBean.MenuBean.ListBean dataBean=null;
        if(!StringUtils.isEmpty(mTitle)){
            // Positions 0 and 1 have no goods item. At position 1 dataBean stays null, so the
            // title row gets no click listener.
            if (position>1){
                dataBean=mDataBean.get(position-2);
            }else if(position==0){
                mEmptyHolder.setInfo(mEmptyIcon, mEmptyTitle, mEmptyTips, mEmptyBtnStr, mEmptyListener);
            }
        }else{
            dataBean=mDataBean.get(position);
        }
        if(dataBean!=null) {
            HomeModel.DataBean.MenuBean.ListBean finalDataBean = dataBean;
            holder.itemView.setOnClickListener(v -> {
                // Recorded before the jump so updateBookingCount can find this row when the
                // details screen reports back.
                mCurrentJumpPosition = position;
                ActivityJumpUtils.jumpGoodsInfo(holder.itemView.getContext(), finalDataBean.getId());
            });
            if (holder instanceof GoodsViewHolder) {
                ((GoodsViewHolder) holder).bindData(dataBean);
            }
        }
    }

    public void updateBookingCount(GoodsInfoModel.DataBean dataBean) {
        // with a title, the first two adapter positions are the empty and title items
        int dataPosition = StringUtils.isEmpty(mTitle) ? mCurrentJumpPosition : mCurrentJumpPosition - 2;
        // Example with a title: a tap at position 5 maps to data index 3. The update applies only
        // if that item's id equals the returned product id; otherwise nothing changes and the
        // recorded position is kept.
        if (dataPosition >= 0 && mDataBean.size() > dataPosition) {
            HomeModel.DataBean.MenuBean.ListBean data = mDataBean.get(dataPosition);
            if (data != null && data.getId() == dataBean.getProductId()) {
                data.setBookingCount(dataBean.getBookingCount());
                data.setIsFavorite(dataBean.getIsFavorite());
                // The adapter position, not the data index, is refreshed, and the record is
                // cleared so a later update cannot apply a second time.
                notifyItemChanged(mCurrentJumpPosition);
                mCurrentJumpPosition = -1;
            }
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {

        public TitleViewHolder(View view) {
            super(view);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mLayoutMain;
        LinearLayout mLayoutEmpty;
        ImageView mIvEmptyIcon;
        TextView mTvTitle;
        TextView mTvTips;
        TextView mBtnRefresh;

        public EmptyViewHolder(View view) {
            super(view);
            mLayoutMain = view.findViewById(R.id.include_state_layout);
            mLayoutEmpty = view.findViewById(R.id.include_empty_layout);
            mIvEmptyIcon = view.findViewById(R.id.include_empty_iv_icon);
            mTvTitle = view.findViewById(R.id.include_empty_tv_title);
            mTvTips = view.findViewById(R.id.include_empty_tv_hint);
            mBtnRefresh = view.findViewById(R.id.include_empty_btn_retry);
            mLayoutEmpty.setVisibility(View.VISIBLE);
            // Every empty panel has its empty layout shown and is given a fixed height of 385dp.
            mLayoutMain.getLayoutParams().height=AutoSizeUtils.dp2px(mLayoutMain.getContext(), 385);
        }

        public void setInfo(int icon, String title, String tips, String btnStr, View.OnClickListener listener) {
            // 设置空状态图标
            mIvEmptyIcon.setImageDrawable(ResourceUtils.hcMipmap(icon));
            // Only non-empty values are set and shown. An empty title, tip or button text leaves
            // that view as it already was, and a null listener keeps any earlier one.
            if (!StringUtils.isEmpty(title)) {
                mTvTitle.setText(title);
                mTvTitle.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(tips)) {
                mTvTips.setText(tips);
                mTvTips.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(btnStr)) {
                mBtnRefresh.setText(btnStr);
                mBtnRefresh.setVisibility(View.VISIBLE);
            }
            if (listener != null){
                mBtnRefresh.setOnClickListener(listener);
            }
        }
    }

}
