/*
 * Shows a membership account, key and expiry text, and lets the user copy them or open an exchange
 * page. All four values are fixed at construction. onCreate fills the views and wires the buttons.
 * Exchange copies the key, starts WebViewActivity with the url extra, and dismisses the dialog.
 */
package com.garvolix.mall.order.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvolix.mall.R;
import com.garvolix.mall.main.ui.activity.WebViewActivity;
import com.garvolix.mall.main.ui.dialog.BaseDialog;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.StringUtils;

/**
 * 会员卡密：账号（有时显示）、密钥、有效期；复制；兑换时复制密钥并打开兑换网页
 */
public class BuyVipCheckKeyDialog extends BaseDialog {

    private final String mAccount;
    private final String mKey;
    private final String mExpireTip;
    private final String mUrl;

    public BuyVipCheckKeyDialog(Context context, String account, String key, String expireTip, String url) {
        super(context);
        mAccount = account;
        mKey = key;
        mExpireTip = expireTip;
        mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_key);
        // An empty account hides its whole row, though its text is still set below.
        findViewById(R.id.dialog_vip_layout_account).setVisibility(StringUtils.isEmpty(mAccount) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.dialog_vip_tv_account)).setText(mAccount);
        ((TextView) findViewById(R.id.dialog_vip_tv_key)).setText(mKey);
        ((TextView) findViewById(R.id.dialog_vip_tv_expire)).setText(mExpireTip);
        // Resolved once and shared by both copy buttons.
        String copied = ResourceUtils.hcString(R.string.copy_success);
        findViewById(R.id.dialog_iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.dialog_vip_btn_copy_account).setOnClickListener(v -> StringUtils.copyCode(mContext, mAccount, copied));
        findViewById(R.id.dialog_vip_btn_copy_key).setOnClickListener(v -> StringUtils.copyCode(mContext, mKey, copied));
        findViewById(R.id.dialog_vip_btn_exchange).setOnClickListener(v -> {
            // The key is copied before the page opens; this call passes null where the copy
            // buttons pass the success text.
            StringUtils.copyCode(mContext, mKey, null);
            mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url", mUrl));
            // Dismissed only after the web page is started.
            dismiss();
        });
    }
}
