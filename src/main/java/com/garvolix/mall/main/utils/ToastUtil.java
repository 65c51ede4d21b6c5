/*
 * Shows short toasts at the screen center: plain text, text with a default failure message, or a
 * vertical layout built in code with an icon above white text.
 */
package com.garvolix.mall.main.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.mall.R;

public class ToastUtil {

    /**
     * 居中的深色提示
     */
    public static void showToastByIOS(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showLoadFailure(Context context, String msg) {
        // A null or empty msg is replaced by the request_fail string.
        showToastByIOS(context, StringUtils.isEmpty(msg) ? ResourceUtils.hcString(R.string.request_fail) : msg);
    }

    /**
     * 带图标的提示：size 为图标边长（px）
     */
    public static void showImageToast(Context context, int size, int resId, String msg) {
        // The layout is built in code on the shape_toast_bg background and given to Toast.setView,
        // because makeText takes no icon.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundResource(R.drawable.shape_toast_bg);
        ImageView iv = new ImageView(context);
        iv.setImageResource(resId);
        // The icon is size by size in raw px; there is no dp conversion here.
        layout.addView(iv, new LinearLayout.LayoutParams(size, size));
        TextView tv = new TextView(context);
        // Opaque white text, ARGB 0xffffffff.
        tv.setTextColor(0xffffffff);
        tv.setText(msg);
        layout.addView(tv);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
