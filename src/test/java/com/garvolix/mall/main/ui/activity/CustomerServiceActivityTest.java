/*
 * Tests CustomerServiceActivity against the local MallServer backend: history order, the sending
 * and failed states, resending, time labels, loading older pages and sending an order. open signs
 * in and builds the activity from the intent ActivityJumpUtils started; chat condenses a row into
 * text, and last reads the newest content the backend stored. Swapping the io scheduler for a
 * TestScheduler holds requests until triggerActions, which shows the states in between.
 */
package com.garvolix.mall.main.ui.activity;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.mall.BackendTestBase;
import com.garvolix.mall.R;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.ui.adapter.CustomerServiceRvAdapter;
import com.garvolix.mall.main.utils.ActivityJumpUtils;
import com.garvolix.mall.my.model.UserInfoModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import me.jessyan.autosize.utils.AutoSizeUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomerServiceActivityTest extends BackendTestBase {

    private CustomerServiceActivity activity;

    private RecyclerView open() {
        Application app = RuntimeEnvironment.getApplication();
        BaseRetrofit.getApiService().sendSmsCode("13800000001").blockingFirst();
        UserInfoModel.login(app, 100, "", "13800000001", server.smsCode("13800000001"), model -> { });
        ActivityJumpUtils.jump(app, ActivityJumpUtils.TYPE_CUSTOMER_SERVICE);
        activity = Robolectric.buildActivity(CustomerServiceActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        return activity.findViewById(R.id.customer_rv);
    }

    private View row(int position) {
        // Scrolls first because only laid-out positions have a view holder; idle lets the scroll
        // lay them out.
        RecyclerView rv = activity.findViewById(R.id.customer_rv);
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** "who: text | time label shown | status icon shown" */
    private String chat(int position) {
        View row = row(position);
        // Service messages fill the left layout and the user's fill the right, so the visible side
        // decides whose text is read.
        boolean service = shown(row, R.id.item_customer_layout_left);
        TextView text = row.findViewById(service ? R.id.item_customer_left_tv_content : R.id.item_customer_right_tv_content);
        return (service ? "service: " : "me: ") + text.getText() + " | " + shown(row, R.id.item_customer_tv_time)
                + " | " + shown(row, R.id.item_customer_iv_status);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void send(String text) {
        ((TextView) activity.findViewById(R.id.customer_edt_content)).setText(text);
        tap(R.id.customer_btn_send);
    }

    /** Sends text while the backend can't be reached, so it fails. */
    private void sendUnreachable(String text) throws Exception {
        // Binds a free port and closes it at once, so nothing listens there during the send; the
        // backend's port is put back afterwards.
        String port = System.getProperty("mall.api.port");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("mall.api.port", String.valueOf(closed.getLocalPort()));
        }
        send(text);
        System.setProperty("mall.api.port", port);
    }

    private String last() {
        JsonArray chats = server.state().getAsJsonArray("chats");
        return chats.get(chats.size() - 1).getAsJsonObject().get("content").getAsString();
    }

    @Test
    public void historyNewestAtTheBottomSendingThenSentAndAnOrderPicked() {
        RecyclerView rv = open();
        // Ten messages of the first page plus the footer; position 0 is the newest.
        assertEquals(10 + 1, rv.getAdapter().getItemCount());
        assertEquals("me: OK, thank you. | false | false", chat(0));
        assertEquals("service: Yes, on the order detail page. | false | false", chat(1));
        // a label where more than ten minutes passed
        assertEquals("me: Can I change the address? | true | false", chat(2));
        // Position 0 sits lower than position 1, so the list runs upwards from the newest at the
        // bottom.
        assertTrue(row(0).getTop() > row(1).getTop());

        // sending until the backend answers
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        send("Hello, anyone there?");
        // While the request is held, the input clears and the row shows the status icon without a
        // time label.
        assertEquals("", ((TextView) activity.findViewById(R.id.customer_edt_content)).getText().toString());
        assertEquals("me: Hello, anyone there? | false | true", chat(0));
        io.triggerActions();
        // Once the request completes, the status icon goes and the time label shows.
        assertEquals("me: Hello, anyone there? | true | false", chat(0));
        assertEquals("Hello, anyone there?", last());
        // Requests run in place again for the order flow below.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());

        // more -> order -> the user's orders; the first goes as an order message
        tap(R.id.customer_btn_more);
        assertTrue(shown(activity.getWindow().getDecorView(), R.id.customer_layout_more));
        tap(R.id.customer_layout_order);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView orders = dialog.findViewById(R.id.dialog_customer_order_rv);
        assertEquals(10 + 1, orders.getAdapter().getItemCount());
        orders.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertFalse(dialog.isShowing());
        View card = row(0).findViewById(R.id.item_customer_layout_right_order);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Ceramic tea set", ((TextView) card.findViewById(R.id.item_customer_order_tv_title)).getText().toString());
        assertEquals("¥128", ((TextView) card.findViewById(R.id.item_customer_order_tv_price)).getText().toString());
        // The order reaches the backend as an order-type chat whose content is JSON listing the
        // order's two products.
        assertEquals(CustomerServiceRvAdapter.TYPE_ORDER, server.find("chats", 13).get("type").getAsInt());
        assertEquals(2, JsonParser.parseString(last()).getAsJsonObject().getAsJsonArray("products").size());
        tap(R.id.customer_btn_more);
        // A second tap on more hides the panel again.
        assertFalse(shown(activity.getWindow().getDecorView(), R.id.customer_layout_more));
    }

    @Test
    public void aFailedMessageIsResentByTappingItAndOlderPagesLoadUpwards() throws Exception {
        RecyclerView rv = open();
        sendUnreachable("Where is my parcel?");
        // The failed send keeps the status icon, and the backend's newest message is still the
        // last of the history.
        assertEquals("me: Where is my parcel? | false | true", chat(0));
        assertEquals("OK, thank you.", last());
        row(0).findViewById(R.id.item_customer_layout).performClick();
        idle();
        assertEquals("me: Where is my parcel? | true | false", chat(0));
        assertEquals("Where is my parcel?", last());

        // the oldest loaded one has a label until its older neighbour comes
        assertEquals("me: When does my order ship? | true | false", chat(10));
        // Scrolling to the footer at 11 loads two older messages, so the label moves from position
        // 10 to the new oldest at 11.
        rv.scrollToPosition(11);
        idle();
        assertEquals(12 + 1, rv.getAdapter().getItemCount());
        assertEquals("me: When does my order ship? | false | false", chat(10));
        assertEquals("service: Hello! How can we help? | true | false", chat(11));
        rv.scrollToPosition(12);
        idle();
        // Once no older messages remain, the footer, a plain TextView, reads No more.
        assertEquals("No more", ((TextView) rv.findViewHolderForAdapterPosition(12).itemView).getText().toString());
    }

    @Test
    public void aFailedMessageIsResentWhereNewerMessagesMovedIt() throws Exception {
        open();
        sendUnreachable("Where is my parcel?");
        send("Hello?");
        send("Anyone?");
        // only the newest keeps the extra bottom padding
        assertEquals(0, row(1).findViewById(R.id.item_customer_layout).getPaddingBottom());

        // the resend's answer comes after yet another message
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        // Two newer sends pushed the failed message up to position 2, so that row is tapped to
        // resend.
        row(2).findViewById(R.id.item_customer_layout).performClick();
        idle();
        // the row tapped shows the larger sending icon
        assertEquals(AutoSizeUtils.dp2px(activity, 50), row(2).findViewById(R.id.item_customer_iv_status).getLayoutParams().width);
        // Sent while the resend is still held, so both answers arrive together at triggerActions.
        send("Still there?");
        io.triggerActions();
        idle();
        assertEquals("me: Still there? | false | false", chat(0));
        assertEquals("me: Anyone? | false | false", chat(1));
        assertEquals("me: Hello? | true | false", chat(2));
        // The resent message shows as sent at position 3, where it now is, not at the position
        // where it was tapped.
        assertEquals("me: Where is my parcel? | true | false", chat(3));
    }
}
