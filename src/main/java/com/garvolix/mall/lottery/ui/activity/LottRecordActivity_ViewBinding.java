/*
 * Binds five views of LottRecordActivity's layout into the activity's fields by id, and clears
 * those fields on unbind. Each lookup requires the view to exist with the given type and throws
 * otherwise.
 */
package com.garvolix.mall.lottery.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvolix.mall.R;
import com.garvolix.mall.main.ui.view.PagerSlidingTabStrip;

public class LottRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private LottRecordActivity target;

  public LottRecordActivity_ViewBinding(LottRecordActivity target) {
    // Uses the window's decor view as the source, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public LottRecordActivity_ViewBinding(LottRecordActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.mLayoutMain = Utils.findRequiredViewAsType(source, R.id.lottery_record_main, "field 'mLayoutMain'", RelativeLayout.class);
    target.lotteryRecordTab = Utils.findRequiredViewAsType(source, R.id.lottery_record_tab, "field 'lotteryRecordTab'", PagerSlidingTabStrip.class);
    target.lotteryRecordViewpager = Utils.findRequiredViewAsType(source, R.id.lottery_record_viewpager, "field 'lotteryRecordViewpager'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    LottRecordActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the activity no longer holds the views after unbinding.
    target.btnBack = null;
    target.mLayoutMain = null;
    target.lotteryRecordTab = null;
    target.lotteryRecordViewpager = null;
    target.tvTitle = null;
  }
}
