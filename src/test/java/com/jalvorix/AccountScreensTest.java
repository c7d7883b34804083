/*
 * Drives the profile, change-password and forgot-password screens under Robolectric against the
 * backend that AppTestBase starts. Each test acts as a user would: it logs in through the phone
 * screen, types into fields and taps buttons. After each tap it waits for the toast that step
 * shows before moving on. The tests also pin the order of the validation messages, the values
 * stored in shared preferences, and the toasts shown when the backend is stopped or no network is
 * active.
 */
package com.jalvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.jalvorix.beans.UserBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10 and 11: profile (from the main menu), change password and forgot password. */
public class AccountScreensTest extends AppTestBase {

    /**
     * Opens the profile screen from the main menu item, then waits until the phone field holds the
     * logged-in number, which only arrives with the asynchronous profile reply.
     */
    private ProfileActivity openProfile() {
        logIn();
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_profile);
        ProfileActivity profile = start(ProfileActivity.class, nextStarted(main));
        waitFor(() -> text(profile, R.id.idEdtPhoneNumber).equals("0000000000"));
        return profile;
    }

    @Test
    public void profileLoadsFromMenuAndUpdates() {
        ProfileActivity profile = openProfile();
        // The new user's empty fields come as "null": shown and stored as "".
        assertEquals("", text(profile, R.id.nameET));
        assertEquals("", prefs().getString("nameA", null));
        assertEquals("0000000000", prefs().getString("phoneA", null));
        String[] values = {"Ravi", "ravi@mail.example", "1 Lake St", "Near Temple", "Pune", "411001", "Maharashtra"};
        int[] ids = {R.id.nameET, R.id.emailET, R.id.addressET, R.id.landmarkET, R.id.townCityET, R.id.pincodeET, R.id.stateET};
        // Fields and values are matched by index, so both arrays must keep the same length and
        // order.
        for (int i = 0; i < ids.length; i++) set(profile, ids[i], values[i]);
        tapFor(profile, R.id.update, "Profile updated Successfully");
        assertTrue(profile.isFinishing());
        assertEquals("Ravi", prefs().getString("nameA", null));
        assertEquals("411001", prefs().getString("pincodeA", null));
        assertEquals("Maharashtra", prefs().getString("stateA", null));
        // A successful update stores the server's address id; the default "null" makes a missing
        // key fail this check too.
        assertTrue(!prefs().getString("addressIdA", "null").equals("null"));
    }

    @Test
    public void profileChecksRunInWrittenOrder() {
        // Each tap fills the field the previous message named and expects the next message, so
        // reordering the screen's checks breaks this test; the phone field is cleared first so
        // that its own message is reached later.
        ProfileActivity p = openProfile();
        set(p, R.id.idEdtPhoneNumber, "");
        tapFor(p, R.id.update, "Please enter Name");
        set(p, R.id.nameET, "Ravi");
        tapFor(p, R.id.update, "Please enter Email");
        set(p, R.id.emailET, "ravi@mail");
        tapFor(p, R.id.update, "Please enter a valid Email");
        set(p, R.id.emailET, "ravi@mail.example");
        tapFor(p, R.id.update, "Please enter Phone Number");
        set(p, R.id.idEdtPhoneNumber, "0000000000");
        tapFor(p, R.id.update, "Please enter Address");
        set(p, R.id.addressET, "1 Lake St");
        tapFor(p, R.id.update, "Please enter Landmark");
        set(p, R.id.landmarkET, "Near Temple");
        tapFor(p, R.id.update, "Please enter Town/City");
        set(p, R.id.townCityET, "Pune");
        tapFor(p, R.id.update, "Please enter Pincode");
        set(p, R.id.pincodeET, "41100");
        // Five digits here and seven digits next are both rejected, so exactly six are required.
        tapFor(p, R.id.update, "Please enter 6 digits Pincode");
        set(p, R.id.pincodeET, "4110012");
        tapFor(p, R.id.update, "Please enter 6 digits Pincode");
        set(p, R.id.pincodeET, "411001");
        // State stays empty, so the last tap still fails and the screen must remain open.
        tapFor(p, R.id.update, "Please enter State");
        assertTrue(!p.isFinishing());
    }

    @Test
    public void unknownOrNoUserProfileClosesWithTryAgain() {
        ProfileActivity none = start(ProfileActivity.class); // nothing stored
        // With nothing stored, the toast comes during start-up and can be read at once.
        assertEquals("Please Try Again!", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
        ShadowToast.reset();
        // The backend doesn't know this id, so the toast now follows the failed reply and must be
        // waited for; the reset above keeps the first toast from satisfying that wait.
        prefs().edit().putString("loggedInUser", "{\"id\":\"999\"}").commit();
        ProfileActivity profile = start(ProfileActivity.class);
        waitForToast("Please Try Again!");
        assertTrue(profile.isFinishing());
    }

    /**
     * Logs in by phone, then writes a known password into the stored user JSON; the wrong-password
     * step shows that the screen's old-password check compares against this value.
     */
    private ChangePasswordActivity changePassword() {
        logIn();
        // The older password login stored the password with the user.
        UserBean user = new Gson().fromJson(prefs().getString("loggedInUser", null), UserBean.class);
        user.setPassword("old123");
        prefs().edit().putString("loggedInUser", new Gson().toJson(user)).commit();
        return start(ChangePasswordActivity.class);
    }

    @Test
    public void changePasswordChecksThenSavesNewPassword() {
        ChangePasswordActivity a = changePassword();
        tapFor(a, R.id.submit, "Please enter Old Password");
        set(a, R.id.oldPasswordET, "wrong");
        tapFor(a, R.id.submit, "Please enter correct Old Password");
        set(a, R.id.oldPasswordET, "old123");
        tapFor(a, R.id.submit, "Please enter New Password");
        set(a, R.id.passwordET, "new456");
        tapFor(a, R.id.submit, "Dear Pet Lover! Your password changed successfully.");
        assertTrue(a.isFinishing());
        // The new password replaces the old one in the stored user.
        assertEquals("new456", new Gson().fromJson(prefs().getString("loggedInUser", null), UserBean.class).getPassword());
    }

    @Test
    public void forgotPasswordChecksEmailAndShowsServerMessage() {
        ForgotActivity a = start(ForgotActivity.class);
        tapFor(a, R.id.forgot, "Please enter Email");
        set(a, R.id.emailET, "asha@jalvorix");
        tapFor(a, R.id.forgot, "Please enter a valid Email");
        set(a, R.id.emailET, "nobody@mail.example");
        // A refusal from the server is shown as its own message and leaves the screen open.
        tapFor(a, R.id.forgot, "No account found with this email");
        assertTrue(!a.isFinishing());
        set(a, R.id.emailET, " asha@jalvorix-shop.example ");
        // Surrounding spaces are trimmed before sending, since the reply quotes the bare address.
        tapFor(a, R.id.forgot, "Password reset instructions have been sent to asha@jalvorix-shop.example");
        assertTrue(a.isFinishing());
        a.findViewById(R.id.backToLoginLinear).performClick();
        assertEquals(PhoneNoLoginScreen.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void backendDownThenOffline() {
        // Both screens are set up while the backend runs, so only their later taps meet the
        // outage.
        ChangePasswordActivity change = changePassword();
        set(change, R.id.oldPasswordET, "old123");
        set(change, R.id.passwordET, "new456");
        ForgotActivity forgot = start(ForgotActivity.class);
        set(forgot, R.id.emailET, "asha@jalvorix-shop.example");
        backend.stop();
        Context app = RuntimeEnvironment.getApplication();
        // In the first round the backend is stopped but the network is up, which gives the
        // connection error. The last line of that round clears the active network, so in the
        // second round isNetworkAvailable fails and the offline message appears.
        for (String toast : new String[] {"Could not connect to server", app.getString(R.string.internet_not_available)}) {
            ShadowToast.reset();
            start(ProfileActivity.class);
            waitForToast(toast);
            tapFor(change, R.id.submit, toast);
            tapFor(forgot, R.id.forgot, toast);
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
    }
}
