/*
 * Lists the payment methods passed in as radio buttons. On pay, it sends the order id and the
 * chosen method's id to the payOrder call. The radio ids map back to positions in mPayments, so
 * the list must not change while the dialog is open. A success reply shows a toast and closes the
 * dialog.
 */
package com.garvolix.mall.main.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvolix.mall.R;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.model.PaymentListModel;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.ToastUtil;
import com.garvolix.mall.order.presenter.OrderDetailPresenter;

import java.util.List;

/**
 * 选择支付方式并支付订单。支付由后台的计费服务完成：未完成时提示后台的原因，订单仍为待支付。
 */
public class PaymentDialog extends BaseDialog {

    private final List<PaymentListModel.DataBean> mPayments;
    private final int mOrderId;
    private RadioGroup mRadioGroup;

    /**
     * activity 是发起支付的页面（支付 SDK 需要）
     */
    public PaymentDialog(Context context, List<PaymentListModel.DataBean> payments, Activity activity, int orderId) {
        super(context);
        mPayments = payments;
        mOrderId = orderId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_list);
        ((TextView) findViewById(R.id.dialog_list_title)).setText(R.string.payment_title);
        // The group is built in code because the number of methods is known only from mPayments.
        mRadioGroup = new RadioGroup(mContext);
        for (int i = 0; i < mPayments.size(); i++) {
            RadioButton rb = new RadioButton(mContext);
            // Ids start at 1 because View.NO_ID is -1, which is also what a RadioGroup reports for
            // no selection. Button i gets i + 1, so the third method gets id 3.
            rb.setId(i + 1);
            rb.setText(mPayments.get(i).getName());
            mRadioGroup.addView(rb);
        }
        // Preselects the first method, so pay can read a checked id even if the user picks
        // nothing.
        mRadioGroup.check(1);
        ((LinearLayout) findViewById(R.id.dialog_list_layout)).addView(mRadioGroup);
        findViewById(R.id.dialog_iv_close).setOnClickListener(v -> dismiss());
        TextView btnPay = findViewById(R.id.dialog_list_btn);
        btnPay.setText(R.string.order_btn_pay);
        btnPay.setVisibility(View.VISIBLE);
        btnPay.setOnClickListener(v -> pay());
    }

    private void pay() {
        // Undoes the +1 from onCreate. Checked id 2 gives index 1, the second method, and that
        // method's getId() is what payOrder receives.
        int payment = mPayments.get(mRadioGroup.getCheckedRadioButtonId() - 1).getId();
        OrderDetailPresenter.send(mContext, BaseRetrofit.getApiService().payOrder(mOrderId, payment), model -> {
            ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.payment_success));
            dismiss();
        });
    }
}
