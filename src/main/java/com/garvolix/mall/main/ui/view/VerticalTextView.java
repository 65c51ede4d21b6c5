/*
 * Cycles through a list of names in a two-view TextSwitcher, sliding each new one up into place.
 * mNext is the only driver: it advances mIndex, writes the name into the hidden child, switches,
 * and posts itself again after mStillTime. startAutoScroll and stopAutoScroll start and cancel
 * that chain, and a click reports mIndex as the item in view.
 */
package com.garvolix.mall.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.garvolix.mall.home.model.HomeModel;

import java.util.List;

/** 竖直滚动的公告，点击回调当前条的位置 */
public class VerticalTextView extends TextSwitcher {

    private List<HomeModel.DataBean.MenuBean.ListBean> mList;
    private int mIndex;
    private long mStillTime = 3000;
    private OnItemClickListener mListener;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // Wraps around: with 3 items, index 2 becomes 0.
            mIndex = (mIndex + 1) % mList.size();
            // the child that isn't displayed takes the text, then shows
            ((TextView) getChildAt(1 - getDisplayedChild())).setText(mList.get(mIndex).getName());
            showNext();
            postDelayed(this, mStillTime);
        }
    };

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory supplies the switcher's two children, which setText styles afterwards. Both
        // are single-line and vertically centred.
        setFactory(() -> {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setMaxLines(1);
            return tv;
        });
        setOnClickListener(v -> {
            // The size check skips clicks while the list is empty.
            if (mListener != null && mList != null && mIndex < mList.size()) {
                mListener.onItemClick(mIndex);
            }
        });
    }

    public void setTextList(List<HomeModel.DataBean.MenuBean.ListBean> list) {
        mList = list;
        mIndex = 0;
        // Jumps to the first name without animation. A scroll that is already running continues
        // from index 0.
        setCurrentText(list.isEmpty() ? "" : list.get(0).getName());
    }

    /**
     * Styles only the children that already exist. Text size is in sp, and the same padding goes
     * on all four sides.
     */
    public void setText(float textSize, int padding, int textColor) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tv.setPadding(padding, padding, padding, padding);
            tv.setTextColor(textColor);
        }
    }

    /**
     * mNext reads this each time it reposts, so a change applies from the next step.
     */
    public void setTextStillTime(long time) {
        mStillTime = time;
    }

    public void setAnimTime(long animDuration) {
        // The new text enters from one full height below and the old one leaves one full height
        // upward, both over animDuration.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void startAutoScroll() {
        // Cancelling first keeps repeated calls from running two chains at once. A list of one
        // item or none never scrolls.
        removeCallbacks(mNext);
        if (mList != null && mList.size() > 1) {
            postDelayed(mNext, mStillTime);
        }
    }

    public void stopAutoScroll() {
        removeCallbacks(mNext);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
