/*
 * Checks breed browsing: the grid of five breeds opened from the main screen and the detail screen
 * built from the tapped breed's intent extras. It also covers the detail screen's outgoing links
 * and image zoom, the grid and list toggle, and how ratings are drawn from unusable extras.
 * Started activities don't run on their own, so each test takes the recorded intent and starts the
 * next screen itself.
 */
package com.jalvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalvorix.dogbreeds.DogBreedsActivity;
import com.jalvorix.dogbreeds.SingleBreedActivity;

import org.junit.Test;

public class BreedsTest extends AppTestBase {

    static float rating(Activity a, int id) {
        return ((RatingBar) a.findViewById(id)).getRating();
    }

    /**
     * Builds the row afresh from the adapter with no recycled view, so its text can be read
     * whether or not the row is on screen.
     */
    static String rowName(AdapterView<?> v, int i) {
        return ((TextView) v.getAdapter().getView(i, null, v).findViewById(R.id.name)).getText().toString();
    }

    /** Taps the breed at that position of the grid; the intent that starts. */
    Intent tap(AdapterView<?> view, DogBreedsActivity breeds, int position) {
        // A null view is enough: the item click listener gets the position and starts the detail
        // screen, and its intent is then taken.
        view.performItemClick(null, position, position);
        return nextStarted(breeds);
    }

    @Test
    public void breedsFromShopButtonToDetail() {
        MainActivity main = start(MainActivity.class);
        // The Instagram link is stored from a server reply after start-up, and the detail screen's
        // Instagram button reads it later, so the test waits for it first.
        waitFor(() -> prefs().getString("instaLink", null) != null);
        main.findViewById(R.id.dogBreeds).performClick();
        Intent open = nextStarted(main);
        DogBreedsActivity breeds = start(DogBreedsActivity.class, open);

        GridView grid = breeds.findViewById(R.id.appsGridView);
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("Labrador Retriever", rowName(grid, 0));
        assertEquals("Pug", rowName(grid, 4));
        breeds.findViewById(R.id.shoppingAppIntent).performClick();
        // The store intent is recorded as started, so the market link appears here rather than the
        // web fallback.
        assertEquals("market://details?id=in.jalvorix", nextStarted(breeds).getDataString());

        // Position 2 of the seeded order is Beagle.
        SingleBreedActivity beagle = start(SingleBreedActivity.class, tap(grid, breeds, 2));
        assertEquals("Beagle", text(beagle, R.id.name));
        assertTrue(text(beagle, R.id.description).startsWith("A compact scent hound"));
        assertEquals("Hound Group", text(beagle, R.id.dogBreedGroupTV));
        assertEquals("33 to 38 cm (13 to 15 in) at the shoulder", text(beagle, R.id.heightTV));
        assertEquals("9 to 14 kg (20 to 30 lb)", text(beagle, R.id.weightTV));
        assertEquals("10 to 15 years", text(beagle, R.id.lifeSpanTV));
        assertTrue(text(beagle, R.id.historyTV).startsWith("Beagles were bred in England"));
        assertTrue(text(beagle, R.id.highlightsTV).startsWith("Good with children"));
        assertEquals("Small", text(beagle, R.id.dogSizeTV));
        // Each bar's value comes from the matching intent extra.
        assertEquals(4f, rating(beagle, R.id.adapt), 0f);
        assertEquals(5f, rating(beagle, R.id.friend), 0f);
        assertEquals(3f, rating(beagle, R.id.health), 0f);
        assertEquals(3f, rating(beagle, R.id.train), 0f);
        assertEquals(4f, rating(beagle, R.id.physical), 0f);

        beagle.findViewById(R.id.buyDogs).performClick();
        assertEquals(DogsSellActivity.class.getName(), nextStarted(beagle).getComponent().getClassName());
        beagle.findViewById(R.id.instaClick).performClick();
        // The stored link becomes the intent's data, and pinning the Instagram package doesn't
        // change it.
        assertEquals("https://www.instagram.com/jalvorix.shop.demo/", nextStarted(beagle).getDataString());
        beagle.findViewById(R.id.shoppingAppIntent).performClick();
        assertEquals("market://details?id=in.jalvorix", nextStarted(beagle).getDataString());
        beagle.findViewById(R.id.companyName).performClick();
        assertEquals("http://company.example/", nextStarted(beagle).getDataString());

        beagle.findViewById(R.id.imageUrl).performClick();
        Intent zoomIntent = nextStarted(beagle);
        assertEquals("assets://breeds/beagle.png", zoomIntent.getStringExtra("url"));
        ZoomImageActivity zoom = start(ZoomImageActivity.class, zoomIntent);
        ImageView full = zoom.findViewById(R.id.zoomImage);
        // The asset's image is 96 px wide, the placeholder 64.
        waitFor(() -> ((BitmapDrawable) full.getDrawable()).getBitmap().getWidth() == 96);
        zoom.onBackPressed();
        assertTrue(zoom.isFinishing());

        beagle.findViewById(R.id.backButton).performClick();
        assertTrue(beagle.isFinishing());
        breeds.findViewById(R.id.backButton).performClick();
        assertTrue(breeds.isFinishing());
    }

    @Test
    public void aNewViewOfTheBreedsListsEachBreedOnce() {
        DogBreedsActivity breeds = start(DogBreedsActivity.class);
        Fragment home = breeds.getSupportFragmentManager().findFragmentById(R.id.homeFragment);
        // Calling onCreateView again on the same fragment must not add the breeds a second time,
        // so the count is still five.
        View again = home.onCreateView(breeds.getLayoutInflater(), null, null);
        assertEquals(5, ((GridView) again.findViewById(R.id.appsGridView)).getAdapter().getCount());
    }

    @Test
    public void fabTogglesGridAndListAndBadRatingLeavesOnlyItsBar() {
        DogBreedsActivity breeds = start(DogBreedsActivity.class);
        GridView grid = breeds.findViewById(R.id.appsGridView);
        ListView list = breeds.findViewById(R.id.appsListView);
        View fab = breeds.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        fab.performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        // The list shows the same five breeds in the same order as the grid.
        assertEquals("Pug", rowName(list, 4));
        Intent pug = tap(list, breeds, 4);
        assertEquals("Pug", pug.getStringExtra("name"));
        fab.performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // A fractional value and a missing extra both leave their bar at 0, while the untouched
        // ratings still show 4, 2 and 2.
        pug.putExtra("friendliness", "4.5").removeExtra("trainability");
        SingleBreedActivity detail = start(SingleBreedActivity.class, pug);
        assertEquals(4f, rating(detail, R.id.adapt), 0f);
        assertEquals(0f, rating(detail, R.id.friend), 0f);
        assertEquals(2f, rating(detail, R.id.health), 0f);
        assertEquals(0f, rating(detail, R.id.train), 0f);
        assertEquals(2f, rating(detail, R.id.physical), 0f);
    }
}
