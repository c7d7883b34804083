/*
 * Pager adapter that shows one page per URL in the list it is given, loading each into an
 * ImageView with the shared image loader and placeholder options. instantiateItem inflates a page,
 * starts the load, adds the page to the pager and returns the page view itself as the key.
 * isViewFromObject compares that key by identity, and destroyItem removes it. Tapping a page's
 * image starts ZoomImageActivity with that page's URL as the "url" extra.
 */
package com.jalvorix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.jalvorix.R;
import com.jalvorix.ZoomImageActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Pager of image URLs. Tapping a page shows that image full screen.
 */
public class ProductDetailSliderAdapter extends PagerAdapter {

    Context context;
    /**
     * The list is held as given, not copied, so later changes to it reach the pager only after
     * notifyDataSetChanged.
     */
    ArrayList<String> stringArrayList;
    LayoutInflater layoutInflater;
    DisplayImageOptions options;

    ImageLoader imageLoader = ImageLoader.getInstance();

    public ProductDetailSliderAdapter(Context context, ArrayList<String> stringArrayList) {
        this.context = context;
        this.stringArrayList = stringArrayList;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // If the loader is already set up, its first configuration stays, as in ZoomImageActivity.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder) // resource
                .showImageForEmptyUri(R.drawable.placeholder) // resource
                .showImageOnFail(R.drawable.placeholder) // resource
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages.
        return stringArrayList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The layout is inflated with a null parent, so the layout_ attributes on the item's root
        // are not applied.
        View view = layoutInflater.inflate(R.layout.product_detail_slider_item, null);
        ImageView image = view.findViewById(R.id.image);

        // final so that the click listener below captures this position's URL.
        final String url = stringArrayList.get(position);
        imageLoader.displayImage(url, image, options);
        container.addView(view);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZoomImageActivity.class);
                intent.putExtra("url", url);
                // context must be able to start an activity. With a non-Activity context, the
                // intent would need FLAG_ACTIVITY_NEW_TASK.
                context.startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires the item layout's root to be a LinearLayout. Any other root type would
        // throw ClassCastException here.
        container.removeView((LinearLayout) object);
    }
}
