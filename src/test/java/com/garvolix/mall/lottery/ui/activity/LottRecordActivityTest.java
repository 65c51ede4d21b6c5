/*
 * Checks LottRecordActivity against the local MallServer backend: its three tabs, the open count
 * in the first tab label, paging in the open list, re-tapping a tab, the start-index extra and the
 * signed-out state. Tests open it either through ActivityJumpUtils and the intent the application
 * captured, or from an explicit intent. The helpers read tab labels and rows straight from the
 * activity's tab bar and pager fragments.
 */
package com.garvolix.mall.lottery.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.mall.BackendTestBase;
import com.garvolix.mall.R;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.utils.ActivityJumpUtils;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.my.model.UserInfoModel;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LottRecordActivityTest extends BackendTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private LottRecordActivity activity;

    /**
     * The SMS code is requested first so server.smsCode has one to return.
     */
    private void signIn() {
        String mobile = "13800000001";
        BaseRetrofit.getApiService().sendSmsCode(mobile).blockingFirst();
        UserInfoModel.login(app, 100, "", mobile, server.smsCode(mobile), model -> { });
    }

    /** Starts what the router opened. */
    private void start() {
        // Only valid after ActivityJumpUtils.jump, whose started intent is taken from the
        // application.
        activity = Robolectric.buildActivity(LottRecordActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
    }

    private List<String> tabs() {
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < activity.lotteryRecordTab.getChildCount(); i++) {
            tabs.add(tab(i).getText().toString());
        }
        return tabs;
    }

    private TextView tab(int i) {
        return (TextView) activity.lotteryRecordTab.getChildAt(i);
    }

    private void tap(int i) {
        tab(i).performClick();
        idle();
    }

    private RecyclerView list(int page) {
        // Reads the list from the fragment getItem returns, which must be the one already shown; a
        // fragment without a view has nothing to find.
        return ((FragmentPagerAdapter) activity.lotteryRecordViewpager.getAdapter())
                .getItem(page).getView().findViewById(R.id.lottery_record_rv);
    }

    /** Title and state of a row as shown. */
    private String row(int page, int position) {
        // Only laid-out rows have a view holder; a row off screen gives null here.
        View row = list(page).findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.item_lottery_tv_title)).getText() + " | "
                + ((TextView) row.findViewById(R.id.item_lottery_tv_state)).getText();
    }

    private int firstVisible(RecyclerView rv) {
        return ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    public void recordsOpenFromTheRouterPageOnAndTabsScrollAndSwitch() {
        signIn();
        ActivityJumpUtils.jump(app, ActivityJumpUtils.TYPE_LOTTERY_RECORD);
        start();
        // Signed in, the first tab label carries the open count, 11.
        assertEquals(Arrays.asList("Open(11)", "Ended", "Won"), tabs());
        assertEquals(0, activity.lotteryRecordViewpager.getCurrentItem());
        assertEquals("Bluetooth speaker draw | Open", row(0, 0));

        RecyclerView open = list(0);
        // Ten rows of the first page plus the footer.
        assertEquals(10 + 1, open.getAdapter().getItemCount());
        // Scrolling to the footer loads page 2, which adds the eleventh record.
        open.scrollToPosition(10);
        idle();
        // the footer asked for page 2
        assertEquals(11 + 1, open.getAdapter().getItemCount());
        assertTrue(firstVisible(open) > 0);
        // Tapping the tab that is already selected scrolls its list back to the top.
        tap(0);
        assertEquals(0, firstVisible(open));

        tap(1);
        assertEquals(1, activity.lotteryRecordViewpager.getCurrentItem());
        assertEquals(ResourceUtils.hcColor(R.color.pager_sel_tab_tv), tab(1).getCurrentTextColor());
        // Each list holds its records plus a footer: two ended, one won.
        assertEquals(2 + 1, list(1).getAdapter().getItemCount());
        assertEquals("Mechanical keyboard draw | Won: Mechanical keyboard", row(1, 0));
        assertEquals("Rice cooker draw | Not won", row(1, 1));
        assertEquals(1 + 1, list(2).getAdapter().getItemCount());
    }

    @Test
    public void startIndexOpensThatTabAndCountsFollowTheDraws() {
        // the first lottery is drawn and Alice wins it
        server.state().getAsJsonArray("lotteries").get(0).getAsJsonObject().add("winners", JsonParser.parseString("[1]"));
        signIn();
        // The LOTTERY_RECORD_INDEX extra opens the Won tab first.
        activity = Robolectric.buildActivity(LottRecordActivity.class,
                new Intent(app, LottRecordActivity.class).putExtra(LottRecordActivity.LOTTERY_RECORD_INDEX, LottRecordActivity.FRAGMENT_TAB_WIN_RECORD)).setup().get();
        idle();

        // Winning the first lottery moves it out of Open, 11 to 10, and to the top of Won, which
        // now has 2.
        assertEquals(Arrays.asList("Open(10)", "Ended", "Won"), tabs());
        assertEquals(LottRecordActivity.FRAGMENT_TAB_WIN_RECORD, activity.lotteryRecordViewpager.getCurrentItem());
        assertEquals(ResourceUtils.hcColor(R.color.pager_sel_tab_tv), tab(LottRecordActivity.FRAGMENT_TAB_WIN_RECORD).getCurrentTextColor());
        assertEquals(ResourceUtils.hcColor(R.color.pager_unsel_tab_tv), tab(0).getCurrentTextColor());
        assertEquals("Bluetooth speaker draw | Won: Bluetooth speaker", row(2, 0));
        assertEquals(2 + 1, list(2).getAdapter().getItemCount());
    }

    @Test
    public void signedOutUserGetsTheFailedStateAndNoCount() {
        ActivityJumpUtils.jump(app, ActivityJumpUtils.TYPE_LOTTERY_RECORD);
        start();
        // Signed out, the first label has no count and the open list shows the failed state.
        assertEquals(Arrays.asList("Open", "Ended", "Won"), tabs());
        View state = ((View) list(0).getParent().getParent()).findViewById(R.id.include_state_layout);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals("Failed to load", ((TextView) state.findViewById(R.id.include_empty_tv_title)).getText().toString());
    }
}
