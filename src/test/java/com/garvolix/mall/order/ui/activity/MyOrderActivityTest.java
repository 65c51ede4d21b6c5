/*
 * Tests the order list screen against the stub backend's orders as seen by the signed-in user.
 * Each test opens the list on a tab through ActivityJumpUtils.jumpOrderList and reads rows as
 * flattened text. It then presses actions by their label: pay, cancel, keep, withdraw, delete,
 * track, confirm receipt, review, buy again and view key. The effect is checked both on the screen
 * and in the backend's order records.
 */
package com.garvolix.mall.order.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.mall.R;
import com.garvolix.mall.main.ui.activity.MainActivity;
import com.garvolix.mall.main.utils.ActivityJumpUtils;
import com.garvolix.mall.order.OrderTestBase;
import com.garvolix.mall.order.adapter.MyOrderAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyOrderActivityTest extends OrderTestBase {

    private MyOrderActivity list;

    private void open(int tab) throws Exception {
        // jumpOrderList needs an activity to start from, so a bare host is built, and start() then
        // builds the list screen it asked for.
        Activity host = setup(Activity.class, null);
        ActivityJumpUtils.jumpOrderList(host, tab);
        list = start(host);
    }

    private RecyclerView rv() {
        return list.findViewById(R.id.order_list_rv);
    }

    private View row(int position) {
        // The row is scrolled into view first so its holder exists, and the scroll can also load
        // the next page.
        rv().scrollToPosition(position);
        idle();
        return rv().findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsOrdersPerTabAndPageByPage() throws Exception {
        open(1);
        assertEquals("Awaiting payment\nCeramic tea set\n¥128\nWhite, 6 cups\nx1\nLongjing green tea\n¥66\n250 g tin\nx2\n"
                + "Total: ¥258\nCancel order\nPay now\n", texts(row(0)));
        assertEquals(2, rv().getAdapter().getItemCount());
        // "All" is found by its exact text inside the tab bar, so a row holding that word cannot
        // be clicked by mistake.
        click(list.findViewById(R.id.order_list_tab), "All");
        // The first page of the All tab gives 11 adapter items, and scrolling to position 10 and
        // beyond loads the rest, which ends in the "No more" row at position 12.
        assertEquals(11, rv().getAdapter().getItemCount());
        assertTrue(texts(row(10)).startsWith("Completed\nMusic VIP\n"));
        assertTrue(texts(row(11)).startsWith("Completed\nClay teapot\n"));
        assertEquals("No more\n", texts(row(12)));
        server.state().getAsJsonArray("orders").remove(order(1001));
        ((SmartRefreshLayout) rv().getParent()).autoRefresh();
        idle();
        assertTrue(texts(row(0)).startsWith("Awaiting shipment\nBamboo tea tray\n"));
    }

    @Test
    public void ordersArePaidCancelledWithdrawnAndDeleted() throws Exception {
        open(1);
        click(row(0), "Pay now");
        // Pay now only opens the payment method chooser; no payment is made.
        assertEquals("Choose a payment method\nWeChat Pay\nAlipay\nPay now\n", texts(dialog()));
        click(row(0), "Cancel order");
        click(dialog(), "Keep order");
        // Keep order closes the confirm dialog and leaves the order awaiting payment.
        assertEquals(MyOrderAdapter.ORDER_STATUS_NOT_PAY, status(1001));
        click(row(0), "Cancel order");
        click(dialog(), "Cancel order");
        assertEquals(MyOrderAdapter.ORDER_STATUS_CANCEL, status(1001));
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        // (?s) lets .* cross the newlines between the row's texts.
        assertTrue(texts(row(0)).matches("Cancelled\n(?s).*Delete order\nBuy again\n"));
        click(row(0), "Delete order");
        click(dialog(), "OK");
        assertNull(order(1001));
        // The delete removes the record on the backend and the row from the list.
        assertEquals(1, rv().getAdapter().getItemCount());

        open(2);
        click(row(0), "Cancel order");
        click(dialog(), "Cancel order");
        // A cancel on an order awaiting shipment only becomes a cancellation request.
        assertEquals(MyOrderAdapter.ORDER_STATUS_CANCEL_APPLY, status(1002));
        assertTrue(texts(row(0)).matches("Cancellation requested\n(?s).*Withdraw request\nBuy again\n"));
        click(row(0), "Withdraw request");
        // Withdrawing moves the order back to awaiting shipment and confirms this in a dialog.
        assertEquals(MyOrderAdapter.ORDER_STATUS_NOT_SEND, status(1002));
        assertEquals("Your cancellation request was withdrawn\nConfirm\n", texts(dialog()));
        assertTrue(texts(row(0)).matches("Awaiting shipment\n(?s).*Cancel order\nBuy again\n"));
    }

    @Test
    public void shippedOrderIsTrackedReceivedAndReviewed() throws Exception {
        open(0);
        click(row(2), "Track parcel");
        // The tracking screen receives the order id in its intent.
        assertEquals(1003, shadowOf(list).getNextStartedActivity().getIntExtra("LOGISTICS_ORDERID", 0));
        click(row(2), "Confirm receipt");
        click(dialog(), "Confirm");
        assertEquals(MyOrderAdapter.ORDER_STATUS_DONE, status(1003));
        click(row(2), "Review");
        // The review screen is the activity the list asked for last.
        Activity comment = start(list);
        assertTrue(screen(comment).startsWith("Review\nGlass kettle\n1.2 L\n"));
        ((TextView) comment.findViewById(R.id.comment_edt_content)).setText("Boils fast");
        click(comment.findViewById(R.id.comment_btn_submit));
        // After the review is submitted, the list row shows the completed order's actions.
        assertTrue(texts(row(2)).matches("Completed\n(?s).*Delete order\nBuy again\n"));
    }

    @Test
    public void completedOrdersAreBoughtAgainReviewedDeletedAndShowTheirKey() throws Exception {
        open(0);
        List<Object> cartChanges = new ArrayList<>();
        // The observer is bound to the list's lifecycle, so it records every cart change posted
        // while the list is alive.
        LiveEventBus.get("SHOP_CART_CHANGE").observe(list, cartChanges::add);
        click(row(3), "Buy again");
        // Buy again adds the order's products to the backend cart, opens the cart tab and posts -1
        // on SHOP_CART_CHANGE.
        assertEquals(2, server.state().getAsJsonArray("carts").size());
        assertEquals(MainActivity.TAB_CART, shadowOf(list).getNextStartedActivity().getIntExtra(MainActivity.EXTRA_TAB, -1));
        assertEquals("[-1]", cartChanges.toString());
        click(row(3), "Review");
        assertTrue(texts(dialog()).startsWith("Choose an item to review\nTea cup set\n"));
        // Delete order sits behind the more button, which opens a dialog before the confirm.
        click(row(3).findViewById(R.id.order_btn_more));
        click(dialog(), "Delete order");
        click(dialog(), "OK");
        assertNull(order(1004));
        // After order 1004 is deleted, position 8 holds the order whose key dialog is checked.
        click(row(8), "View key");
        assertTrue(texts(dialog()).startsWith("Membership key\nAccount\nalice_vip\n"));

        // without its products the membership order offers only buy again, which does nothing
        order(1010).getAsJsonArray("products").remove(0);
        ((SmartRefreshLayout) rv().getParent()).autoRefresh();
        idle();
        assertTrue(texts(row(8)).endsWith("\nBuy again\n"));
        click(row(8), "Buy again");
        // With no products, buy again starts no screen.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void changesMadeInTheDetailShowInTheList() throws Exception {
        open(0);
        // A tap on the products area opens the order detail, which the next line builds and
        // cancels from.
        click(row(0).findViewById(R.id.item_products));
        click(start(list).findViewById(R.id.order_detial_btn_cancel));
        click(dialog(), "Cancel order");
        // The cancel made in the detail shows in the list row without a manual refresh.
        assertTrue(texts(row(0)).startsWith("Cancelled\n"));
        order(1009).addProperty("status", MyOrderAdapter.ORDER_STATUS_DONE);
        click(row(8).findViewById(R.id.item_products));
        // Opening the detail of order 1009 picks up its changed backend status, and the list row
        // follows.
        start(list);
        assertTrue(texts(row(8)).startsWith("Completed\n"));
    }
}
