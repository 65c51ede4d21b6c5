/*
 * Fills the message-manager row holder's four view fields (a type icon, an unread dot, a title and
 * a content text) from the row view, and nulls them on unbind.
 */
package com.garvolix.mall.main.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvolix.mall.R;

public class MsgManagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MsgManagerAdapter.ViewHolder target;

  public MsgManagerAdapter$ViewHolder_ViewBinding(MsgManagerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another class, so a layout change
    // must keep these ids and types.
    target.itemMsgIvType = Utils.findRequiredViewAsType(source, R.id.item_msg_iv_type, "field 'itemMsgIvType'", ImageView.class);
    target.itemMessageDot = Utils.findRequiredViewAsType(source, R.id.item_message_dot, "field 'itemMessageDot'", ImageView.class);
    target.itemMsgTvTitle = Utils.findRequiredViewAsType(source, R.id.item_msg_tv_title, "field 'itemMsgTvTitle'", TextView.class);
    target.itemMsgTvContent = Utils.findRequiredViewAsType(source, R.id.item_msg_tv_content, "field 'itemMsgTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    MsgManagerAdapter.ViewHolder target = this.target;
    // The target is nulled before the fields, so a second call to unbind throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemMsgIvType = null;
    target.itemMessageDot = null;
    target.itemMsgTvTitle = null;
    target.itemMsgTvContent = null;
  }
}
