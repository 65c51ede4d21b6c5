/*
 * Stand-in for the AndroidAutoSize library's AutoSizeUtils (not served by Maven Central).
 * Only the member the app calls: dp to pixels with the display's density.
 */
package me.jessyan.autosize.utils;

import android.content.Context;

public class AutoSizeUtils {

    public static int dp2px(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
