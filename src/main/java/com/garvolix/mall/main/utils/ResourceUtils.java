/*
 * Reads strings, colors and drawables through the application context from BaseApplication, so no
 * Activity is needed. It also sets text or images on lists of views found by id in an Activity or
 * Dialog.
 */
package com.garvolix.mall.main.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garvolix.mall.main.base.BaseApplication;

/**
 * 读取资源，批量给视图设置文字和图片
 */
public class ResourceUtils {

    /**
     * Resolves against the application context, so the result follows the app configuration, not
     * an Activity's theme.
     */
    public static String hcString(int resId) {
        return BaseApplication.getContext().getString(resId);
    }

    public static int hcColor(int resId) {
        return ContextCompat.getColor(BaseApplication.getContext(), resId);
    }

    public static Drawable hcDrawable(int resId) {
        return ContextCompat.getDrawable(BaseApplication.getContext(), resId);
    }

    /**
     * Same call as hcDrawable; getDrawable resolves mipmap ids the same way.
     */
    public static Drawable hcMipmap(int resId) {
        return ContextCompat.getDrawable(BaseApplication.getContext(), resId);
    }

    /**
     * ids[i] 的 TextView 设为 strings[i]
     */
    public static void batchSetString(Activity activity, int[] ids, int[] strings) {
        // The loop length comes from ids, so strings needs at least as many entries or it throws
        // ArrayIndexOutOfBoundsException. Each id must be a TextView, or the cast throws
        // ClassCastException; a missing id gives a NullPointerException.
        for (int i = 0; i < ids.length; i++) {
            ((TextView) activity.findViewById(ids[i])).setText(strings[i]);
        }
    }

    /**
     * Same length and type rules as the Activity version, with views looked up in the dialog.
     */
    public static void batchSetString(Dialog dialog, int[] ids, int[] strings) {
        for (int i = 0; i < ids.length; i++) {
            ((TextView) dialog.findViewById(ids[i])).setText(strings[i]);
        }
    }

    /**
     * ids[i] 的 ImageView 设为 images[i]
     */
    public static void batchSetImage(Activity activity, int[] ids, int[] images) {
        // Same length and lookup rules, with ImageView in place of TextView.
        for (int i = 0; i < ids.length; i++) {
            ((ImageView) activity.findViewById(ids[i])).setImageResource(images[i]);
        }
    }
}
