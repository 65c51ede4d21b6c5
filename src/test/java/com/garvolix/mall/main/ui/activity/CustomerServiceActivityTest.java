package com.garvolix.mall.main.ui.activity;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.mall.BackendTestBase;
import com.garvolix.mall.R;
import com.garvolix.mall.main.utils.ActivityJumpUtils;
import com.garvolix.mall.my.model.UserInfoModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomerServiceActivityTest extends BackendTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    private CustomerServiceActivity open() throws Exception {
        String mobile = "13800000001";
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "sms/send")
                .post(new FormBody.Builder().add("mobile", mobile).build()).build()).execute().close();
        UserInfoModel.login(app, 100, "", mobile, server.smsCode(mobile), model -> { });
        ActivityJumpUtils.jump(app, ActivityJumpUtils.TYPE_CUSTOMER_SERVICE);
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        return activity;
    }

    private static View row(CustomerServiceActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.customer_rv);
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** "side: text | time label shown | status icon shown" of a text message row. */
    private static String chat(CustomerServiceActivity activity, int position) {
        View row = row(activity, position);
        boolean service = shown(row, R.id.item_customer_layout_left);
        TextView text = row.findViewById(service ? R.id.item_customer_left_tv_content : R.id.item_customer_right_tv_content);
        return (service ? "service: " : "me: ") + text.getText() + " | " + shown(row, R.id.item_customer_tv_time)
                + " | " + shown(row, R.id.item_customer_iv_status);
    }

    private static void send(CustomerServiceActivity activity, String text) {
        ((TextView) activity.findViewById(R.id.customer_edt_content)).setText(text);
        activity.findViewById(R.id.customer_btn_send).performClick();
        idle();
    }

    /** The user's messages the backend holds with this text. */
    private int stored(String text) {
        int count = 0;
        for (JsonElement e : server.state().getAsJsonArray("chats")) {
            count += e.getAsJsonObject().get("content").getAsString().equals(text) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void historyShowsNewestAtTheBottomAndASentMessageGoesFromSendingToSent() throws Exception {
        CustomerServiceActivity activity = open();
        RecyclerView rv = activity.findViewById(R.id.customer_rv);
        assertEquals(10 + 1, rv.getAdapter().getItemCount());
        assertEquals("me: OK, thank you. | false | false", chat(activity, 0));
        assertEquals("service: Yes, you can change it on the order detail page. | false | false", chat(activity, 1));
        // a label where more than ten minutes passed
        assertEquals("me: Can I change the address? | true | false", chat(activity, 2));
        assertTrue(row(activity, 0).getTop() > row(activity, 1).getTop());
        // the order card shows the order's first product
        View order = row(activity, 5).findViewById(R.id.item_customer_layout_right_order);
        assertEquals(View.VISIBLE, order.getVisibility());
        assertEquals("Ceramic tea set", ((TextView) order.findViewById(R.id.item_customer_order_tv_title)).getText().toString());
        assertEquals("¥128", ((TextView) order.findViewById(R.id.item_customer_order_tv_price)).getText().toString());

        // the answer comes later: the row shows sending until it arrives
        RxJavaPlugins.setIoSchedulerHandler(s -> s);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
        synchronized (server) {
            // the backend answers once the test lets go of it
            send(activity, "Hello, anyone there?");
            assertEquals("", ((TextView) activity.findViewById(R.id.customer_edt_content)).getText().toString());
            assertEquals("me: Hello, anyone there? | false | true", chat(activity, 0));
        }
        for (int i = 0; i < 250 && chat(activity, 0).endsWith("true"); i++) {
            Thread.sleep(20);
        }
        assertEquals("me: Hello, anyone there? | true | false", chat(activity, 0));
        assertEquals(1, stored("Hello, anyone there?"));

        // the more panel opens and closes
        View more = activity.findViewById(R.id.customer_layout_more);
        activity.findViewById(R.id.customer_btn_more).performClick();
        idle();
        assertEquals(View.VISIBLE, more.getVisibility());
        activity.findViewById(R.id.customer_btn_more).performClick();
        idle();
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void aFailedMessageIsResentByTappingIt() throws Exception {
        CustomerServiceActivity activity = open();
        String port = System.getProperty("mall.api.port");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("mall.api.port", String.valueOf(closed.getLocalPort()));
        }
        send(activity, "Where is my parcel?");
        System.setProperty("mall.api.port", port);
        assertEquals("me: Where is my parcel? | false | true", chat(activity, 0));
        assertEquals(0, stored("Where is my parcel?"));

        row(activity, 0).findViewById(R.id.item_customer_layout).performClick();
        idle();
        assertEquals("me: Where is my parcel? | true | false", chat(activity, 0));
        assertEquals(1, stored("Where is my parcel?"));
    }

    @Test
    public void scrollingUpLoadsOlderPagesUntilThereAreNoMore() throws Exception {
        CustomerServiceActivity activity = open();
        RecyclerView rv = activity.findViewById(R.id.customer_rv);
        // the oldest loaded message carries a label
        assertEquals("service: Usually two to three days. | true | false", chat(activity, 9));
        rv.scrollToPosition(10);
        idle();
        assertEquals(14 + 1, rv.getAdapter().getItemCount());
        // now that its older neighbour is there, only the oldest of all keeps a label
        assertEquals("service: Usually two to three days. | false | false", chat(activity, 9));
        assertEquals("service: Hello! How can we help you today? | true | false", chat(activity, 13));
        rv.scrollToPosition(14);
        idle();
        assertEquals(14 + 1, rv.getAdapter().getItemCount());
        assertEquals("No more", ((TextView) rv.findViewHolderForAdapterPosition(14).itemView).getText().toString());
    }
}
