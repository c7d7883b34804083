/*
 * Tests the product listing and detail screens. Listings are opened from a shop-tab sub-category
 * tile, from hand-made "category" and "brand" intents, and from a keyword search, then checked for
 * price labels and the three sort orders. Hearting a cell toggles the product in pref "list",
 * which holds a Gson JSON array of ProductsListingBean and is read back through stored(). The
 * detail screen is checked for its description, image pager, sizes and per-size prices, the login
 * prompt guests get, the size and stock checks, and the add-to-cart confirmation. Most helpers
 * take a fresh view from an adapter and click it, then start the next screen from the intent that
 * click produced.
 */
package com.jalvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvorix.beans.ProductsListingBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class ProductsTest extends AppTestBase {

    private MainActivity main;

    /**
     * The rows adapter is set only once the shop data has loaded, so tiles are not read before
     * then.
     */
    private void openShop() {
        main = start(MainActivity.class);
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.recycleView)).getAdapter() != null);
    }

    /** Taps sub-category tile `tile` of category row `row` on the shop tab and opens its listing. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private ProductsListingActivity fromTile(int row, int tile) {
        // Binds a new view holder for the given row instead of relying on laid-out views, so any
        // row can be reached without scrolling.
        RecyclerView rv = main.findViewById(R.id.recycleView);
        RecyclerView.Adapter a = rv.getAdapter();
        // View type 0 is passed for every row, so all rows are expected to share one layout.
        RecyclerView.ViewHolder vh = a.createViewHolder(rv, 0);
        a.bindViewHolder(vh, row);
        GridView grid = vh.itemView.findViewById(R.id.gridView);
        grid.getAdapter().getView(tile, null, grid).findViewById(R.id.image).performClick();
        // loaded waits until the listing has at least one product, which arrives asynchronously.
        return loaded(start(ProductsListingActivity.class, nextStarted(main)));
    }

    private ProductsListingActivity loaded(ProductsListingActivity listing) {
        waitFor(() -> listing.gridView.getCount() > 0);
        return listing;
    }

    /**
     * Fires the keyboard search action and waits for the listing start, since results come back
     * from the server first.
     */
    private ProductsListingActivity search(String text) {
        EditText search = main.findViewById(R.id.searchET);
        search.setText(text);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return start(ProductsListingActivity.class, nextStarted(main));
    }

    private View cell(ProductsListingActivity listing, int i) {
        return listing.gridView.getAdapter().getView(i, null, listing.gridView);
    }

    private ProductsListingBean bean(ProductsListingActivity listing, int i) {
        return (ProductsListingBean) listing.gridView.getAdapter().getItem(i);
    }

    /**
     * Product ids in display order joined by spaces, for example "6 5" after sorting two cat foods
     * low to high.
     */
    private String ids(ProductsListingActivity listing) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < listing.gridView.getCount(); i++) {
            s.append(bean(listing, i).getId()).append(' ');
        }
        return s.toString().trim();
    }

    /**
     * Opens the sort dialog, taps the chosen option and waits until the reloaded order matches, as
     * the new order arrives asynchronously.
     */
    private void sort(ProductsListingActivity listing, int option, String expectedIds) {
        listing.sortBy.performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        waitFor(() -> ids(listing).equals(expectedIds));
    }

    /**
     * Parses the stored JSON and returns only the names, in stored order, so the tests can check
     * both membership and order.
     */
    private List<String> stored() {
        List<ProductsListingBean> list = new Gson().fromJson(prefs().getString("list", ""),
                new TypeToken<List<ProductsListingBean>>() { }.getType());
        List<String> names = new ArrayList<>();
        for (ProductsListingBean b : list) {
            names.add(b.getProduct_name());
        }
        return names;
    }

    /**
     * Taps the heart area of cell i; a first tap adds the product and a second removes it.
     */
    private void heart(ProductsListingActivity listing, int i) {
        cell(listing, i).findViewById(R.id.linearClick).performClick();
    }

    @Test
    public void subCategoryListingLabelsSortAndDetail() {
        openShop();
        ProductsListingActivity listing = fromTile(1, 0);
        // The title joins the category and sub-category names with " - ".
        assertEquals("CATS - Cat Food", listing.title.getText().toString());
        assertShown(listing.gridView);
        View kitten = cell(listing, 0);
        assertEquals("₹ 349", text(kitten, R.id.newPrice));
        assertEquals("399", text(kitten, R.id.oldPrice));
        // The old price must carry the strike-through paint flag, not just a different text.
        assertTrue((((TextView) kitten.findViewById(R.id.oldPrice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("12% off", text(kitten, R.id.discount));
        // The first cat food is out of stock, so its badge reads "Out of Stock", while the second
        // shows "Sale".
        assertEquals("Out of Stock", text(kitten, R.id.saleOrOut));
        assertEquals("Sale", text(cell(listing, 1), R.id.saleOrOut));

        // Low to high puts product 6 before 5; the first cell is then the one opened below.
        sort(listing, R.id.lowToHigh, "6 5");
        listing.gridView.performItemClick(null, 0, 0);
        Intent open = nextStarted(listing);
        ProductDetailActivity detail = start(ProductDetailActivity.class, open);
        assertEquals("Tuna Cat Treats", detail.titleHeading.getText().toString());
        // The description is loaded into a web view as HTML, so its markup is compared exactly as
        // loaded.
        assertEquals("<p>Crunchy treats made with real tuna.</p>", shadowOf(detail.desc).getLastLoadDataWithBaseURL().data);
        assertShown(detail.addToCart);
        assertEquals("₹ 120", detail.newPrice.getText().toString());
        assertEquals("20% off", detail.discount.getText().toString());
        assertEquals("Rating 4.1", detail.rating.getText().toString());
        // A product with one size shows only the free-size option.
        assertEquals(View.VISIBLE, detail.freeSize.getVisibility());
        assertEquals(View.GONE, detail.sSize.getVisibility());
        ViewPager pager = detail.mViewPager;
        // Three images give three pager pages and three indicator dots.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((android.view.ViewGroup) detail.findViewById(R.id.spring_dots_indicator)).getChildCount());
        ((View) pager.getAdapter().instantiateItem(new FrameLayout(detail), 1)).findViewById(R.id.image).performClick();
        Intent zoom = nextStarted(detail);
        assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(bean(listing, 0).getImage2(), zoom.getStringExtra("url"));
    }

    @Test
    public void categoryAndBrandTypesAndSortCodes() {
        // No screen of the app sends the "category" or "brand" type: their intents are made here.
        Intent category = new Intent(RuntimeEnvironment.getApplication(), ProductsListingActivity.class)
                .putExtra("type", "category").putExtra("categoryId", "1").putExtra("cateogryName", "DOGS");
        // Starting straight from an intent skips the shop tab, so no prior openShop is needed.
        ProductsListingActivity listing = loaded(start(ProductsListingActivity.class, category));
        assertEquals("DOGS", listing.title.getText().toString());
        // Default order is ascending id, 1 to 4.
        assertEquals("1 2 3 4", ids(listing));
        View rope = cell(listing, 1);
        // The rope shows "New Arrival" in the discount slot and "New" as its badge instead of a
        // percentage.
        assertEquals("New Arrival", text(rope, R.id.discount));
        assertEquals("New", text(rope, R.id.saleOrOut));
        View jacket = cell(listing, 2);
        assertEquals("₹ 549", text(jacket, R.id.newPrice));
        assertEquals("45% off", text(jacket, R.id.discount));
        // Newest first reverses the default order, 4 3 2 1.
        sort(listing, R.id.newArrival, "4 3 2 1");
        sort(listing, R.id.lowToHigh, "4 2 3 1");
        // High to low is exactly the reverse of the low to high order above.
        sort(listing, R.id.highToLow, "1 3 2 4");

        // The "cateogryName" key is used as it stands, matching what the listing reads.
        Intent brand = new Intent(RuntimeEnvironment.getApplication(), ProductsListingActivity.class)
                .putExtra("type", "brand").putExtra("categoryId", "3").putExtra("subCategoryId", "9")
                .putExtra("subCategoryName", "Whiskas").putExtra("cateogryName", "shop by brand");
        listing = loaded(start(ProductsListingActivity.class, brand));
        // For the brand type the title comes from subCategoryName, not the category name.
        assertEquals("Whiskas", listing.title.getText().toString());
        assertEquals("10", ids(listing));
    }

    @Test
    public void heartAddsAndRemovesFavourites() {
        openShop();
        ProductsListingActivity listing = search("food");
        // Names of the first three search results, used to check the stored list's content and
        // order.
        String a = bean(listing, 0).getProduct_name(), b = bean(listing, 1).getProduct_name(), c = bean(listing, 2).getProduct_name();
        heart(listing, 2);
        assertEquals(List.of(c), stored());
        // A second tap on the same cell removes it and shows the removal toast.
        heart(listing, 2);
        waitForToast("Favourite item removed!");
        assertEquals(List.of(), stored());
        heart(listing, 0);
        assertEquals(List.of(a), stored());

        // A new listing starts with the list stored; taps add to it and remove this product's entry.
        listing = search("food");
        assertEquals("true", bean(listing, 0).getLikedValue());
        assertEquals("false", bean(listing, 1).getLikedValue());
        heart(listing, 2);
        heart(listing, 1);
        // New hearts are appended, so c, tapped before b, comes before it even though b sits
        // earlier in the grid.
        assertEquals(List.of(a, c, b), stored());
        heart(listing, 1);
        // Removing b leaves the others in their order and clears its liked value on the bean.
        assertEquals(List.of(a, c), stored());
        assertEquals("false", bean(listing, 1).getLikedValue());
    }

    @Test
    public void detailSizesLoginAndCartChecks() {
        openShop();
        // Row 0 tile 2 leads to a listing whose first product is the jacket.
        ProductsListingActivity listing = fromTile(0, 2);
        listing.gridView.performItemClick(null, 0, 0);
        Intent open = nextStarted(listing);
        ProductDetailActivity detail = start(ProductDetailActivity.class, open);
        assertEquals("Dog Winter Jacket", detail.titleHeading.getText().toString());
        assertEquals("<p>Warm fleece-lined <i>winter</i> jacket.</p>", shadowOf(detail.desc).getLastLoadDataWithBaseURL().data);
        assertEquals("Rating 4.9", detail.rating.getText().toString());
        // Only the sizes this product has are shown; every other size view is gone.
        for (View size : new View[] {detail.sSize, detail.lSize, detail.xlSize, detail.xlSize2}) {
            assertEquals(View.VISIBLE, size.getVisibility());
        }
        for (View size : new View[] {detail.mSize, detail.xxlSize, detail.xlSize3, detail.xlSize4, detail.xlSize5, detail.xlSize6, detail.freeSize}) {
            assertEquals(View.GONE, size.getVisibility());
        }
        detail.lSize.performClick();
        // Picking L changes the price and discount to that size's values.
        assertEquals("₹ 649", detail.newPrice.getText().toString());
        assertEquals("35% off", detail.discount.getText().toString());

        // Guest: both buttons ask for a login; OK opens the login screen.
        for (View button : new View[] {detail.addToCart, detail.goToCart}) {
            button.performClick();
            AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Login Required", ((TextView) login.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling lets the positive button's start happen before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(PhoneNoLoginScreen.class.getName(), nextStarted(detail).getComponent().getClassName());
        }

        logIn();
        // The same intent is replayed after logging in, so the new detail screen sees the
        // logged-in state.
        detail = start(ProductDetailActivity.class, open);
        detail.addToCart.performClick();
        // With no size chosen, adding to cart shows a toast instead of a request.
        waitForToast("Please select size");
        detail.goToCart.performClick();
        // Go to cart needs no size and opens the cart straight away.
        assertEquals(ViewCartActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        detail.xlSize.performClick();
        detail.addToCart.performClick();
        // The add request is asynchronous; its confirmation dialog is awaited before "yes" is
        // tapped.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(ViewCartActivity.class.getName(), nextStarted(detail).getComponent().getClassName());

        // Free size out of stock: no request, a toast.
        listing = fromTile(1, 0);
        listing.gridView.performItemClick(null, 0, 0);
        detail = start(ProductDetailActivity.class, nextStarted(listing));
        // The free-size cat food is out of stock, so adding it only shows the stock toast.
        detail.addToCart.performClick();
        waitForToast("This product is out of stock.");
    }
}
