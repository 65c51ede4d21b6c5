/*
 * Shows an editable email, prefilled with the given address, for the order's invoice. The right
 * button sends sendInvoice through OrderDetailPresenter.send with the order id and the edited
 * email. The left button closes without sending.
 */
package com.garvolix.mall.order.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.garvolix.mall.R;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.ui.dialog.BaseDialog;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.ToastUtil;
import com.garvolix.mall.order.presenter.OrderDetailPresenter;

/**
 * 确认（可修改）收发票的邮箱，后台把订单的发票发到该邮箱
 */
public class EmailConfirmDialog extends BaseDialog {

    private final String mEmail;
    private final int mOrderId;

    public EmailConfirmDialog(Context context, String email, int orderId) {
        super(context);
        mEmail = email;
        mOrderId = orderId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_email);
        EditText edtEmail = findViewById(R.id.dialog_email_edt);
        edtEmail.setText(mEmail);
        findViewById(R.id.dialog_btn_left).setOnClickListener(v -> dismiss());
        // The email is read and trimmed at click time, so edits count; the toast and the dismiss
        // run only in the success callback.
        findViewById(R.id.dialog_btn_right).setOnClickListener(v -> OrderDetailPresenter.send(mContext,
                BaseRetrofit.getApiService().sendInvoice(mOrderId, edtEmail.getText().toString().trim()), model -> {
                    ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.dialog_email_sent));
                    dismiss();
                }));
    }
}
