/*
 * Reads the system status bar height and pushes a view's content down by it, for layouts drawn
 * under the status bar.
 */
package com.garvolix.mall.main.utils;

import android.app.Activity;
import android.view.View;

public class ScreenUtils {

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimen is absent, so the height falls back to 0.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 全屏后内容顶到状态栏下面：给 view 顶部加上状态栏高度
     */
    public static void setStatusPadding(View view, Activity activity) {
        // Adds to the current padding, so repeated calls stack: with a 24 px bar and top padding
        // 10, one call gives 34 and a second gives 58.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity),
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
