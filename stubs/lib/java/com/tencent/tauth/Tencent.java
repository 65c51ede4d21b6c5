/*
 * Stand-in for QQ sign-in (com.tencent.tauth.Tencent, not served by Maven Central). A sign-in
 * service is not rebuilt: login starts nothing, and onActivityResultData reads the result that the
 * host hands back (extras "access_token", or "error_code"/"error_msg", or a cancel) and tells the
 * listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static final int REQUEST_LOGIN = 11101;

    private String mAccessToken;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return mAccessToken != null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.hasExtra("error_code")) {
            listener.onError(new UiError(data.getIntExtra("error_code", -1), data.getStringExtra("error_msg"), null));
        } else {
            try {
                listener.onComplete(new JSONObject().put("access_token", data.getStringExtra("access_token")));
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), null));
            }
        }
        return true;
    }
}
