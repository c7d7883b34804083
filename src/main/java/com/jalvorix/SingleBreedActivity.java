/*
 * Shows one dog breed, with every value taken from string extras of the launching intent. Name,
 * description, group, height, weight, life span, history, highlights and size go straight into
 * text views, the image URL is loaded into a rounded image, and five numeric scores become
 * five-star ratings. Each click target leads somewhere else: the image opens ZoomImageActivity
 * with the same URL, two targets call Utilities.instaMethod, one opens a store listing and one
 * opens a web page. Utilities.ad_interstitial is called while the screen is created and again when
 * the back image is tapped.
 */
package com.jalvorix;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvorix.utils.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class SingleBreedActivity extends AppCompatActivity {
    String nameStr, detailStr, dogBreedGroupStr, historyStr, heightStr, weightStr, lifeSpanStr, highlightsStr, sizeStr, imageUrlStr, charactersticsStr, adaptabilityStr, friendlinessStr, physicalneedsStr, trainabilityStr, healthgroomStr;
    ImageView backButton, instaClick, companyName;
    TextView name, description, dogBreedGroupTV, heightTV, weightTV, lifeSpanTV, historyTV, highlightsTV, dogSizeTV;
    /**
     * This is the shared loader instance, and init must be called on it before displayImage;
     * onCreate does this in that order.
     */
    ImageLoader imageLoaderRound = ImageLoader.getInstance();
    DisplayImageOptions optionsRound;
    ImageView imageUrl;
    RatingBar adapt, friend, health, train, physical;
    RelativeLayout shoppingAppIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_breed);
        backButton = findViewById(R.id.backButton);
        instaClick = findViewById(R.id.instaClick);
        imageUrl = findViewById(R.id.imageUrl);
        name = findViewById(R.id.name);
        description = findViewById(R.id.description);
        dogBreedGroupTV = findViewById(R.id.dogBreedGroupTV);
        heightTV = findViewById(R.id.heightTV);
        weightTV = findViewById(R.id.weightTV);
        lifeSpanTV = findViewById(R.id.lifeSpanTV);
        historyTV = findViewById(R.id.historyTV);
        highlightsTV = findViewById(R.id.highlightsTV);
        dogSizeTV = findViewById(R.id.dogSizeTV);
        companyName = findViewById(R.id.companyName);

        adapt = findViewById(R.id.adapt);
        friend = findViewById(R.id.friend);
        health = findViewById(R.id.health);
        train = findViewById(R.id.train);
        physical = findViewById(R.id.physical);
        // Kept as a local because its only use is as a tap target that calls instaMethod.
        LinearLayout layout = findViewById(R.id.linear);

        shoppingAppIntent = findViewById(R.id.shoppingAppIntent);
        shoppingAppIntent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the store app first; if nothing handles the market URI, the
                // ActivityNotFoundException path opens the web address of the same listing.
                try {
                    // Opens the listing for the fixed package "in.jalvorix", not this app's own
                    // package.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=in.jalvorix"));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=in.jalvorix"));
                    startActivity(intent);
                }
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.instaMethod(SingleBreedActivity.this);
            }
        });

        companyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the fixed web address in whichever app handles http views, and this screen
                // stays on the back stack.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/"));
                startActivity(intent);
            }
        });


        // Marks the height text as selected, because a TextView with marquee ellipsizing only
        // scrolls while it is selected.
        heightTV.setSelected(true);

        // Initialises the shared loader with default settings from this context; this has to
        // happen before the displayImage call further down.
        imageLoaderRound.init(ImageLoaderConfiguration.createDefault(this));
        // Options for the breed image: RoundedBitmapDisplayer(100) rounds the corners with a
        // radius of 100 pixels. The placeholder drawable is shown while loading, for an empty URL
        // and on failure. Results are cached in memory and on disk, EXIF orientation is honoured,
        // and RGB_565 decodes at 2 bytes per pixel with no alpha channel instead of 4.
        optionsRound = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(100)).showImageOnLoading(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.placeholder).showImageOnFail(R.drawable.placeholder).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Each value is read by its extra key, so the spellings here, such as characterstics and
        // healthgroom, must match the keys the sender uses; a missing key gives null.
        charactersticsStr = getIntent().getStringExtra("characterstics");
        detailStr = getIntent().getStringExtra("detail");
        dogBreedGroupStr = getIntent().getStringExtra("dogBreedGroup");
        heightStr = getIntent().getStringExtra("height");
        highlightsStr = getIntent().getStringExtra("highlights");
        historyStr = getIntent().getStringExtra("history");

        imageUrlStr = getIntent().getStringExtra("imageUrl");
        lifeSpanStr = getIntent().getStringExtra("lifeSpan");
        nameStr = getIntent().getStringExtra("name");
        sizeStr = getIntent().getStringExtra("size");

        adaptabilityStr = getIntent().getStringExtra("adaptability");
        friendlinessStr = getIntent().getStringExtra("friendliness");
        healthgroomStr = getIntent().getStringExtra("healthgroom");
        trainabilityStr = getIntent().getStringExtra("trainability");
        physicalneedsStr = getIntent().getStringExtra("physicalneeds");

        weightStr = getIntent().getStringExtra("weight");

        name.setText(nameStr);
        description.setText(detailStr);
        // Loading is asynchronous, so the image may appear after onCreate returns; a null or empty
        // URL shows the placeholder through showImageForEmptyUri.
        imageLoaderRound.displayImage(imageUrlStr, imageUrl, optionsRound);
        dogBreedGroupTV.setText(dogBreedGroupStr);
        heightTV.setText(heightStr);
        weightTV.setText(weightStr);
        lifeSpanTV.setText(lifeSpanStr);
        historyTV.setText(historyStr);
        highlightsTV.setText(highlightsStr);
        dogSizeTV.setText(sizeStr);

        // Each score has its own try, so one bad value only affects its own bar. The score must be
        // a whole-number string: "4" gives 4 of 5 stars. null, "" or "4.5" make parseInt throw
        // NumberFormatException, which is printed and skipped after setNumStars has already run,
        // so the bar keeps its default rating.
        try {
            adapt.setNumStars(5);
            adapt.setRating(Integer.parseInt(adaptabilityStr));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            friend.setNumStars(5);
            friend.setRating(Integer.parseInt(friendlinessStr));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            health.setNumStars(5);
            health.setRating(Integer.parseInt(healthgroomStr));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            train.setNumStars(5);
            train.setRating(Integer.parseInt(trainabilityStr));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            physical.setNumStars(5);
            physical.setRating(Integer.parseInt(physicalneedsStr));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called once while the screen is created; the back image calls it again before leaving.
        Utilities.ad_interstitial(SingleBreedActivity.this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls ad_interstitial with this activity and then finishes;
                // onBackPrizeRateScreen only calls finish again, so the screen closes either way.
                Utilities.ad_interstitial(SingleBreedActivity.this);
                finish();
                onBackPrizeRateScreen();
            }
        });

        instaClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.instaMethod(SingleBreedActivity.this);
            }
        });

        // Passes the same URL string the rounded image was loaded from, under the key url, even
        // when that string is null.
        imageUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SingleBreedActivity.this, ZoomImageActivity.class);
                i.putExtra("url", imageUrlStr);
                startActivity(i);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After super handles the back key, onBackPrizeRateScreen calls finish as well.
        super.onBackPressed();
        onBackPrizeRateScreen();
    }

    /**
     * Only finishes this activity; both the back image and the system back key call it.
     */
    public void onBackPrizeRateScreen() {
        finish();
    }
}
