/*
 * Shows lottery records as three tabbed pages (in progress, ended, win records) in a ViewPager
 * driven by a sliding tab strip. onCreate binds the views and reads the starting tab from the
 * intent. It then styles the strip, attaches the pager adapter, wires tab clicks and the back
 * button, and subscribes to two LiveEventBus channels. mTabIndex is the state they share: the
 * intent, the index channel and page swipes all write it, and the count channel reads it when it
 * rebuilds the tab titles.
 */
package com.garvolix.mall.lottery.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvolix.mall.R;
import com.garvolix.mall.lottery.model.LottRecordModel;
import com.garvolix.mall.lottery.ui.adapter.LottRecordPagerAdapter;
import com.garvolix.mall.lottery.ui.fragment.LottRecordChildFragment;
import com.garvolix.mall.main.ui.activity.BaseActivity;
import com.garvolix.mall.main.ui.view.PagerSlidingTabStrip;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.ScreenUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 抽奖记录
 */
public class LottRecordActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.lottery_record_main)
    RelativeLayout mLayoutMain;
    @BindView(R.id.lottery_record_tab)
    PagerSlidingTabStrip lotteryRecordTab;
    @BindView(R.id.lottery_record_viewpager)
    ViewPager lotteryRecordViewpager;
    /**
     * Extra key read in onCreate; callers put one of the FRAGMENT_TAB_* values under it to choose
     * the first tab shown.
     */
    public static final String LOTTERY_RECORD_INDEX = "LOTTERY_RECORD_INDEX";
    /**
     * Defaults to 0, the in-progress tab, which is also used when the intent lacks the extra.
     */
    private int mTabIndex = 0;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * 进行中tab
     */
    public static final int FRAGMENT_TAB_PROCESSING = 0;
    /**
     * 已结束tab
     */
    public static final int FRAGMENT_TAB_END = 1;
    /**
     * 中奖记录tab
     */
    public static final int FRAGMENT_TAB_WIN_RECORD = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, true);
        setContentView(R.layout.activity_lottery_record);
        ButterKnife.bind(this);
        ScreenUtils.setStatusPadding(mLayoutMain, this);
        // getIntExtra returns the default 0 when the extra is absent, so only a null intent needs
        // the guard.
        if (getIntent() != null) {
            mTabIndex = getIntent().getIntExtra(LOTTERY_RECORD_INDEX, 0);
        }


        lotteryRecordTab.setLayoutWeight(1);
        lotteryRecordTab.setSmoothScroll(true);
        //indicator高度
        lotteryRecordTab.setmIndicatorHeight(AutoSizeUtils.dp2px(mContext, 4));
        //tab选中字体颜色
        lotteryRecordTab.setmSelectTabTextColor(ResourceUtils.hcColor(R.color.pager_sel_tab_tv));
        //tab未选中字体颜色
        lotteryRecordTab.setmUnSelectTabTextColor(ResourceUtils.hcColor(R.color.pager_unsel_tab_tv));
        //indicator颜色
        lotteryRecordTab.setmIndicatorColor(ResourceUtils.hcColor(R.color.pager_indicator));
        //tab未选中字体大小
        lotteryRecordTab.setmTabTextSize(AutoSizeUtils.dp2px(mContext, 21));
        //tab选中字体大小
        lotteryRecordTab.setmSelectTabTextSize(AutoSizeUtils.dp2px(mContext, 24));


        // The adapter uses the activity's support fragment manager, so its child fragments live as
        // long as the activity.
        final LottRecordPagerAdapter adapter = new LottRecordPagerAdapter(getSupportFragmentManager());
        lotteryRecordViewpager.setAdapter(adapter);

        lotteryRecordTab.setOnTabClickListener(new PagerSlidingTabStrip.onTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // Each page the adapter returns is cast to LottRecordChildFragment, so every page
                // must be of that type or a tab click throws ClassCastException; clicking a tab
                // scrolls its list back to the top.
                if (adapter.getItem(position) != null) {
                    ((LottRecordChildFragment) adapter.getItem(position)).scrollTop();
                }
            }
        });
        // A limit of 3 pages on each side keeps all three pages alive, so switching tabs does not
        // recreate them or reload their lists.
        lotteryRecordViewpager.setOffscreenPageLimit(3);
        // The strip is linked to the pager before the start index is applied, so both move to the
        // same tab; for example, an extra of 2 opens the win-record tab.
        lotteryRecordTab.setViewPager(lotteryRecordViewpager);
        lotteryRecordTab.setStartIndex(mTabIndex);
        lotteryRecordViewpager.setCurrentItem(mTabIndex);
        lotteryRecordTab.invalidate();
        // The page the user moves to is kept as the index too.
        lotteryRecordViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabIndex = position;
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button only closes this activity; no result is returned to the caller.
                finish();
            }
        });

        // This only updates the remembered index and does not switch pages. The new tab is shown
        // when the next count event rebuilds the strip. The key must match the posting side
        // exactly as spelled, and observe(this) ties delivery to this activity's lifecycle.
        LiveEventBus.get("LOTTERY_RECODE_INDEX", Integer.class).observe(this, index ->
                mTabIndex = index);


        // setTabs rebuilds the strip, so the start index and the page are reapplied afterwards.
        // Only the first tab shows a count; for example, a progressing count of 5 is shown after
        // its title as "(5)". mTabIndex follows the intent, the index event and the page the user
        // moved to, so that page stays shown here.
        LiveEventBus.get("LOTTERY_RECODE_NUM", LottRecordModel.DataBean.ResCountBean.class).observe(this, o -> {
            // The array's order must match the adapter's page order and the FRAGMENT_TAB_* values,
            // since a tab's position selects its page.
            String[] tabs = {ResourceUtils.hcString(R.string.lottery_record_status_1) + "(" + o.getProgressingNum() + ")",
                    ResourceUtils.hcString(R.string.lottery_record_status_2),
                    ResourceUtils.hcString(R.string.lottery_record_status_3)
            };
            lotteryRecordTab.setTabs(tabs);
            lotteryRecordTab.setStartIndex(mTabIndex);
            lotteryRecordViewpager.setCurrentItem(mTabIndex);
        });


    }


}
