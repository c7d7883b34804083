package com.jalvorix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class LaunchTest extends AppTestBase {

    private Intent launch() {
        // The launcher activity as the manifest declares it.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.jalvorix");
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        assertEquals(SplashActivityTV.class.getName(), name);
        SplashActivityTV splash = Robolectric.buildActivity(SplashActivityTV.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void newInstallGoesToLogin() {
        assertEquals(PhoneNoLoginScreen.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void loggedInUserGoesToMainScreen() {
        prefs().edit().putBoolean("isUserLoggedIn", true).commit();
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
