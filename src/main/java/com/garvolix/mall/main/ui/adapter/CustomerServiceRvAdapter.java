/*
 * Renders a customer-service chat as a newest-first list, drawing each DataBean as a left bubble
 * when its reply flag is 1 and as a right bubble otherwise. Within a bubble, the message type
 * selects a text view, a picture sized from the image's own dimensions, or an order card parsed
 * from JSON content. Status 2 shows a loading icon and status 3 a failure icon. A tap on a failed
 * row hands its current position and item to the subclass's againSend. New outgoing rows enter at
 * index 0 through addSendModel, which also rebinds the row that was newest before.
 */
package com.garvolix.mall.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garvolix.mall.R;
import com.garvolix.mall.main.model.CustomerServiceListModel;
import com.garvolix.mall.main.presenter.BasePresenter;
import com.garvolix.mall.main.utils.DateUtil;
import com.garvolix.mall.main.utils.GlideUtil;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.StringUtils;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONObject;

/**
 * 客服聊天RecyclerView 的adapter
 *
 */
public abstract class CustomerServiceRvAdapter extends BaseLoadMoreRecyclerAdapter<CustomerServiceListModel.DataBean, CustomerServiceRvAdapter.ViewHolder> {

    /**
     * Status values compared against getStatus in bindItemView; any other status hides the status
     * icon.
     */
    public static final int STATUS_SENDING = 2;
    public static final int STATUS_FAILED = 3;

    /**
     * Type values compared against getType in bindContent; a type outside these three hides the
     * text, picture and order views alike.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_ORDER = 3;

    public CustomerServiceRvAdapter(Context context, List<CustomerServiceListModel.DataBean> list, BasePresenter presenter) {
        super(context, list, presenter);
    }

    /**
     * The list is newest-first, so a new outgoing message goes in at index 0, and the former
     * newest is rebound to drop its extra padding. Returns the list size after the insert.
     */
    public int addSendModel(CustomerServiceListModel.DataBean sendModel) {
        mDataBean.add(0, sendModel);
        notifyItemInserted(0);
        // Guard for the first message into an empty list, where there is no index 1 to rebind.
        if (mDataBean.size() > 1) {
            notifyItemChanged(1);
        }
        return mDataBean.size();
    }

