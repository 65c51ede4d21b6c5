package com.garvolix.mall.main.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.garvolix.mall.R;

/**
 * 客服页发订单：列出用户的订单，选一个发给客服（订单列表接口合入后补上）
 */
public class CustomerOrderDialog extends BaseDialog {

    public CustomerOrderDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_customer_order);
        findViewById(R.id.dialog_customer_order_close).setOnClickListener(v -> dismiss());
    }
}
