/*
 * Tests the cart against the seeded backend. It covers adding a product through the listing and
 * detail screens, the totals, the delivery charge and donation choices, and coupons. It also
 * covers quantity changes, removal down to an empty cart, the shipping address check and the
 * payment outcome. Setup shortcuts post straight to the backend, and the cart screen's fields are
 * read directly. Every total follows from the seed prices, a delivery charge of 50 below an item
 * total of 1000, and a donation of 10 ticked by default.
 */
package com.jalvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class CartTest extends AppTestBase {

    /** Test setup only: the logged-in user's shipping address, saved on the server. */
    static void addAddress(AppTestBase t) throws Exception {
        // Gives the logged-in user a complete profile, address included, without going through the
        // profile screen.
        post("editprofile.php", "user_id", userId(t), "name", "Test User", "email", "t@example.in", "number", "0000000000",
                "address", "1 Main Road", "landmark", "Park", "state_county", "INDIA", "state", "Goa", "zip", "403001",
                "town_city", "Panaji", "alt_number", "");
    }

    /** Adds "Puppy Dry Food 3kg" (899, old 1099) as a user does: listing tap, detail, add to cart, "yes" opens the cart. */
    static Intent addThroughDetail(AppTestBase t) {
        Intent list = new Intent(RuntimeEnvironment.getApplication(), ProductsListingActivity.class).putExtra("type", "subCat")
                .putExtra("categoryId", "1").putExtra("subCategoryId", "1").putExtra("subCategoryName", "Dog Food")
                .putExtra("cateogryName", "DOGS");
        ProductsListingActivity listing = t.start(ProductsListingActivity.class, list);
        GridView grid = listing.findViewById(R.id.gridView);
        // The products arrive with a server reply, so the grid is tapped only once its adapter has
        // rows.
        t.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, 0, 0);
        ProductDetailActivity detail = t.start(ProductDetailActivity.class, t.nextStarted(listing));
        detail.findViewById(R.id.addToCart).performClick();
        // The confirmation appears after the add-to-cart reply; checking for the yes button skips
        // any other dialog that happens to be latest meanwhile.
        t.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The yes button starts the cart screen, and its intent is returned for the caller to
        // start.
        return t.nextStarted(detail);
    }

    private ViewCartActivity openCart(Intent intent) {
        ViewCartActivity cart = start(ViewCartActivity.class, intent);
        // Either outcome of the load ends the wait: rows set, or the empty message shown.
        waitFor(() -> cart.listview.getAdapter() != null || cart.textEmpty.getVisibility() == View.VISIBLE);
        return cart;
    }

    private Dialog applyCoupon(ViewCartActivity cart, String code) {
        cart.relativePromoText.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editField)).setText(code);
        d.findViewById(R.id.yes).performClick();
        // The dialog is returned so the caller can check whether a rejected code left it open.
        return d;
    }

    @Test
    public void cartShowsRowAndTotalsWithFlatCoupon() {
        logIn();
        ViewCartActivity cart = openCart(addThroughDetail(this));
        // getView with no recycled row builds the first row from the adapter's data.
        View row = cart.listview.getAdapter().getView(0, null, cart.listview);
        assertEquals("Puppy Dry Food 3kg", text(row, R.id.title));
        assertEquals("Size: Free Size", text(row, R.id.size));
        assertEquals("Only 25 left in stock, Order Now", text(row, R.id.availableStock));
        assertEquals("1", text(row, R.id.editQty));
        assertEquals("\u20B9 899", text(row, R.id.newPrice));
        assertEquals("1099", text(row, R.id.oldPrice));
        // 200 off 1099 is 18.2%, shown as 18.
        assertEquals(" (18% off)", text(row, R.id.discount));

        // The item total sums old prices, and the saving is 1099 minus 899, which is 200.
        assertEquals("\u20B91099", text(cart.itemTotal));
        assertEquals("- \u20B9200", text(cart.savingAmount));
        assertEquals("\u20B950", text(cart.charges));
        // 899 is 101 short of the free-delivery mark of 1000.
        assertEquals("Add items worth \u20B9101.0 more for FREE delivery", text(cart.blinkText));
        assertEquals("\u20B9959", text(cart.grandTotal)); // 899 + 50 delivery + 10 donation ticked by default
        assertEquals("Total \u20B9959", text(cart.priceLargeNewView));
        // The badge count in preferences follows the number of cart rows.
        assertEquals("1", prefs().getString("badgeCount", ""));

        applyCoupon(cart, "FLAT50");
        waitForToast("Disscount coupon applied successfully.");
        assertEquals("Promo Code (FLAT50)", text(cart.promoTV));
        assertEquals("- \u20B950", text(cart.promo));
        // The flat coupon takes 50 off the 959 total.
        assertEquals("\u20B9909", text(cart.grandTotal));
    }

    @Test
    public void freeDeliveryDonationsAndPercentCoupon() throws Exception {
        logIn();
        addToCart(this, "1"); // 899
        addToCart(this, "6"); // 120: 1019 reaches free delivery
        ViewCartActivity cart = openCart(new Intent(RuntimeEnvironment.getApplication(), ViewCartActivity.class));
        // 899 + 120 = 1019 is over 1000, so no delivery is charged, and the default donation of 10
        // gives 1029.
        assertEquals("FREE", text(cart.charges));
        assertEquals("Congratulation! You are eligible for FREE delivery", text(cart.blinkText));
        assertEquals("\u20B91029", text(cart.grandTotal));

        cart.check3.performClick(); // 50 replaces the default 10
        assertFalse(cart.check1.isChecked());
        // 1019 + 50 = 1069; the donations act as a single choice, so ticking one unticks the
        // other.
        assertEquals("\u20B91069", text(cart.grandTotal));
        cart.check3.performClick(); // unticked: no donation
        assertEquals("\u20B91019", text(cart.grandTotal));

        Dialog d = applyCoupon(cart, "");
        // An empty code is refused on the screen without a request, so the toast is there at once
        // and the dialog stays open.
        assertEquals("Please enter valid Promo Code", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        applyCoupon(cart, "NOPE");
        // An unknown code is refused by the server, and the total stays at 1019.
        waitForToast("Please enter Valid Promo/Coupon Code.");
        assertEquals("\u20B91019", text(cart.grandTotal));

        applyCoupon(cart, "SAVE10");
        waitForToast("Disscount coupon applied successfully.");
        assertEquals("Promo Code (SAVE10)", text(cart.promoTV));
        // 10% of 1019 is 101.9, shown as 102; 1019 minus 101.9 is 917.1, which gives the 917
        // total.
        assertEquals("- \u20B9102 (10%)", text(cart.promo));
        assertEquals("\u20B9917", text(cart.grandTotal)); // 90% of 1019, still free delivery
    }

    @Test
    public void editQuantityAndDeleteToEmpty() throws Exception {
        logIn();
        addToCart(this, "6"); // 120 (old 150), 30 in stock
        addToCart(this, "7"); // 450 (old 500)
        ViewCartActivity cart = openCart(new Intent(RuntimeEnvironment.getApplication(), ViewCartActivity.class));
        ListView rows = cart.listview;

        rows.getAdapter().getView(0, null, rows).findViewById(R.id.editQty).performClick();
        ListView qtys = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // The quantity picker offers 1 up to the 30 in stock, and index 2 is "3".
        assertEquals(30, qtys.getAdapter().getCount());
        assertEquals("3", qtys.getAdapter().getItem(2));
        qtys.performItemClick(null, 2, 2);
        // The row changes only after the server's reply, hence the wait.
        waitFor(() -> text(rows.getAdapter().getView(0, null, rows), R.id.editQty).equals("3"));
        assertEquals("\u20B9 360", text(rows.getAdapter().getView(0, null, rows), R.id.newPrice));
        // The item total at old prices is 3 × 150 + 500 = 950.
        assertEquals("\u20B9950", text(cart.itemTotal));
        assertEquals("\u20B9870", text(cart.grandTotal)); // 360 + 450 + 50 + 10

        rows.getAdapter().getView(1, null, rows).findViewById(R.id.remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("Tuna Cat Treats", text(rows.getAdapter().getView(0, null, rows), R.id.title));
        // Removing the 450 item leaves 360 + 50 + 10 = 420.
        assertEquals("\u20B9420", text(cart.grandTotal));

        rows.getAdapter().getView(0, null, rows).findViewById(R.id.remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 0);
        // An empty cart hides the list and the bottom bar, shows the empty message, and drops the
        // badge to 0.
        assertEquals(View.VISIBLE, cart.textEmpty.getVisibility());
        assertEquals(View.GONE, cart.scrollView.getVisibility());
        assertEquals(View.GONE, cart.linear1.getVisibility());
        assertEquals("0", prefs().getString("badgeCount", ""));

        // A stale badge with an empty server cart: reopening shows the empty toast and resets the
        // badge to 0.
        prefs().edit().putString("badgeCount", "2").commit();
        ViewCartActivity again = openCart(new Intent(RuntimeEnvironment.getApplication(), ViewCartActivity.class));
        assertEquals("Your cart is empty", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, again.scrollView.getVisibility());
        assertEquals("0", prefs().getString("badgeCount", ""));
    }

    @Test
    public void twoRowsConfirmedBeforeTheRepliesEachChangeTheirOwnRow() throws Exception {
        logIn();
        addToCart(this, "6");
        addToCart(this, "7");
        ViewCartActivity cart = openCart(new Intent(RuntimeEnvironment.getApplication(), ViewCartActivity.class));
        ListView rows = cart.listview;
        // Row 0's removal is confirmed, then row 1's quantity is set to 2 before either reply
        // arrives. The one row left must be product 7 with quantity 2, so each reply changed the
        // row it was sent for, not whatever moved into that position.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.editQty).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 1, 1);
        waitFor(() -> rows.getAdapter().getCount() == 1 && text(rows.getAdapter().getView(0, null, rows), R.id.editQty).equals("2"));
        assertEquals("Clumping Cat Litter 5kg", text(rows.getAdapter().getView(0, null, rows), R.id.title));
    }

    @Test
    public void checkoutNeedsShippingAddress() throws Exception {
        logIn(); // a new user: no profile, address id "null"
        addToCart(this, "6");
        // Built through a controller so the test can later pause and resume this same screen.
        ActivityController<ViewCartActivity> controller = Robolectric.buildActivity(ViewCartActivity.class).setup();
        ViewCartActivity cart = controller.get();
        // Waits until the profile reply has been stored before tapping anything.
        waitFor(() -> "0000000000".equals(prefs().getString("phoneA", null))); // profile fetched for the empty address
        shadowOf(cart).clearNextStartedActivities(); // the login screen's start of MainActivity
        cart.checkouts.performClick();
        assertEquals("Dear Pet Lover! Please add Shipping Address.", ShadowToast.getTextOfLatestToast());
        // Without an address, checkout only warns and no screen starts.
        assertNull(nextStarted(cart));

        cart.editShippingAddress.performClick();
        ProfileActivity profile = start(ProfileActivity.class, nextStarted(cart));
        waitFor(() -> text(profile.findViewById(R.id.idEdtPhoneNumber)).equals("0000000000"));
        int[] ids = {R.id.nameET, R.id.emailET, R.id.addressET, R.id.landmarkET, R.id.townCityET, R.id.pincodeET, R.id.stateET};
        String[] values = {"Test User", "t@example.in", "1 Main Road", "Park", "Panaji", "403001", "Goa"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) profile.findViewById(ids[i])).setText(values[i]);
        }
        profile.findViewById(R.id.update).performClick();
        waitFor(profile::isFinishing);
        // Pausing and resuming makes the cart re-read the saved profile into its address fields.
        controller.pause().resume();
        assertEquals("NAME: Test User", text(cart.nameTV));
        assertEquals("PHONE: 0000000000", text(cart.phoneNoTV));
        assertEquals("ADDRESS: 1 Main Road", text(cart.addressTV));

        prefs().edit().putString("addressIdA", "null").commit(); // details stored, but no address id
        controller.pause().resume();
        cart.checkouts.performClick();
        assertEquals("Dear Pet Lover! Please add Shipping Address.", ShadowToast.getTextOfLatestToast());
        // With profile details already stored but no address id, the same warning is followed by
        // opening the profile screen.
        assertEquals(ProfileActivity.class.getName(), nextStarted(cart).getComponent().getClassName());
    }

    @Test
    public void onlinePaymentIsUnpaidAndOnlyASuccessPlacesTheOrder() throws Exception {
        logIn();
        addAddress(this);
        ViewCartActivity cart = openCart(addThroughDetail(this));
        waitFor(() -> text(cart.nameTV).equals("NAME: Test User"));
        shadowOf(cart).clearNextStartedActivities();
        cart.checkouts.performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.submit).performClick();
        // Submitting before choosing a payment option only warns.
        assertEquals("Please choose payment option", ShadowToast.getTextOfLatestToast());
        choose.findViewById(R.id.linear1).performClick();
        // Choosing the online option puts the 959 total (899 + 50 + 10) on the button.
        assertEquals("Pay \u20B9959", text(choose.findViewById(R.id.submit)));
        choose.findViewById(R.id.submit).performClick();
        waitForToast("Payment Failed due to error : No payment service here (billing stand-in): payment not taken");
        assertNull(nextStarted(cart));
        // A failed payment places no order: nothing starts, and the order history stays empty.
        assertTrue(post("order_history.php", "user_id", userId(this)).contains("No orders yet"));

        // Calling the payment success callback directly, with a made-up payment id, places the
        // order, and the history then records that id, the 959 paid and a success status.
        cart.onPaymentSuccess("pay_TEST1");
        waitForToast("Order Placed Successfully");
        assertEquals(CongoPaymentActivity.class.getName(), nextStarted(cart).getComponent().getClassName());
        String orders = post("order_history.php", "user_id", userId(this));
        assertTrue(orders, orders.contains("\"payment_id\":\"pay_TEST1\"") && orders.contains("\"paid_amount\":\"959\"")
                && orders.contains("\"payment_status\":\"success\""));
    }
}
