/*
 * Drives the cart tab of the main screen on Robolectric against the test backend from
 * BackendTestBase, checking the cart's display against the backend's carts, orders and favourites
 * arrays. openCart seeds the backend and builds MainActivity on the cart tab. Every later
 * interaction goes through tap, which clicks, lays out, lets async work finish and lays out again,
 * so the returned root shows the result. Lookup, click and text helpers come from
 * HomeFragmentTest.
 */
package com.garvolix.mall.shopping.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.mall.BackendTestBase;
import com.garvolix.mall.R;
import com.garvolix.mall.goods.ui.activity.GoodsInfoActivity;
import com.garvolix.mall.main.ui.activity.MainActivity;
import com.garvolix.mall.main.ui.adapter.RecommendGoodsRvAdapter;
import com.garvolix.mall.order.ui.activity.OrderDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.garvolix.mall.home.ui.fragment.HomeFragmentTest.click;
import static com.garvolix.mall.home.ui.fragment.HomeFragmentTest.favorites;
import static com.garvolix.mall.home.ui.fragment.HomeFragmentTest.inItem;
import static com.garvolix.mall.home.ui.fragment.HomeFragmentTest.layout;
import static com.garvolix.mall.home.ui.fragment.HomeFragmentTest.login;
import static com.garvolix.mall.home.ui.fragment.HomeFragmentTest.tapText;
import static com.garvolix.mall.home.ui.fragment.HomeFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShoppingFragmentTest extends BackendTestBase {

    /** Alice's 2 x Earbuds (White 199), Desk Lamp (Warm 89.9), Gift Card (50); one of Bob's. */
    private static final String CART = "[{id:1,userId:1,goodsId:1,skuId:101,count:2},{id:2,userId:1,goodsId:4,skuId:401,count:1},"
            + "{id:3,userId:1,goodsId:3,skuId:0,count:1},{id:4,userId:2,goodsId:4,skuId:402,count:1}]";

    /**
     * Set by openCart and read by tap, select and bottom, so openCart must run first in each test.
     */
    private MainActivity main;

    /** Alice signs in with `carts` in the backend and opens the Cart tab. */
    private View openCart(String carts) {
        login(server);
        // The carts are added before the activity is built, so its first load already sees them.
        server.state().add("carts", JsonParser.parseString(carts));
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.EXTRA_TAB, MainActivity.TAB_CART)).setup().get();
        return tap(null);
    }

    /** Taps the view (none: just settles) and lays the screen out again. */
    private View tap(View view) {
        if (view != null) {
            click(view);
        }
        layout(main);
        idle();
        // Laying out again after idle() lets lookups see rows bound from the requests that just
        // finished.
        return layout(main);
    }

    private View select(String name) {
        // Finds the row whose name text matches and taps that row's select icon.
        return tap(inItem(layout(main), R.id.item_shopping_tv_name, name, R.id.item_shopping_iv_select));
    }

    private String bottom() {
        View root = main.findViewById(R.id.shopping_bottom_layout);
        // The select-all icon's drawable resource id is appended so assertions can tell selected
        // from unselected.
        return texts(root) + " " + shadowOf(((ImageView) root.findViewById(R.id.shopping_iv_select_all)).getDrawable()).getCreatedFromResId();
    }

    private String cartIds() {
        StringBuilder ids = new StringBuilder();
        // Ids follow the backend array's order, each followed by a space, e.g. 1 2 3 4 with a
        // trailing space.
        server.state().getAsJsonArray("carts").forEach(e -> ids.append(e.getAsJsonObject().get("id")).append(' '));
        return ids.toString();
    }

    @Test
    public void cartTotalsTheSelectedAndPaysForThemWithAnUnpaidOrder() {
        View root = openCart(CART);
        assertTrue(texts(root).containsAll(List.of("Wireless Earbuds", "White", "¥199", "x2", "Desk Lamp", "Warm", "¥89.9", "Gift Card")));
        // The fourth row belongs to another user and is not listed, so its variant text never
        // appears.
        assertFalse(texts(root).contains("Cool"));
        String none = "[Select all, Total:, ¥0, Checkout (0)] " + R.mipmap.shopping_select_nor;
        assertEquals(none, bottom());
        select("Wireless Earbuds");
        // Two earbuds at 199 give 398; Checkout counts rows, not units.
        assertEquals("[Select all, Total:, ¥398, Checkout (1)] " + R.mipmap.shopping_select_nor, bottom());
        tap(root.findViewById(R.id.shopping_iv_select_all));
        // Select all adds 89.9 and 50: 398 + 89.9 + 50 = 537.9 over three rows, and the icon
        // switches to its selected drawable.
        assertEquals("[Select all, Total:, ¥537.9, Checkout (3)] " + R.mipmap.shopping_select_sel, bottom());
        tap(root.findViewById(R.id.shopping_iv_select_all));
        assertEquals(none, bottom());

        select("Wireless Earbuds");
        select("Desk Lamp");
        // without an address the backend makes no order
        JsonElement addresses = server.state().remove("addresses");
        server.state().add("addresses", new JsonArray());
        tap(root.findViewById(R.id.shopping_tv_pay_btn));
        assertEquals("Please add a delivery address", ShadowToast.getTextOfLatestToast());
        // The refused checkout removes no cart rows and opens nothing.
        assertEquals("1 2 3 4 ", cartIds());
        assertNull(shadowOf(main).getNextStartedActivity());
        server.state().add("addresses", addresses);
        tap(root.findViewById(R.id.shopping_tv_pay_btn));
        // Checkout removes only the two ordered rows, ids 1 and 2, and opens the detail of the new
        // order, which uses address 1.
        assertEquals("3 4 ", cartIds());
        assertFalse(texts(layout(main)).contains("Desk Lamp"));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(1, server.find("orders", detail.getIntExtra(OrderDetailActivity.ACTION_ORDER_ID, 0)).get("addressId").getAsInt());
        OrderDetailActivity page = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        idle();
        // 398 + 89.9 = 487.9 is the order total.
        assertTrue(texts(layout(page)).containsAll(List.of("Awaiting payment", "Wireless Earbuds", "White", "x2", "Desk Lamp", "Warm", "¥487.9")));
    }

    @Test
    public void editModeDeletesAndMovesTheSelectedToFavourites() {
        View root = openCart(CART);
        // Edit mode swaps the normal bottom bar for the edit bar.
        tap(root.findViewById(R.id.shopping_edit));
        assertFalse(root.findViewById(R.id.shopping_tab_status_nor).isShown());
        assertTrue(root.findViewById(R.id.shopping_tab_status_edit).isShown());
        tap(root.findViewById(R.id.shopping_btn_tab_del));
        assertEquals("Please select goods first", ShadowToast.getTextOfLatestToast());
        assertEquals("1 2 3 4 ", cartIds());

        select("Wireless Earbuds");
        tap(root.findViewById(R.id.shopping_btn_tab_del));
        assertEquals("2 3 4 ", cartIds());

        select("Desk Lamp");
        tap(root.findViewById(R.id.shopping_btn_tab_collect));
        assertEquals("Moved to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals("3 4 ", cartIds());
        // Moving a row to favourites deletes it from the cart and stores one favourite with that
        // row's goods and sku.
        assertEquals("[{\"userId\":1,\"goodsId\":4,\"skuId\":401}]", favorites(server, 4));
        assertFalse(texts(layout(main)).contains("Desk Lamp"));

        tap(root.findViewById(R.id.shoping_edit_done));
        // Done restores the normal bottom bar.
        assertTrue(root.findViewById(R.id.shopping_tab_status_nor).isShown());
    }

    @Test
    public void emptyCartRecommendsGoodsPageByPage() {
        View root = openCart("[]");
        assertTrue(texts(root).containsAll(List.of("Your cart is empty", "Go shopping", "You may like", "Wireless Earbuds",
                "Smart Watch (pre-sale)", "0 reservations")));
        assertFalse(root.findViewById(R.id.shopping_bottom_layout).isShown());
        assertFalse(root.findViewById(R.id.shopping_edit).isShown());
        RecyclerView rv = root.findViewById(R.id.shopping_rv_nor);
        // Three scrolls to the last card each load another page, ending with 15 recommendations
        // and a No more footer.
        for (int i = 0; i < 3; i++) {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            tap(null);
        }
        assertEquals(15, ((RecommendGoodsRvAdapter) rv.getAdapter()).getDataBean().size());
        assertTrue(texts(root).containsAll(List.of("Clay teapot", "No more")));
        rv.scrollToPosition(0);
        tap(null);
        // Go shopping switches to the home tab; tapping the cart tab brings the cart back and
        // returns its fresh root.
        tapText(root, "Go shopping");
        assertTrue(main.findViewById(R.id.main_tab_home).isSelected());
        root = tap(main.findViewById(R.id.main_tab_cart));

        // a card opens its goods info; favouriting there shows on the card when the page closes
        tap(inItem(root, R.id.item_goods_tv_title, "Smart Watch (pre-sale)", R.id.item_goods_layout));
        ActivityController<GoodsInfoActivity> info = Robolectric.buildActivity(GoodsInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        idle();
        View page = layout(info.get());
        assertTrue(texts(page).containsAll(List.of("Smart Watch (pre-sale)", "¥899", "0 reservations")));
        tapText(page, "Favourite");
        assertTrue(texts(layout(info.get())).contains("1 reservations"));
        tapText(page, "Back");
        // Closing the goods page returns to the cart, whose card then shows the raised count.
        info.pause().stop().destroy();
        idle();
        assertTrue(texts(layout(main)).contains("1 reservations"));

        // adding a recommended goods to the cart (SHOP_CART_CHANGE) reloads the cart
        tap(inItem(root, R.id.item_goods_tv_title, "Wireless Earbuds", R.id.item_goods_btn_add));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_goods_btn_confirm));
        // The new row is unselected, so checkout still counts 0, and the recommendations give way
        // to the cart list.
        assertTrue(texts(root).containsAll(List.of("Wireless Earbuds", "White", "x1", "Checkout (0)")));
        assertFalse(texts(root).contains("You may like"));
    }
}
