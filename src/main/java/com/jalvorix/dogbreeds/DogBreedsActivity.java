/*
 * Shows the dog breeds screen with the action bar hidden and passes the ad view and the activity
 * to the Utilities ad helpers. A tap on the back image closes the screen.
 */
package com.jalvorix.dogbreeds;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvorix.R;
import com.jalvorix.utils.Utilities;

public class DogBreedsActivity extends AppCompatActivity {

    ImageView backButton;
    TextView title;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dogbreeds_dog_breeds_activity);
        getSupportActionBar().hide();

        backButton = findViewById(R.id.backButton);
        title = findViewById(R.id.title);

		/*Initilialing Google Ad*/
        Utilities.ad_banner(findViewById(R.id.adView));
        Utilities.ad_interstitial(DogBreedsActivity.this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() ends only this activity, so control returns to whichever screen started
                // it.
                finish();
            }
        });

    }
}
