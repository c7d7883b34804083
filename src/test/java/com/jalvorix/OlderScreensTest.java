/*
 * Checks screens that no current screen starts. Each is given the intent the breeds grid builds
 * for its Beagle entry, with setClass changing only the target, so the screen receives the same
 * extras it would have had. The tests check the displayed breed fields and ratings, and that the
 * image opens a viewer with the asset url. They check that link taps open the link stored in pref
 * "instaLink" or a store link, and that back finishes the screen. The prize screen must write
 * "yes" under "bangkok" when either button is tapped. Both its back paths must restart the main
 * screen in a cleared task.
 */
package com.jalvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.jalvorix.dogbreeds.DogBreedsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Older screens that nothing starts: started directly, with the extras today's breeds grid gives. */
public class OlderScreensTest extends AppTestBase {

    /**
     * Stored under "instaLink" before each screen starts; every Instagram-style tap is expected to
     * open exactly this value.
     */
    static final String INSTA = "https://www.instagram.com/jalvorix.shop.demo/";

    /** The intent the breeds grid gives for the Beagle, aimed at the given older screen. */
    Intent beagleFor(Class<? extends Activity> older) {
        // A fresh breeds screen per call, so the intent taken below is the one this click
        // produced.
        DogBreedsActivity breeds = start(DogBreedsActivity.class);
        ((GridView) breeds.findViewById(R.id.appsGridView)).performItemClick(null, 2, 2);
        // setClass keeps the action, data and extras and only changes the component, so the older
        // screen receives the breed extras unchanged.
        return nextStarted(breeds).setClass(RuntimeEnvironment.getApplication(), older);
    }

    /**
     * Returns the data string of the intent the tap started, which for these links is the URL or
     * store URI.
     */
    String clickFor(Activity a, int id) {
        a.findViewById(id).performClick();
        return nextStarted(a).getDataString();
    }

    @Test
    public void olderSingleBreedShowsBreedAndLinks() {
        // commit writes synchronously, so the link is in prefs before the activity reads it while
        // starting.
        prefs().edit().putString("instaLink", INSTA).commit();
        SingleBreedActivity breed = start(SingleBreedActivity.class, beagleFor(SingleBreedActivity.class));
        assertEquals("Beagle", BreedsTest.text(breed, R.id.name));
        assertEquals("Hound Group", BreedsTest.text(breed, R.id.dogBreedGroupTV));
        assertEquals("9 to 14 kg (20 to 30 lb)", BreedsTest.text(breed, R.id.weightTV));
        assertEquals("10 to 15 years", BreedsTest.text(breed, R.id.lifeSpanTV));
        assertEquals("Small", BreedsTest.text(breed, R.id.dogSizeTV));
        // A delta of zero means the rating bar must hold exactly 4.
        assertEquals(4f, BreedsTest.rating(breed, R.id.adapt), 0f);
        assertEquals(4f, BreedsTest.rating(breed, R.id.physical), 0f);

        breed.findViewById(R.id.imageUrl).performClick();
        assertEquals("assets://breeds/beagle.png", nextStarted(breed).getStringExtra("url"));
        // The whole layout and the dedicated icon both lead to the same stored link.
        assertEquals(INSTA, clickFor(breed, R.id.linear));
        assertEquals(INSTA, clickFor(breed, R.id.instaClick));
        assertEquals("market://details?id=in.jalvorix", clickFor(breed, R.id.shoppingAppIntent));
        breed.findViewById(R.id.backButton).performClick();
        assertTrue(breed.isFinishing());
    }

    @Test
    public void olderSingleCatBreedShowsNameDetailAndImage() {
        prefs().edit().putString("instaLink", INSTA).commit();
        SingleCatBreedActivity cat = start(SingleCatBreedActivity.class, beagleFor(SingleCatBreedActivity.class));
        assertEquals("Beagle", BreedsTest.text(cat, R.id.name));
        // Only the opening words are checked, so the rest of the description text may differ.
        assertTrue(BreedsTest.text(cat, R.id.description).startsWith("A compact scent hound"));
        cat.findViewById(R.id.imageUrl).performClick();
        assertEquals("assets://breeds/beagle.png", nextStarted(cat).getStringExtra("url"));
        assertEquals(INSTA, clickFor(cat, R.id.instaClick));
        cat.findViewById(R.id.backButton).performClick();
        assertTrue(cat.isFinishing());
    }

    @Test
    public void dogsBuyAndSellHomeTapGoesToInstagramAndBackCloses() {
        prefs().edit().putString("instaLink", INSTA).commit();
        DogsBuyAndSellHomeScreen home = start(DogsBuyAndSellHomeScreen.class);
        assertEquals(INSTA, clickFor(home, R.id.relative));
        home.findViewById(R.id.backButton).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void prizeScreenStoresFlagOpensStoreAndBackClearsToMain() {
        // Both buttons are tried. Prefs are cleared before each one, so the "bangkok" flag must
        // have been written by that button's own tap.
        for (int id : new int[] {R.id.participate, R.id.click}) {
            prefs().edit().clear().commit();
            PrizeScreenBangkok prize = start(PrizeScreenBangkok.class);
            assertEquals("market://details?id=com.jalvorix", clickFor(prize, id));
            assertEquals("yes", prefs().getString("bangkok", null));
        }
        // False exercises the on-screen back button, true the system back; both must give the same
        // result.
        for (boolean key : new boolean[] {false, true}) {
            PrizeScreenBangkok prize = start(PrizeScreenBangkok.class);
            if (key) {
                prize.onBackPressed();
            } else {
                prize.findViewById(R.id.backButton).performClick();
            }
            Intent main = nextStarted(prize);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            // Exact equality, so the intent must carry new-task and clear-task and no other flags.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
            assertTrue(prize.isFinishing());
        }
    }
}
