/*
 * Assigns thirteen view fields of MyOrderAdapter.ViewHolder from a row's item view by id. Each
 * lookup checks the view's class. No click listeners are set here, so unbind only has to null the
 * fields.
 */
package com.garvolix.mall.order.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvolix.mall.R;

/**
 * Binds MyOrderAdapter.ViewHolder's views from its item view. unbind() releases them and may be
 * called only once.
 */
public class MyOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as released.
     */
    private MyOrderAdapter.ViewHolder target;

    /**
     * Every lookup is required, so a row layout missing any of the thirteen ids, or holding one of
     * another class, throws while the holder is built.
     */
    public MyOrderAdapter$ViewHolder_ViewBinding(MyOrderAdapter.ViewHolder target, View source) {
        this.target = target;

        target.orderBtnCancel = Utils.findRequiredViewAsType(source, R.id.order_btn_cancel, "field 'orderBtnCancel'", TextView.class);
        target.orderBtnCancelRefund = Utils.findRequiredViewAsType(source, R.id.order_btn_cancel_refund, "field 'orderBtnCancelRefund'", TextView.class);
        target.orderBtnDelete = Utils.findRequiredViewAsType(source, R.id.order_btn_delete, "field 'orderBtnDelete'", TextView.class);
        target.orderBtnCheck = Utils.findRequiredViewAsType(source, R.id.order_btn_check, "field 'orderBtnCheck'", TextView.class);
        target.orderBtnComment = Utils.findRequiredViewAsType(source, R.id.order_btn_comment, "field 'orderBtnComment'", TextView.class);
        target.orderBtnBuyAgain = Utils.findRequiredViewAsType(source, R.id.order_btn_buy_again, "field 'orderBtnBuyAgain'", TextView.class);
        target.orderBtnPay = Utils.findRequiredViewAsType(source, R.id.order_btn_pay, "field 'orderBtnPay'", TextView.class);
        target.orderBtnReceipt = Utils.findRequiredViewAsType(source, R.id.order_btn_receipt, "field 'orderBtnReceipt'", TextView.class);
        target.orderTvTotalPrize = Utils.findRequiredViewAsType(source, R.id.order_tv_total_prize, "field 'orderTvTotalPrize'", TextView.class);
        // These three are containers or an image (RelativeLayout, LinearLayout, ImageView); every
        // other field is a TextView.
        target.itemOrderMain = Utils.findRequiredViewAsType(source, R.id.item_order_main, "field 'itemOrderMain'", RelativeLayout.class);
        target.itemProducts = Utils.findRequiredViewAsType(source, R.id.item_products, "field 'itemProducts'", LinearLayout.class);
        target.orderBtnMore = Utils.findRequiredViewAsType(source, R.id.order_btn_more, "field 'orderBtnMore'", ImageView.class);
        target.mBtnCheckKey = Utils.findRequiredViewAsType(source, R.id.order_btn_check_key, "field 'mBtnCheckKey'", TextView.class);
    }

    @Override
    public void unbind() {
        MyOrderAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, which is what makes a repeated call hit the check above.
        this.target = null;

        // From here on, holder code reading these fields gets null.
        target.orderBtnCancel = null;
        target.orderBtnCancelRefund = null;
        target.orderBtnDelete = null;
        target.orderBtnCheck = null;
        target.orderBtnComment = null;
        target.orderBtnBuyAgain = null;
        target.orderBtnPay = null;
        target.orderBtnReceipt = null;
        target.orderTvTotalPrize = null;
        target.itemOrderMain = null;
        target.itemProducts = null;
        target.orderBtnMore = null;
        target.mBtnCheckKey = null;
    }
}
