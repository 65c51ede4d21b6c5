/*
 * Pager over three fixed lottery-record pages: the page at index i shows status i + 1, and its tab
 * title comes from the matching string resource.
 */
package com.garvolix.mall.lottery.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garvolix.mall.R;
import com.garvolix.mall.lottery.ui.fragment.LottRecordChildFragment;
import com.garvolix.mall.main.utils.ResourceUtils;

/** getItem returns the held page, so a tab tap can scroll that very page to the top. */
public class LottRecordPagerAdapter extends FragmentPagerAdapter {

    /**
     * Built once with the adapter, and getItem returns these same instances, so position 0 is
     * always the status 1 page.
     */
    private final Fragment[] mFragments = {
            LottRecordChildFragment.newInstance(1),
            LottRecordChildFragment.newInstance(2),
            LottRecordChildFragment.newInstance(3)
    };
    /**
     * Kept in the same order as mFragments: title i names page i.
     */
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
        // The count comes from mFragments, so mTitles needs at least as many entries.
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ResourceUtils.hcString(mTitles[position]);
    }
}
