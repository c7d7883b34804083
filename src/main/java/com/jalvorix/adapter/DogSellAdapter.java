/*
 * Adapter that renders a list of DogSellBean entries as rows with an image, a name and a price
 * prefixed by the rupee sign. The constructor opens the app's shared preferences, initializes the
 * shared image loader and builds the display options every row uses. getView inflates a new row
 * per call, sets the custom font on three text views, and fills the title, price and image from
 * the bean at that position. The other views found in the row keep whatever the layout gives them.
 */
package com.jalvorix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvorix.R;
import com.jalvorix.beans.DogSellBean;
import com.jalvorix.utils.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class DogSellAdapter extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    SharedPreferences sharedPreferences;

    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    ArrayList<DogSellBean> dogSellBeanArrayList;

    public DogSellAdapter(Context context, ArrayList<DogSellBean> dogSellBeanArrayList) {
        this.context = context;
        this.dogSellBeanArrayList = dogSellBeanArrayList;
        layoutInflater = LayoutInflater.from(context);
        sharedPreferences = context.getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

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
        return dogSellBeanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return dogSellBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The index doubles as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, ignoring convertView, so each row starts from the
        // layout's defaults.
        convertView = layoutInflater.inflate(R.layout.dogsell_adapter, null);


        LinearLayout linearLayout = convertView.findViewById(R.id.linear);
        ImageView image = convertView.findViewById(R.id.image);
        ImageView liked = convertView.findViewById(R.id.liked);

        TextView saleOut = convertView.findViewById(R.id.saleOrOut);
        TextView title = convertView.findViewById(R.id.title);
        TextView desc = convertView.findViewById(R.id.desc);
        TextView newPrice = convertView.findViewById(R.id.newPrice);
        TextView oldPrice = convertView.findViewById(R.id.oldPrice);
        TextView discount = convertView.findViewById(R.id.discount);
        LinearLayout linearClick = convertView.findViewById(R.id.linearClick);

        // Utilities.customFont is called once for each of these views every time a row is built.
        title.setTypeface(Utilities.customFont(context));
        desc.setTypeface(Utilities.customFont(context));
        discount.setTypeface(Utilities.customFont(context));

        DogSellBean dogSellBean = dogSellBeanArrayList.get(position);

        title.setText(dogSellBean.getDogName());
        newPrice.setText("\u20B9 " + dogSellBean.getDogPrice());

        // The loader runs the fetch itself; the placeholder fills the view while loading, for an
        // empty URI, and on failure.
        imageLoader.displayImage(dogSellBean.getDogImage(), image, options);

        return convertView;
    }

}
