/*
 * Prefills an invoice form from the given data and submits it for the order. Two radio groups
 * choose head type and content type, and the tax field is visible only for the company head.
 * Submit maps each choice to code 2 or 1 and sends submitInvoice through
 * OrderDetailPresenter.send. On success it posts the returned data on INVOICE_SUBMIT and
 * dismisses.
 */
package com.garvolix.mall.order.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvolix.mall.R;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.ui.dialog.BaseDialog;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.order.model.InvoiceInfoModel;
import com.garvolix.mall.order.presenter.OrderDetailPresenter;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 填写订单的电子发票：抬头类型（个人 / 公司，公司要税号）、抬头、内容类型、邮箱。
 * 提交成功后发 INVOICE_SUBMIT（保存后的发票信息）。
 */
public class FillInvoiceDialog extends BaseDialog {

    private final int mOrderId;
    private final InvoiceInfoModel.DataBean mData;
    private final String mInvoiceContent;

    public FillInvoiceDialog(Context context, int orderId, InvoiceInfoModel.DataBean data, String invoiceContent) {
        super(context);
        mOrderId = orderId;
        mData = data;
        mInvoiceContent = invoiceContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fill_invoice);
        RadioGroup rgHead = findViewById(R.id.fill_rg_head);
        RadioGroup rgContent = findViewById(R.id.fill_rg_content);
        EditText edtHead = findViewById(R.id.fill_edt_head);
        EditText edtTax = findViewById(R.id.fill_edt_tax);
        EditText edtEmail = findViewById(R.id.fill_edt_email);
        // Registered before the check calls below, so the initial selection can also set the tax
        // field's visibility.
        rgHead.setOnCheckedChangeListener((group, id) -> edtTax.setVisibility(id == R.id.fill_rb_company ? View.VISIBLE : View.GONE));
        // Type 2 selects company; any other value, 0 included, selects personal.
        rgHead.check(mData.getType() == 2 ? R.id.fill_rb_company : R.id.fill_rb_personal);
        // Content type 2 selects category; any other value selects detail.
        rgContent.check(mData.getContentType() == 2 ? R.id.fill_rb_category : R.id.fill_rb_detail);
        edtHead.setText(mData.getHead());
        edtTax.setText(mData.getTaxNo());
        edtEmail.setText(mData.getEmail());
        ((TextView) findViewById(R.id.fill_tv_content)).setText(String.format(ResourceUtils.hcString(R.string.invoice_fill_content), mInvoiceContent));
        findViewById(R.id.dialog_iv_close).setOnClickListener(v -> dismiss());
        // Codes mirror the prefill: company sends 2 and personal 1, category 2 and detail 1; only
        // the email is trimmed.
        findViewById(R.id.fill_btn_submit).setOnClickListener(v -> OrderDetailPresenter.send(mContext,
                BaseRetrofit.getApiService().submitInvoice(mOrderId,
                        rgHead.getCheckedRadioButtonId() == R.id.fill_rb_company ? 2 : 1,
                        edtHead.getText().toString(), edtTax.getText().toString(),
                        rgContent.getCheckedRadioButtonId() == R.id.fill_rb_category ? 2 : 1,
                        edtEmail.getText().toString().trim()), model -> {
                    // Posts the data returned by the server, not the values typed in the form.
                    LiveEventBus.get("INVOICE_SUBMIT").post(model.getData());
                    dismiss();
                }));
    }
}
