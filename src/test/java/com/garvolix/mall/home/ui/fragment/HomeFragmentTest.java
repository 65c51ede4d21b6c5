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
import com.garvolix.mall.server.MallServer;
import com.garvolix.mall.goods.model.GoodsInfoModel;
import com.garvolix.mall.goods.ui.activity.GoodsInfoActivity;
import com.garvolix.mall.main.ui.activity.MainActivity;
import com.garvolix.mall.my.model.UserInfoModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends BackendTestBase {

    private MainActivity main;

    /** Signs Alice in with the SMS code the backend sent, as the phone login does. */
    private void login() throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "sms/send")
                .post(new FormBody.Builder().add("mobile", "13800000001").build()).build()).execute().close();
        UserInfoModel.login(RuntimeEnvironment.getApplication(), 100, null, "13800000001",
                server.smsCode("13800000001"), m -> { });
    }

    private View start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return layout(main);
    }

    public static View layout(Activity activity) {
        View root = activity.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return root;
    }

    /** Visible views of the tree, depth first. */
    public static List<View> views(View view, List<View> out) {
        if (view.getVisibility() == View.VISIBLE) {
            out.add(view);
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View v : views(root, new ArrayList<>())) {
            if (v instanceof TextView) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    /** The view `target` of the list item whose view `textId` shows text. */
    public static View inItem(View root, int textId, String text, int target) {
        for (View v : views(root, new ArrayList<>())) {
            if (v.getId() == textId && ((TextView) v).getText().toString().equals(text)) {
                for (View p = v; p != null; p = (View) p.getParent()) {
                    if (p.findViewById(target) != null) {
                        return p.findViewById(target);
                    }
                }
            }
        }
        return null;
    }

    public static void tapText(View root, String text) {
        for (View v : views(root, new ArrayList<>())) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                v.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static int icon(View button) {
        return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
    }

    private static <T> List<T> observe(String key, Class<T> type) {
        List<T> posts = new ArrayList<>();
        LiveEventBus.get(key, type).observeForever(posts::add);
        return posts;
    }

    @Test
    public void homeShowsTheBackendSectionsAndTheNoticeTickerFollowsTheTab() {
        View root = start();
        List<String> texts = texts(root);
        assertTrue(texts.containsAll(List.of("Search goods", "Earbuds", "Smart Watch pre-sale is open", "Find",
                "Picked for you", "Desk Lamp", "Hot goods", "Wireless Earbuds", "10% off", "0 reservations")));
        // logged out: no unread badge
        assertEquals(View.GONE, root.findViewById(R.id.home_tv_message_num).getVisibility());

        View ticker = root.findViewById(R.id.item_home_notice_tv);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(texts(ticker).contains("Free shipping this week"));
        // hidden behind the Category tab the ticker stands still, and goes on when Home shows again
        main.findViewById(R.id.main_tab_sort).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(texts(ticker).contains("Free shipping this week"));
        main.findViewById(R.id.main_tab_home).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(texts(ticker).contains("Smart Watch pre-sale is open"));

        // the shown notice opens its target: goods 2
        ticker.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra(GoodsInfoActivity.GOODS_ID));
    }

    @Test
    public void preSaleHeartTogglesTheFavouriteOnlyWhenLoggedIn() throws Exception {
        List<String> collectChanges = observe("COLLECT_CHANGE", String.class);
        View heart = inItem(start(), R.id.item_goods_tv_title, "Smart Watch (pre-sale)", R.id.item_goods_btn_add);
        heart.performClick();
        idle();
        assertEquals(0, MallServer.filter(server.state().getAsJsonArray("favorites"), "goodsId", 2).size());

        login();
        server.state().add("messages", new Gson().fromJson("[{userId:1,isRead:0},{userId:1,isRead:1}]", JsonArray.class));
        View root = start();
        assertEquals("1", ((TextView) root.findViewById(R.id.home_tv_message_num)).getText().toString());
        heart = inItem(root, R.id.item_goods_tv_title, "Smart Watch (pre-sale)", R.id.item_goods_btn_add);
        assertEquals(R.mipmap.pre_sale_fav_nor, icon(heart));
        heart.performClick();
        idle();
        JsonArray favorites = server.state().getAsJsonArray("favorites");
        JsonObject favorite = favorites.get(favorites.size() - 1).getAsJsonObject();
        assertEquals(1, favorite.get("userId").getAsInt());
        assertEquals(2, favorite.get("goodsId").getAsInt());
        assertEquals(201, favorite.get("skuId").getAsInt());
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.pre_sale_fav_sel, icon(heart));

        heart.performClick();
        idle();
        assertEquals(0, MallServer.filter(server.state().getAsJsonArray("favorites"), "goodsId", 2).size());
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.pre_sale_fav_nor, icon(heart));
        assertEquals(List.of("2", "2"), collectChanges);
    }

    @Test
    public void goodsButtonsAddTheChosenSkuToTheCart() throws Exception {
        List<Integer> cartChanges = observe("SHOP_CART_CHANGE", Integer.class);
        login();
        View root = start();
        inItem(root, R.id.item_goods_tv_title, "Wireless Earbuds", R.id.item_goods_btn_add).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View sheet = dialog.getWindow().getDecorView();
        assertTrue(texts(sheet).containsAll(List.of("Wireless Earbuds", "¥199", "White", "Black")));
        tapText(sheet, "Black");
        assertEquals("¥209", ((TextView) sheet.findViewById(R.id.dialog_goods_tv_price)).getText().toString());
        sheet.findViewById(R.id.dialog_goods_btn_confirm).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"id\":1,\"userId\":1,\"goodsId\":1,\"skuId\":102,\"count\":1,\"promotionId\":0}",
                server.state().getAsJsonArray("carts").get(0).toString());
        assertEquals(List.of(-1), cartChanges);

        // a goods without SKUs, from the find row: no choice, added with skuId 0
        inItem(root, R.id.item_find_goods_tv_name, "Gift Card", R.id.item_find_goods_iv_add).performClick();
        idle();
        sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(0, ((ViewGroup) sheet.findViewById(R.id.dialog_goods_layout_sku)).getChildCount());
        sheet.findViewById(R.id.dialog_goods_btn_confirm).performClick();
        idle();
        JsonObject cart = server.state().getAsJsonArray("carts").get(1).getAsJsonObject();
        assertEquals(3, cart.get("goodsId").getAsInt());
        assertEquals(0, cart.get("skuId").getAsInt());
    }

    @Test
    public void failedLoadOffersRetryAndPullToRefreshReloads() throws Exception {
        String port = System.getProperty("mall.api.port");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("mall.api.port", String.valueOf(closed.getLocalPort()));
        }
        View root = start();
        assertTrue(texts(root).containsAll(List.of("Failed to load", "Retry")));
        assertEquals(View.GONE, root.findViewById(R.id.home_refresh_layout).getVisibility());

        System.setProperty("mall.api.port", port);
        tapText(root, "Retry");
        assertEquals(View.VISIBLE, root.findViewById(R.id.home_refresh_layout).getVisibility());
        assertTrue(texts(layout(main)).contains("Hot goods"));

        server.state().getAsJsonObject("home").getAsJsonArray("hotWords").add("Camera");
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) root.findViewById(R.id.home_refresh_layout)).autoRefresh();
        idle();
        assertTrue(texts(layout(main)).contains("Camera"));
    }

    @Test
    public void goodsCardOpensGoodsInfoWhichFavouritesAddsToCartAndHandsItsDataBack() throws Exception {
        List<GoodsInfoModel.DataBean> back = observe("GOODS_INFO_CHANGE", GoodsInfoModel.DataBean.class);
        login();
        inItem(start(), R.id.item_goods_tv_title, "Smart Watch (pre-sale)", R.id.item_goods_layout).performClick();
        ActivityController<GoodsInfoActivity> page = Robolectric.buildActivity(GoodsInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        idle();
        View root = layout(page.get());
        assertTrue(texts(root).containsAll(List.of("Smart Watch (pre-sale)", "¥899", "0 reservations")));

        tapText(root, "Favourite");
        assertTrue(texts(layout(page.get())).contains("1 reservations"));
        assertEquals(1, MallServer.filter(server.state().getAsJsonArray("favorites"), "goodsId", 2).size());

        tapText(root, "Add to cart");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_goods_btn_confirm).performClick();
        idle();
        assertEquals(201, server.state().getAsJsonArray("carts").get(0).getAsJsonObject().get("skuId").getAsInt());

        assertTrue(back.isEmpty());
        tapText(root, "Back");
        page.pause().stop().destroy();
        idle();
        GoodsInfoModel.DataBean data = back.get(0);
        assertEquals(2, data.getProductId());
        assertEquals(1, data.getBookingCount());
        assertEquals(1, data.getIsFavorite());
    }
}
