/*
 * Builder-style setters store the type, overlap and margins, and bindToTargetView turns them into
 * RelativeLayout rules, so the setters must be called before binding. The badge starts GONE, and
 * only setBadgeNumber changes its visibility.
 */
package com.garvolix.mall.main.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.jessyan.autosize.utils.AutoSizeUtils;

/** A dot (type 0) or a count by a view whose parent is a RelativeLayout; hidden at 0 or less. */
public class BadgeView extends TextView {

    private int mType;
    private boolean mOverlap = true;
    private final int[] mMargins = new int[4];

    public BadgeView(Context context) {
        super(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.RED);
        setBackground(bg);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public BadgeView setBadgeType(int type) {
        mType = type;
        return this;
    }

    public BadgeView setBadgeOverlap(boolean overlap) {
        mOverlap = overlap;
        return this;
    }

    public BadgeView setBadgeMargins(int left, int top, int right, int bottom) {
        mMargins[0] = left;
        mMargins[1] = top;
        mMargins[2] = right;
        mMargins[3] = bottom;
        return this;
    }

    public BadgeView bindToTargetView(View target) {
        if (target.getId() == View.NO_ID) {
            // The layout rules refer to the target by id, so a target without one is given a
            // generated id.
            target.setId(View.generateViewId());
        }
        // A dot is 8dp square. A count is 16dp high and at least 16dp wide, growing with its text,
        // for example to fit "99+".
        int size = AutoSizeUtils.dp2px(getContext(), mType == 0 ? 8 : 16);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mType == 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT, size);
        lp.addRule(RelativeLayout.ALIGN_TOP, target.getId());
        // With overlap, the badge's end aligns with the target's end, over its top corner. Without
        // it, the badge sits just past the target's end edge.
        lp.addRule(mOverlap ? RelativeLayout.ALIGN_END : RelativeLayout.END_OF, target.getId());
        lp.setMargins(mMargins[0], mMargins[1], mMargins[2], mMargins[3]);
        // The minimum width keeps a one-digit count as wide as it is high. The badge then joins
        // the target's parent, which has to be a RelativeLayout for these rules to take effect.
        setMinWidth(size);
        ((ViewGroup) target.getParent()).addView(this, lp);
        return this;
    }

    public void setBadgeNumber(int number) {
        // For counts, 5 shows "5" and 150 shows "99+". A dot never shows text, and 0 or less hides
        // the badge.
        setText(mType == 0 || number <= 0 ? "" : number > 99 ? "99+" : String.valueOf(number));
        setVisibility(number > 0 ? VISIBLE : GONE);
    }
}
