/*
 * Turns a numeric clickType, plus an optional clickValue or key/value extras, into an Intent and
 * starts it. The string form of jump builds the Intent for each type. The varargs form handles
 * types that need objects and hands every other type to the string form. The typed helpers convert
 * int ids to strings first. Intent paths end in start, which does nothing for a null Intent, adds
 * FLAG_ACTIVITY_NEW_TASK for a non-Activity context and can finish the calling Activity.
 */
package com.garvolix.mall.main.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.garvolix.mall.goods.ui.activity.GoodsInfoActivity;
import com.garvolix.mall.lottery.ui.activity.LottRecordActivity;
import com.garvolix.mall.main.ui.activity.CustomerServiceActivity;
import com.garvolix.mall.main.ui.activity.LoginActivity;
import com.garvolix.mall.main.ui.activity.MainActivity;
import com.garvolix.mall.main.ui.activity.MsgManagerActivity;
import com.garvolix.mall.main.ui.activity.WebViewActivity;
import com.garvolix.mall.main.ui.dialog.PaymentDialog;
import com.garvolix.mall.order.model.OrderConfirmModel;
import com.garvolix.mall.order.ui.activity.CommentOnActivity;
import com.garvolix.mall.order.ui.activity.LogisticsActivity;
import com.garvolix.mall.order.ui.activity.MyOrderActivity;
import com.garvolix.mall.order.ui.activity.OrderDetailActivity;

import java.io.Serializable;

/**
 * 按 clickType 打开页面（广告、推送、菜单、消息等的点击目标）。
 * 本程序没有页面的类型（搜索、收藏 32、足迹 33、优惠券 35、充值 39、VIP 40、个人资料 26 无参数、
 * 邀请 18、意见反馈 20 等）不打开任何页面。
 */
public class ActivityJumpUtils {

    /**
     * TYPE_PAYMENT and TYPE_EVALUATION have cases only in the varargs jump, and every other
     * constant is handled only in the string jump. The varargs form forwards those other types
     * with a null clickValue and drops their extras.
     */
    public static final int TYPE_WEB = 1;
    public static final int TYPE_GOODS_INFO = 2;
    public static final int TYPE_ORDER_DETAIL = 3;
    public static final int TYPE_ORDER_LIST = 5;
    public static final int TYPE_MESSAGE_CENTER = 6;
    public static final int TYPE_CUSTOMER_SERVICE = 7;
    public static final int TYPE_LOTTERY_RECORD = 17;
    public static final int TYPE_EVALUATION = 26;
    public static final int TYPE_LOGIN = 34;
    public static final int TYPE_PAYMENT = 43;
    public static final int TYPE_CART = 45;

    /**
     * Passes a null clickValue. TYPE_WEB therefore opens nothing, and TYPE_ORDER_DETAIL or
     * TYPE_ORDER_LIST throw NumberFormatException from Integer.parseInt.
     */
    public static void jump(Context context, int clickType) {
        jump(context, clickType, null, false);
    }

