/*
 * Supplies ViewPager pages for a slider, one image per SliderBean. A bean with id "-1" shows a
 * local banner drawable and opens DogsSellActivity when tapped. Any other bean loads its image URL
 * through the shared ImageLoader and opens ProductsListingActivity with its category ids and name.
 * instantiateItem adds each page's root view to the container and returns it as the page key, and
 * destroyItem removes that same view.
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

import com.jalvorix.DogsSellActivity;
import com.jalvorix.ProductsListingActivity;
import com.jalvorix.R;
import com.jalvorix.beans.SliderBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Objects;

public class ShopSliderAdapter extends PagerAdapter {

    Context context;
    ArrayList<SliderBean> sliderBeanArrayList;
    LayoutInflater layoutInflater;
    DisplayImageOptions options;

    ImageLoader imageLoader = ImageLoader.getInstance();

    public ShopSliderAdapter(Context context, ArrayList<SliderBean> sliderBeanArrayList) {
        this.context = context;
        this.sliderBeanArrayList = sliderBeanArrayList;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only the first init of the shared loader takes effect; later adapters reuse that
        // configuration.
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
        return sliderBeanArrayList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page's root view is the key object, so identity comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent and added by hand below, so the inflater does not apply the
        // root's layout_ attributes.
        View view = layoutInflater.inflate(R.layout.shop_slider_home_adapter_item, null);
        ImageView image = view.findViewById(R.id.image);

        final SliderBean sliderBean = sliderBeanArrayList.get(position);

        // The id "-1" marks the local banner page, which needs no image URL.
        if (sliderBean.getId().equalsIgnoreCase("-1")) {
            image.setImageResource(R.drawable.dog_sell_banner);

            // The page has to be in the container before it is returned; requireNonNull throws at
            // once if the container is null.
            Objects.requireNonNull(container).addView(view);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, DogsSellActivity.class);
                    context.startActivity(intent);
                }
            });
        } else {
            // The placeholder shows while loading, for an empty URL and on failure.
            imageLoader.displayImage(sliderBean.getImage(), image, options);

            Objects.requireNonNull(container).addView(view);


            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, ProductsListingActivity.class);
                    // Sends categoryId, "cateogryName" (as spelled), subCategoryId and type
                    // "clickFromSlider"; no subCategoryName.
                    intent.putExtra("categoryId", sliderBean.getCat_id());
                    intent.putExtra("cateogryName", sliderBean.getCat_name());
                    intent.putExtra("type", "clickFromSlider");
                    intent.putExtra("subCategoryId", sliderBean.getSub_cat_id());
                    context.startActivity(intent);

                }
            });
        }


        // The returned view is the key that isViewFromObject compares and destroyItem removes.
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast needs the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException when a page is destroyed.
        container.removeView((LinearLayout) object);
    }
}
