/*
 * Full-screen viewer: it hides the action bar, initialises the shared Universal Image Loader
 * singleton, and loads the URL from the "url" extra into a single ImageView. A placeholder shows
 * while the image loads, when loading fails, and when the URI is empty.
 */
package com.jalvorix;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows the image of the "url" extra full screen. Back closes it.
 */
public class ZoomImageActivity extends AppCompatActivity {

    ImageView zoomImage;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image);
        getSupportActionBar().hide();

        zoomImage = findViewById(R.id.zoomImage);

        // init on a singleton that is already initialised keeps its first configuration, so
        // calling it on every open leaves that first setup in place.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // RGB_565 uses two bytes per pixel instead of four and has no alpha, which halves a
        // decoded bitmap's memory. The memory and disk caches let a reopened image show without
        // another download, and EXIF orientation is applied when decoding.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnFail(R.drawable.placeholder)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // A missing extra is null, which shows the placeholder.
        imageLoader.displayImage(getIntent().getStringExtra("url"), zoomImage, options);
    }
}
