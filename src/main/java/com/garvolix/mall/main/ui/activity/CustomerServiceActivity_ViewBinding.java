/*
 * Binds CustomerServiceActivity's annotated fields to views looked up by id, and wires five click
 * targets to its onViewClicked through DebouncingOnClickListener. Each clickable view is kept in a
 * field so that unbind can detach its listener, and unbind also nulls the activity's fields.
 */
package com.garvolix.mall.main.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvolix.mall.R;

public class CustomerServiceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks the bindings as already released.
   */
  private CustomerServiceActivity target;

  /**
   * Held only so unbind can remove the click listener from each view.
   */
  private View btnBackView;
  private View btnMoreView;
  private View btnSendView;
  private View layoutPicView;
  private View layoutOrderView;

  public CustomerServiceActivity_ViewBinding(CustomerServiceActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public CustomerServiceActivity_ViewBinding(final CustomerServiceActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given type; the quoted
    // text names the field in that error.
    target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.customer_edt_content, "field 'mEdtContent'", EditText.class);
    target.mLayoutMore = Utils.findRequiredViewAsType(source, R.id.customer_layout_more, "field 'mLayoutMore'", LinearLayout.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.customer_layout, "field 'mLayout'", RelativeLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.customer_rv, "field 'mRv'", RecyclerView.class);
    target.mLayoutSuccess = Utils.findRequiredViewAsType(source, R.id.customer_layout_success, "field 'mLayoutSuccess'", LinearLayout.class);
    target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.include_state_layout, "field 'mStateLayout'", RelativeLayout.class);
    // Click targets only need to exist and need not match a type; all five share one handler that
    // switches on the view id.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    btnBackView = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.customer_btn_more, "method 'onViewClicked'");
    btnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.customer_btn_send, "method 'onViewClicked'");
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.customer_layout_pic, "method 'onViewClicked'");
    layoutPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.customer_layout_order, "method 'onViewClicked'");
    layoutOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CustomerServiceActivity target = this.target;
    // A second unbind call throws, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtContent = null;
    target.mLayoutMore = null;
    target.mLayout = null;
    target.mRv = null;
    target.mLayoutSuccess = null;
    target.mStateLayout = null;

    // Listeners are removed before the references are dropped, because afterwards these views
    // could no longer be reached.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    layoutPicView.setOnClickListener(null);
    layoutPicView = null;
    layoutOrderView.setOnClickListener(null);
    layoutOrderView = null;
  }
}
