/*
 * Opens the about, contact, terms and rate screens through the main screen's options menu and
 * checks what each shows. fromMenu clicks a menu item, takes the intent MainActivity started,
 * loads its target class by name and starts it with that intent, so the real menu wiring decides
 * which screen opens. The contact tests log in first, because the feedback toast and the stored
 * links depend on stored state. The last test stops the backend and then removes the network,
 * checking that every screen and the feedback submit show the matching toast for each failure.
 */
package com.jalvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 11: about us, contact us, terms and rate us, each opened from the main screen's menu. */
public class InfoScreensTest extends AppTestBase {

    private Activity fromMenu(int item) throws Exception {
        // Starts a new MainActivity each time; the overload below takes one that has already run,
        // which the stored-links test needs.
        return fromMenu(start(MainActivity.class), item);
    }

    private Activity fromMenu(MainActivity main, int item) throws Exception {
        shadowOf(main).clickMenuItem(item);
        Intent intent = nextStarted(main);
        // asSubclass throws if the menu's target class is not an Activity.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    @Test
    public void aboutUsShowsTextThenMembers() throws Exception {
        Activity about = fromMenu(R.id.action_about);
        GridView grid = about.findViewById(R.id.gridView);
        // The member adapter is set only after loading, so the text and count checks wait for it.
        waitFor(() -> grid.getAdapter() != null);
        assertTrue(text(about, R.id.aboutText).startsWith("JalvoRix Shop brings food"));
        assertEquals(3, grid.getAdapter().getCount());
        // Position 1 is the second member; the position text is shown inside parentheses.
        View row = grid.getAdapter().getView(1, null, grid);
        assertEquals("Rohan Iyer", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("(Head of Operations)", ((TextView) row.findViewById(R.id.pos)).getText().toString());
    }

    @Test
    public void contactUsShowsDetailsChecksAndSendsFeedback() throws Exception {
        logIn();
        Activity contact = fromMenu(R.id.action_contact);
        // The contact details arrive from the backend, so the test waits until the address is
        // filled.
        waitFor(() -> !text(contact, R.id.address).isEmpty());
        assertEquals("support@jalvorix-shop.example", text(contact, R.id.email));
        assertEquals("+91 98000 00000", text(contact, R.id.phone));
        assertEquals("12 Pet Lane,\nIndiranagar, Bengaluru 560038", text(contact, R.id.address));
        // The fields are checked in order (name, subject, message), and each tap shows only the
        // first missing field's toast.
        tapFor(contact, R.id.submit, "Please enter your Name");
        set(contact, R.id.nameET, "Ravi");
        tapFor(contact, R.id.submit, "Please enter Subject");
        set(contact, R.id.subjectET, "Delivery");
        set(contact, R.id.messageET, "  ");
        // A message of spaces alone counts as empty, and a failed check leaves the screen open.
        tapFor(contact, R.id.submit, "Please enter Message");
        assertTrue(!contact.isFinishing());
        set(contact, R.id.messageET, "Fast, thanks");
        // The toast names the stored user; the phone login registers this one without a name.
        tapFor(contact, R.id.submit, "Dear ! Thanks for sending us your thoughts.");
        // A feedback that passes every check closes the screen.
        assertTrue(contact.isFinishing());
    }

    @Test
    public void contactUsOpensStoredLinks() throws Exception {
        // The shop tab stores the links from get_number_url.php.
        logIn();
        MainActivity main = start(MainActivity.class);
        // The test waits on fbLink before reading both links, because reading earlier would give
        // empty strings.
        waitFor(() -> !prefs().getString("fbLink", "").isEmpty());
        String insta = prefs().getString("instaLink", ""), fb = prefs().getString("fbLink", "");
        Activity contact = fromMenu(main, R.id.action_contact);
        contact.findViewById(R.id.instagram).performClick();
        Intent i = nextStarted(contact);
        assertEquals(insta, i.getDataString());
        // The Instagram link is aimed at the Instagram package.
        assertEquals("com.instagram.android", i.getPackage());
        contact.findViewById(R.id.facebook).performClick();
        // Without the Facebook app installed, the plain stored link is opened.
        assertEquals(fb, nextStarted(contact).getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(contact.getPackageManager()).installPackage(facebook);
        contact.findViewById(R.id.facebook).performClick();
        assertEquals("fb://facewebmodal/f?href=" + fb, nextStarted(contact).getDataString());
    }

    @Test
    public void termsShownAsHtmlWithLinks() throws Exception {
        Activity terms = fromMenu(R.id.action_terms);
        TextView tv = terms.findViewById(R.id.termsTV);
        // The terms load from the backend and are parsed as HTML, so anchors become URLSpans.
        waitFor(() -> tv.getText().toString().startsWith("Terms and Conditions"));
        URLSpan[] links = ((Spanned) tv.getText()).getSpans(0, tv.length(), URLSpan.class);
        assertEquals("https://jalvorix-shop.example/privacy", links[0].getURL());
        // LinkMovementMethod is what makes the spans react to taps.
        assertTrue(tv.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void rateUsFeedbackUpToThreeStarsElseStore() throws Exception {
        Activity rate = fromMenu(R.id.action_rate);
        RatingBar bar = rate.findViewById(R.id.ratingBar);
        // More than three stars hides the feedback section and shows the store button.
        bar.setRating(4);
        assertEquals(View.GONE, rate.findViewById(R.id.feedbackRating).getVisibility());
        assertEquals(View.VISIBLE, rate.findViewById(R.id.playstoreRating).getVisibility());
        assertEquals("Chance to win Bangkok Trip", text(rate, R.id.headingText1));
        // Three stars is the boundary where the two sections swap.
        bar.setRating(3);
        assertEquals(View.VISIBLE, rate.findViewById(R.id.feedbackRating).getVisibility());
        assertEquals(View.GONE, rate.findViewById(R.id.playstoreRating).getVisibility());
        rate.findViewById(R.id.linearShare).performClick();
        // Sharing goes through a chooser, and the real share intent sits in its EXTRA_INTENT.
        Intent chooser = nextStarted(rate);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("JalvoRix - Shop app"));
        // Sending feedback shows a thanks toast and closes the screen.
        tapFor(rate, R.id.sendFeedback, "Thanks for your valuable feedback!");
        assertTrue(rate.isFinishing());
    }

    @Test
    public void rateUsStoreButtonOpensListingAndCloses() throws Exception {
        Activity rate = fromMenu(R.id.action_rate);
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(5);
        rate.findViewById(R.id.playstoreRating).performClick();
        // The store button opens the app's market listing and then closes the screen.
        assertEquals("market://details?id=com.jalvorix", nextStarted(rate).getDataString());
        assertTrue(rate.isFinishing());
    }

    @Test
    public void backendDownThenOffline() throws Exception {
        logIn();
        ContactUsActivity contact = start(ContactUsActivity.class);
        // The contact screen is opened and filled while the backend is still up, so its submit
        // passes validation later and reaches the network.
        waitFor(() -> !text(contact, R.id.address).isEmpty());
        set(contact, R.id.nameET, "Ravi");
        set(contact, R.id.subjectET, "Delivery");
        set(contact, R.id.messageET, "Fast");
        backend.stop();
        Context app = RuntimeEnvironment.getApplication();
        // The first pass has the network but no backend; the end of that pass removes the network,
        // so the second pass expects the offline toast.
        for (String toast : new String[] {"Could not connect to server", app.getString(R.string.internet_not_available)}) {
            for (Class<? extends Activity> screen : new Class[] {AboutUsActivity.class, ContactUsActivity.class, TermsActivity.class}) {
                // Clearing toasts makes each wait see only the toast from the screen just started.
                ShadowToast.reset();
                start(screen);
                waitForToast(toast);
            }
            tapFor(contact, R.id.submit, toast);
            // This also runs at the end of the second pass, where it has no further effect.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
    }
}
