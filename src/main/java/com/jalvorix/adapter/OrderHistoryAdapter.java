/*
 * Renders past orders as rows showing a date, an order ID taken from the payment id, the amount
 * paid, and an image, all read by position from OrderHistoryBean entries. The constructor
 * initializes the shared image loader and one set of display options. getView inflates a fresh row
 * for every call and fills it from the bean at that position. An order whose status is "0" is
 * drawn with red backgrounds, and its total line is relabelled as cancelled.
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
import com.jalvorix.beans.OrderHistoryBean;
import com.jalvorix.utils.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class OrderHistoryAdapter extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    SharedPreferences sharedPreferences;

    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    ArrayList<OrderHistoryBean> orderHistoryBeanArrayList;

    public OrderHistoryAdapter(Context context, ArrayList<OrderHistoryBean> orderHistoryBeanArrayList) {
        this.context = context;
        this.orderHistoryBeanArrayList = orderHistoryBeanArrayList;
        layoutInflater = LayoutInflater.from(context);
        // Preferences are opened once here, with the same file name and private mode as the other
        // adapters.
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
        return orderHistoryBeanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderHistoryBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, so it is only valid for the current list contents.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Because every call inflates a new row, the red backgrounds set for a cancelled order
        // never leak into a later row that reuses the view.
        convertView = layoutInflater.inflate(R.layout.order_history_adapter, null);

        ImageView image = convertView.findViewById(R.id.image);
        TextView orderDate = convertView.findViewById(R.id.orderDate);
        TextView orderId = convertView.findViewById(R.id.orderId);
        TextView totalPrice = convertView.findViewById(R.id.totalPrice);
        LinearLayout linearLayout1 = convertView.findViewById(R.id.linear);
        LinearLayout linearLayout2 = convertView.findViewById(R.id.linear1);

        orderDate.setTypeface(Utilities.customFont(context));
        orderId.setTypeface(Utilities.customFont(context));

        OrderHistoryBean orderHistoryBean = orderHistoryBeanArrayList.get(position);

        orderDate.setText("Date: " + orderHistoryBean.getOrderDate());
        // The line labelled as the order ID shows the payment id from the bean.
        orderId.setText("Order ID: " + orderHistoryBean.getPaymentId());
        // A paid amount of 1200 shows as Total: ₹ 1200.
        totalPrice.setText("Total: \u20B9 " + orderHistoryBean.getPaidAmount());

        imageLoader.displayImage(orderHistoryBean.getImage(), image, options);

        // Status "0" marks a cancelled order
        if (orderHistoryBean.getOrderStatus().equalsIgnoreCase("0")) {
            // linear1 gets the translucent red and linear gets the solid red.
            linearLayout2.setBackgroundColor(context.getResources().getColor(R.color.colorRedTrans));
            linearLayout1.setBackgroundColor(context.getResources().getColor(R.color.colorRed));
            // Overwrites the Total text set above, so a cancelled order of 1200 shows Order
            // Cancelled: ₹ 1200.
            totalPrice.setText("Order Cancelled: \u20B9 " + orderHistoryBean.getPaidAmount());
        }

        return convertView;
    }

}
