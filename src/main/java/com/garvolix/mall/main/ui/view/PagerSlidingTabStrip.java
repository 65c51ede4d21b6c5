/*
 * Shows one weighted text tab per page title of a ViewPager and draws an underline beneath the
 * selected tab. Selection flows from the pager: a tab click moves the pager, the pager's
 * onPageSelected calls setStartIndex, and that restyles the tabs and redraws the underline. The
 * style setters only store values, so they must be called before setViewPager or setTabs for the
 * tabs to pick them up.
 */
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
    /**
     * Index of the tab styled as selected and underlined. It starts at 0 and is not clamped, so an
     * index past the last tab simply leaves no underline.
     */
    private int mSelectedIndex;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default. Without this line the indicator would never be
        // drawn.
        setWillNotDraw(false);
    }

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

    public void setmTabTextSize(int px) {
        mTabTextSize = px;
    }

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
            public void onPageSelected(int position) {
                setStartIndex(position);
            }
        });
        // The pager must have its adapter set before this call. A null page title becomes the text
        // "null".
        PagerAdapter adapter = viewPager.getAdapter();
        String[] tabs = new String[adapter.getCount()];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = String.valueOf(adapter.getPageTitle(i));
        }
        setTabs(tabs);
    }

    public void setTabs(String[] tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabs[i]);
            tab.setOnClickListener(v -> {
                // Without a ViewPager a click only reaches the listener, and the selection changes
                // only if something calls setStartIndex.
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(position, mSmoothScroll);
                }
                if (mOnTabClickListener != null) {
                    mOnTabClickListener.onTabClick(position);
                }
            });
            // Width 0 with weight mLayoutWeight splits the strip's width among the tabs. If the
            // weight is left at 0 the tabs get no width, so setLayoutWeight must come first.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, mLayoutWeight));
        }
        updateTabStyles();
    }

    public void setStartIndex(int index) {
        mSelectedIndex = index;
        updateTabStyles();
        invalidate();
    }

    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == mSelectedIndex;
            tab.setTextColor(selected ? mSelectTabTextColor : mUnSelectTabTextColor);
            // Sizes are applied as raw pixels, so the values given to the size setters are px, not
            // sp.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? mSelectTabTextSize : mTabTextSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(mSelectedIndex);
        if (tab != null) {
            mPaint.setColor(mIndicatorColor);
            // The bar spans the selected tab's left and right edges, over the bottom
            // mIndicatorHeight pixels of the strip.
            canvas.drawRect(tab.getLeft(), getHeight() - mIndicatorHeight, tab.getRight(), getHeight(), mPaint);
        }
    }
}
