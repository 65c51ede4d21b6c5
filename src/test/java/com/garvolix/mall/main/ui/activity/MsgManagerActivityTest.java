/*
 * Tests the message centre against the stub backend: a signed-in user opens the centre, checks
 * each category's title, latest message and unread dot, then opens category lists. The opened
 * lists show how reading clears the dot, how read and ended messages are shaded, how a tap on a
 * message opens its target, and how paging works. started() stands in for the launcher: it takes
 * the newest recorded start intent, checks its class and builds that activity from it.
 */
package com.garvolix.mall.main.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.mall.BackendTestBase;
import com.garvolix.mall.R;
import com.garvolix.mall.lottery.ui.activity.LottRecordActivity;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.utils.ActivityJumpUtils;
import com.garvolix.mall.my.model.UserInfoModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MsgManagerActivityTest extends BackendTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    private <T extends Activity> T started(Class<T> type) {
        // This pops the newest intent from the application-wide queue, so each call must follow
        // the click that started the screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // idle() lets the new screen's backend answers reach the main looper before the test reads
        // its rows.
        idle();
        return activity;
    }

    private static View row(Activity activity, int rv, int position) {
        // findViewHolderForAdapterPosition only returns rows that are laid out, so the position
        // must be on screen.
        return ((RecyclerView) activity.findViewById(rv)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** "title | content | dot shown" */
    private static String category(MsgManagerActivity centre, int position) {
        View row = row(centre, R.id.msg_list_rv, position);
        return text(row, R.id.item_msg_tv_title) + " | " + text(row, R.id.item_msg_tv_content) + " | "
                + (row.findViewById(R.id.item_message_dot).getVisibility() == View.VISIBLE);
    }

    /** "title | shaded or plain"; a shaded row is greyed too. */
    private static String message(View row) {
        boolean shadow = row.findViewById(R.id.item_msg_shadow).getVisibility() == View.VISIBLE;
        // The shaded overlay and the grey #cccccc title must agree, so a row cannot be shaded
        // without also being greyed, or the reverse.
        assertEquals(shadow, ((TextView) row.findViewById(R.id.item_msg_tv_title)).getCurrentTextColor() == Color.parseColor("#cccccc"));
        return text(row, R.id.item_msg_tv_title) + " | " + (shadow ? "shaded" : "plain");
    }

    @Test
    public void centreListsCategoriesReadingClearsTheDotAndPagesLoadMore() {
        // The code is requested first so that the stub backend has an issued code for smsCode to
        // read back for the login.
        BaseRetrofit.getApiService().sendSmsCode("13800000001").blockingFirst();
        UserInfoModel.login(app, 100, "", "13800000001", server.smsCode("13800000001"), model -> { });
        // The jump only records a start intent; started() then builds the centre from it.
        ActivityJumpUtils.jump(app, ActivityJumpUtils.TYPE_MESSAGE_CENTER);
        MsgManagerActivity centre = started(MsgManagerActivity.class);
        assertEquals("Order messages | Order shipped | true", category(centre, 0));
        assertEquals("Account | Lottery ticket received | true", category(centre, 1));
        assertEquals("Promotions | New arrivals | true", category(centre, 2));
        // A category with no messages shows the placeholder text and no dot.
        assertEquals("System notices | No messages yet | false", category(centre, 3));

        row(centre, R.id.msg_list_rv, 0).performClick();
        MsgTypeActivity orders = started(MsgTypeActivity.class);
        assertEquals("Order messages", ((TextView) orders.findViewById(R.id.tv_title)).getText().toString());
        // read before: shaded
        assertEquals("Order shipped | plain", message(row(orders, R.id.msg_list_rv, 0)));
        assertEquals("Order paid | shaded", message(row(orders, R.id.msg_list_rv, 1)));
        // Opening the list marks message 1 as read on the backend.
        assertEquals(1, server.find("messages", 1).get("isRead").getAsInt());
        // The centre's first row loses its dot without being reopened, while the second category
        // stays unread.
        assertEquals("Order messages | Order shipped | false", category(centre, 0));
        assertEquals("Account | Lottery ticket received | true", category(centre, 1));

        row(centre, R.id.msg_list_rv, 1).performClick();
        MsgTypeActivity account = started(MsgTypeActivity.class);
        // The tap goes to the inner item layout rather than the row, and it opens the lottery
        // record screen.
        row(account, R.id.msg_list_rv, 0).findViewById(R.id.item_msg_layout).performClick();
        started(LottRecordActivity.class);

        // promotions: a second page; ended ones are shaded, and a recycled row is not
        row(centre, R.id.msg_list_rv, 2).performClick();
        RecyclerView rv = started(MsgTypeActivity.class).findViewById(R.id.msg_list_rv);
        // The first page holds ten messages, and the adapter counts one item more.
        assertEquals(10 + 1, rv.getAdapter().getItemCount());
        // Scrolling to the last position loads the next page, which adds one message: 11 + 1.
        rv.scrollToPosition(10);
        idle();
        assertEquals(11 + 1, rv.getAdapter().getItemCount());

        rv.scrollToPosition(9);
        idle();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(9);
        assertEquals("Kitchen days | shaded", message(holder.itemView));
        // recycled for a running promotion
        rv.getAdapter().onBindViewHolder(holder, 0);
        assertEquals("New arrivals | plain", message(holder.itemView));
    }
}
