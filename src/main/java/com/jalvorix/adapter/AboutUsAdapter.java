/*
 * Adapter for a list of AboutUsBean entries: each row shows an image fetched by the Universal
 * Image Loader, a name, and a position in parentheses. The constructor initializes the loader and
 * builds one set of display options shared by every row. getView inflates a fresh row on each call
 * and fills it from the bean at that position.
 */
package com.jalvorix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvorix.R;
import com.jalvorix.beans.AboutUsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class AboutUsAdapter extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;

    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    ArrayList<AboutUsBean> aboutUsBeanArrayList;


    public AboutUsAdapter(Context context, ArrayList<AboutUsBean> aboutUsBeanArrayList) {
        this.context = context;
        this.aboutUsBeanArrayList = aboutUsBeanArrayList;
        layoutInflater = LayoutInflater.from(context);
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        // The placeholder shows while loading, for an empty URI and on failure; RGB_565 stores two
        // bytes per pixel instead of the four used by ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder)
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnFail(R.drawable.placeholder)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return aboutUsBeanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return aboutUsBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so it does not follow an item if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is overwritten, so recycled rows are never reused and no old content can
        // carry over.
        convertView = layoutInflater.inflate(R.layout.about_us_adapter, null);


        RelativeLayout linearLayout = convertView.findViewById(R.id.linear);
        ImageView image = convertView.findViewById(R.id.image);

        TextView name = convertView.findViewById(R.id.name);
        TextView pos = convertView.findViewById(R.id.pos);


        AboutUsBean aboutUsBean = aboutUsBeanArrayList.get(position);

        imageLoader.displayImage(aboutUsBean.getImage(), image, options);
        name.setText(aboutUsBean.getName());
        // A position of Founder shows as (Founder); string concatenation turns a null position
        // into (null).
        pos.setText("(" + aboutUsBean.getPosition() + ")");


        return convertView;
    }

}
