package com.garvolix.mall.main.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的标签栏：标签文字取自 adapter 的 getPageTitle（或 setTabs），选中的标签换颜色和字号，
 * 底部指示条跟着页面滑动；点击标签切换到那一页并回调 onTabClick
 */
public class PagerSlidingTabStrip extends LinearLayout {

    public interface onTabClickListener {
        void onTabClick(int position);
    }

    private final Paint mPaint = new Paint();
    private ViewPager mViewPager;
    private onTabClickListener mOnTabClickListener;
    private float mLayoutWeight;
    private boolean mSmoothScroll;
    private int mIndicatorHeight;
    private int mIndicatorColor;
    private int mSelectTabTextColor;
    private int mUnSelectTabTextColor;
    private int mTabTextSize;
    private int mSelectTabTextSize;
    private int mSelectedIndex;
    // 指示条所在的页和滑向下一页的比例
    private int mScrollIndex;
    private float mScrollOffset;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    /**
     * 大于 0 时各标签按权重平分宽度，否则按文字宽度
     */
    public void setLayoutWeight(float layoutWeight) {
        mLayoutWeight = layoutWeight;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        mSmoothScroll = smoothScroll;
    }

    public void setmIndicatorHeight(int indicatorHeight) {
        mIndicatorHeight = indicatorHeight;
    }

    public void setmIndicatorColor(int indicatorColor) {
        mIndicatorColor = indicatorColor;
    }

    public void setmSelectTabTextColor(int color) {
        mSelectTabTextColor = color;
    }

    public void setmUnSelectTabTextColor(int color) {
        mUnSelectTabTextColor = color;
    }

    /**
     * 未选中标签的字号（px）
     */
    public void setmTabTextSize(int px) {
        mTabTextSize = px;
    }

    /**
     * 选中标签的字号（px）
     */
    public void setmSelectTabTextSize(int px) {
        mSelectTabTextSize = px;
    }

    public void setOnTabClickListener(onTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mScrollIndex = position;
                mScrollOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                setStartIndex(position);
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        String[] tabs = new String[adapter.getCount()];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = String.valueOf(adapter.getPageTitle(i));
        }
        setTabs(tabs);
    }

    /**
     * 按给定的文字重建标签，选中的标签不变
     */
    public void setTabs(String[] tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabs[i]);
            tab.setOnClickListener(v -> {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(position, mSmoothScroll);
                }
                if (mOnTabClickListener != null) {
                    mOnTabClickListener.onTabClick(position);
                }
            });
            addView(tab, mLayoutWeight > 0 ? new LayoutParams(0, LayoutParams.MATCH_PARENT, mLayoutWeight)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
    }

    /**
     * 选中第 index 个标签，指示条移到它下面
     */
    public void setStartIndex(int index) {
        mSelectedIndex = index;
        mScrollIndex = index;
        mScrollOffset = 0;
        updateTabStyles();
        invalidate();
    }

    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == mSelectedIndex;
            tab.setTextColor(selected ? mSelectTabTextColor : mUnSelectTabTextColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? mSelectTabTextSize : mTabTextSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mScrollIndex >= getChildCount()) {
            return;
        }
        View tab = getChildAt(mScrollIndex);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (mScrollOffset > 0 && mScrollIndex + 1 < getChildCount()) {
            View next = getChildAt(mScrollIndex + 1);
            left += (next.getLeft() - left) * mScrollOffset;
            right += (next.getRight() - right) * mScrollOffset;
        }
        mPaint.setColor(mIndicatorColor);
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mPaint);
    }
}
