/*
 * Shows the whole notice list in one row as a VerticalTextView that cycles through the notices,
 * holding each for 3000ms with a 500ms animation. Tapping a notice jumps to that notice's click
 * type and value. The last bound text view is kept in a field so callers can pause and resume the
 * scrolling through stop and start.
 */
package com.garvolix.mall.home.adapter;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.garvolix.mall.R;
import com.garvolix.mall.home.model.HomeModel;
import com.garvolix.mall.main.ui.adapter.BaseDelegateAdapter;
import com.garvolix.mall.main.ui.view.VerticalTextView;
import com.garvolix.mall.main.ui.viewholder.BaseViewHolder;
import com.garvolix.mall.main.utils.ActivityJumpUtils;
import com.garvolix.mall.main.utils.ResourceUtils;

import java.util.List;

/**
 * Description: 公告
 */
public class HomeNoticeDelegateAdapter extends BaseDelegateAdapter<HomeModel.DataBean.MenuBean.ListBean> {

    /**
     * Most recently bound view; it stays null until the first bind, which is why stop and start
     * check it.
     */
    private VerticalTextView mStvTicketMsg;

    public HomeNoticeDelegateAdapter(List<HomeModel.DataBean.MenuBean.ListBean> noticeList) {
        super(new LinearLayoutHelper(), R.layout.item_home_notice, noticeList, 1);

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Background, icon and text style are set on every bind rather than in the layout.
        holder.itemView.setBackgroundColor(ResourceUtils.hcColor(R.color.home_notice_bg));
        holder.setImageResource(R.id.item_home_notice_iv, R.mipmap.home_notice_icon);
        mStvTicketMsg = (VerticalTextView) holder.getView(R.id.item_home_notice_tv);
        mStvTicketMsg.setTextList(mDataList);
        mStvTicketMsg.setText(18.0f, 0,
                ResourceUtils.hcColor(R.color.home_notice_tv));
        mStvTicketMsg.setTextStillTime(3000);
        mStvTicketMsg.setAnimTime(500);
        // Scrolling starts on each bind; stop can pause it afterwards.
        mStvTicketMsg.startAutoScroll();
        // noticeIndex indexes mDataList, so it must stay the same list passed to setTextList.
        mStvTicketMsg.setOnItemClickListener(noticeIndex ->
                ActivityJumpUtils.jump(holder.itemView.getContext(),
                        mDataList.get(noticeIndex).getClickType(),
                        mDataList.get(noticeIndex).getClickValue(), false));
    }

    /**
     * Does nothing before the first bind.
     */
    public void stop() {
        if (mStvTicketMsg != null) {
            mStvTicketMsg.stopAutoScroll();
        }
    }

    public void start() {
        if (mStvTicketMsg != null) {
            mStvTicketMsg.startAutoScroll();
        }
    }

}
