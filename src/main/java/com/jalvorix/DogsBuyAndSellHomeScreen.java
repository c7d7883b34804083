/*
 * Shows a fixed screen from activity_dogs_buy_and_sell_home_screen whose behaviour is all set up
 * in onCreate. The back image finishes the activity, Utilities.ad_interstitial is called once with
 * this activity as the screen opens, and a tap on the relative layout passes this activity to
 * Utilities.instaMethod.
 */
package com.jalvorix;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvorix.utils.Utilities;

public class DogsBuyAndSellHomeScreen extends AppCompatActivity {
    ImageView backButton;
    RelativeLayout relative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dogs_buy_and_sell_home_screen);
        backButton = findViewById(R.id.backButton);
        relative = findViewById(R.id.relative);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Utilities.ad_interstitial(DogsBuyAndSellHomeScreen.this);

        // The whole relative container is the tap target, so any touch its child views do not
        // consume reaches instaMethod.
        relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.instaMethod(DogsBuyAndSellHomeScreen.this);
            }
        });
    }
}
