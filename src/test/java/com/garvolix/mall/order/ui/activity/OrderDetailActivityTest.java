/*
 * Drives the order detail screen on Robolectric against the test backend from OrderTestBase. Each
 * test opens an order by id through the same jump the app uses, taps views and dialogs, and checks
 * three things: the rendered text, the order stored in the backend, and the events posted on the
 * ORDER_LIST_CHANGE bus. The helpers open, buttons and clipboard turn screen state into strings
 * that assertions compare whole. The changes list is filled by an observer that open attaches to
 * each detail screen, so within one test it gathers events from every screen opened, in the order
 * they arrive.
 */
package com.garvolix.mall.order.ui.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvolix.mall.R;
import com.garvolix.mall.main.model.PaymentListModel;
import com.garvolix.mall.main.ui.activity.MainActivity;
import com.garvolix.mall.main.utils.ActivityJumpUtils;
import com.garvolix.mall.order.OrderTestBase;
import com.garvolix.mall.order.model.OrderChangeModel;
import com.garvolix.mall.order.model.OrderConfirmModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderDetailActivityTest extends OrderTestBase {

    /**
     * JUnit builds a new instance for each test method, so this list starts empty in every test;
     * each entry reads orderId:type as posted.
     */
    private final List<String> changes = new ArrayList<>();

    /** Opens the order as the program does: jumpOrderDetail from a screen, then what it asked for. */
    private OrderDetailActivity open(int orderId) throws Exception {
        // A plain Activity acts as the launcher, so jumpOrderDetail builds its intent exactly as
        // callers do; start(host) then launches whatever that host requested.
        Activity host = setup(Activity.class, null);
        ActivityJumpUtils.jumpOrderDetail(host, orderId);
        OrderDetailActivity detail = start(host);
        // The observer is bound to this detail screen's lifecycle, so it stops recording once that
        // screen is destroyed.
        LiveEventBus.get("ORDER_LIST_CHANGE", OrderChangeModel.class).observe(detail, m -> changes.add(m.orderId + ":" + m.type));
        return detail;
    }

    /** The visible buttons of the bottom bar, in their order. */
    private static String buttons(OrderDetailActivity detail) {
        // The bar is found as the pay button's parent. Its first child counts as More by its
        // visibility alone, and the bar's texts follow it.
        ViewGroup bar = (ViewGroup) detail.findViewById(R.id.order_detial_btn_pay).getParent();
        String more = bar.getChildAt(0).getVisibility() == View.VISIBLE ? "More\n" : "";
        // Trimming before replacing drops the trailing newline, so More\n plus
        // Invoice\nReview\nBuy again\n becomes More,Invoice,Review,Buy again. A bar with nothing
        // shown gives an empty string.
        return (more + texts(bar)).trim().replace('\n', ',');
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip, so it reflects the most recent
        // copy.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void unpaidOrderShowsItsSectionsCountsDownCancelsAndIsDeleted() throws Exception {
        OrderDetailActivity detail = open(1001);
        for (String text : new String[]{"Awaiting payment", "138****0001", "Zhejiang Hangzhou Xihu Lingyin",
                "x2", "Coupon", "-¥10", "¥258", "GM20260801001", "No invoice needed >"}) {
            // Each expected string must be followed by a newline, so it has to match a whole text
            // line on the screen rather than a fragment.
            assertTrue(text, screen(detail).contains(text + "\n"));
        }
        assertEquals("Cancel order,Pay now", buttons(detail));
        TextView tip = detail.findViewById(R.id.order_detail_tv_state_tip);
        String before = tip.getText().toString();
        // The countdown is checked against a pattern because the minutes left depend on how long
        // ago the fixture order was created.
        assertTrue(before, before.matches("00:(19|20):\\d\\d left to pay"));
        // Idling the main looper for three seconds runs the countdown's pending ticks, so the tip
        // text must have changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(before, tip.getText().toString());
        click(detail.findViewById(R.id.order_detial_msg_layout), "Copy");
        assertEquals("GM20260801001", clipboard());

        // the left button keeps the order, the right one cancels it
        click(detail.findViewById(R.id.order_detial_btn_cancel));
        assertEquals("Cancel this order?\nKeep order\nCancel order\n", texts(dialog()));
        click(dialog(), "Keep order");
        // Keep order closes the dialog without touching the backend status.
        assertEquals(OrderDetailActivity.ORDER_STATUS_NOT_PAY, status(1001));
        click(detail.findViewById(R.id.order_detial_btn_cancel));
        click(dialog(), "Cancel order");
        assertEquals(OrderDetailActivity.ORDER_STATUS_CANCEL, status(1001));
        // After a cancel the screen reloads: the header reads Cancelled and the bar swaps to
        // delete and buy-again.
        assertTrue(screen(detail).startsWith("Order details\nCancelled\nThe order was cancelled\n"));
        assertEquals("Delete order,Buy again", buttons(detail));

        click(detail.findViewById(R.id.order_detial_btn_delete));
        click(dialog(), "OK");
        assertNull(order(1001));
        // One event per action, in the order the actions were taken.
        assertEquals("[1001:3, 1001:1]", changes.toString());
        // Deleting the order finishes the detail screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void unpaidOrderClosesWhenItsTimeToPayRunsOut() throws Exception {
        // createTime is in epoch seconds, so 1740 seconds back makes the order 29 minutes old and
        // leaves its countdown little time when the screen opens.
        order(1001).addProperty("createTime", System.currentTimeMillis() / 1000 - 1740);
        OrderDetailActivity detail = open(1001);
        assertTrue(screen(detail).contains("Awaiting payment\n"));
        // a pull reloads it; the countdown it replaces ends with it
        detail.orderDetailRefreshLayout.autoRefresh();
        idle();
        // the backend's clock reaches the end too
        order(1001).addProperty("createTime", System.currentTimeMillis() / 1000 - 1801);
        // Seventy seconds of looper time outlasts the remaining countdown. A single entry below
        // shows that the countdown replaced by the pull did not fire as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertTrue(screen(detail).contains("Cancelled\n"));
        assertEquals("[1001:3]", changes.toString());
    }

    @Test
    public void eachStatusAndTypeShowsItsButtons() throws Exception {
        // Entry i is the bar for order 1002 + i, so the empty entry belongs to order 1007, whose
        // bar shows no button.
        String[] expected = {"Cancel order,Buy again", "Track parcel,Confirm receipt", "More,Invoice,Review,Buy again",
                "Withdraw request,Buy again", "Delete order,Buy again", "", "Delete order,Buy again", "Recharge again",
                "Delete order,View key,Buy again", "Delete order,Buy again", "More,Invoice,Review,Buy again"};
        for (int i = 0; i < expected.length; i++) {
            // Each pass opens a fresh detail screen, and the assertion message names the order on
            // failure.
            assertEquals("order " + (1002 + i), expected[i], buttons(open(1002 + i)));
        }
        // a membership that opens an account shows its type; a bought key shows account, key and expiry
        assertTrue(screen(open(1011)).contains("Membership type\nMonthly VIP\n"));
        assertTrue(screen(open(1010)).contains("Account\nalice_vip\nCopy\nKey\nVIP-8F3K-2M9Q-7XZP\nCopy\nRedeem before 2027-12-31\nRedeem\n"));
        // the lottery activities an order took part in
        assertTrue(screen(open(1002)).contains("Summer lottery\nThis order earned you 2 draws\n"));
    }

    @Test
    public void paidOrderCancelIsAnApplicationThatCanBeWithdrawn() throws Exception {
        OrderDetailActivity detail = open(1002);
        click(detail.findViewById(R.id.order_detial_btn_cancel));
        click(dialog(), "Cancel order");
        // On a paid order the same cancel dialog files a request instead of cancelling outright.
        assertEquals(OrderDetailActivity.ORDER_STATUS_CANCEL_APPLY, status(1002));
        assertEquals("Request sent\nThe seller will review your cancellation request\nOK\n", texts(dialog()));
        assertEquals("Withdraw request,Buy again", buttons(detail));

        click(detail.findViewById(R.id.order_detial_btn_cancel_apply));
        // Withdrawing asks for no confirmation: the status goes straight back to the not-shipped
        // value and only an information dialog follows.
        assertEquals(OrderDetailActivity.ORDER_STATUS_NOT_SEND, status(1002));
        assertEquals("Your cancellation request was withdrawn\nConfirm\n", texts(dialog()));
        assertEquals("[1002:4, 1002:5]", changes.toString());
        assertEquals("Cancel order,Buy again", buttons(detail));
    }

    @Test
    public void shippedOrderTracksItsParcelAndIsReceived() throws Exception {
        OrderDetailActivity detail = open(1003);
        assertTrue(screen(detail).contains("Shipped\nYour parcel is on its way\nCopy\n"));
        assertTrue(screen(detail).contains("Out for delivery in Pudong\n"));
        click(detail.findViewById(R.id.order_detail_btn_copy));
        // The copy button joins carrier and tracking number with a single space.
        assertEquals("SF Express SF1400123456789", clipboard());

        click(detail.findViewById(R.id.order_detial_btn_check));
        // The tracking screen lists events newest first; each .* line matches a timestamp whose
        // value is not fixed.
        assertTrue(screen(start(detail)).matches("Parcel tracking\nSF Express  SF1400123456789\n"
                + "Out for delivery in Pudong\n.*\nArrived at the Shanghai hub\n.*\nPicked up in Hangzhou\n.*\n"));

        click(detail.findViewById(R.id.order_detial_btn_receipt));
        assertEquals("Have you received the goods?\nCancel\nConfirm\n", texts(dialog()));
        click(dialog(), "Confirm");
        assertEquals(OrderDetailActivity.ORDER_STATUS_DONE, status(1003));
        assertEquals("[1003:6]", changes.toString());
        assertEquals("Delete order,Review,Buy again", buttons(detail));
        // the screen takes taps again: the received item can be reviewed
        click(detail.findViewById(R.id.order_detial_btn_comment));
        // Review passes itemId 4 straight to the next activity without a chooser.
        assertEquals(4, shadowOf(detail).getNextStartedActivity().getIntExtra("itemId", 0));
    }

    @Test
    public void completedOrderIsBoughtAgainAndDeletedFromMore() throws Exception {
        OrderDetailActivity detail = open(1004);
        List<Object> cartChanges = new ArrayList<>();
        LiveEventBus.get("SHOP_CART_CHANGE").observe(detail, cartChanges::add);
        click(detail.findViewById(R.id.order_detial_btn_buy_again));
        // Buy again puts the order's goods into the backend cart, leaving it with two rows.
        assertEquals(2, server.state().getAsJsonArray("carts").size());
        // It then opens the main screen on its cart tab and posts one SHOP_CART_CHANGE event.
        assertEquals(MainActivity.TAB_CART, shadowOf(detail).getNextStartedActivity().getIntExtra(MainActivity.EXTRA_TAB, -1));
        assertEquals("[-1]", cartChanges.toString());

        click(detail.findViewById(R.id.order_detial_btn_more));
        // Here delete sits in the More menu and still needs the OK confirmation.
        click(dialog(), "Delete order");
        click(dialog(), "OK");
        assertNull(order(1004));
        assertEquals("[1004:1]", changes.toString());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void invoiceIsFilledInAndTheIssuedOneIsShownSavedAndMailed() throws Exception {
        OrderDetailActivity detail = open(1001);
        click(detail.findViewById(R.id.order_detail_msg_invoice));
        View fill = dialog();
        assertEquals("Invoice content: Ceramic tea set, Longjing green tea",
                ((TextView) fill.findViewById(R.id.fill_tv_content)).getText().toString());
        // Choosing Company makes the tax number required, so a first submit with only a title is
        // refused with a toast.
        click(fill, "Company");
        ((TextView) fill.findViewById(R.id.fill_edt_head)).setText("Garvolix Trading Co.");
        click(fill, "Submit");
        assertEquals("Please enter the company name and tax number", ShadowToast.getTextOfLatestToast());
        ((TextView) fill.findViewById(R.id.fill_edt_tax)).setText("91330100MA2XXXX01");
        click(fill, "Submit");
        assertEquals("91330100MA2XXXX01", order(1001).getAsJsonObject("invoice").get("taxNo").getAsString());
        // The row updates in place; a freshly opened screen shows the same text with a trailing
        // arrow.
        assertEquals("Electronic invoice(Company-Detail)", ((TextView) detail.findViewById(R.id.order_msg_invoice)).getText());
        // reloaded, the row reads the same
        assertEquals("Electronic invoice(Company-Detail) >", ((TextView) open(1001).findViewById(R.id.order_msg_invoice)).getText());

        // an invoice asked for and not issued yet offers nothing to send or view
        click(open(1012).findViewById(R.id.order_detail_btn_invoice));
        assertEquals("Invoice details\nElectronic invoice\nNot issued yet\nTitle type\nPersonal\nContent\nDetail\n", texts(dialog()));

        click(open(1004).findViewById(R.id.order_detail_btn_invoice));
        assertEquals("Invoice details\nElectronic invoice\nIssued\nTitle type\nCompany\nContent\nCategory\nSend by email\nView invoice\n",
                texts(dialog()));
        click(dialog(), "View invoice");
        View check = dialog();
        assertEquals("View invoice\nSend by email\nSave to gallery\n", texts(check));
        // the picture comes from the backend: save it once it has arrived
        for (int i = 0; i < 100 && !"Saved to the gallery".equals(ShadowToast.getTextOfLatestToast()); i++) {
            // At most 100 tries 100 ms apart, about ten seconds in total, because the picture is
            // fetched off the main thread.
            Thread.sleep(100);
            click(check, "Save to gallery");
        }
        assertEquals("Saved to the gallery", ShadowToast.getTextOfLatestToast());
        click(check, "Send by email");
        // The email dialog is prefilled with the address stored on the issued invoice.
        assertEquals("finance@garvolix.example", ((TextView) dialog().findViewById(R.id.dialog_email_edt)).getText().toString());
        click(dialog(), "Send by email");
        // The backend records one mail naming the order, the invoice and the address.
        assertEquals("[{\"orderId\":1004,\"invoiceId\":9001,\"email\":\"finance@garvolix.example\"}]", server.state().get("mails").toString());
    }

    @Test
    public void unpaidOrderAddressIsChangedFromTheAddressList() throws Exception {
        OrderDetailActivity detail = open(1001);
        click(detail.findViewById(R.id.order_detail_address_layout));
        Activity addresses = start(detail);
        // List rows join name and phone with two spaces, while the detail shows the same fields on
        // separate lines.
        String second = "Alice Wang  139****0002\nShanghai Shanghai Pudong Lujiazui 88 Century Avenue, Room 1201";
        assertTrue(screen(addresses).contains(second + "\n"));
        // Tapping the row picks it: the list closes and the order's addressId becomes 2.
        click(addresses.findViewById(android.R.id.content), second);
        assertTrue(addresses.isFinishing());
        assertEquals(2, order(1001).get("addressId").getAsInt());
        assertTrue(screen(detail).contains("Alice Wang\n139****0002\nShanghai Shanghai Pudong Lujiazui\n88 Century Avenue, Room 1201\n"));

        // once paid, the address stays as it is
        detail = open(1002);
        click(detail.findViewById(R.id.order_detail_address_layout));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void itemsAreReviewedOneByOneAndTheDetailReloads() throws Exception {
        OrderDetailActivity detail = open(1004);
        click(detail.findViewById(R.id.order_detial_btn_comment));
        // With two unreviewed items a chooser lists both; the first Review opens the page for the
        // first item.
        assertEquals("Choose an item to review\nTea cup set\nBlue glaze, 4 cups\nReview\nOolong tea\n500 g\nReview\n", texts(dialog()));
        click(dialog(), "Review");
        CommentOnActivity comment = start(detail);
        assertTrue(screen(comment).startsWith("Review\nTea cup set\nBlue glaze, 4 cups\n★"));
        // Child 3 of the star row is the fourth star, which is stored as starNum 4.
        click(((ViewGroup) comment.findViewById(R.id.comment_layout_star)).getChildAt(3));
        ((TextView) comment.findViewById(R.id.comment_edt_content)).setText("Lovely glaze");
        click(comment.findViewById(R.id.comment_btn_submit));
        assertTrue(comment.isFinishing());
        String item = order(1004).getAsJsonArray("products").get(0).toString();
        assertTrue(item, item.endsWith("\"review\":2,\"starNum\":4,\"starMessage\":\"Lovely glaze\"}"));
        assertEquals("[1004:7]", changes.toString());

        // the reloaded detail still offers a review; the one item left opens the review page at once
        click(detail.findViewById(R.id.order_detial_btn_comment));
        assertEquals(6, shadowOf(detail).getNextStartedActivity().getIntExtra("itemId", 0));
    }

    @Test
    public void payingShowsTheBackendsMethodsAndTheOrderStaysUnpaid() throws Exception {
        OrderDetailActivity detail = open(1001);
        click(detail.findViewById(R.id.order_detial_btn_pay));
        View pay = dialog();
        assertEquals("Choose a payment method\nWeChat Pay\nAlipay\nPay now\n", texts(pay));
        click(pay, "Alipay");
        click(pay, "Pay now");
        // The backend does not complete the payment here, so a toast reports it and the dialog
        // stays open.
        assertEquals("Payment not completed: the order is still unpaid", ShadowToast.getTextOfLatestToast());
        assertEquals(OrderDetailActivity.ORDER_STATUS_NOT_PAY, status(1001));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the order list's way in: TYPE_PAYMENT with RESUME_PAYMENT
        PaymentListModel[] payments = new PaymentListModel[1];
        PaymentListModel.getPaymentList(m -> payments[0] = m);
        idle();
        ActivityJumpUtils.jump(detail, ActivityJumpUtils.TYPE_PAYMENT, "RESUME_PAYMENT", new OrderConfirmModel.Builder().orderId(1001).payment(payments[0]).build());
        assertEquals("Choose a payment method\nWeChat Pay\nAlipay\nPay now\n", texts(dialog()));

        // only a test's own call marks it paid; a pull on the detail then shows it
        server.markPaid(1001);
        detail.orderDetailRefreshLayout.autoRefresh();
        idle();
        // The pull picks up the paid status and the bar switches to the paid-order buttons.
        assertEquals("Cancel order,Buy again", buttons(detail));
    }

    @Test
    public void unshippedRechargeIsPolledEveryTenSecondsUntilItMovesOn() throws Exception {
        TestScheduler clock = new TestScheduler();
        // With the computation scheduler routed to a TestScheduler, the poll fires only when the
        // test advances that clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        OrderDetailActivity detail = open(1009);
        List<Object> bookings = new ArrayList<>();
        LiveEventBus.get("BOOKING_COUNT_CHANGE").observe(detail, bookings::add);
        assertTrue(screen(detail).contains("Awaiting shipment\n"));
        // The status changes in the backend alone, so the screen can learn of it only through a
        // poll.
        order(1009).addProperty("status", OrderDetailActivity.ORDER_STATUS_DONE);
        clock.advanceTimeBy(9, TimeUnit.SECONDS);
        idle();
        assertTrue(screen(detail).contains("Awaiting shipment\n"));
        // The tenth second brings the first poll, which reloads the screen and posts one booking
        // event.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        assertTrue(screen(detail).contains("Completed\n"));
        assertEquals(1, bookings.size());
        // Thirty more seconds bring no further event, so polling stops once the order has moved
        // on.
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        idle();
        assertEquals(1, bookings.size());
    }

    @Test
    public void vipKeyIsCopiedAndRedeemedOnItsWebPage() throws Exception {
        OrderDetailActivity detail = open(1010);
        click(detail.findViewById(R.id.order_detial_btn_check));
        assertEquals("Membership key\nAccount\nalice_vip\nCopy\nKey\nVIP-8F3K-2M9Q-7XZP\nCopy\nRedeem before 2027-12-31\nRedeem\n", texts(dialog()));
        click(dialog().findViewById(R.id.dialog_vip_btn_copy_account));
        assertEquals("alice_vip", clipboard());
        // Redeem copies the key and then opens the redeem page in the web activity.
        click(dialog(), "Redeem");
        assertEquals("VIP-8F3K-2M9Q-7XZP", clipboard());
        assertEquals("https://vip.example.com/redeem", shadowOf((WebView) start(detail).findViewById(R.id.web_view)).getLastLoadedUrl());

        // TYPE_WEB opens an http(s) page only
        ActivityJumpUtils.jump(detail, ActivityJumpUtils.TYPE_WEB, "https://mall.example.com/help", false);
        assertEquals("https://mall.example.com/help", shadowOf(detail).getNextStartedActivity().getStringExtra("url"));
        // An address with no http or https scheme starts no activity.
        ActivityJumpUtils.jump(detail, ActivityJumpUtils.TYPE_WEB, "mall.example.com", false);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
