/*
 * Binds MoreBtnDialog's tip, close and delete views, found under a root view, to its fields. It
 * sends close and delete taps to onViewClicked through debouncing listeners. Each lookup is
 * required, so a missing id or a view of the wrong type fails the binding at once. unbind clears
 * the three fields, detaches both listeners and drops the held views. A second unbind throws
 * IllegalStateException.
 */
package com.garvolix.mall.order.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvolix.mall.R;

public class MoreBtnDialog_ViewBinding implements Unbinder {
  private MoreBtnDialog target;

  private View dialogIvCloseView;

  private View dialogMoreTvDelView;

  public MoreBtnDialog_ViewBinding(MoreBtnDialog target) {
    // The decor view is only usable as a root once the dialog's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public MoreBtnDialog_ViewBinding(final MoreBtnDialog target, View source) {
    this.target = target;

    View view;
    target.dialogMoreTip = Utils.findRequiredViewAsType(source, R.id.dialog_more_tip, "field 'dialogMoreTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_iv_close, "field 'dialogIvClose' and method 'onViewClicked'");
    target.dialogIvClose = Utils.castView(view, R.id.dialog_iv_close, "field 'dialogIvClose'", ImageView.class);
    dialogIvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_more_tv_del, "field 'dialogMoreTvDel' and method 'onViewClicked'");
    target.dialogMoreTvDel = Utils.castView(view, R.id.dialog_more_tv_del, "field 'dialogMoreTvDel'", TextView.class);
    // Held so unbind can remove this listener later.
    dialogMoreTvDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MoreBtnDialog target = this.target;
    // Guards against a repeat unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogMoreTip = null;
    target.dialogIvClose = null;
    target.dialogMoreTvDel = null;

    dialogIvCloseView.setOnClickListener(null);
    dialogIvCloseView = null;
    dialogMoreTvDelView.setOnClickListener(null);
    dialogMoreTvDelView = null;
  }
}
