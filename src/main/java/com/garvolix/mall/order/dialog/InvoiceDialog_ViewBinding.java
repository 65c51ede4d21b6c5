/*
 * Connects InvoiceDialog's bound fields to views found under a root view, and sends its four
 * clickable views to onViewClicked. Each lookup is required, so a missing id or a view of the
 * wrong type fails the binding at once. unbind reverses the work: it clears the fields on the
 * dialog and removes the click listeners. It may run only once.
 */
package com.garvolix.mall.order.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvolix.mall.R;

public class InvoiceDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind uses this null to detect the repeat.
   */
  private InvoiceDialog target;

  /**
   * The clickable views are also held here, so unbind can detach their listeners after the
   * dialog's own fields have been cleared.
   */
  private View dialogIvCloseView;

  private View dialogInvoiceBtnSendView;

  private View dialogInvoiceBtnCheckView;

  private View dialogInvoiceBtnDownloadView;

  public InvoiceDialog_ViewBinding(InvoiceDialog target) {
    // Uses the window's decor view as the search root. The content view must already be set,
    // otherwise the lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  public InvoiceDialog_ViewBinding(final InvoiceDialog target, View source) {
    this.target = target;

    View view;
    target.dialogInvoiceTip = Utils.findRequiredViewAsType(source, R.id.dialog_invoice_tip, "field 'dialogInvoiceTip'", TextView.class);
    // The view is kept as a plain View for the listener, and castView checks that it is an
    // ImageView before it is stored in the typed field.
    view = Utils.findRequiredView(source, R.id.dialog_iv_close, "field 'dialogIvClose' and method 'onViewClicked'");
    target.dialogIvClose = Utils.castView(view, R.id.dialog_iv_close, "field 'dialogIvClose'", ImageView.class);
    dialogIvCloseView = view;
    // All four listeners forward to the same onViewClicked, which branches on the view id. The
    // debouncing wrapper drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mInvoiceLayout = Utils.findRequiredViewAsType(source, R.id.dialog_invoice_msg, "field 'mInvoiceLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.dialog_invoice_btn_send, "field 'dialogInvoiceBtnSend' and method 'onViewClicked'");
    target.dialogInvoiceBtnSend = Utils.castView(view, R.id.dialog_invoice_btn_send, "field 'dialogInvoiceBtnSend'", TextView.class);
    dialogInvoiceBtnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_invoice_btn_check, "field 'dialogInvoiceBtnCheck' and method 'onViewClicked'");
    target.dialogInvoiceBtnCheck = Utils.castView(view, R.id.dialog_invoice_btn_check, "field 'dialogInvoiceBtnCheck'", TextView.class);
    dialogInvoiceBtnCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_invoice_btn_download, "field 'dialogInvoiceBtnDownload' and method 'onViewClicked'");
    target.dialogInvoiceBtnDownload = Utils.castView(view, R.id.dialog_invoice_btn_download, "field 'dialogInvoiceBtnDownload'", TextView.class);
    dialogInvoiceBtnDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutLoading = Utils.findRequiredViewAsType(source, R.id.include_progress_loading, "field 'mLayoutLoading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    InvoiceDialog target = this.target;
    // A second unbind throws instead of running on a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogInvoiceTip = null;
    target.dialogIvClose = null;
    target.mInvoiceLayout = null;
    target.dialogInvoiceBtnSend = null;
    target.dialogInvoiceBtnCheck = null;
    target.dialogInvoiceBtnDownload = null;
    target.mLayoutLoading = null;

    // Removing the listeners drops their references to the dialog along with the held views.
    dialogIvCloseView.setOnClickListener(null);
    dialogIvCloseView = null;
    dialogInvoiceBtnSendView.setOnClickListener(null);
    dialogInvoiceBtnSendView = null;
    dialogInvoiceBtnCheckView.setOnClickListener(null);
    dialogInvoiceBtnCheckView = null;
    dialogInvoiceBtnDownloadView.setOnClickListener(null);
    dialogInvoiceBtnDownloadView = null;
  }
}
