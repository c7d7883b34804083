/*
 * Base class for the Robolectric tests. Before each test it starts a fresh Backend, points
 * Utilities.BASE_URL and FirebaseDatabase.URL at it, and stops it afterwards. Replies to the app's
 * background requests are delivered on the main looper, so the helpers pump that looper while
 * waiting for a condition or a toast. Other helpers start activities, read and set text, post
 * forms straight to the backend, and log in through the phone-code path using the code read from
 * the log.
 */
package com.jalvorix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.jalvorix.beans.UserBean;
import com.jalvorix.utils.Utilities;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Runs each test against a fresh backend replacement on a free port of this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Backend backend;

    @Before
    public void startBackend() {
        // Port 0 lets the backend pick a free port, and baseUrl() reports the address it got.
        backend = Backend.start(0);
        // Static, so it must be reassigned before a screen starts; each test's @Before sets it
        // again.
        Utilities.BASE_URL = backend.baseUrl();
        FirebaseDatabase.URL = backend.baseUrl() + "firebase/";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, and this is the same file the app writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME, 0);
    }

    /** Runs the main looper until the condition holds (background replies arrive on it). */
    protected void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds. Each pass runs queued main-thread work, such as onPostExecute
        // callbacks, then sleeps 10 ms so background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs any work that the satisfying reply queued, such as a view update.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitForToast(String text) {
        // Only the latest toast counts, so earlier toasts can't match.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, and the idle then runs
        // anything those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    protected static String text(View view) {
        // Works for any TextView subclass, EditText and Button included; any other view type
        // throws ClassCastException.
        return ((TextView) view).getText().toString();
    }

    protected static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** Laid out on screen: the view has a height and all of it lies inside its window's content. */
    protected static void assertShown(View view) {
        Rect shown = new Rect();
        // A partly clipped view fails: a 100 px view with 40 px cut off has a visible height of
        // 60, not 100.
        assertTrue(view.getGlobalVisibleRect(shown) && shown.height() > 0 && shown.height() == view.getHeight());
    }

    /**
     * Sets the text directly, with no key events, so only text watchers and later reads see the
     * change.
     */
    protected static void set(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** Taps the button and waits for the toast it shows (a stale toast can't pass). */
    protected void tapFor(Activity activity, int button, String toast) {
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        waitForToast(toast);
    }

    /** Test setup only: posts a form straight to the backend replacement and returns its reply. */
    protected static String post(String php, String... kv) throws Exception {
        // kv alternates names and values, and only the values are URL-encoded, so post("x.php",
        // "a", "1 2") sends "a=1+2". An odd count throws at kv[i + 1]. setDoOutput makes the
        // request a POST, and an error status makes getInputStream throw, which fails the test.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(Utilities.BASE_URL + php).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    protected static String userId(AppTestBase t) {
        // Reads the id from the stored user JSON, so the test must log in first.
        return new Gson().fromJson(t.prefs().getString("loggedInUser", null), UserBean.class).getId();
    }

    protected static void addToCart(AppTestBase t, String productId) throws Exception {
        // Puts one unit straight into the server-side cart, without any screen.
        post("add_to_cart.php", "user_id", userId(t), "proid", productId, "proqty", "1", "prosize", "Free Size");
    }

    protected Intent nextStarted(Activity activity) {
        // Each call removes and returns the next recorded start, and returns null when none is
        // left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The code the sign-in stand-in "sent": its last log line, "code for <phone>: <code>". */
    protected static String sentCode(String phone) {
        // With "0000000000" the expected prefix is "code for +910000000000: ", and the text after
        // the first ": " is returned. The assert fails if the last line is for another number, and
        // an empty log throws.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthStandIn");
        String msg = logs.get(logs.size() - 1).msg;
        assertTrue(msg.startsWith("code for +91" + phone + ": "));
        return msg.substring(msg.indexOf(": ") + 2);
    }

    /** Asks the login screen for a code for the number, then verifies with the code sent. */
    protected void verify(PhoneNoLoginScreen login, String phone) {
        set(login, R.id.idEdtPhoneNumber, phone);
        login.findViewById(R.id.idBtnGetOtp).performClick();
        // The code entry section becomes visible only after the code request has gone through, so
        // the log line exists by then.
        waitFor(() -> login.findViewById(R.id.linear2).getVisibility() == View.VISIBLE);
        set(login, R.id.idEdtOtp, sentCode(phone));
        login.findViewById(R.id.idBtnVerify).performClick();
    }

    /** Logs in through the login screen's own path, as a number the seed doesn't have. */
    protected void logIn() {
        verify(start(PhoneNoLoginScreen.class), "0000000000");
        // Verification finishes asynchronously, and the stored login flag marks it as done.
        waitFor(() -> prefs().getBoolean("isUserLoggedIn", false));
    }
}
