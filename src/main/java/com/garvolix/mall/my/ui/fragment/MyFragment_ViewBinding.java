/*
 * Connects MyFragment's view fields and click handling to the views under a layout root passed as
 * source. The constructor looks up each required view by id, assigns the typed views straight onto
 * the fragment's fields, and gives fourteen clickable views a debouncing listener that forwards to
 * target.onViewClicked. Each clickable view is also kept in a field of this binding. unbind
 * reverses all of this: it nulls the fragment fields, detaches every listener and drops the kept
 * views. A null target marks the binding as released, and a second unbind throws.
 */
package com.garvolix.mall.my.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvolix.mall.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private MyFragment target;
  /**
   * These fourteen fields exist only so unbind can remove the listeners it set; tvNameView is the
   * same object as target.mTvName.
   */
  private View avatarIvBgView;
  private View avatarIvEditView;
  private View tvNameView;
  private View layoutCollectView;
  private View layoutCouponView;
  private View layoutFootprintView;
  private View layoutIntegralView;
  private View layoutOrdersView;
  private View layoutPendingPaymentView;
  private View layoutPendingShipView;
  private View layoutPendingReceiptView;
  private View loginQqLayoutView;
  private View loginPhoneLayoutView;
  private View loginWechatLayoutView;

  /**
   * target is final because each anonymous click listener captures it.
   */
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // Scratch variable reused for every clickable lookup below.
    View view;
    // ButterKnife's required lookup throws if the id is absent from source or the view is not of
    // the given class; the description string names the field in that message.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.my_layout, "field 'mLayout'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.my_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.my_scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.include_state_layout, "field 'mStateLayout'", RelativeLayout.class);
    target.mTvCollect = Utils.findRequiredViewAsType(source, R.id.my_tv_collect, "field 'mTvCollect'", TextView.class);
    target.mTvFootprint = Utils.findRequiredViewAsType(source, R.id.my_tv_footprint, "field 'mTvFootprint'", TextView.class);
    target.mTvIntegral = Utils.findRequiredViewAsType(source, R.id.my_tv_integral, "field 'mTvIntegral'", TextView.class);
    target.mTvCoupon = Utils.findRequiredViewAsType(source, R.id.my_tv_coupon, "field 'mTvCoupon'", TextView.class);
    target.mTvPendingPaymentNum = Utils.findRequiredViewAsType(source, R.id.my_tv_pending_payment_num, "field 'mTvPendingPaymentNum'", TextView.class);
    target.mTvPendingShipNum = Utils.findRequiredViewAsType(source, R.id.my_tv_pending_ship_num, "field 'mTvPendingShipNum'", TextView.class);
    target.mTvPendingReceiptNum = Utils.findRequiredViewAsType(source, R.id.my_tv_pending_receipt_num, "field 'mTvPendingReceiptNum'", TextView.class);
    target.mAvatarLayout = Utils.findRequiredViewAsType(source, R.id.my_avatar_layout, "field 'mAvatarLayout'", LinearLayout.class);
    target.mLoginLayout = Utils.findRequiredViewAsType(source, R.id.my_login_layout, "field 'mLoginLayout'", LinearLayout.class);
    target.mTvLastLoginWechat = Utils.findRequiredViewAsType(source, R.id.my_tv_last_login_wechat, "field 'mTvLastLoginWechat'", TextView.class);
    target.mTvLastLoginQQ = Utils.findRequiredViewAsType(source, R.id.my_tv_last_login_qq, "field 'mTvLastLoginQQ'", TextView.class);
    target.mTvLastLoginPhone = Utils.findRequiredViewAsType(source, R.id.my_tv_last_login_phone, "field 'mTvLastLoginPhone'", TextView.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.my_avatar_iv, "field 'mAvatarIv'", ImageView.class);
    target.mLayoutMenu = Utils.findRequiredViewAsType(source, R.id.my_layout_menu, "field 'mLayoutMenu'", LinearLayout.class);
    target.mLayoutBanner = Utils.findRequiredViewAsType(source, R.id.my_layout_banner, "field 'mLayoutBanner'", LinearLayout.class);
    target.includeProgressLoading = Utils.findRequiredViewAsType(source, R.id.include_progress_loading, "field 'includeProgressLoading'", RelativeLayout.class);
    // Views that are only clickable, and not fields, use the untyped required lookup; the string
    // names the method for the error message.
    view = Utils.findRequiredView(source, R.id.my_avatar_iv_bg, "method 'onViewClicked'");
    avatarIvBgView = view;
    // ButterKnife's debouncing listener drops further clicks until it has re-enabled itself, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so one fragment method serves all fourteen views.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_avatar_iv_edit, "method 'onViewClicked'");
    avatarIvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // my_tv_name is both a field and a click target, so one lookup serves both, and castView then
    // checks it is a TextView.
    view = Utils.findRequiredView(source, R.id.my_tv_name, "field 'mTvName' and method 'onViewClicked'");
    target.mTvName = Utils.castView(view, R.id.my_tv_name, "field 'mTvName'", TextView.class);
    tvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_layout_collect, "method 'onViewClicked'");
    layoutCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_layout_coupon, "method 'onViewClicked'");
    layoutCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_layout_footprint, "method 'onViewClicked'");
    layoutFootprintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_layout_integral, "method 'onViewClicked'");
    layoutIntegralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_layout_orders, "method 'onViewClicked'");
    layoutOrdersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_layout_pending_payment, "method 'onViewClicked'");
    layoutPendingPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_layout_pending_ship, "method 'onViewClicked'");
    layoutPendingShipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_layout_pending_receipt, "method 'onViewClicked'");
    layoutPendingReceiptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three login entries are bound the same way as the menu items and also forward to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.my_login_qq_layout, "method 'onViewClicked'");
    loginQqLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_login_phone_layout, "method 'onViewClicked'");
    loginPhoneLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_login_wechat_layout, "method 'onViewClicked'");
    loginWechatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must be called after the constructor and at most once; it releases the fragment's view fields
   * and the listeners that capture the fragment.
   */
  @Override
  public void unbind() {
    MyFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binding counts as released from this point.
    this.target = null;

    // After these assignments, fragment code that touches any bound view field gets null.
    target.mLayout = null;
    target.mRefreshLayout = null;
    target.mScrollView = null;
    target.mStateLayout = null;
    target.mTvCollect = null;
    target.mTvFootprint = null;
    target.mTvIntegral = null;
    target.mTvCoupon = null;
    target.mTvPendingPaymentNum = null;
    target.mTvPendingShipNum = null;
    target.mTvPendingReceiptNum = null;
    target.mAvatarLayout = null;
    target.mLoginLayout = null;
    target.mTvLastLoginWechat = null;
    target.mTvLastLoginQQ = null;
    target.mTvLastLoginPhone = null;
    target.mTvName = null;
    target.mAvatarIv = null;
    target.mLayoutMenu = null;
    target.mLayoutBanner = null;
    target.includeProgressLoading = null;

    // Each listener holds the captured fragment, so it is detached before the kept view is
    // dropped.
    avatarIvBgView.setOnClickListener(null);
    avatarIvBgView = null;
    avatarIvEditView.setOnClickListener(null);
    avatarIvEditView = null;
    tvNameView.setOnClickListener(null);
    tvNameView = null;
    layoutCollectView.setOnClickListener(null);
    layoutCollectView = null;
    layoutCouponView.setOnClickListener(null);
    layoutCouponView = null;
    layoutFootprintView.setOnClickListener(null);
    layoutFootprintView = null;
    layoutIntegralView.setOnClickListener(null);
    layoutIntegralView = null;
    layoutOrdersView.setOnClickListener(null);
    layoutOrdersView = null;
    layoutPendingPaymentView.setOnClickListener(null);
    layoutPendingPaymentView = null;
    layoutPendingShipView.setOnClickListener(null);
    layoutPendingShipView = null;
    layoutPendingReceiptView.setOnClickListener(null);
    layoutPendingReceiptView = null;
    loginQqLayoutView.setOnClickListener(null);
    loginQqLayoutView = null;
    loginPhoneLayoutView.setOnClickListener(null);
    loginPhoneLayoutView = null;
    loginWechatLayoutView.setOnClickListener(null);
    loginWechatLayoutView = null;
  }
}
