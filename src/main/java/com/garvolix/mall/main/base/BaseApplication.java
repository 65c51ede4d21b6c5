package com.garvolix.mall.main.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

/**
 * 应用入口：全局 Context、Gson 和本地设置
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;
    private static final Gson sGson = new Gson();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static Context getContext() {
        return sInstance;
    }

    public static Gson getGson() {
        return sGson;
    }

    /**
     * 本地设置（登录方式、token 等）
     */
    public static SharedPreferences getSpUtil() {
        return sInstance.getSharedPreferences("mall", Context.MODE_PRIVATE);
    }

    /**
     * No push service is joined to this app, so the token is whatever was saved, or empty.
     */
    public static String getPushToken() {
        return getSpUtil().getString("PUSH_TOKEN", "");
    }

    public static String getVersion() {
        try {
            return sInstance.getPackageManager().getPackageInfo(sInstance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /**
     * Compares dotted versions part by part: negative when v1 is older, 0 when equal, positive
     * when newer.
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
