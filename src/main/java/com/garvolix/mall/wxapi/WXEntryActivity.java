/*
 * Receives callbacks from the WeChat SDK, forwards login authorization results on the event bus
 * under WX_LOGIN_CALLBACK, and closes itself after each callback.
 */
package com.garvolix.mall.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the SDK does not handle the launching intent, no callback follows, so the activity
        // closes at once.
        if (!WeChatSDKUtils.getWeChatSdkInstance(this).getApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only authorization responses are posted; any other response type is dropped before the
        // activity finishes.
        if (resp instanceof SendAuth.Resp) {
            LiveEventBus.get("WX_LOGIN_CALLBACK").post(resp);
        }
        finish();
    }
}
