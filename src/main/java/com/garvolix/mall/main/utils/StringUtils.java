/*
 * String helpers: an empty check, clipboard copy with an optional toast, price and whole-number
 * formatting, and masking of a phone number.
 */
package com.garvolix.mall.main.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * 复制到剪贴板，toast 不为空时提示
     */
    public static void copyCode(Context context, String text, String toast) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip label; the copied content is the text argument.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        if (!isEmpty(toast)) {
            ToastUtil.showToastByIOS(context, toast);
        }
    }

    /**
     * 价格：最多两位小数，去掉末尾的 0（12.50 -> 12.5，3.00 -> 3）
     */
    public static String formatNumPresent(double num) {
        // valueOf goes through Double.toString, so 0.1 stays 0.1 and not its binary expansion.
        // HALF_UP turns 2.345 into 2.35. toPlainString keeps 100 from printing as 1E+2 after
        // stripTrailingZeros.
        return BigDecimal.valueOf(num).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * 去掉小数部分（100.0 -> 100）
     */
    public static String doubleRemoveDecimal(double num) {
        // The cast truncates toward zero: 9.99 gives 9 and -1.5 gives -1.
        return String.valueOf((long) num);
    }

    /**
     * 手机号中间四位打码（13812345678 -> 138****5678）
     */
    public static String shieldPhoneNum(String phone) {
        // Null or shorter input comes back unchanged. Longer input keeps everything from index 7,
        // so a 12-character string shows its last 5 characters.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
