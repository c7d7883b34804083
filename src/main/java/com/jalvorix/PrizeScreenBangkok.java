/*
 * Shows a prize screen with two actions, the click button and the participate layout, that do the
 * same thing. Each stores the string "yes" under the key "bangkok" in the preferences file named
 * by Utilities.SHARED_PREFERENCES_NAME, then opens this app's own store listing. Leaving by the
 * back image or the system back key does not return to the previous screen; it starts MainActivity
 * as the root of a fresh task.
 */
package com.jalvorix;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvorix.utils.Utilities;

public class PrizeScreenBangkok extends AppCompatActivity {
    ImageView backButton;
    LinearLayout participate;
    Button click;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_screen_bangkok);
        participate = findViewById(R.id.participate);
        backButton = findViewById(R.id.backButton);
        click = findViewById(R.id.click);

        // Other screens must use the same name to see the flag.
        sharedPreferences = getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME, MODE_PRIVATE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(PrizeScreenBangkok.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the current task
                // before MainActivity starts, so pressing back from MainActivity cannot come back
                // here.
                go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(go);
                finish();
            }
        });

        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("bangkok", "yes");
                // commit writes synchronously, so the flag is already on disk before the store
                // opens and this app may move to the background.
                editor.commit();
                try {
                    // The market scheme is meant for the store app. When no installed app can
                    // handle it, startActivity throws ActivityNotFoundException, and the catch
                    // retries with the web address of the same listing, built from the same
                    // package name.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                    startActivity(intent);
                }
            }
        });

        participate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are the same steps as the click handler above, so a change to one handler
                // has to be copied to the other to keep both actions alike.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("bangkok", "yes");
                editor.commit();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super runs the default back handling for this screen; the explicit start below then
        // replaces the task with MainActivity, just as the back image does.
        super.onBackPressed();
        Intent go = new Intent(this, MainActivity.class);
        go.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(go);
        finish();
    }
}
