/*
 * Fills the customer-service row holder's view fields by looking each id up in the row view, and
 * clears them again on unbind. Both sides of a chat row are bound: left and right each have an
 * avatar, a text, a picture and an order layout, and the row also has a time, a status icon and an
 * outer layout. The binding needs the inflated row view, and unbind may be called only once.
 */
package com.garvolix.mall.main.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvolix.mall.R;

public class CustomerServiceRvAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. A null value afterwards marks the binding as spent.
   */
  private CustomerServiceRvAdapter.ViewHolder target;

  public CustomerServiceRvAdapter$ViewHolder_ViewBinding(CustomerServiceRvAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row layout or the view has
    // another class. Every id listed here must therefore exist in the layout with the shown type,
    // and the quoted name only goes into that error message.
    target.mLayoutLeft = Utils.findRequiredViewAsType(source, R.id.item_customer_layout_left, "field 'mLayoutLeft'", LinearLayout.class);
    target.mLeftIvAvatar = Utils.findRequiredViewAsType(source, R.id.item_customer_left_iv_avatar, "field 'mLeftIvAvatar'", ImageView.class);
    target.mLeftTvContent = Utils.findRequiredViewAsType(source, R.id.item_customer_left_tv_content, "field 'mLeftTvContent'", TextView.class);
    target.mLeftIvPic = Utils.findRequiredViewAsType(source, R.id.item_customer_left_iv_pic, "field 'mLeftIvPic'", ImageView.class);
    target.mLayoutLeftOrder = Utils.findRequiredViewAsType(source, R.id.item_customer_layout_left_order, "field 'mLayoutLeftOrder'", RelativeLayout.class);
    target.mLayoutRight = Utils.findRequiredViewAsType(source, R.id.item_customer_layout_right, "field 'mLayoutRight'", LinearLayout.class);
    target.mRightIvAvatar = Utils.findRequiredViewAsType(source, R.id.item_customer_right_iv_avatar, "field 'mRightIvAvatar'", ImageView.class);
    target.mRightTvContent = Utils.findRequiredViewAsType(source, R.id.item_customer_right_tv_content, "field 'mRightTvContent'", TextView.class);
    target.mRightIvPic = Utils.findRequiredViewAsType(source, R.id.item_customer_right_iv_pic, "field 'mRightIvPic'", ImageView.class);
    target.mLayoutRightOrder = Utils.findRequiredViewAsType(source, R.id.item_customer_layout_right_order, "field 'mLayoutRightOrder'", RelativeLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.item_customer_tv_time, "field 'mTvTime'", TextView.class);
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.item_customer_iv_status, "field 'mIvStatus'", ImageView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.item_customer_layout, "field 'mLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CustomerServiceRvAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference means the holder no longer points at this row's views once
    // unbound.
    target.mLayoutLeft = null;
    target.mLeftIvAvatar = null;
    target.mLeftTvContent = null;
    target.mLeftIvPic = null;
    target.mLayoutLeftOrder = null;
    target.mLayoutRight = null;
    target.mRightIvAvatar = null;
    target.mRightTvContent = null;
    target.mRightIvPic = null;
    target.mLayoutRightOrder = null;
    target.mTvTime = null;
    target.mIvStatus = null;
    target.mLayout = null;
  }
}
