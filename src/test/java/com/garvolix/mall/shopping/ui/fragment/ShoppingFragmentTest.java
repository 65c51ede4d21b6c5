package com.garvolix.mall.shopping.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.mall.BackendTestBase;
import com.garvolix.mall.R;
import com.garvolix.mall.goods.ui.activity.GoodsInfoActivity;
import com.garvolix.mall.main.ui.activity.MainActivity;
import com.garvolix.mall.main.ui.adapter.RecommendGoodsRvAdapter;
import com.garvolix.mall.my.model.UserInfoModel;
import com.garvolix.mall.server.MallServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.garvolix.mall.home.ui.fragment.HomeFragmentTest.inItem;
import static com.garvolix.mall.home.ui.fragment.HomeFragmentTest.layout;
import static com.garvolix.mall.home.ui.fragment.HomeFragmentTest.tapText;
import static com.garvolix.mall.home.ui.fragment.HomeFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShoppingFragmentTest extends BackendTestBase {

    private MainActivity main;

    /** Alice signs in, her cart holds `carts`; the Cart tab opens. */
    private View openCart(String carts) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "sms/send")
                .post(new FormBody.Builder().add("mobile", "13800000001").build()).build()).execute().close();
        UserInfoModel.login(RuntimeEnvironment.getApplication(), 100, null, "13800000001",
                server.smsCode("13800000001"), m -> { });
        server.state().add("carts", new Gson().fromJson(carts, JsonArray.class));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.main_tab_cart).performClick();
        idle();
        layout(main);
        idle(); // the recommendations' footer asks for the next page
        return layout(main);
    }

    /** Alice's: 2 x Earbuds (White 199), 1 x Desk Lamp (Warm 89.9), 1 x Gift Card (50); one of Bob's. */
    private static final String CART = "[{id:1,userId:1,goodsId:1,skuId:101,count:2,promotionId:0},"
            + "{id:2,userId:1,goodsId:4,skuId:401,count:1,promotionId:0},{id:3,userId:1,goodsId:3,skuId:0,count:1,promotionId:0},"
            + "{id:4,userId:2,goodsId:4,skuId:402,count:1,promotionId:0}]";

    private void tapRow(View root, String name) {
        inItem(root, R.id.item_shopping_tv_name, name, R.id.item_shopping_iv_select).performClick();
        idle();
        layout(main);
    }

    private static int icon(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private List<Integer> cartIds() {
        List<Integer> ids = new java.util.ArrayList<>();
        server.state().getAsJsonArray("carts").forEach(e -> ids.add(e.getAsJsonObject().get("id").getAsInt()));
        return ids;
    }

    @Test
    public void cartSelectsTotalsAndSelectsAllOrNone() throws Exception {
        View root = openCart(CART);
        assertTrue(texts(root).containsAll(List.of("Cart", "Wireless Earbuds", "White", "¥199", "x2", "Desk Lamp",
                "Warm", "¥89.9", "Gift Card", "¥50", "Select all", "Total:", "¥0", "Checkout (0)")));
        assertFalse(texts(root).contains("Cool"));
        tapRow(root, "Wireless Earbuds");
        assertEquals("¥398", text(R.id.shopping_tv_sum));
        assertEquals("Checkout (1)", text(R.id.shopping_tv_pay_btn));
        assertEquals(R.mipmap.shopping_select_nor, icon(root.findViewById(R.id.shopping_iv_select_all)));

        root.findViewById(R.id.shopping_iv_select_all).performClick();
        idle();
        assertEquals("¥537.9", text(R.id.shopping_tv_sum));
        assertEquals("Checkout (3)", text(R.id.shopping_tv_pay_btn));
        assertEquals(R.mipmap.shopping_select_sel, icon(root.findViewById(R.id.shopping_iv_select_all)));
        assertEquals(R.mipmap.shopping_select_sel, icon(inItem(layout(main), R.id.item_shopping_tv_name, "Gift Card", R.id.item_shopping_iv_select)));
        // unselecting one row clears "all"; the next tap selects all again, then none
        tapRow(root, "Gift Card");
        assertEquals(R.mipmap.shopping_select_nor, icon(root.findViewById(R.id.shopping_iv_select_all)));
        root.findViewById(R.id.shopping_iv_select_all).performClick();
        idle();
        root.findViewById(R.id.shopping_iv_select_all).performClick();
        idle();
        assertEquals("¥0", text(R.id.shopping_tv_sum));
        assertEquals("Checkout (0)", text(R.id.shopping_tv_pay_btn));
    }

    @Test
    public void editModeDeletesAndMovesTheSelectedToFavourites() throws Exception {
        View root = openCart(CART);
        root.findViewById(R.id.shopping_edit).performClick();
        idle();
        assertEquals(View.GONE, root.findViewById(R.id.shopping_tab_status_nor).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.shopping_tab_status_edit).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.shoping_edit_done).getVisibility());
        root.findViewById(R.id.shopping_btn_tab_del).performClick();
        idle();
        assertEquals("Please select goods first", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(1, 2, 3, 4), cartIds());

        tapRow(root, "Wireless Earbuds");
        root.findViewById(R.id.shopping_btn_tab_del).performClick();
        idle();
        assertEquals(List.of(2, 3, 4), cartIds());
        assertFalse(texts(layout(main)).contains("Wireless Earbuds"));

        tapRow(root, "Desk Lamp");
        root.findViewById(R.id.shopping_btn_tab_collect).performClick();
        idle();
        assertEquals("Moved to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(3, 4), cartIds());
        JsonArray favorites = MallServer.filter(server.state().getAsJsonArray("favorites"), "goodsId", 4);
        assertEquals("[{\"userId\":1,\"goodsId\":4,\"skuId\":401}]", favorites.toString());
        assertFalse(texts(layout(main)).contains("Desk Lamp"));

        root.findViewById(R.id.shoping_edit_done).performClick();
        idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.shopping_tab_status_nor).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.shopping_tab_status_edit).getVisibility());
    }

    @Test
    public void emptyCartRecommendsGoodsWhoseCardsOpenInfoAndAddToCart() throws Exception {
        JsonArray goods = server.state().getAsJsonArray("goods");
        for (int id = 5; id <= 12; id++) {
            JsonObject more = goods.get(3).getAsJsonObject().deepCopy();
            more.addProperty("id", id);
            more.addProperty("name", "Goods " + id);
            goods.add(more);
        }
        View root = openCart("[]");
        assertTrue(texts(root).containsAll(List.of("Your cart is empty", "Pick something you like", "Go shopping",
                "You may like", "Wireless Earbuds", "Smart Watch (pre-sale)", "0 reservations", "Desk Lamp")));
        // pages of 10: scrolling to the end loads the last 2 goods, then an empty page ends the list
        RecyclerView rv = root.findViewById(R.id.shopping_rv_nor);
        for (int i = 0; i < 3; i++) {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            layout(main);
            idle();
        }
        assertEquals(12, ((RecommendGoodsRvAdapter) rv.getAdapter()).getDataBean().size());
        assertTrue(texts(layout(main)).containsAll(List.of("Goods 12", "No more")));
        rv.scrollToPosition(0);
        assertEquals(View.GONE, root.findViewById(R.id.shopping_bottom_layout).getVisibility());
        assertFalse(root.findViewById(R.id.shopping_edit).isShown());
        tapText(root, "Go shopping");
        assertEquals(MainActivity.TAB_HOME, main.getCurrentTab());
        main.findViewById(R.id.main_tab_cart).performClick();
        idle();
        layout(main);

        // a card opens its goods info; favouriting there shows on the card when the page closes
        inItem(root, R.id.item_goods_tv_title, "Smart Watch (pre-sale)", R.id.item_goods_layout).performClick();
        ActivityController<GoodsInfoActivity> info = Robolectric.buildActivity(GoodsInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        idle();
        tapText(layout(info.get()), "Favourite");
        info.get().finish();
        info.pause().stop().destroy();
        idle();
        assertTrue(texts(layout(main)).contains("1 reservations"));

        // adding a recommended goods to the cart (SHOP_CART_CHANGE) reloads the cart
        inItem(root, R.id.item_goods_tv_title, "Wireless Earbuds", R.id.item_goods_btn_add).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_goods_btn_confirm).performClick();
        idle();
        assertTrue(texts(layout(main)).containsAll(List.of("Wireless Earbuds", "White", "x1", "Checkout (0)")));
        assertFalse(texts(layout(main)).contains("You may like"));
    }
}
