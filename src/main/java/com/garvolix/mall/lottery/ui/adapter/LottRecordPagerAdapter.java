package com.garvolix.mall.lottery.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garvolix.mall.R;
import com.garvolix.mall.lottery.ui.fragment.LottRecordChildFragment;
import com.garvolix.mall.main.utils.ResourceUtils;

/**
 * 抽奖记录的三页：进行中、已结束、中奖记录。getItem 返回持有的页，点击标签时就能让那一页回到顶部
 */
public class LottRecordPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] mFragments = {
            LottRecordChildFragment.newInstance(1),
            LottRecordChildFragment.newInstance(2),
            LottRecordChildFragment.newInstance(3)
    };
    private final int[] mTitles = {
            R.string.lottery_record_status_1,
            R.string.lottery_record_status_2,
            R.string.lottery_record_status_3
    };

    public LottRecordPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ResourceUtils.hcString(mTitles[position]);
    }
}
