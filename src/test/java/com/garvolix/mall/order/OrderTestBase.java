/*
 * Shared base for the order screen tests. A @Before step signs in through a raw OkHttp call and
 * the app's login, and every activity built through setup() is kept so that @After can close it.
 * start() builds whichever screen another screen asked for last. texts(), screen(), click(text)
 * and dialog() let tests assert on and press visible texts instead of view ids.
 */
package com.garvolix.mall.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvolix.mall.BackendTestBase;
import com.garvolix.mall.my.model.UserInfoModel;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/** The order screens' tests: Alice signed in, answers through the main looper, screens closed after. */
public abstract class OrderTestBase extends BackendTestBase {

    /**
     * Holds every screen built through setup(), in creation order, so closeScreens() can close
     * each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        // AndroidSchedulers.mainThread() now posts to Robolectric's main looper, so idle() runs
        // the answers of Rx requests.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
        // The code is requested with a plain HTTP post to the stub backend, and the response is
        // closed at once.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "sms/send")
                .post(new FormBody.Builder().add("mobile", "13800000001").build()).build()).execute().close();
        UserInfoModel.login(RuntimeEnvironment.getApplication(), 100, "", "13800000001", server.smsCode("13800000001"), m -> { });
        // idle() lets the login answer be handled before any test step runs.
        idle();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    protected <A extends Activity> A setup(Class<A> type, Intent intent) {
        screens.add(Robolectric.buildActivity(type, intent).setup());
        idle();
        // The controller just added is the last one in the list, and its activity is cast to the
        // requested type.
        return type.cast(screens.get(screens.size() - 1).get());
    }

    /** Starts the screen that from asked for last. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A start(Activity from) throws Exception {
        // This pops the newest intent from the recorded queue, loads its component class by name
        // and builds it through setup(), so it is closed after the test too.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return setup((Class<A>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The visible texts under view, one per line. */
    protected static String texts(View view) {
        // A TextView with empty text adds nothing. Each visible TextView adds its text and a
        // newline, for example "Pay now\n", and its children follow in order.
        String texts = view instanceof TextView && ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() + "\n" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        // Visibility is checked last, so a hidden view hides its whole subtree even when its
        // children are visible.
        return view.getVisibility() == View.VISIBLE ? texts : "";
    }

    protected static String screen(Activity activity) {
        // android.R.id.content is the root that holds the activity's own layout.
        return texts(activity.findViewById(android.R.id.content));
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Clicks the shown view under root whose text is text. */
    protected static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches case-insensitive substrings, so only shown views whose text is
        // exactly equal remain; the first in traversal order is clicked.
        found.removeIf(v -> !v.isShown() || !text.equals(((TextView) v).getText().toString()));
        click(found.get(0));
    }

    /** The last dialog shown. */
    protected static View dialog() {
        // Uses the dialog window's decor view so that texts() and click() can search the whole
        // dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    protected JsonObject order(int id) {
        // Returns the backend's live record, or null once it has been removed, as the delete tests
        // check.
        return server.find("orders", id);
    }

    protected int status(int orderId) {
        return order(orderId).get("status").getAsInt();
    }
}
