/*
 * Holds one WeChat API client for the application context, created and registered with the app id
 * from resources, and starts the WeChat authorization login through it. When WeChat is missing or
 * the request can't be sent, login shows a toast and posts a cancel response on the
 * WX_LOGIN_CALLBACK bus.
 */
package com.garvolix.mall.wxapi;

import android.content.Context;

import com.garvolix.mall.R;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.ToastUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatSDKUtils {

    private static WeChatSDKUtils sInstance;

    private final Context mContext;
    private final IWXAPI mApi;

    private WeChatSDKUtils(Context context) {
        mContext = context;
        String appId = context.getString(R.string.wechat_appid);
        mApi = WXAPIFactory.createWXAPI(context, appId, false);
        mApi.registerApp(appId);
    }

    public static synchronized WeChatSDKUtils getWeChatSdkInstance(Context context) {
        Context app = context.getApplicationContext();
        // Any other application context replaces the cached instance, so the client is always
        // bound to the context it was last asked for.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new WeChatSDKUtils(app);
        }
        return sInstance;
    }

    public IWXAPI getApi() {
        return mApi;
    }

    // without WeChat the waiting page gets a cancel, so it stops loading
    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "mall_login";
        // sendReq runs only when WeChat is installed; a false return from it takes the same cancel
        // path.
        if (!mApi.isWXAppInstalled() || !mApi.sendReq(req)) {
            ToastUtil.showToastByIOS(mContext, ResourceUtils.hcString(R.string.login_wechat_not_installed));
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            LiveEventBus.get("WX_LOGIN_CALLBACK").post(resp);
        }
    }
}
