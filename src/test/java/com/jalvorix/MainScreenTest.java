/*
 * Drives the main screen under Robolectric. It checks that the two tabs swap the fragment in the
 * container, and that a logged-in user's cart button and options menu items each start their own
 * screen. It checks that a guest gets a login prompt instead. It also checks that products hearted
 * in a search listing show up on the favourites tab, where they can be removed. Each test assigns
 * the shared main field before any helper runs. Both helpers idle the main looper first, so any
 * posted fragment transaction or deferred start has happened before they read the container
 * fragment or the next started intent.
 */
package com.jalvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.jalvorix.beans.ProductsListingBean;
import com.jalvorix.ui.favourites.FavouritesFragment;
import com.jalvorix.ui.shop.ShopFragment;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTestBase {

    /**
     * Set by each test through start(MainActivity.class), and read by both helpers, so a helper
     * must not be called before that.
     */
    private MainActivity main;

    /**
     * Idling first lets a pending tab-change transaction commit, so the lookup by R.id.container
     * sees the fragment for the tab just selected, not the previous one.
     */
    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Consumes the next started intent, so repeated calls check successive starts in the order
     * they happened.
     */
    private String opened() {
        shadowOf(Looper.getMainLooper()).idle();
        return nextStarted(main).getComponent().getClassName();
    }

    @Test
    public void tabsCartAndMenuOfALoggedInUser() {
        // Logging in before the activity is started means the screen is created with the logged-in
        // state, which the cart and menu paths below depend on.
        logIn();
        main = start(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Shop", tabs.getTabAt(0).getText().toString());
        assertEquals("Favourites", tabs.getTabAt(1).getText().toString());
        assertTrue(shown() instanceof ShopFragment);
        // Going to the second tab and back checks the swap in both directions, not just the first
        // change away from the shop.
        tabs.getTabAt(1).select();
        assertTrue(shown() instanceof FavouritesFragment);
        tabs.getTabAt(0).select();
        assertTrue(shown() instanceof ShopFragment);

        main.findViewById(R.id.cartButton).performClick();
        assertEquals(ViewCartActivity.class.getName(), opened());
        // The options menu as the screen inflates it, each item in turn.
        Menu options = new RoboMenu(main);
        // The menu is built by calling the activity's own inflation on a RoboMenu, and true is the
        // result that lets a menu be shown.
        assertTrue(main.onCreateOptionsMenu(options));
        // Parallel arrays: the title at index i must be paired with the screen that item starts,
        // in the order the menu inflates them.
        String[] titles = {"Profile", "My Orders", "About us", "Contact us", "Terms", "Rate us"};
        Class<?>[] screens = {ProfileActivity.class, OrderHistoryActivity.class, AboutUsActivity.class,
            ContactUsActivity.class, TermsActivity.class, RatUsActivity.class};
        // The size check makes the loop cover every item, so an extra or missing menu entry fails
        // here, not silently.
        assertEquals(titles.length, options.size());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], options.getItem(i).getTitle().toString());
            // True means the activity handled the item itself; the started screen is then read
            // through opened().
            assertTrue(main.onOptionsItemSelected(options.getItem(i)));
            assertEquals(screens[i].getName(), opened());
        }
    }

    @Test
    public void guestIsAskedToLogInForCartProfileOrdersAndContact() {
        // No logIn here, so every tap below meets the guest path.
        main = start(MainActivity.class);
        // Four entry points, the cart button and three menu items, all expected to lead to the
        // same dialog and the same login screen.
        Runnable[] taps = {
            () -> main.findViewById(R.id.cartButton).performClick(),
            () -> shadowOf(main).clickMenuItem(R.id.action_profile),
            () -> shadowOf(main).clickMenuItem(R.id.action_orders),
            () -> shadowOf(main).clickMenuItem(R.id.action_contact)};
        for (Runnable tap : taps) {
            tap.run();
            // The latest dialog is the one the tap just showed; it is cast to the androidx
            // AlertDialog because the title is looked up by the appcompat alertTitle id.
            AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Login Required", ((TextView) login.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // opened() consumes this start, so the next tap's check is not confused by an earlier
            // login intent.
            assertEquals(PhoneNoLoginScreen.class.getName(), opened());
        }
    }

    @Test
    public void favouritesTabListsHeartedProductsAndRemovesOnConfirm() {
        main = start(MainActivity.class);
        EditText search = main.findViewById(R.id.searchET);
        search.setText("food");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search result arrives asynchronously, so the test polls until a start is queued
        // before taking it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ProductsListingActivity listing = start(ProductsListingActivity.class, nextStarted(main));
        // Taps the heart area of the first two result cells; each tap adds that product to the
        // favourites kept in pref "list".
        for (int i = 0; i < 2; i++) {
            listing.gridView.getAdapter().getView(i, null, listing.gridView).findViewById(R.id.linearClick).performClick();
        }
        // Kept so the test can later prove this product's entry was removed from the stored list.
        String second = ((ProductsListingBean) listing.gridView.getAdapter().getItem(1)).getProduct_name();

        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        FavouritesFragment favourites = (FavouritesFragment) shown();
        ListView list = favourites.getView().findViewById(R.id.listview);
        // Two hearted products give two rows on the favourites tab.
        assertEquals(2, list.getAdapter().getCount());
        View puppy = list.getAdapter().getView(0, null, list);
        assertEquals("Puppy Dry Food 3kg", ((TextView) puppy.findViewById(R.id.title)).getText().toString());
        assertEquals("₹ 899", ((TextView) puppy.findViewById(R.id.newPrice)).getText().toString());
        assertEquals("18% off", ((TextView) puppy.findViewById(R.id.discount)).getText().toString());
        assertEquals("Sale", ((TextView) puppy.findViewById(R.id.saleOrOut)).getText().toString());

        // "No" keeps it; "yes" removes it from the tab and from pref "list".
        list.getAdapter().getView(1, null, list).findViewById(R.id.linearClick).performClick();
        // "No" must leave the list untouched, which the unchanged count of 2 confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).findViewById(R.id.linearClick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitForToast("Favourite item removed!");
        assertEquals(1, list.getAdapter().getCount());
        // After removing row 1, only the first product remains in the stored JSON.
        assertTrue(prefs().getString("list", "").contains("Puppy Dry Food 3kg"));
        assertTrue(!prefs().getString("list", "").contains(second));

        list.getAdapter().getView(0, null, list).findViewById(R.id.linearClick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Removing the last entry leaves an empty JSON array stored in "list", not a missing key,
        // and the empty-state text becomes visible.
        assertEquals("[]", prefs().getString("list", ""));
        assertEquals(View.VISIBLE, favourites.getView().findViewById(R.id.textEmpty).getVisibility());
    }
}
