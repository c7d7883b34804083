/*
 * Lists the products inside one order, showing the name, id, quantity, size and image of each
 * OrderHistorySingleProductBean. The order's status string is passed once to the constructor and
 * applies to every row, so a status of "0" paints all rows red together rather than marking
 * individual products. The constructor also opens shared preferences, initializes the shared image
 * loader and builds the display options. getView inflates a new row per call and fills it from the
 * bean at that position.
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
import com.jalvorix.beans.OrderHistorySingleProductBean;
import com.jalvorix.utils.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class OrderHistoryDetailsAdapter extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    SharedPreferences sharedPreferences;

    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    ArrayList<OrderHistorySingleProductBean> orderHistorySingleProductBeanArrayList;
    /**
     * Status of the whole order, shared by all rows; getView calls equalsIgnoreCase on it, which
     * throws NullPointerException if it is null.
     */
    String orderStatusStr;

    public OrderHistoryDetailsAdapter(Context context, ArrayList<OrderHistorySingleProductBean> orderHistorySingleProductBeanArrayList, String orderStatusStr) {
        this.context = context;
        this.orderHistorySingleProductBeanArrayList = orderHistorySingleProductBeanArrayList;
        this.orderStatusStr = orderStatusStr;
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
        return orderHistorySingleProductBeanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderHistorySingleProductBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The index is returned as the id, so ids change whenever the list does.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated each call, ignoring convertView, so the colours and texts of one
        // product never show on another.
        convertView = layoutInflater.inflate(R.layout.order_history_details_adapter, null);

        ImageView image = convertView.findViewById(R.id.image);
        TextView productNameTextView = convertView.findViewById(R.id.productName);
        TextView productId = convertView.findViewById(R.id.productId);
        TextView productSize = convertView.findViewById(R.id.productSize);
        TextView quantities = convertView.findViewById(R.id.proQty);
        TextView productPrice = convertView.findViewById(R.id.productPrice);
        LinearLayout linearLayout1 = convertView.findViewById(R.id.linear);
        LinearLayout linearLayout2 = convertView.findViewById(R.id.linear1);

        // The custom font is applied to name, id, size and quantity.
        productNameTextView.setTypeface(Utilities.customFont(context));
        productId.setTypeface(Utilities.customFont(context));
        productSize.setTypeface(Utilities.customFont(context));
        quantities.setTypeface(Utilities.customFont(context));

        OrderHistorySingleProductBean orderHistorySingleProductBean = orderHistorySingleProductBeanArrayList.get(position);

        productNameTextView.setText("Product Name: " + orderHistorySingleProductBean.getProductName());
        productId.setText("Product ID: " + orderHistorySingleProductBean.getProductId());
        // The quantity is shown as the bean returns it, e.g. 3 gives Quantity: 3.
        quantities.setText("Quantity: " + orderHistorySingleProductBean.getProductQty());
        // An empty size and "0" both mean the product has no size and show Free Size; any other
        // value, e.g. M, shows Size: M.
        if (orderHistorySingleProductBean.getProductSize().equalsIgnoreCase("") || orderHistorySingleProductBean.getProductSize().equalsIgnoreCase("0")) {
            productSize.setText("Size: Free Size");
        } else {
            productSize.setText("Size: " + orderHistorySingleProductBean.getProductSize());
        }

        // The placeholder from the options is shown while loading, for an empty URI, and when the
        // fetch fails.
        imageLoader.displayImage(orderHistorySingleProductBean.getImage(), image, options);

        // Status "0" marks a cancelled order
        if (orderStatusStr.equalsIgnoreCase("0")) {
            // linear1 gets the translucent red and linear gets the solid red, the same pair used
            // for cancelled orders in the order list.
            linearLayout2.setBackgroundColor(context.getResources().getColor(R.color.colorRedTrans));
            linearLayout1.setBackgroundColor(context.getResources().getColor(R.color.colorRed));
        }

        // The row is returned whether or not the order is cancelled; only its colours differ.
        return convertView;
    }

}
