/*
 * Connects the order detail screen's layout to OrderDetailActivity. The constructor looks up each
 * view by id, stores it in the matching activity field, and attaches one shared click listener to
 * the interactive views; unbind undoes both. Every lookup is required, so construction must come
 * after the activity's content is in place. The binding holds the activity only between
 * construction and the first unbind, and a second unbind throws instead of passing silently.
 */
package com.garvolix.mall.order.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvolix.mall.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds OrderDetailActivity's views; every clickable one goes to onViewClicked, which switches on
 * the view id.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it both as the object to clear and as the
   * already-cleared marker.
   */
  private OrderDetailActivity target;

  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Searches from the window's decor view, so a view anywhere in the activity's window can be
    // found; the layout must already be inflated into the window when this runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view is the root that each id is searched under; the target is kept so unbind can
   * later detach and clear the same fields.
   */
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    // One instance serves all fifteen clickable views, so every tap reaches the same activity
    // method and the tapped view is what tells them apart. As a DebouncingOnClickListener, it
    // drops a click that arrives before the main thread has handled the previous click's re-enable
    // post, so a double tap fires once.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    // Each required lookup throws IllegalStateException when the id is absent under the source
    // view or the view is not of the given class; the quoted text only names the field in that
    // error message.
    target.mLayoutMain = Utils.findRequiredViewAsType(source, R.id.order_detail_main, "field 'mLayoutMain'", LinearLayout.class);
    target.includeStateLayout = Utils.findRequiredViewAsType(source, R.id.include_state_layout, "field 'includeStateLayout'", RelativeLayout.class);
    target.includeProgressLoading = Utils.findRequiredViewAsType(source, R.id.include_progress_loading, "field 'includeProgressLoading'", RelativeLayout.class);
    target.orderDetailRefreshLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_refresh_layout, "field 'orderDetailRefreshLayout'", SmartRefreshLayout.class);
    // A field whose description mentions the method also gets the shared listener right after its
    // lookup; a view is clickable through this class only if it receives that listener.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'", ImageView.class);
    target.btnBack.setOnClickListener(click);
    target.orderDetailStateLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_state_layout, "field 'orderDetailStateLayout'", RelativeLayout.class);
    target.orderDetailTvStateTitle = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_state_title, "field 'orderDetailTvStateTitle'", TextView.class);
    target.orderDetailTvStateTip = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_state_tip, "field 'orderDetailTvStateTip'", TextView.class);
    target.orderDetailAddressLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_address_layout, "field 'orderDetailAddressLayout' and method 'onViewClicked'", RelativeLayout.class);
    target.orderDetailAddressLayout.setOnClickListener(click);
    target.orderDetailAddressTvUser = Utils.findRequiredViewAsType(source, R.id.order_detail_address_tv_user, "field 'orderDetailAddressTvUser'", TextView.class);
    target.orderDetailAddressTvPhone = Utils.findRequiredViewAsType(source, R.id.order_detail_address_tv_phone, "field 'orderDetailAddressTvPhone'", TextView.class);
    // The id and the field name differ here, so a rename on either side must keep this pairing in
    // step.
    target.orderDetailAddressTvTip = Utils.findRequiredViewAsType(source, R.id.order_detail_address_tv_default_tips, "field 'orderDetailAddressTvTip'", TextView.class);
    target.orderDetailAddressTvAddress1 = Utils.findRequiredViewAsType(source, R.id.order_detail_address_tv_address_1, "field 'orderDetailAddressTvAddress1'", TextView.class);
    target.orderDetailAddressTvAddress2 = Utils.findRequiredViewAsType(source, R.id.order_detail_address_tv_address_2, "field 'orderDetailAddressTvAddress2'", TextView.class);
    // No listener is attached to this edit icon, so this class routes none of its taps to the
    // activity.
    target.orderDetailAddressIvEdit = Utils.findRequiredViewAsType(source, R.id.order_detail_address_iv_edit, "field 'orderDetailAddressIvEdit'", ImageView.class);
    target.orderDetailLogisticsLayout = Utils.findRequiredViewAsType(source, R.id.order_detail_logistics_layout, "field 'orderDetailLogisticsLayout' and method 'onViewClicked'", RelativeLayout.class);
    target.orderDetailLogisticsLayout.setOnClickListener(click);
    target.orderDetailTvLogisticsState = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_logistics_state, "field 'orderDetailTvLogisticsState'", TextView.class);
    target.orderDetailTvLogisticsTime = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_logistics_time, "field 'orderDetailTvLogisticsTime'", TextView.class);
    target.orderDetailBtnInvoice = Utils.findRequiredViewAsType(source, R.id.order_detail_btn_invoice, "field 'orderDetailBtnInvoice' and method 'onViewClicked'", TextView.class);
    target.orderDetailBtnInvoice.setOnClickListener(click);
    // The invoice message row is clickable as a whole, separately from the invoice button above
    // it.
    target.orderDetailMsgInvoice = Utils.findRequiredViewAsType(source, R.id.order_detail_msg_invoice, "field 'orderDetailMsgInvoice' and method 'onViewClicked'", RelativeLayout.class);
    target.orderDetailMsgInvoice.setOnClickListener(click);
    target.orderMsgInvoiceTip = Utils.findRequiredViewAsType(source, R.id.order_msg_invoice_tip, "field 'orderMsgInvoiceTip'", TextView.class);
    target.orderMsgInvoice = Utils.findRequiredViewAsType(source, R.id.order_msg_invoice, "field 'orderMsgInvoice'", TextView.class);
    target.orderDetailPriceShip = Utils.findRequiredViewAsType(source, R.id.order_detail_price_ship, "field 'orderDetailPriceShip'", RelativeLayout.class);
    target.orderPriceShipTip = Utils.findRequiredViewAsType(source, R.id.order_price_ship_tip, "field 'orderPriceShipTip'", TextView.class);
    target.orderPriceShip = Utils.findRequiredViewAsType(source, R.id.order_price_ship, "field 'orderPriceShip'", TextView.class);
    target.orderDetailPriceTotal = Utils.findRequiredViewAsType(source, R.id.order_detail_price_total, "field 'orderDetailPriceTotal'", RelativeLayout.class);
    target.orderPriceTotalTip = Utils.findRequiredViewAsType(source, R.id.order_price_total_tip, "field 'orderPriceTotalTip'", TextView.class);
    target.orderPriceTotal = Utils.findRequiredViewAsType(source, R.id.order_price_total, "field 'orderPriceTotal'", TextView.class);
    target.orderDetailBtnCopy = Utils.findRequiredViewAsType(source, R.id.order_detail_btn_copy, "field 'orderDetailBtnCopy' and method 'onViewClicked'", TextView.class);
    target.orderDetailBtnCopy.setOnClickListener(click);
    // Field names spelled Detial and ids spelled detail are mixed, as in the next line, so search
    // for both spellings when renaming.
    target.orderDetialPriceLayout = Utils.findRequiredViewAsType(source, R.id.order_detial_price_layout, "field 'orderDetialPriceLayout'", LinearLayout.class);
    target.orderDetialTotalPrice = Utils.findRequiredViewAsType(source, R.id.order_detail_total_price, "field 'orderDetialTotalPrice'", TextView.class);
    // Both lists are only looked up here; their layout managers and adapters are set elsewhere.
    target.mProductRv = Utils.findRequiredViewAsType(source, R.id.order_detial_product_rv, "field 'mProductRv'", RecyclerView.class);
    target.mLottActivityRv = Utils.findRequiredViewAsType(source, R.id.order_detial_lottactivity_rv, "field 'mLottActivityRv'", RecyclerView.class);
    target.mLayoutVipKey = Utils.findRequiredViewAsType(source, R.id.order_detial_layout_vip_key, "field 'mLayoutVipKey'", LinearLayout.class);
    target.orderDetialMsgLayout = Utils.findRequiredViewAsType(source, R.id.order_detial_msg_layout, "field 'orderDetialMsgLayout'", LinearLayout.class);
    target.orderDetialBtnMore = Utils.findRequiredViewAsType(source, R.id.order_detial_btn_more, "field 'orderDetialBtnMore' and method 'onViewClicked'", ImageView.class);
    target.orderDetialBtnMore.setOnClickListener(click);
    target.orderDetialBtnCheck = Utils.findRequiredViewAsType(source, R.id.order_detial_btn_check, "field 'orderDetialBtnCheck' and method 'onViewClicked'", TextView.class);
    target.orderDetialBtnCheck.setOnClickListener(click);
    target.orderDetialBtnBuyAgain = Utils.findRequiredViewAsType(source, R.id.order_detial_btn_buy_again, "field 'orderDetialBtnBuyAgain' and method 'onViewClicked'", TextView.class);
    target.orderDetialBtnBuyAgain.setOnClickListener(click);
    target.orderDetialBtnComment = Utils.findRequiredViewAsType(source, R.id.order_detial_btn_comment, "field 'orderDetialBtnComment' and method 'onViewClicked'", TextView.class);
    target.orderDetialBtnComment.setOnClickListener(click);
    target.orderDetialBtnReceipt = Utils.findRequiredViewAsType(source, R.id.order_detial_btn_receipt, "field 'orderDetialBtnReceipt' and method 'onViewClicked'", TextView.class);
    target.orderDetialBtnReceipt.setOnClickListener(click);
    target.orderDetialBtnDelete = Utils.findRequiredViewAsType(source, R.id.order_detial_btn_delete, "field 'orderDetialBtnDelete' and method 'onViewClicked'", TextView.class);
    target.orderDetialBtnDelete.setOnClickListener(click);
    // Typed as plain View, so any widget type under these ids passes the class check.
    target.mViewAddressLineTop = Utils.findRequiredViewAsType(source, R.id.order_detail_address_line_top, "field 'mViewAddressLineTop'", View.class);
    target.mViewAddressLineBottom = Utils.findRequiredViewAsType(source, R.id.order_detail_address_line_bottom, "field 'mViewAddressLineBottom'", View.class);
    target.orderDetialBtnCancel = Utils.findRequiredViewAsType(source, R.id.order_detial_btn_cancel, "field 'orderDetialBtnCancel' and method 'onViewClicked'", TextView.class);
    target.orderDetialBtnCancel.setOnClickListener(click);
    target.orderDetialBtnPay = Utils.findRequiredViewAsType(source, R.id.order_detial_btn_pay, "field 'orderDetialBtnPay' and method 'onViewClicked'", TextView.class);
    target.orderDetialBtnPay.setOnClickListener(click);
    target.orderDetialBtnCancelApply = Utils.findRequiredViewAsType(source, R.id.order_detial_btn_cancel_apply, "field 'orderDetialBtnCancelApply' and method 'onViewClicked'", TextView.class);
    target.orderDetialBtnCancelApply.setOnClickListener(click);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // This is the last lookup; if an earlier one threw, the activity is left with only some of its
    // fields assigned.
    target.orderDetailDicount = Utils.findRequiredViewAsType(source, R.id.order_detail_dicount, "field 'orderDetailDicount'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    // The field is copied to a local and cleared before the cleanup starts, so a second call is
    // detected even though the activity's fields are still being reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed before the fields are nulled because removal goes through those same
    // field references; swapping the two blocks would throw NullPointerException. The list matches
    // the fifteen views that received the listener.
    target.btnBack.setOnClickListener(null);
    target.orderDetailAddressLayout.setOnClickListener(null);
    target.orderDetailLogisticsLayout.setOnClickListener(null);
    target.orderDetailBtnInvoice.setOnClickListener(null);
    target.orderDetailMsgInvoice.setOnClickListener(null);
    target.orderDetailBtnCopy.setOnClickListener(null);
    target.orderDetialBtnMore.setOnClickListener(null);
    target.orderDetialBtnCheck.setOnClickListener(null);
    target.orderDetialBtnBuyAgain.setOnClickListener(null);
    target.orderDetialBtnComment.setOnClickListener(null);
    target.orderDetialBtnReceipt.setOnClickListener(null);
    target.orderDetialBtnDelete.setOnClickListener(null);
    target.orderDetialBtnCancel.setOnClickListener(null);
    target.orderDetialBtnPay.setOnClickListener(null);
    target.orderDetialBtnCancelApply.setOnClickListener(null);

    // Clearing every field drops the activity's references to its views; activity code that
    // touches these fields after unbind sees null.
    target.mLayoutMain = null;
    target.includeStateLayout = null;
    target.includeProgressLoading = null;
    target.orderDetailRefreshLayout = null;
    target.btnBack = null;
    target.orderDetailStateLayout = null;
    target.orderDetailTvStateTitle = null;
    target.orderDetailTvStateTip = null;
    target.orderDetailAddressLayout = null;
    target.orderDetailAddressTvUser = null;
    target.orderDetailAddressTvPhone = null;
    target.orderDetailAddressTvTip = null;
    target.orderDetailAddressTvAddress1 = null;
    target.orderDetailAddressTvAddress2 = null;
    target.orderDetailAddressIvEdit = null;
    target.orderDetailLogisticsLayout = null;
    target.orderDetailTvLogisticsState = null;
    target.orderDetailTvLogisticsTime = null;
    target.orderDetailBtnInvoice = null;
    target.orderDetailMsgInvoice = null;
    target.orderMsgInvoiceTip = null;
    target.orderMsgInvoice = null;
    target.orderDetailPriceShip = null;
    target.orderPriceShipTip = null;
    target.orderPriceShip = null;
    target.orderDetailPriceTotal = null;
    target.orderPriceTotalTip = null;
    target.orderPriceTotal = null;
    target.orderDetailBtnCopy = null;
    target.orderDetialPriceLayout = null;
    target.orderDetialTotalPrice = null;
    target.mProductRv = null;
    target.mLottActivityRv = null;
    target.mLayoutVipKey = null;
    target.orderDetialMsgLayout = null;
    target.orderDetialBtnMore = null;
    target.orderDetialBtnCheck = null;
    target.orderDetialBtnBuyAgain = null;
    target.orderDetialBtnComment = null;
    target.orderDetialBtnReceipt = null;
    target.orderDetialBtnDelete = null;
    target.mViewAddressLineTop = null;
    target.mViewAddressLineBottom = null;
    target.orderDetialBtnCancel = null;
    target.orderDetialBtnPay = null;
    target.orderDetialBtnCancelApply = null;
    target.tvTitle = null;
    target.orderDetailDicount = null;
  }
}
