/*
 * Checks how the splash launcher routes the user. launch finds the launcher activity declared in
 * the manifest, asserts that it is SplashActivityTV, builds it and advances the main looper three
 * seconds so its first route runs; it returns the started intent and keeps the activity in splash
 * for later nextPage calls. nextPage reads a version from the backend: with the seed unchanged it
 * schedules a route two seconds later, with another version it shows a non-cancelable update
 * dialog, and a failed read shows a toast naming VersionControl. Tests change the backend by
 * editing its private seed object through reflection.
 */
package com.jalvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import backend.Backend;

public class LaunchTest extends AppTestBase {

    private SplashActivityTV splash;

    private Intent launch() {
        // The launcher activity as the manifest declares it.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.jalvorix");
        // Only the first matching activity is taken, so the assertion fails if the manifest names
        // another launcher.
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        assertEquals(SplashActivityTV.class.getName(), name);
        splash = Robolectric.buildActivity(SplashActivityTV.class, main).setup().get();
        // idleFor runs every task due within three seconds, which lets the splash's delayed route
        // fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void newInstallGoesToLogin() {
        assertEquals(PhoneNoLoginScreen.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void loggedInUserGoesToMainScreen() {
        // commit writes the flag at once, so it is set before the splash reads it.
        prefs().edit().putBoolean("isUserLoggedIn", true).commit();
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void sameVersionRoutesAfterTwoSeconds() {
        launch(); // the 3 s route is spent; what follows comes from nextPage()
        splash.nextPage();
        // The read's reply schedules the 2 s route.
        waitFor(() -> !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
        // Nothing may start before the two seconds have passed.
        assertNull(nextStarted(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(PhoneNoLoginScreen.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void otherVersionAsksForUpdate() throws Exception {
        // The seed field is private, so it is opened through reflection, and the version is set to
        // 2.0 before launch so that nextPage reads the changed value.
        Field seed = Backend.class.getDeclaredField("seed");
        seed.setAccessible(true);
        ((JsonObject) seed.get(backend)).getAsJsonObject("firebase").getAsJsonObject("VersionControl")
                .getAsJsonObject("app").addProperty("version", "2.0");
        launch();
        splash.nextPage();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog cannot be cancelled, so the user can leave it only through its buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted, which closes the dialog and opens the store.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.jalvorix", nextStarted(splash).getDataString());
    }

    @Test
    public void failedReadAndNoNetwork() {
        launch();
        // Stopping the backend after launch makes only nextPage's read fail.
        backend.stop();
        splash.nextPage();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("VersionControl"));
        // Even after two seconds the failed read leads to no route.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(nextStarted(splash));
        // A new splash, built without the launcher intent, tests the offline path without idling
        // the looper.
        splash = Robolectric.buildActivity(SplashActivityTV.class).setup().get();
        shadowOf(splash.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        splash.nextPage();
        // No wait is used, so the offline check and its toast run inside nextPage itself.
        assertEquals(splash.getString(R.string.internet_not_available), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }
}
