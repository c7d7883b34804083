/*
 * Asks the user for a rating and sends them on based on it. A rating of 3 stars or less shows the
 * feedback panel, and anything higher shows a button that opens the app's store page. Separate
 * controls let the user share a store link through any app that accepts text, or close the screen.
 * Each button except share closes the screen, and share leaves it open.
 */
package com.jalvorix;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class RatUsActivity extends AppCompatActivity {

    ImageView backButton;
    LinearLayout linearShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rat_us);
        Objects.requireNonNull(getSupportActionBar()).hide();
        // IDs
        RatingBar rollRating = findViewById(R.id.ratingBar);
        TextView headingText1 = findViewById(R.id.headingText1);
        TextView headingText2 = findViewById(R.id.headingText2);
        LinearLayout feedbackRating = findViewById(R.id.feedbackRating);
        Button playstoreRating = findViewById(R.id.playstoreRating);
        Button sendFeedback = findViewById(R.id.sendFeedback);
        Button notNow = findViewById(R.id.notNow);
        TextView bottomText = findViewById(R.id.bottomText);
        linearShare = findViewById(R.id.linearShare);
        backButton = findViewById(R.id.backButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Builds a plain-text share with a subject and a message ending in the store link, then
        // lets the user pick the target app.
        linearShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "JalvoRix - Shop");
                    String shareMessage = "\nI found JalvoRix - Shop app really useful for Pet Owners. Download the free app now\n\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=in.jalvorix";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    // The chooser lists every app that accepts text/plain. Any exception while
                    // starting it is caught and dropped with no message.
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
                }
            }
        });

        // Runs on every rating change, including ones not made by the user, since fromUser is not
        // checked.
        rollRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float starValue, boolean fromUser) {
                System.out.println("Rating:: " + starValue);

                // The split is at 3 stars. For example, 3.0 shows the feedback panel, while 3.5
                // hides it and shows the store button. Both branches hide the bottom text.
                if (starValue <= 3) {
                    feedbackRating.setVisibility(View.VISIBLE);
                    playstoreRating.setVisibility(View.GONE);
                    headingText1.setText("Tell us about your experience what");
                    headingText2.setText("goes wrong?");
                    bottomText.setVisibility(View.GONE);
                } else {
                    feedbackRating.setVisibility(View.GONE);
                    playstoreRating.setVisibility(View.VISIBLE);
                    headingText1.setText("Chance to win Bangkok Trip");
                    headingText2.setText("Sharing a nice review on Play Store");
                    bottomText.setVisibility(View.GONE);
                }
            }
        });

        sendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules the close, so the toast after it still appears.
                finish();
                Toast.makeText(RatUsActivity.this, "Thanks for your valuable feedback!", Toast.LENGTH_LONG).show();
            }
        });

        notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        playstoreRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: scheme opens the installed store app for this package's own name.
                final Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(rateAppIntent);
                } catch (final ActivityNotFoundException e) {
                    // No Play Store app: open the store page in a browser instead
                    try {
                        // If no activity handles the market link, the browser link is tried. If
                        // that also has no handler, nothing happens.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                // The screen closes whether or not either link opened.
                finish();
            }
        });
    }
}
