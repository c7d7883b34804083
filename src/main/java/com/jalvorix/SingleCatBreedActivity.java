/*
 * Shows one cat breed using the dog breed layout activity_single_breed, but fills only the name,
 * description and image, from the intent extras name, detail and imageUrl. The layout's other
 * views keep whatever the layout gives them. The image is loaded with rounded corners through the
 * shared loader, and tapping it opens ZoomImageActivity with the same URL. The insta image calls
 * Utilities.instaMethod, and the back image finishes the activity.
 */
package com.jalvorix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvorix.utils.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class SingleCatBreedActivity extends AppCompatActivity {

    String nameStr, detailStr, imageUrlStr;
    ImageView backButton, instaClick;
    TextView name, description;
    ImageLoader imageLoaderRound = ImageLoader.getInstance();
    DisplayImageOptions optionsRound;
    ImageView imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_breed);
        backButton = findViewById(R.id.backButton);
        instaClick = findViewById(R.id.instaClick);
        imageUrl = findViewById(R.id.imageUrl);
        name = findViewById(R.id.name);
        description = findViewById(R.id.description);

        // init must run before the displayImage call below. The options match the dog breed
        // screen: rounded corners with radius 100, the placeholder for loading, an empty URL or
        // failure, memory and disk caching, and RGB_565 decoding.
        imageLoaderRound.init(ImageLoaderConfiguration.createDefault(this));
        optionsRound = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(100)).showImageOnLoading(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.placeholder).showImageOnFail(R.drawable.placeholder).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // A missing extra gives null, and a null or empty imageUrl shows the placeholder.
        nameStr = getIntent().getStringExtra("name");
        detailStr = getIntent().getStringExtra("detail");
        imageUrlStr = getIntent().getStringExtra("imageUrl");

        name.setText(nameStr);
        description.setText(detailStr);
        imageLoaderRound.displayImage(imageUrlStr, imageUrl, optionsRound);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        instaClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.instaMethod(SingleCatBreedActivity.this);
            }
        });

        // The URL is sent under the key url even when it is null.
        imageUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SingleCatBreedActivity.this, ZoomImageActivity.class);
                i.putExtra("url", imageUrlStr);
                startActivity(i);
            }
        });
    }
}
