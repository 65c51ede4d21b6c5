/*
 * Exercises the home tab of MainActivity against the local MallServer backend: the sections it
 * shows, the notice ticker, the pre-sale favourite heart, the add-to-cart sheet and the
 * failed-load state. start builds the activity, drains the main looper and lays it out; the text
 * helpers walk the visible tree depth first so tests can find, tap and read views by their text.
 * server.state() is edited before start to change what the backend serves, or read afterwards to
 * check what it stored. The helpers are public and static, so they need no test instance.
 */
package com.garvolix.mall.home.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolix.mall.BackendTestBase;
import com.garvolix.mall.R;
import com.garvolix.mall.goods.ui.activity.GoodsInfoActivity;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.ui.activity.MainActivity;
import com.garvolix.mall.my.model.UserInfoModel;
import com.garvolix.mall.server.MallServer;
import com.google.gson.JsonParser;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends BackendTestBase {

    /**
     * The activity of the latest start(), used to click tabs and to read the intents it started.
     */
    private MainActivity main;

    /** Signs Alice in with the SMS code, as the phone login does. */
    public static void login(MallServer server) {
        // The code has to be requested first so the backend can hand it back through smsCode;
        // blockingFirst waits for that reply before logging in.
        BaseRetrofit.getApiService().sendSmsCode("13800000001").blockingFirst();
        UserInfoModel.login(RuntimeEnvironment.getApplication(), 100, null, "13800000001", server.smsCode("13800000001"), m -> { });
    }

    private View start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return layout(main);
    }

    /**
     * The 4000-pixel height lets the RecyclerView bind rows far below a phone screen, such as the
     * hot goods, which would otherwise have no views to read or click.
     */
    public static View layout(Activity activity) {
        View root = activity.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return root;
    }

    /** The visible text views of the tree, depth first. */
    private static List<TextView> textViews(View view, List<TextView> out) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.add((TextView) view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                textViews(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Keeps one string per text view, empty ones included, so an index into this list is also
        // an index into textViews; tapText depends on that.
        textViews(root, new ArrayList<>()).forEach(v -> texts.add(v.getText().toString()));
        return texts;
    }

    /** The view `target` of the list item whose view `textId` shows text. */
    public static View inItem(View root, int textId, String text, int target) {
        // The first text view matching both id and text wins, and climbing stops at the nearest
        // ancestor that contains target, so the target must sit inside an ancestor of that text.
        // Returns null when no text view matches.
        for (TextView v : textViews(root, new ArrayList<>())) {
            if (v.getId() == textId && v.getText().toString().equals(text)) {
                View p = v;
                while (p.findViewById(target) == null) {
                    p = (View) p.getParent();
                }
                return p.findViewById(target);
            }
        }
        return null;
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void tapText(View root, String text) {
        // indexOf gives the first match; an absent text gives -1, and get then throws.
        click(textViews(root, new ArrayList<>()).get(texts(root).indexOf(text)));
    }

    private static void assertTickerAfter3s(View ticker, String text) {
        // Advances the main looper clock by three seconds, then only checks that the text is among
        // the ticker's visible views.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(texts(ticker).contains(text));
    }

    private static int icon(View button) {
        return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
    }

    private static <T> List<T> observe(String key, Class<T> type) {
        List<T> posts = new ArrayList<>();
        LiveEventBus.get(key, type).observeForever(posts::add);
        return posts;
    }

    /** The backend's favourites of the goods. */
    public static String favorites(MallServer server, int goodsId) {
        // Filters the backend's favorites array to one goodsId and serializes it, so no favourite
        // reads as "[]".
        return MallServer.filter(server.state().getAsJsonArray("favorites"), "goodsId", goodsId).toString();
    }

    @Test
    public void homeShowsTheBackendSectionsAndTheNoticeTickerFollowsTheTab() {
        View root = start();
        assertTrue(texts(root).containsAll(List.of("Search goods", "Earbuds", "Smart Watch pre-sale is open", "Find",
                "Picked for you", "Desk Lamp", "Hot goods", "Wireless Earbuds", "10% off", "0 reservations")));
        // logged out: no unread badge
        assertEquals(View.GONE, root.findViewById(R.id.home_tv_message_num).getVisibility());

        View ticker = root.findViewById(R.id.item_home_notice_tv);
        assertTickerAfter3s(ticker, "Free shipping this week");
        // hidden behind the Category tab the ticker stands still, and goes on when Home shows again
        main.findViewById(R.id.main_tab_sort).performClick();
        assertTickerAfter3s(ticker, "Free shipping this week");
        main.findViewById(R.id.main_tab_home).performClick();
        assertTickerAfter3s(ticker, "Smart Watch pre-sale is open");

        // the shown notice opens its target: goods 2
        ticker.performClick();
        // The goods id travels as the string "2", not as an int.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra(GoodsInfoActivity.GOODS_ID));
    }

    @Test
    public void tickerOpensTheNoticeItShowsWithThreeNotices() {
        // A third notice is added to the first menu entry before start, so the first home request
        // already returns it.
        server.state().getAsJsonObject("home").getAsJsonArray("menu").get(0).getAsJsonObject().getAsJsonArray("list")
                .add(JsonParser.parseString("{name:'Gift Card is back',clickType:2,clickValue:'3'}"));
        View ticker = start().findViewById(R.id.item_home_notice_tv);
        // Each pair is a notice and the GOODS_ID its click must carry; the first starts an
        // activity without that extra, so null is expected. Every three seconds the ticker shows
        // exactly one notice, in this order.
        for (String[] notice : new String[][]{{"Free shipping this week", null}, {"Gift Card is back", "3"},
                {"Smart Watch pre-sale is open", "2"}}) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(List.of(notice[0]), texts(ticker));
            ticker.performClick();
            assertEquals(notice[1], shadowOf(main).getNextStartedActivity().getStringExtra(GoodsInfoActivity.GOODS_ID));
        }
    }

    @Test
    public void preSaleHeartTogglesTheFavouriteOnlyWhenLoggedIn() {
        List<String> collectChanges = observe("COLLECT_CHANGE", String.class);
        // Logged out, the tap leaves the backend's favourites of goods 2 empty.
        click(inItem(start(), R.id.item_goods_tv_title, "Smart Watch (pre-sale)", R.id.item_goods_btn_add));
        assertEquals("[]", favorites(server, 2));

        login(server);
        // Two messages for user 1, one of them unread, so after login the badge reads "1".
        server.state().add("messages", JsonParser.parseString("[{userId:1,isRead:0},{userId:1,isRead:1}]"));
        View root = start();
        assertEquals("1", ((TextView) root.findViewById(R.id.home_tv_message_num)).getText().toString());
        View heart = inItem(root, R.id.item_goods_tv_title, "Smart Watch (pre-sale)", R.id.item_goods_btn_add);
        assertEquals(R.mipmap.pre_sale_fav_nor, icon(heart));
        click(heart);
        assertEquals("[{\"userId\":1,\"goodsId\":2,\"skuId\":201}]", favorites(server, 2));
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.pre_sale_fav_sel, icon(heart));

        click(heart);
        assertEquals("[]", favorites(server, 2));
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.pre_sale_fav_nor, icon(heart));
        // Only the two logged-in taps post on COLLECT_CHANGE, each with goods id "2"; the
        // logged-out tap posts nothing.
        assertEquals(List.of("2", "2"), collectChanges);
    }

    @Test
    public void goodsButtonsAndGoodsInfoAddTheChosenSkuToTheCart() {
        List<Integer> cartChanges = observe("SHOP_CART_CHANGE", Integer.class);
        login(server);
        View root = start();
        click(inItem(root, R.id.item_goods_tv_title, "Wireless Earbuds", R.id.item_goods_btn_add));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View sheet = dialog.getWindow().getDecorView();
        assertTrue(texts(sheet).containsAll(List.of("Wireless Earbuds", "¥199", "White", "Black")));
        // Picking Black moves the shown price from ¥199 to ¥209.
        tapText(sheet, "Black");
        assertEquals("¥209", ((TextView) sheet.findViewById(R.id.dialog_goods_tv_price)).getText().toString());
        click(sheet.findViewById(R.id.dialog_goods_btn_confirm));
        assertFalse(dialog.isShowing());
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast());
        // The successful add posts -1 on SHOP_CART_CHANGE.
        assertEquals(List.of(-1), cartChanges);

        // a goods without SKUs, from the find row: no choice, added with skuId 0
        click(inItem(root, R.id.item_find_goods_tv_name, "Gift Card", R.id.item_find_goods_iv_add));
        sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(0, ((ViewGroup) sheet.findViewById(R.id.dialog_goods_layout_sku)).getChildCount());
        click(sheet.findViewById(R.id.dialog_goods_btn_confirm));

        // a card opens its goods info, whose button adds the goods' SKU
        click(inItem(layout(main), R.id.item_goods_tv_title, "Smart Watch (pre-sale)", R.id.item_goods_layout));
        GoodsInfoActivity page = Robolectric.buildActivity(GoodsInfoActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        idle();
        tapText(layout(page), "Add to cart");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_goods_btn_confirm));
        // Cart rows get ids 1 to 3 in the order added: the earbuds with SKU 102, the Gift Card
        // with skuId 0 and the watch with SKU 201.
        assertEquals("[{\"id\":1,\"userId\":1,\"goodsId\":1,\"skuId\":102,\"count\":1,\"promotionId\":0},"
                + "{\"id\":2,\"userId\":1,\"goodsId\":3,\"skuId\":0,\"count\":1,\"promotionId\":0},"
                + "{\"id\":3,\"userId\":1,\"goodsId\":2,\"skuId\":201,\"count\":1,\"promotionId\":0}]",
                server.state().getAsJsonArray("carts").toString());
    }

    @Test
    public void failedLoadOffersRetryAndPullToRefreshReloads() throws Exception {
        // Stopping the backend before start makes the home request fail, so the failed state
        // replaces the refresh layout.
        server.stop();
        View root = start();
        assertTrue(texts(root).containsAll(List.of("Failed to load", "Retry")));
        assertEquals(View.GONE, root.findViewById(R.id.home_refresh_layout).getVisibility());

        // A new backend gets a new free port, so the property is updated before Retry for the next
        // request to reach it.
        server = MallServer.start(0);
        System.setProperty("mall.api.port", String.valueOf(server.port()));
        tapText(root, "Retry");
        assertEquals(View.VISIBLE, root.findViewById(R.id.home_refresh_layout).getVisibility());
        assertTrue(texts(layout(main)).contains("Hot goods"));

        // The hot word is added after the first load, so it can only appear through the refresh.
        server.state().getAsJsonObject("home").getAsJsonArray("hotWords").add("Camera");
        ((SmartRefreshLayout) root.findViewById(R.id.home_refresh_layout)).autoRefresh();
        idle();
        assertTrue(texts(layout(main)).contains("Camera"));
    }
}
