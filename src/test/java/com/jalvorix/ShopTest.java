/*
 * Tests the shop tab of the main screen. When a user is logged in, the loading chain stores the
 * badge count, contact number and social links in prefs; a guest gets the same data but no badge.
 * It then checks the banner pager with its auto-slide and dots, the category rows with their
 * banner, image tiles and text circles, and where each tap leads. Further tests cover
 * pull-to-refresh replacing both adapters, the slide counter wrapping back to the first page, and
 * the slide timer stopping when the tab is left. The keyboard search and the giveaway dialog shown
 * when ads are enabled are tested last. Private ShopFragment state is read and set through
 * reflection where no public handle exists.
 */
package com.jalvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalvorix.beans.ProductsListingBean;
import com.jalvorix.dogbreeds.DogBreedsActivity;
import com.jalvorix.ui.shop.ShopFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ShopTest extends AppTestBase {

    private MainActivity main;

    /**
     * The rows adapter appears only after the data chain has finished, so tests start from a
     * loaded tab.
     */
    private MainActivity openShop() {
        main = start(MainActivity.class);
        waitFor(() -> rows().getAdapter() != null);
        return main;
    }

    private RecyclerView rows() {
        return main.findViewById(R.id.recycleView);
    }

    /** The bound view of category row i. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private View row(int i) {
        // Binds a fresh view holder for row i with view type 0, so any row can be checked without
        // scrolling.
        RecyclerView.Adapter a = rows().getAdapter();
        RecyclerView.ViewHolder vh = a.createViewHolder(rows(), 0);
        a.bindViewHolder(vh, i);
        return vh.itemView;
    }

    /**
     * Instantiates pager page i into a throwaway container, giving a view whose taps behave like
     * the shown page's.
     */
    private View page(int i) {
        return (View) ((ViewPager) main.findViewById(R.id.viewPagerMain)).getAdapter().instantiateItem(new FrameLayout(main), i);
    }

    /**
     * Takes the intent the tap started from main, or null if none was started.
     */
    private Intent click(View v) {
        v.performClick();
        return nextStarted(main);
    }

    private String started(View v) {
        return click(v).getComponent().getClassName();
    }

    @Test
    public void loggedInChainFillsTheShopTab() throws Exception {
        logIn();
        // One product is put in the cart before the screen opens, so the badge should read 1.
        addToCart(this, "1");
        // Clears starts left by the setup, so later nextStarted calls see only starts made by this
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        openShop();
        assertEquals("1", MainActivity.badgeCount.getText().toString());
        // The badge count is kept both on the static badge view and in prefs.
        assertEquals("1", prefs().getString("badgeCount", null));
        assertEquals("919800000000", prefs().getString("whatsapp", null));
        assertEquals("https://www.instagram.com/jalvorix.shop.demo/", prefs().getString("instaLink", null));
        assertEquals("https://www.facebook.com/jalvorix.shop.demo", prefs().getString("fbLink", null));
        assertTrue(((TextView) main.findViewById(R.id.codeLine)).getText().toString().startsWith("Use code FLAT50"));

        // Three banners plus the dog-sale page; the dots follow the auto-slide.
        ViewPager pager = main.findViewById(R.id.viewPagerMain);
        android.view.ViewGroup dots = main.findViewById(R.id.spring_dots_indicator);
        // Three banners plus the dog-sale page give four pages, each with a dot.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        // The auto-slide moves to page 1 on its own, and the matching dot must then be selected.
        waitFor(() -> pager.getCurrentItem() == 1);
        assertTrue(dots.getChildAt(1).isSelected());

        // The first banner opens a listing of type "clickFromSlider" for sub-category 4.
        Intent slide = click(page(0).findViewById(R.id.image));
        assertEquals("clickFromSlider", slide.getStringExtra("type"));
        assertEquals("4", slide.getStringExtra("subCategoryId"));
        ProductsListingActivity listing = start(ProductsListingActivity.class, slide);
        waitFor(() -> listing.gridView.getCount() == 1);
        assertEquals("DOGS", listing.title.getText().toString());
        // Page 3, the last, is the dog-sale page, which starts the same screen as the dogs buy and
        // sell button.
        assertEquals(DogsSellActivity.class.getName(), started(page(3).findViewById(R.id.image)));
        assertEquals(DogsSellActivity.class.getName(), started(main.findViewById(R.id.dogsBuySell)));
        assertEquals(DogBreedsActivity.class.getName(), started(main.findViewById(R.id.dogBreeds)));

        // DOGS (its banner entry first, CATS' last): banner shown, image tiles without the banner
        // entry; the banner opens its sub-category.
        assertEquals(4, rows().getAdapter().getItemCount());
        View dogs = row(0);
        assertEquals(View.VISIBLE, dogs.findViewById(R.id.bannerImage).getVisibility());
        GridView tiles = dogs.findViewById(R.id.gridView);
        // DOGS shows three image tiles because its banner entry is shown as the banner and left
        // out of the grid.
        assertEquals(3, tiles.getAdapter().getCount());
        Intent banner = click(dogs.findViewById(R.id.bannerImage));
        assertEquals("subCat", banner.getStringExtra("type"));
        assertEquals("Dog Deals", banner.getStringExtra("subCategoryName"));
        // The banner tap starts exactly one screen; null confirms nothing else was queued.
        assertNull(nextStarted(main));

        // ACCESSORIES: every sub-category as a text circle.
        GridView circles = row(3).findViewById(R.id.gridView);
        // ACCESSORIES shows both sub-categories as text circles, and tapping "Bowls" carries id
        // 12.
        assertEquals(2, circles.getAdapter().getCount());
        TextView circle = circles.getAdapter().getView(1, null, circles).findViewById(R.id.text);
        assertEquals("Bowls", circle.getText().toString());
        assertEquals("12", click(circle).getStringExtra("subCategoryId"));
    }

    @Test
    public void guestChainRefreshAndSlideShow() throws Exception {
        openShop();
        // A guest gets no stored badge count but the same contact number.
        assertNull(prefs().getString("badgeCount", null));
        assertEquals("919800000000", prefs().getString("whatsapp", null));
        ViewPager pager = main.findViewById(R.id.viewPagerMain);
        // The first adapters are kept so the test can prove a refresh replaced them, not just
        // updated them.
        PagerAdapter first = pager.getAdapter();
        RecyclerView.Adapter<?> rowsFirst = rows().getAdapter();

        SwipeRefreshLayout pull = main.findViewById(R.id.pull_to_refresh);
        // SwipeRefreshLayout keeps its listener in a private field, so it is read through
        // reflection and called directly to stand for a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // One second of looper time lets the refresh's scheduled work run before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> rows().getAdapter() != rowsFirst);
        assertTrue(pager.getAdapter() != first);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, rows().getAdapter().getItemCount());
        // After the refresh, row 1 again shows its two tiles.
        assertEquals(2, ((GridView) row(1).findViewById(R.id.gridView)).getAdapter().getCount());

        // Ticks run while a refresh had emptied the list leave the slide counter past the last
        // page: the show still goes back to the first.
        ShopFragment shop = (ShopFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        pager.setCurrentItem(2);
        Field slide = ShopFragment.class.getDeclaredField("currentPage");
        slide.setAccessible(true);
        // Six is past the last index, 3, of the four pages; the show must still wrap back to page
        // 0.
        slide.setInt(shop, 6);
        waitFor(() -> pager.getCurrentItem() == 0);

        // Leaving the tab stops the slide show.
        Field timer = ShopFragment.class.getDeclaredField("timer");
        timer.setAccessible(true);
        // The fragment's slide timer is captured before the tab changes, so it can be tested after
        // the fragment stops.
        Timer slides = (Timer) timer.get(shop);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // java.util.Timer throws IllegalStateException when scheduling on a cancelled timer, so
        // this proves leaving the tab cancelled the slide show.
        assertThrows(IllegalStateException.class, () -> slides.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void keyboardSearch() {
        openShop();
        EditText search = main.findViewById(R.id.searchET);
        search.setText("  ");
        // A search of only spaces counts as empty and shows a prompt instead of searching.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("Please enter in search");

        search.setText("zzz");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("No Product Found!");
        // A search with no matches shows a toast and starts no listing.
        assertNull(nextStarted(main));

        search.setText("litter");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent results = nextStarted(main);
        assertEquals("search", results.getStringExtra("type"));
        // The matches are passed to the listing as a serializable list extra, with type "search".
        ArrayList<ProductsListingBean> found = (ArrayList<ProductsListingBean>) results.getSerializableExtra("productsArrayList");
        assertEquals("Clumping Cat Litter 5kg", found.get(0).getProduct_name());
        ProductsListingActivity listing = start(ProductsListingActivity.class, results);
        assertEquals("litter", listing.title.getText().toString());
        // The listing shows exactly the passed matches, and its title is the keyword.
        assertEquals(found.size(), listing.gridView.getCount());
        assertEquals(View.GONE, listing.sortBy.getVisibility()); // no sort request takes a keyword
    }

    @Test
    public void giveawayDialogOpensInstagram() {
        // Both prefs are set before opening, because the giveaway dialog is shown when the tab
        // loads with ads on.
        prefs().edit().putString("showAds", "Yes").putString("instaId", "jalvorix.shop.demo").commit();
        openShop();
        Dialog give = ShadowDialog.getLatestDialog();
        assertTrue(give instanceof GiveDialog && give.isShowing());
        give.findViewById(R.id.follow).performClick();
        Intent insta = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, insta.getAction());
        // The follow link is built from the stored "instaId", and tapping follow also dismisses
        // the dialog.
        assertEquals("https://instagram.com/jalvorix.shop.demo", insta.getDataString());
        assertTrue(!give.isShowing());
    }
}
