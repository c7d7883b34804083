/*
 * Shows one dog breed's details, taken entirely from string extras on the launching Intent.
 * onCreate first binds views and click handlers and configures the shared image loader. It then
 * reads the extras, fills the text views, loads a rounded breed image and sets five rating bars
 * from integer strings. Taps open other screens: the dog sale screen, the zoom view for the same
 * image URL, the Play Store listing (falling back to its web page), the Utilities insta helper, or
 * an external link. Both back paths end in onBackPrizeRateScreen.
 */
package com.jalvorix.dogbreeds;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvorix.ZoomImageActivity;
import com.jalvorix.DogsSellActivity;
import com.jalvorix.R;
import com.jalvorix.utils.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class SingleBreedActivity extends AppCompatActivity {

    ImageView backButton,instaClick,imageUrl,companyName;

    TextView name,description;

    TextView dogBreedGroupTV;
    TextView heightTV;
    TextView weightTV;
    TextView lifeSpanTV;
    TextView historyTV;
    TextView highlightsTV;
    TextView dogSizeTV;

    RatingBar adapt,friend,health,train,physical;

    String charactersticsStr;
    String detailStr;
    String dogBreedGroupStr;
    String heightStr,imageUrlStr,lifeSpanStr,nameStr,sizeStr,weightStr;
    String highlightsStr,historyStr,adaptabilityStr,friendlinessStr,healthgroomStr,trainabilityStr,physicalneedsStr;


    /**
     * ImageLoader is a process-wide singleton, so the configuration given to init below is shared
     * with other screens that use it.
     */
    ImageLoader imageLoaderRound = ImageLoader.getInstance();
    DisplayImageOptions optionsRound;

    RelativeLayout shoppingAppIntent;
    Button buyDogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dogbreeds_activity_single_breed);
        getSupportActionBar().hide();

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

        buyDogs = findViewById(R.id.buyDogs);

        // This layout is needed only to attach its click handler, so it is kept as a local
        // variable.
        LinearLayout linear = findViewById(R.id.linear);

        shoppingAppIntent = findViewById(R.id.shoppingAppIntent);


		/*Initilialing Google Ad*/
        Utilities.ad_banner(findViewById(R.id.adView));
        Utilities.ad_interstitial(SingleBreedActivity.this);

        buyDogs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SingleBreedActivity.this,DogsSellActivity.class);
                startActivity(intent);

            }
        });

        shoppingAppIntent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Try the market: scheme first, which opens an installed store app. If no app
                // handles it, ActivityNotFoundException triggers the browser fallback to the same
                // listing.
                try {

                    Uri uri = Uri.parse("market://details?id=in.jalvorix");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=in.jalvorix"));
                    startActivity(intent);
                }

            }
        });

        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.instaMethod(SingleBreedActivity.this);
            }
        });


        companyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://company.example/"));
                startActivity(intent);
            }
        });

        // Selecting the TextView lets it scroll as a marquee if the layout sets marquee
        // ellipsizing. An unselected marquee view does not move.
        heightTV.setSelected(true);

        // init must run before the displayImage call below, which relies on the singleton being
        // configured.
        imageLoaderRound.init(ImageLoaderConfiguration.createDefault(this));
        // The rounded displayer uses a 100-pixel corner radius. The placeholder covers loading, a
        // null or empty URL, and load failure. RGB_565 uses 2 bytes per pixel instead of 4, so a
        // 500x500 bitmap takes about 500 KB rather than 1 MB.
        optionsRound = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(100))
                .showImageOnLoading(R.drawable.placeholder).showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnFail(R.drawable.placeholder).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();



        // These keys must match the ones the sender used. A missing extra returns null, and
        // setText(null) leaves that view blank.
        charactersticsStr  = getIntent().getStringExtra("characterstics");
        detailStr  = getIntent().getStringExtra("detail");
        dogBreedGroupStr  = getIntent().getStringExtra("dogBreedGroup");
        heightStr  = getIntent().getStringExtra("height");
        highlightsStr  = getIntent().getStringExtra("highlights");
        historyStr  = getIntent().getStringExtra("history");
        imageUrlStr  = getIntent().getStringExtra("imageUrl");
        lifeSpanStr  = getIntent().getStringExtra("lifeSpan");
        nameStr  = getIntent().getStringExtra("name");
        sizeStr  = getIntent().getStringExtra("size");

        adaptabilityStr  = getIntent().getStringExtra("adaptability");
        friendlinessStr  = getIntent().getStringExtra("friendliness");
        healthgroomStr  = getIntent().getStringExtra("healthgroom");
        trainabilityStr  = getIntent().getStringExtra("trainability");
        physicalneedsStr  = getIntent().getStringExtra("physicalneeds");
        weightStr  = getIntent().getStringExtra("weight");

        name.setText(nameStr);
        description.setText(detailStr);

        imageLoaderRound.displayImage(imageUrlStr,imageUrl,optionsRound);
        dogBreedGroupTV.setText(dogBreedGroupStr);
        heightTV.setText(heightStr);
        weightTV.setText(weightStr);
        lifeSpanTV.setText(lifeSpanStr);
        historyTV.setText(historyStr);
        highlightsTV.setText(highlightsStr);
        dogSizeTV.setText(sizeStr);

        // Each rating has its own try, so one bad value leaves only its own bar unrated. For
        // example, "4" shows 4 of 5 stars, while "4.5" or a missing extra throws
        // NumberFormatException. The five-star count is set before parsing, so it applies even
        // when parsing fails.
        try {
            adapt.setNumStars(5);
            adapt.setRating(Integer.parseInt(adaptabilityStr));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            friend.setNumStars(5);
            friend.setRating(Integer.parseInt(friendlinessStr));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            health.setNumStars(5);
            health.setRating(Integer.parseInt(healthgroomStr));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            train.setNumStars(5);
            train.setRating(Integer.parseInt(trainabilityStr));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            physical.setNumStars(5);
            physical.setRating(Integer.parseInt(physicalneedsStr));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() runs here, and onBackPrizeRateScreen then calls finish() again. Both
                // back paths therefore share the same closing step.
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

        imageUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The zoom screen receives the same URL under the "url" key, so it shows the image
                // loaded above.
                Intent intent = new Intent(SingleBreedActivity.this,ZoomImageActivity.class);
                intent.putExtra("url",imageUrlStr);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling already finishes the activity. The shared hook runs
        // afterwards.
        super.onBackPressed();
        onBackPrizeRateScreen();
    }
    /**
     * Shared by the back image and the system back button. Its only step is finish().
     */
    public void onBackPrizeRateScreen() {
        finish();
    }
}
