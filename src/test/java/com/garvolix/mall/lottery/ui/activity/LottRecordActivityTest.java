package com.garvolix.mall.lottery.ui.activity;

import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.mall.BackendTestBase;
import com.garvolix.mall.R;
import com.garvolix.mall.main.utils.ActivityJumpUtils;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.my.model.UserInfoModel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LottRecordActivityTest extends BackendTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Alice signs in with the SMS code the backend "sent" her. */
    private void signIn() throws Exception {
        String mobile = "13800000001";
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "sms/send")
                .post(new FormBody.Builder().add("mobile", mobile).build()).build()).execute().close();
        UserInfoModel.login(app, 100, "", mobile, server.smsCode(mobile), model -> { });
    }

    /** Lets the router open the screen, then starts what it opened. */
    private LottRecordActivity started() {
        LottRecordActivity activity = Robolectric.buildActivity(LottRecordActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        return activity;
    }

    private static List<String> tabs(LottRecordActivity activity) {
        List<String> tabs = new ArrayList<>();
        LinearLayout strip = activity.lotteryRecordTab;
        for (int i = 0; i < strip.getChildCount(); i++) {
            tabs.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return tabs;
    }

    private static RecyclerView list(LottRecordActivity activity, int page) {
        return ((FragmentPagerAdapter) activity.lotteryRecordViewpager.getAdapter())
                .getItem(page).getView().findViewById(R.id.lottery_record_rv);
    }

    /** Title and state of the row at position of a page's list, as shown. */
    private static String row(LottRecordActivity activity, int page, int position) {
        View row = list(activity, page).findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.item_lottery_tv_title)).getText() + " | "
                + ((TextView) row.findViewById(R.id.item_lottery_tv_state)).getText();
    }

    private static int firstVisible(RecyclerView rv) {
        return ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    public void recordsOpenFromTheRouterWithTheOpenCountAndPageOn() throws Exception {
        signIn();
        ActivityJumpUtils.jump(app, ActivityJumpUtils.TYPE_LOTTERY_RECORD);
        LottRecordActivity activity = started();
        assertEquals(Arrays.asList("Open(12)", "Ended", "Won"), tabs(activity));
        assertEquals(0, activity.lotteryRecordViewpager.getCurrentItem());
        assertEquals("Bluetooth speaker draw | Open", row(activity, 0, 0));

        RecyclerView open = list(activity, 0);
        assertEquals(10 + 1, open.getAdapter().getItemCount());
        open.scrollToPosition(10);
        idle();
        // the footer asked for page 2: 12 records and the footer
        assertEquals(12 + 1, open.getAdapter().getItemCount());

        assertEquals(4 + 1, list(activity, 1).getAdapter().getItemCount());
        assertEquals("Mechanical keyboard draw | Won: Mechanical keyboard", row(activity, 1, 0));
        assertEquals("Rice cooker draw | Not won", row(activity, 1, 1));
        assertEquals(2 + 1, list(activity, 2).getAdapter().getItemCount());
    }

    @Test
    public void startIndexOpensThatTabAndCountsFollowTheDraws() throws Exception {
        // the first lottery is drawn and Alice wins it
        JsonObject first = server.find("lotteries", 1);
        first.addProperty("drawn", true);
        first.getAsJsonArray("winners").add(1);
        signIn();
        ActivityJumpUtils.jump(app, ActivityJumpUtils.TYPE_LOTTERY_RECORD, LottRecordActivity.LOTTERY_RECORD_INDEX, 2);
        LottRecordActivity activity = started();

        assertEquals(Arrays.asList("Open(11)", "Ended", "Won"), tabs(activity));
        assertEquals(2, activity.lotteryRecordViewpager.getCurrentItem());
        TextView won = (TextView) activity.lotteryRecordTab.getChildAt(2);
        assertEquals(ResourceUtils.hcColor(R.color.pager_sel_tab_tv), won.getCurrentTextColor());
        assertEquals(ResourceUtils.hcColor(R.color.pager_unsel_tab_tv),
                ((TextView) activity.lotteryRecordTab.getChildAt(0)).getCurrentTextColor());
        assertEquals("Bluetooth speaker draw | Won: Bluetooth speaker", row(activity, 2, 0));
        assertEquals(3 + 1, list(activity, 2).getAdapter().getItemCount());
    }

    @Test
    public void tabTapScrollsItsPageToTheTopAndSwitchesPages() throws Exception {
        signIn();
        ActivityJumpUtils.jump(app, ActivityJumpUtils.TYPE_LOTTERY_RECORD);
        LottRecordActivity activity = started();
        RecyclerView open = list(activity, 0);
        open.scrollToPosition(9);
        idle();
        assertTrue(firstVisible(open) > 0);

        activity.lotteryRecordTab.getChildAt(0).performClick();
        idle();
        assertEquals(0, firstVisible(open));

        activity.lotteryRecordTab.getChildAt(1).performClick();
        idle();
        assertEquals(1, activity.lotteryRecordViewpager.getCurrentItem());
        assertEquals(ResourceUtils.hcColor(R.color.pager_sel_tab_tv),
                ((TextView) activity.lotteryRecordTab.getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void signedOutUserGetsTheFailedStateAndNoCount() {
        ActivityJumpUtils.jump(app, ActivityJumpUtils.TYPE_LOTTERY_RECORD);
        LottRecordActivity activity = started();
        assertEquals(Arrays.asList("Open", "Ended", "Won"), tabs(activity));
        View state = ((View) list(activity, 0).getParent().getParent()).findViewById(R.id.include_state_layout);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals("Failed to load", ((TextView) state.findViewById(R.id.include_empty_tv_title)).getText().toString());
    }
}
