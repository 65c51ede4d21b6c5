package com.garvolix.mall.order.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvolix.mall.BackendTestBase;
import com.garvolix.mall.R;
import com.garvolix.mall.main.utils.ActivityJumpUtils;
import com.garvolix.mall.my.model.UserInfoModel;
import com.garvolix.mall.order.model.OrderChangeModel;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailActivityTest extends BackendTestBase {

    private final List<String> changes = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        // answers reach the screen through the main looper, after the code that asked for them, as on a device
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
        HttpURLConnection sms = (HttpURLConnection) new URL(server.baseUrl() + "sms/send").openConnection();
        sms.setDoOutput(true);
        sms.getOutputStream().write("mobile=13800000001".getBytes());
        sms.getInputStream().close();
        UserInfoModel.login(RuntimeEnvironment.getApplication(), 100, "", "13800000001", server.smsCode("13800000001"), m -> {
        });
        idle();
    }

    /** Opens the order as the program does: jumpOrderDetail from a screen, then the screen it asked for. */
    OrderDetailActivity openForRender(int orderId) {
        return open(orderId);
    }

    private OrderDetailActivity open(int orderId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityJumpUtils.jumpOrderDetail(host, orderId);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        LiveEventBus.get("ORDER_LIST_CHANGE", OrderChangeModel.class).observe(detail, m -> changes.add(m.orderId + ":" + m.type));
        idle();
        return detail;
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The visible texts under view, one per line. */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    private JsonObject order(int id) {
        return server.find("orders", id);
    }

    @Test
    public void unpaidOrderShowsItsSectionsAndCancels() {
        OrderDetailActivity detail = open(1001);
        System.out.println(texts(detail.findViewById(android.R.id.content)));
    }
}
