/*
 * Fills the message-type row holder's seven view fields from the row view: time, title, image,
 * content, a shadow layout with its text, and the outer layout. Unbind nulls all of them and the
 * target.
 */
package com.garvolix.mall.main.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvolix.mall.R;

public class MsgTypeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MsgTypeListAdapter.ViewHolder target;

  public MsgTypeListAdapter$ViewHolder_ViewBinding(MsgTypeListAdapter.ViewHolder target, View source) {
    this.target = target;

    // The lookups run in field order, and the first missing id or wrong view class stops the
    // binding with an exception naming that field.
    target.itemMsgTvTime = Utils.findRequiredViewAsType(source, R.id.item_msg_tv_time, "field 'itemMsgTvTime'", TextView.class);
    target.itemMsgTvTitle = Utils.findRequiredViewAsType(source, R.id.item_msg_tv_title, "field 'itemMsgTvTitle'", TextView.class);
    target.itemMsgIvImage = Utils.findRequiredViewAsType(source, R.id.item_msg_iv_image, "field 'itemMsgIvImage'", ImageView.class);
    target.itemMsgTvContent = Utils.findRequiredViewAsType(source, R.id.item_msg_tv_content, "field 'itemMsgTvContent'", TextView.class);
    // The shadow layout and the outer layout are both looked up as RelativeLayout, so changing
    // either type in the layout file breaks this lookup.
    target.itemMsgShadow = Utils.findRequiredViewAsType(source, R.id.item_msg_shadow, "field 'itemMsgShadow'", RelativeLayout.class);
    target.itemMsgTvShadow = Utils.findRequiredViewAsType(source, R.id.item_msg_tv_shadow, "field 'itemMsgTvShadow'", TextView.class);
    target.itemMsgLayout = Utils.findRequiredViewAsType(source, R.id.item_msg_layout, "field 'itemMsgLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MsgTypeListAdapter.ViewHolder target = this.target;
    // Unbind works once. The null-target check makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemMsgTvTime = null;
    target.itemMsgTvTitle = null;
    target.itemMsgIvImage = null;
    target.itemMsgTvContent = null;
    target.itemMsgShadow = null;
    target.itemMsgTvShadow = null;
    target.itemMsgLayout = null;
  }
}
