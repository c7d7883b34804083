/*
 * Tests the order flow against the test backend. It covers checkout of a cash-on-delivery order
 * from the cart, the order lists and the detail screen, and cancelling a COD order and seeing the
 * change after a refresh. It also covers which orders offer cancel and tracking, and a failed
 * cancel when the server is down. Setup orders are posted straight to the server through
 * CartTest's post helper, so they appear in the history without going through the cart. CartTest
 * also supplies the user id, the address setup, the add-to-cart path and the text readers used
 * here. The list and detail screens are connected only by the intent a row click starts, which
 * openDetail takes and replays.
 */
package com.jalvorix;

import static com.jalvorix.CartTest.post;
import static com.jalvorix.CartTest.text;
import static com.jalvorix.CartTest.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrdersTest extends AppTestBase {

    /**
     * Taps the positive button of whatever dialog opened last, so it must be called right after
     * the click that shows the confirmation.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Test setup only: an order of two "Tuna Cat Treats" placed straight on the server. */
    private void order(String paymentId) throws Exception {
        // Quantity 2 at 120 each but paid_amount 300; the list later shows 300, so the history
        // total comes from the paid amount, not quantity × price (which would be 240).
        post("order_submit.php", "user_id", userId(this), "payment_id", paymentId, "product_id", "6", "proname", "Tuna Cat Treats",
                "prosize", "Free Size", "proqty", "2", "product_price", "120", "paid_amount", "300", "coupon_code", "Code: , Donate: 10",
                "payment_status", "success (COD) (Old APP)", "addressid", "1");
    }

    /**
     * Builds a fresh row view from the adapter, so it shows current adapter data even though
     * nothing is laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Clicks the row, takes the intent that click started and starts the detail screen with it, as
     * the app itself would.
     */
    private OrderHistoryDetailActivity openDetail(OrderHistoryActivity orders, int position) {
        orders.listview.performItemClick(null, position, position);
        return start(OrderHistoryDetailActivity.class, nextStarted(orders));
    }

    @Test
    public void codOrderIsPlacedAndListed() throws Exception {
        logIn();
        // An address must exist first; the cart shows the name from it, and the test waits on that
        // text.
        CartTest.addAddress(this);
        ViewCartActivity cart = start(ViewCartActivity.class, CartTest.addThroughDetail(this));
        // The cart loads the address asynchronously, so checkout is pressed only once the name has
        // arrived.
        waitFor(() -> text(cart.nameTV).equals("NAME: Test User"));
        cart.checkouts.performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        // Chooses the cash-on-delivery option in the payment dialog before reading the submit
        // label.
        choose.findViewById(R.id.linear2).performClick();
        assertEquals("PAY \u20B9999 (COD)", text(choose.findViewById(R.id.submit))); // 959 + 40 COD charge
        choose.findViewById(R.id.submit).performClick();
        confirm();
        waitForToast("Order Placed Successfully");

        // After a successful order the cart starts the congratulation screen, which links on to
        // the new order list.
        CongoPaymentActivity congo = start(CongoPaymentActivity.class, nextStarted(cart));
        congo.findViewById(R.id.viewOrders).performClick();
        OrderHistoryWhenUserOrderPlaceActivity placed = start(OrderHistoryWhenUserOrderPlaceActivity.class, nextStarted(congo));
        waitFor(() -> placed.listview.getAdapter() != null);
        View row = row(placed.listview, 0);
        // COD orders get an id that starts with "COD_"; the rest is not fixed, so only the prefix
        // is checked.
        assertTrue(text(row, R.id.orderId).startsWith("Order ID: COD_"));
        // Checks the date format, year-month-day and time of day, not a particular value.
        assertTrue(text(row, R.id.orderDate).matches("Date: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("Total: \u20B9 999", text(row, R.id.totalPrice));

        // Both the back button and system back are used; each must start the main screen, which
        // the loop reads back in turn.
        placed.backButton.performClick();
        placed.onBackPressed();
        for (int i = 0; i < 2; i++) {
            Intent main = nextStarted(placed);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        }
    }

    @Test
    public void cancelledOrderShowsAfterRefresh() throws Exception {
        logIn();
        order("COD_1");
        // The controller is kept so the test can later pause and resume the same list screen.
        ActivityController<OrderHistoryActivity> controller = Robolectric.buildActivity(OrderHistoryActivity.class).setup();
        OrderHistoryActivity orders = controller.get();
        waitFor(() -> orders.listview.getAdapter() != null);
        assertEquals("Total: \u20B9 300", text(row(orders.listview, 0), R.id.totalPrice));

        OrderHistoryDetailActivity detail = openDetail(orders, 0);
        assertEquals("ORDER ID: COD_1", text(detail.orderID));
        View product = row(detail.listview, 0);
        assertEquals("Size: Free Size", text(product, R.id.productSize));
        assertEquals("Quantity: 2", text(product, R.id.proQty));
        // A COD order that has not been cancelled offers cancel.
        assertEquals(View.VISIBLE, detail.cancel.getVisibility());
        detail.cancel.performClick();
        confirm();
        waitForToast("Your Order Canceled Successfully");
        // A successful cancel closes the detail screen.
        assertTrue(detail.isFinishing());

        // Pausing and resuming makes the list reload, and the wait passes only once row 0 shows
        // the cancelled label with the same 300 total.
        controller.pause().resume();
        waitFor(() -> orders.listview.getAdapter() != null
                && text(row(orders.listview, 0), R.id.totalPrice).equals("Order Cancelled: \u20B9 300"));
        OrderHistoryDetailActivity cancelled = openDetail(orders, 0);
        assertEquals("ORDER STATUS: Cancelled", text(cancelled.paymentStatus));
        // A cancelled order offers neither cancel nor tracking.
        assertEquals(View.GONE, cancelled.cancel.getVisibility());
        assertEquals(View.GONE, cancelled.trackClick.getVisibility());
    }

    @Test
    public void cancelAndTrackFollowPaymentAndTrackingId() throws Exception {
        logIn();
        // Two orders are posted; the list shows the newest first, so position 0 is the online one
        // and position 1 the COD one.
        order("COD_2");
        order("pay_ONLINE");
        OrderHistoryActivity orders = start(OrderHistoryActivity.class);
        waitFor(() -> orders.listview.getAdapter() != null);

        assertEquals(View.GONE, openDetail(orders, 0).cancel.getVisibility()); // newest first: paid online

        OrderHistoryDetailActivity cod = openDetail(orders, 1);
        assertEquals(View.VISIBLE, cod.cancel.getVisibility());
        cod.trackClick.performClick();
        // With no tracking id, tapping track only shows this toast and starts nothing.
        assertEquals("Dear Pet Lover! We will send a message to you, when tracking number available.", ShadowToast.getTextOfLatestToast());

        // A shipped order (the backend replacement has no call that sets a track id).
        orders.listview.performItemClick(null, 1, 1);
        // The intent for the COD row is reused with a trackId extra added, to stand for a shipped
        // order.
        Intent shipped = nextStarted(orders);
        // A plain number as trackId hides cancel and is appended to the courier's tracking page
        // address.
        OrderHistoryDetailActivity number = start(OrderHistoryDetailActivity.class, new Intent(shipped).putExtra("trackId", "1234"));
        assertEquals(View.GONE, number.cancel.getVisibility());
        number.trackClick.performClick();
        assertEquals("https://www.delhivery.com/track/package/1234", nextStarted(number).getDataString());
        // A trackId that is already a link is opened as it stands, with ACTION_VIEW.
        OrderHistoryDetailActivity link = start(OrderHistoryDetailActivity.class, new Intent(shipped).putExtra("trackId", "http://t.example/1"));
        link.trackClick.performClick();
        Intent view = nextStarted(link);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://t.example/1", view.getDataString());

        // With the backend stopped, the cancel request fails. The connection toast is shown and
        // the detail screen stays open, because it only finishes on success.
        backend.stop();
        cod.cancel.performClick();
        confirm();
        waitForToast("Could not connect to server");
        assertFalse(cod.isFinishing());
    }
}