    @Override
    protected RecyclerView.ViewHolder createItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_customer_service, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void bindItemView(final ViewHolder viewHolder, final int position) {
        final CustomerServiceListModel.DataBean dataBean = mDataBean.get(position);
        // Hidden first because holders are recycled and may still show a time from an earlier row.
        viewHolder.mTvTime.setVisibility(View.GONE);
        // The next index holds the older neighbour, since the list is newest-first. Times are in
        // seconds, so 10 * 60 is ten minutes: for times 5000 and 4300 the gap is 700 > 600 and the
        // label shows; for 5000 and 4500 it stays hidden. The label is formatted from
        // milliseconds, hence the * 1000L.
        if (position + 1 < mDataBean.size()) {
            CustomerServiceListModel.DataBean dataBeanOld = mDataBean.get(position + 1);
            if (dataBean.getTime() - dataBeanOld.getTime() > 10 * 60) {
                viewHolder.mTvTime.setVisibility(View.VISIBLE);
                viewHolder.mTvTime.setText(DateUtil.getMessageTime(dataBean.getTime() * 1000L));
            }
        } else if (mDataBean.size() == 1 || position == mDataBean.size() - 1) {
            viewHolder.mTvTime.setVisibility(View.VISIBLE);
            viewHolder.mTvTime.setText(DateUtil.getMessageTime(dataBean.getTime() * 1000L));
        }
        // The newest row also gets 30dp of bottom padding, while the others get only top padding;
        // this is why addSendModel rebinds index 1 after an insert.
        if (position == 0) {
            viewHolder.mLayout.setPadding(0, AutoSizeUtils.dp2px(mContext, 30), 0, AutoSizeUtils.dp2px(mContext, 30));
        } else {
            viewHolder.mLayout.setPadding(0, AutoSizeUtils.dp2px(mContext, 30), 0, 0);
        }
        // The click resends only while the item is in the failed state. It passes the item's
        // current position, since newer messages move it down without a rebind.
        viewHolder.mLayout.setOnClickListener(v -> {
            if (dataBean.getStatus() == STATUS_FAILED) {
                againSend(viewHolder.getAdapterPosition(), dataBean);
            }
        });
        // Both sides are set on every bind, so a recycled holder never shows both bubbles.
        if (dataBean.getReply() == 1) {
            viewHolder.mLayoutLeft.setVisibility(View.VISIBLE);
            viewHolder.mLayoutRight.setVisibility(View.GONE);
            GlideUtil.setImage(mContext, viewHolder.mLeftIvAvatar, dataBean.getAvatar(), R.mipmap.customer_serivce_avatar_defe);
            bindContent(dataBean, viewHolder.mLeftTvContent, viewHolder.mLeftIvPic, viewHolder.mLayoutLeftOrder);
        } else {
            viewHolder.mLayoutLeft.setVisibility(View.GONE);
            viewHolder.mLayoutRight.setVisibility(View.VISIBLE);
            GlideUtil.setImage(mContext, viewHolder.mRightIvAvatar, dataBean.getAvatar(), R.mipmap.plh_avatar_default);
            bindContent(dataBean, viewHolder.mRightTvContent, viewHolder.mRightIvPic, viewHolder.mLayoutRightOrder);
        }
        // The icon's size is set per status before loading: 50dp for the loading image and 20dp
        // for the failure mark.
        if (dataBean.getStatus() == STATUS_SENDING) {
            viewHolder.mIvStatus.setVisibility(View.VISIBLE);
            viewHolder.mIvStatus.getLayoutParams().height = AutoSizeUtils.dp2px(mContext, 50);
            viewHolder.mIvStatus.getLayoutParams().width = AutoSizeUtils.dp2px(mContext, 50);
            Glide.with(mContext)
                    .load(R.mipmap.loading)
                    .into(viewHolder.mIvStatus);
        } else if (dataBean.getStatus() == STATUS_FAILED) {
            viewHolder.mIvStatus.setVisibility(View.VISIBLE);
            viewHolder.mIvStatus.getLayoutParams().height = AutoSizeUtils.dp2px(mContext, 20);
            viewHolder.mIvStatus.getLayoutParams().width = AutoSizeUtils.dp2px(mContext, 20);
            Glide.with(mContext)
                    .load(R.mipmap.send_failure)
                    .into(viewHolder.mIvStatus);
        } else {
            viewHolder.mIvStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Shows one of the three content views for a known type and fills it; textView, imageView and
     * relativeLayout all belong to the side the caller chose.
     */
    private void bindContent(CustomerServiceListModel.DataBean dataBean, TextView textView,
                             ImageView imageView, RelativeLayout relativeLayout) {
        textView.setVisibility(dataBean.getType() == TYPE_TEXT ? View.VISIBLE : View.GONE);
        imageView.setVisibility(dataBean.getType() == TYPE_IMAGE ? View.VISIBLE : View.GONE);
        relativeLayout.setVisibility(dataBean.getType() == TYPE_ORDER ? View.VISIBLE : View.GONE);
        switch (dataBean.getType()) {
            case TYPE_TEXT:
                textView.setText(dataBean.getContent());
                break;
            case TYPE_IMAGE:
                GlideUtil.setImage(mContext, imageView, dataBean.getContent(), R.mipmap.plh_comment);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // Width and height are half the reported image size, taken as dp: a 600 × 400
                // picture is shown at 300 × 200 dp.
                params.width = AutoSizeUtils.dp2px(mContext, dataBean.getImgWidth() / 2.0F);
                params.height = AutoSizeUtils.dp2px(mContext, dataBean.getImgHeight() / 2.0F);
                break;
            case TYPE_ORDER:
                try {
                    // The card shows the first product.
                    JSONObject product = new JSONObject(dataBean.getContent()).getJSONArray("products").getJSONObject(0);
                    GlideUtil.setImage(mContext, relativeLayout.findViewById(R.id.item_customer_order_iv), product.optString("pic"), R.mipmap.plh_comment);
                    ((TextView) relativeLayout.findViewById(R.id.item_customer_order_tv_title)).setText(product.optString("title"));
                    ((TextView) relativeLayout.findViewById(R.id.item_customer_order_tv_price)).setText(String.format(ResourceUtils.hcString(R.string.price), StringUtils.formatNumPresent(product.optDouble("price"))));
                } catch (Exception e) {
                    // Malformed JSON or an empty products array lands here; the exception is
                    // printed and the card's views are not set for this bind.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Implemented by the screen that uses the adapter, to resend a failed message; position is the
     * holder's adapter position at tap time.
     */
    public abstract void againSend(int position, CustomerServiceListModel.DataBean dataBean);

    /**
     * ButterKnife fills each annotated field from its view id in item_customer_service when the
     * holder is built.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_customer_layout_left)
        LinearLayout mLayoutLeft;
        @BindView(R.id.item_customer_left_iv_avatar)
        ImageView mLeftIvAvatar;
        @BindView(R.id.item_customer_left_tv_content)
        TextView mLeftTvContent;
        @BindView(R.id.item_customer_left_iv_pic)
        ImageView mLeftIvPic;
        @BindView(R.id.item_customer_layout_left_order)
        RelativeLayout mLayoutLeftOrder;
        @BindView(R.id.item_customer_layout_right)
        LinearLayout mLayoutRight;
        @BindView(R.id.item_customer_right_iv_avatar)
        ImageView mRightIvAvatar;
        @BindView(R.id.item_customer_right_tv_content)
        TextView mRightTvContent;
        @BindView(R.id.item_customer_right_iv_pic)
        ImageView mRightIvPic;
        @BindView(R.id.item_customer_layout_right_order)
        RelativeLayout mLayoutRightOrder;
        @BindView(R.id.item_customer_tv_time)
        TextView mTvTime;
        @BindView(R.id.item_customer_iv_status)
        ImageView mIvStatus;
        @BindView(R.id.item_customer_layout)
        LinearLayout mLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A single view type, so every row shares one layout and the side and content are switched
     * only by visibility.
     */
    @Override
    protected int getItemType(int position) {
        return 0;
    }

}
