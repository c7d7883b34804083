/*
 * Drives the phone-number login screen: enter a number, ask for a code, enter the code and verify.
 * otpStep treats the code step as showing linear2 while linear1 is hidden, the two halves of one
 * screen. The tests type sentCode for a number as the correct code, or add a digit to make it
 * wrong. A successful login stores the user JSON, the logged-in flag and an address id, then
 * starts MainActivity in a fresh task.
 */
package com.jalvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvorix.beans.UserBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


public class LoginTest extends AppTestBase {

    private PhoneNoLoginScreen login;

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void click(int id) {
        login.findViewById(id).performClick();
    }

    private boolean otpStep() {
        // Both visibilities are required, so a layout that has only half switched is not taken as
        // the code step.
        return login.findViewById(R.id.linear2).getVisibility() == View.VISIBLE
                && login.findViewById(R.id.linear1).getVisibility() == View.GONE;
    }

    @Test
    public void logsInWithTheSentCode() {
        login = start(PhoneNoLoginScreen.class);
        type(R.id.idEdtPhoneNumber, "9876543210");
        click(R.id.idBtnGetOtp);
        waitFor(this::otpStep);
        // The prompt shows the number with a +91- prefix.
        assertTrue(((TextView) login.findViewById(R.id.readText)).getText().toString().contains("+91-9876543210"));
        type(R.id.idEdtOtp, sentCode("9876543210"));
        click(R.id.idBtnVerify);
        waitForToast("Hi Asha Verma! Welcome to JalvoRix - Shop");
        UserBean user = new Gson().fromJson(prefs().getString("loggedInUser", null), UserBean.class);
        // The stored user is JSON, which Gson reads back into a UserBean to compare id, name and
        // phone.
        assertEquals("1 Asha Verma 9876543210", user.getId() + " " + user.getName() + " " + user.getPhone());
        assertTrue(prefs().getString("loggedInUser", null).contains("asha@jalvorix-shop.example"));
        assertTrue(prefs().getBoolean("isUserLoggedIn", false));
        // The address id saved for this user is "1".
        assertEquals("1", prefs().getString("addressIdA", null));
        Intent next = nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The flags are exactly NEW_TASK and CLEAR_TASK, so back cannot return to the login
        // screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void newNumberRegistersAsDearUser() {
        logIn(); // 0000000000 too needs the code that was sent
        assertEquals("Dear User! Welcome to JalvoRix - Shop", ShadowToast.getTextOfLatestToast());
        // Exactly one entry is logged under this tag during that login.
        assertEquals(1, ShadowLog.getLogsForTag("PhoneAuthStandIn").size());
        assertTrue(prefs().getString("loggedInUser", null).contains("\"phone\":\"0000000000\""));
    }

    @Test
    public void checksNumberAndCodeThenBackAndSkip() {
        login = start(PhoneNoLoginScreen.class);
        // An empty number is rejected first, then one of nine digits; only ten digits move on to
        // the code step.
        click(R.id.idBtnGetOtp);
        assertEquals("Please enter Phone Number", ShadowToast.getTextOfLatestToast());
        type(R.id.idEdtPhoneNumber, "987654321");
        click(R.id.idBtnGetOtp);
        assertEquals("Please enter 10 digit valid Phone Number", ShadowToast.getTextOfLatestToast());
        type(R.id.idEdtPhoneNumber, "9123456789");
        click(R.id.idBtnGetOtp);
        waitFor(this::otpStep);
        click(R.id.idBtnVerify);
        assertEquals("Please enter OTP", ShadowToast.getTextOfLatestToast());
        // Adding a digit to the sent code makes it invalid.
        type(R.id.idEdtOtp, sentCode("9123456789") + "0");
        click(R.id.idBtnVerify);
        waitForToast("Invalid OTP");
        // Back on the code step returns to the number step and does not close the screen.
        login.onBackPressed();
        assertTrue(login.findViewById(R.id.linear1).getVisibility() == View.VISIBLE && !otpStep());
        assertTrue(!login.isFinishing() && !prefs().getBoolean("isUserLoggedIn", false));
        // Skip stores skipLogin and opens the main screen without logging in.
        click(R.id.skip);
        assertTrue(prefs().getBoolean("skipLogin", false));
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void loginFailures() {
        login = start(PhoneNoLoginScreen.class);
        backend.stop();
        verify(login, "9123456789");
        // With the backend stopped, verifying fails with the connection toast.
        waitForToast("Could not connect to server");
        // Back returns to the number step before the second, offline attempt.
        login.onBackPressed();
        shadowOf(login.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        verify(login, "9123456789");
        waitForToast(login.getString(R.string.internet_not_available));
        // Neither failure opened another screen or set the logged-in flag.
        assertTrue(nextStarted(login) == null && !prefs().getBoolean("isUserLoggedIn", false));
    }
}