    /**
     * needFinish 为 true 时，打开目标后关闭当前页面
     */
    public static void jump(Context context, int clickType, String clickValue, boolean needFinish) {
        Intent intent = null;
        switch (clickType) {
            case TYPE_WEB:
                if (clickValue != null && (clickValue.startsWith("http://") || clickValue.startsWith("https://"))) {
                    intent = new Intent(context, WebViewActivity.class).putExtra("url", clickValue);
                }
                break;

            case TYPE_GOODS_INFO:
                // clickValue goes in as a String extra, even when it came from an int id through
                // jumpGoodsInfo.
                intent = new Intent(context, GoodsInfoActivity.class).putExtra(GoodsInfoActivity.GOODS_ID, clickValue);
                break;

            case TYPE_ORDER_DETAIL:
                intent = new Intent(context, OrderDetailActivity.class)
                        .putExtra(OrderDetailActivity.ACTION_ORDER_ID, Integer.parseInt(clickValue));
                break;

            case TYPE_ORDER_LIST:
                // Same parse rule as above; the parsed number is the tab index passed to
                // MyOrderActivity.
                intent = new Intent(context, MyOrderActivity.class).putExtra(MyOrderActivity.TAB, Integer.parseInt(clickValue));
                break;

            case TYPE_MESSAGE_CENTER:
                intent = new Intent(context, MsgManagerActivity.class);
                break;

            case TYPE_CUSTOMER_SERVICE:
                intent = new Intent(context, CustomerServiceActivity.class);
                break;

            case TYPE_LOTTERY_RECORD:
                intent = new Intent(context, LottRecordActivity.class);
                break;

            case TYPE_LOGIN:
                intent = new Intent(context, LoginActivity.class);
                break;

            case TYPE_CART:
                // The cart is a tab of MainActivity, so the Intent comes from
                // MainActivity.tabIntent instead of naming a class.
                intent = MainActivity.tabIntent(context, MainActivity.TAB_CART);
                break;

            default:
                break;
        }
        start(context, intent, needFinish);
    }

    /**
     * 带参数打开：extras 为 key、value 成对给出
     */
    public static void jump(Context context, int clickType, Object... extras) {
        Intent intent = null;
        switch (clickType) {
            case TYPE_PAYMENT:
                // RESUME_PAYMENT: 继续支付该订单，在当前页面弹出支付方式
                OrderConfirmModel confirm = (OrderConfirmModel) extras[1];
                // The dialog is shown in place, so context must be an Activity for the cast; no
                // Intent is started on this path.
                new PaymentDialog(context, confirm.getPayment().getData(), (Activity) context, confirm.getOrderId()).show();
                return;

            case TYPE_EVALUATION:
                intent = new Intent(context, CommentOnActivity.class);
                break;

            default:
                // Any other type goes through the string jump with a null clickValue, so the
                // extras are not used.
                jump(context, clickType);
                return;
        }
        if (intent != null) {
            // Extras are read as (key, value) pairs, so an odd trailing element is skipped: three
            // extras add only the first pair. Keys must be Strings, or the cast throws
            // ClassCastException.
            for (int i = 0; i + 1 < extras.length; i += 2) {
                putExtra(intent, (String) extras[i], extras[i + 1]);
            }
        }
        start(context, intent, false);
    }

    /**
     * The int becomes a string that the TYPE_ORDER_LIST case parses back with Integer.parseInt, so
     * the round trip always yields the same number.
     */
    public static void jumpOrderList(Context context, int tab) {
        jump(context, TYPE_ORDER_LIST, String.valueOf(tab), false);
    }

    public static void jumpOrderDetail(Context context, int orderId) {
        jump(context, TYPE_ORDER_DETAIL, String.valueOf(orderId), false);
    }

    public static void jumpGoodsInfo(Context context, int goodsId) {
        jump(context, TYPE_GOODS_INFO, String.valueOf(goodsId), false);
    }

    public static void jumpLogistics(Context context, String key, int orderId) {
        // Unlike the other helpers, the caller chooses the extra key; orderId is stored as an int
        // extra.
        start(context, new Intent(context, LogisticsActivity.class).putExtra(key, orderId), false);
    }

    /**
     * Integer, Long, Boolean and String are tested before Parcelable and Serializable because they
     * are also Serializable and would otherwise go in through the Serializable overload. A value
     * of any other type, or null, adds nothing.
     */
    private static void putExtra(Intent intent, String key, Object value) {
        if (value instanceof Integer) {
            intent.putExtra(key, (int) (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (long) (Long) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (boolean) (Boolean) value);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        }
    }

    private static void start(Context context, Intent intent, boolean needFinish) {
        if (intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            // startActivity from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK or it throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // finish runs only after startActivity, so the target is launched before the caller
        // closes.
        if (needFinish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
