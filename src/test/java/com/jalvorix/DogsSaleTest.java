/*
 * Runs the dog-sale flow under Robolectric, from the main screen through the sale grid to one
 * dog's detail screen and its call and chat dialogs, against a local backend that a test can stop.
 * answer taps a detail button, checks that a dialog opened and that the chosen answer closed it,
 * and returns the dialog's question for asserting. The main test first waits until the main screen
 * has stored a whatsapp preference. The other tests stop the backend first, so the grid stays
 * empty unless a response is handed straight to onWebServiceResponse.
 */
package com.jalvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class DogsSaleTest extends AppTestBase {

    /** Taps the button and answers its dialog; the dialog's question is returned. */
    static String answer(DogsSellDetailActivity detail, int button, int answer) {
        detail.findViewById(button).performClick();
        // getLatestDialog returns the most recently shown dialog, so the click above must open its
        // dialog at once, or this reads an older dialog or null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The question is read before the answer is clicked, because the click dismisses the
        // dialog.
        String question = text(dialog.getWindow().getDecorView(), R.id.text2);
        dialog.findViewById(answer).performClick();
        // Both answers must close the dialog; callers check separately whether an intent was
        // started.
        assertFalse(dialog.isShowing());
        return question;
    }

    @Test
    public void dogsForSaleFromShopButtonToCallDialog() {
        MainActivity main = start(MainActivity.class);
        waitFor(() -> prefs().getString("whatsapp", null) != null);
        main.findViewById(R.id.dogsBuySell).performClick();
        // nextStarted yields the intent the button launched, and start runs the sale screen with
        // that intent as the system would.
        DogsSellActivity sale = start(DogsSellActivity.class, nextStarted(main));

        GridView grid = sale.findViewById(R.id.gridView);
        // The adapter exists only after the dogs list has arrived, so reading it before this wait
        // would give null.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        // Position 1 is the second of the three dogs; a null convertView makes the adapter inflate
        // a new cell.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Beagle Puppy", text(cell, R.id.title));
        assertEquals("₹ 22000", text(cell, R.id.newPrice));
        // Clicking position 1 opens the same dog's detail, which repeats the name and price with
        // labels added.
        grid.performItemClick(cell, 1, 1);
        DogsSellDetailActivity detail = start(DogsSellDetailActivity.class, nextStarted(sale));

        assertEquals("Dog Breed: Beagle Puppy", text(detail.findViewById(android.R.id.content), R.id.titleHeading));
        assertEquals("Starting Price: ₹22000", text(detail.findViewById(android.R.id.content), R.id.newPrice));
        WebView desc = detail.findViewById(R.id.desc);
        // The description goes into the WebView through loadDataWithBaseURL, and the shadow
        // records the last data string passed.
        assertEquals("Female, 10 weeks, first vaccination done.", shadowOf(desc).getLastLoadDataWithBaseURL().data);
        // The pager and the dots indicator both hold three items, one dot per page.
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.viewPagerMain)).getAdapter().getCount());
        assertEquals(3, ((android.view.ViewGroup) detail.findViewById(R.id.spring_dots_indicator)).getChildCount());

        // Answering no starts nothing, which the null check below confirms.
        assertEquals("You want to CALL our support team", answer(detail, R.id.addToCart, R.id.no));
        assertNull(nextStarted(detail));
        answer(detail, R.id.addToCart, R.id.yes);
        // Yes on the call dialog starts ACTION_DIAL, which only opens the dialer with the number
        // filled in.
        Intent dial = nextStarted(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:919800000000", dial.getDataString());

        // The goToCart button opens the chat dialog, and its yes opens a WhatsApp link built on
        // the same number as the dial.
        assertEquals("You want to CHAT with our support team", answer(detail, R.id.goToCart, R.id.yes));
        assertEquals("https://api.whatsapp.com/send?phone=919800000000", nextStarted(detail).getDataString());
    }

    @Test
    public void dogWithoutMoreImagesIsListedAndItsDetailKeepsPercentAndHash() {
        // With the backend stopped, the screen's own request fails first, so it cannot replace the
        // response fed in by hand.
        backend.stop();
        DogsSellActivity sale = start(DogsSellActivity.class);
        waitForToast("Could not connect to server");
        String detailHtml = "<p>100% healthy, #1 in his litter, ₹500 deposit</p>";
        // The dog has an empty dog_image, and its detail holds a percent sign and a hash, which
        // the later assertion requires to arrive unchanged.
        sale.onWebServiceResponse("{\"status\":\"success\",\"message\":\"Dogs\",\"contents\":[{\"id\":\"9\","
                + "\"dog_image\":\"\",\"dog_name\":\"Indie Pup\",\"dog_price\":\"500\",\"dog_detail\":\"" + detailHtml + "\"}]}", "GET_DOGS");
        GridView grid = sale.findViewById(R.id.gridView);
        assertEquals(1, grid.getAdapter().getCount());
        // A null view is enough because the click is handled by position.
        grid.performItemClick(null, 0, 0);
        DogsSellDetailActivity detail = start(DogsSellDetailActivity.class, nextStarted(sale));
        // Even without an image URL the pager still shows three pages.
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.viewPagerMain)).getAdapter().getCount());
        assertEquals(detailHtml, shadowOf((WebView) detail.findViewById(R.id.desc)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void serverDownOrOfflineLeavesGridEmpty() {
        backend.stop();
        DogsSellActivity sale = start(DogsSellActivity.class);
        waitForToast("Could not connect to server");
        assertNull(((GridView) sale.findViewById(R.id.gridView)).getAdapter());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the new screen report no connection through a toast, and
        // again no adapter is set.
        shadowOf(cm).setActiveNetworkInfo(null);
        sale = start(DogsSellActivity.class);
        waitForToast(sale.getString(R.string.internet_not_available));
        assertNull(((GridView) sale.findViewById(R.id.gridView)).getAdapter());
    }
}
