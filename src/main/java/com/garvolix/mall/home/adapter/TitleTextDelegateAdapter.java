/*
 * Builds a one-row section header in code instead of from a layout resource. A bold, centred 30sp
 * title sits in a vertical LinearLayout, with an 18sp centred tip below it when the tip is not
 * empty. Title, tip and background color are fixed at construction, so the whole view is assembled
 * in onCreateViewHolder.
 */
package com.garvolix.mall.home.adapter;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.garvolix.mall.R;
import com.garvolix.mall.main.ui.adapter.BaseDelegateAdapter;
import com.garvolix.mall.main.ui.viewholder.BaseViewHolder;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.StringUtils;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * Description: 标题文字
 */
public class TitleTextDelegateAdapter extends BaseDelegateAdapter<String> {

    private final String mStr;

    private final String mTip;
    /**
     * 0 means no background is set; a color int of 0 is fully transparent anyway.
     */
    private int mBackgroundColor = 0;

    public TitleTextDelegateAdapter(String str, String tip) {
        // Layout id 0 and null data, because onCreateViewHolder builds the view itself.
        super(new LinearLayoutHelper(), 0, null, 1);
        mStr = str;
        mTip = tip;
    }

    public TitleTextDelegateAdapter(String str, String tip, int backgroundColor) {
        super(new LinearLayoutHelper(), 0, null, 1);
        mStr = str;
        mTip = tip;
        mBackgroundColor = backgroundColor;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView tvTitle = new TextView(parent.getContext());
        tvTitle.setTextColor(ResourceUtils.hcColor(R.color.home_type_title_tv));
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setTextSize(30);
        LinearLayout.LayoutParams layoutParams = new
                LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // This padding is overwritten by the setPadding call below, so the result is 0 left and
        // right with 30dp top and bottom.
        linearLayout.setPadding(AutoSizeUtils.dp2px(parent.getContext(), 30),
                AutoSizeUtils.dp2px(parent.getContext(), 30), 0, AutoSizeUtils.dp2px
                        (parent.getContext(), 30));

        tvTitle.setText(mStr);
        linearLayout.setLayoutParams(layoutParams);
        // The same MATCH_PARENT-wide params serve the container and each text view, so centre
        // gravity centres the text across the full width.
        linearLayout.addView(tvTitle, layoutParams);

        tvTitle.setGravity(Gravity.CENTER);

        linearLayout.setPadding(0,
                AutoSizeUtils.dp2px(parent.getContext(), 30), 0, AutoSizeUtils.dp2px
                        (parent.getContext(), 30));

        // When the tip is empty, only the title is shown.
        if (!StringUtils.isEmpty(mTip)) {
            TextView tvContent = new TextView(parent.getContext());
            tvContent.setTextColor(ResourceUtils.hcColor(R.color.home_type_content_tv));
            tvContent.setTextSize(18);
            tvContent.setText(mTip);
            tvContent.setGravity(Gravity.CENTER);
            linearLayout.addView(tvContent, layoutParams);
        }

        if (mBackgroundColor != 0) {
            linearLayout.setBackgroundColor(mBackgroundColor);
        }
        // The view holds no per-position data, so no bind step fills it.
        return new BaseViewHolder(linearLayout);
    }


}
