/*
 * Fills each row of a product list with the name, the HTML-rendered detail, an image, the price, a
 * struck-through old price, a computed discount, a stock badge and a heart. A tap on the row adds
 * that product to, or removes it from, a favourites list kept as Gson JSON under the "list" key of
 * shared preferences. The tap changes the liked value of the bean in the caller's list and then
 * calls ProductsListingActivity.adapterNotify, so one tap updates both the heart and the stored
 * JSON. Prices are parsed as integers to work out the discount, and the stock badge depends on the
 * product type.
 */
package com.jalvorix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvorix.ProductsListingActivity;
import com.jalvorix.R;
import com.jalvorix.beans.ProductsListingBean;
import com.jalvorix.utils.Utilities;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProductsListingAdapter extends BaseAdapter {


    Context context;
    /**
     * Held by reference from the caller: rows read it, and taps change a bean's liked value in
     * place, so the caller's list shows the same change.
     */
    ArrayList<ProductsListingBean> productsListingActivityArrayList;
    LayoutInflater layoutInflater;
    DisplayImageOptions options;
    SharedPreferences sharedPreferences;
    ProductsListingActivity productsListingActivity;
    /**
     * Holds the JSON read at the start of the latest tap. The write paths declare their own local
     * json, so this field keeps the value that was read, not the one written.
     */
    String json;
    ArrayList<ProductsListingBean> saveList = new ArrayList<>();


    Gson gson = new Gson();

    /**
     * getInstance returns one loader for the whole process, so this adapter shares its memory and
     * disc caches with every other adapter that uses it.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();

    public ProductsListingAdapter(Context context, ArrayList<ProductsListingBean> productsListingActivityArrayList, ProductsListingActivity productsListingActivity) {
        this.context = context;
        this.productsListingActivityArrayList = productsListingActivityArrayList;
        this.productsListingActivity = productsListingActivity;
        layoutInflater = LayoutInflater.from(context);
        sharedPreferences = context.getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // The library applies only the first init of the shared loader. A later call, such as one
        // from another adapter, leaves the first configuration in place.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, so a 400×400 image takes 320,000
        // bytes in memory instead of 640,000.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder) // resource
                .showImageForEmptyUri(R.drawable.placeholder) // resource
                .showImageOnFail(R.drawable.placeholder) // resource
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }


    @Override
    public int getCount() {
        return productsListingActivityArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return productsListingActivityArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed above.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so no text,
        // visibility or listener from an earlier row can carry over.
        convertView = layoutInflater.inflate(R.layout.product_listing_adapter, null);

        LinearLayout linearLayout = convertView.findViewById(R.id.linear);
        ImageView image = convertView.findViewById(R.id.image);
        ImageView liked = convertView.findViewById(R.id.liked);
        TextView saleOrOut = convertView.findViewById(R.id.saleOrOut);
        TextView title = convertView.findViewById(R.id.title);
        TextView desc = convertView.findViewById(R.id.desc);
        TextView newPrice = convertView.findViewById(R.id.newPrice);
        TextView oldPrice = convertView.findViewById(R.id.oldPrice);
        TextView discount = convertView.findViewById(R.id.discount);
        LinearLayout linearClick = convertView.findViewById(R.id.linearClick);


        title.setTypeface(Utilities.customFont(context));
        desc.setTypeface(Utilities.customFont(context));
        discount.setTypeface(Utilities.customFont(context));


        final ProductsListingBean productsListingBean = productsListingActivityArrayList.get(position);

        title.setText(productsListingBean.getProduct_name());
        // The detail is parsed as HTML, so any markup in it is rendered rather than shown as tags.
        desc.setText(Html.fromHtml(productsListingBean.getProduct_detail()));


        imageLoader.displayImage(productsListingBean.getImage1(), image, options);

        // Product type "0" takes its price from getProduct_price and its stock from
        // getProduct_quantity. Any other type uses getS_price and the per-size quantities below.
        if (productsListingBean.getProduct_type().equalsIgnoreCase("0")) {

            newPrice.setText("₹ " + productsListingBean.getProduct_price());
            oldPrice.setText(productsListingBean.getOld_price());
            // OR-ing the strike-through flag keeps the TextView's other paint flags.
            oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // If either price is not a plain integer, or the old price is 0, the exception is
            // caught. The discount text and the stock badge then keep whatever the layout gave
            // them.
            try {
                int finalPrice = Integer.parseInt(productsListingBean.getProduct_price());
                int originalPrice = Integer.parseInt(productsListingBean.getOld_price());

                int difference = originalPrice - finalPrice;

                // The percentage is truncated by integer division. A price of 400 against 500
                // gives 100 * 100 / 500 = 20, shown as "20% off"; 499 against 500 gives 100 / 500
                // = 0.
                int discountvalue = (difference * 100) / originalPrice;

                discount.setText(discountvalue + "% off");

                // Only the exact string "0" counts as out of stock.
                if (productsListingBean.getProduct_quantity().equalsIgnoreCase("0")) {
                    saleOrOut.setText("Out of Stock");
                    saleOrOut.setBackgroundColor(context.getResources().getColor(R.color.colorRed));
                    // With no discount, an out-of-stock row hides the "0% off" label instead of
                    // showing it.
                    if (discountvalue == 0) {
                        discount.setVisibility(View.GONE);
                    }
                } else {
                    saleOrOut.setText("Sale");
                    saleOrOut.setBackgroundColor(context.getResources().getColor(R.color.colorGreen));
                    // An in-stock row with no discount, such as 500 against 500, is shown as new:
                    // the label reads "New Arrival" and the badge reads "New".
                    if (discountvalue == 0) {
                        discount.setVisibility(View.VISIBLE);
                        discount.setText("New Arrival");
                        saleOrOut.setText("New");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // The badge is set before parsing, so this branch still shows "Sale" when the prices
            // can't be parsed.
            saleOrOut.setText("Sale");
            saleOrOut.setBackgroundColor(context.getResources().getColor(R.color.colorGreen));
            newPrice.setText("₹ " + productsListingBean.getS_price());
            oldPrice.setText(productsListingBean.getOld_price());
            oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            try {
                int finalPrice = Integer.parseInt(productsListingBean.getS_price());
                int originalPrice = Integer.parseInt(productsListingBean.getOld_price());

                int difference = originalPrice - finalPrice;

                // Uses the same truncated percentage as above, built from getS_price: 250 against
                // 300 gives 50 * 100 / 300 = 16.
                int discountvalue = (difference * 100) / originalPrice;

                discount.setText(discountvalue + "% off");

                // Out of stock only when each of the S, M, L, XL and XXL counts is exactly "0"
                // (2XL to 6XL are not checked). A single size in stock
                // keeps the sale badge.
                if (productsListingBean.getS_qty().equalsIgnoreCase("0") &&
                        productsListingBean.getM_qty().equalsIgnoreCase("0") &&
                        productsListingBean.getL_qty().equalsIgnoreCase("0") &&
                        productsListingBean.getXl_qty().equalsIgnoreCase("0") &&
                        productsListingBean.getXxl_qty().equalsIgnoreCase("0")) {
                    saleOrOut.setText("Out of Stock");
                    saleOrOut.setBackgroundColor(context.getResources().getColor(R.color.colorRed));
                    if (discountvalue == 0) {
                        discount.setVisibility(View.GONE);
                    }
                } else {
                    saleOrOut.setText("Sale");
                    saleOrOut.setBackgroundColor(context.getResources().getColor(R.color.colorGreen));
                    if (discountvalue == 0) {
                        discount.setVisibility(View.VISIBLE);
                        discount.setText("New Arrival");
                        saleOrOut.setText("New");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Only the text "true", in any case, counts as liked; anything else shows the empty heart.
        if (productsListingBean.getLikedValue().equalsIgnoreCase("true")) {
            liked.setBackgroundResource(R.drawable.ic_heart_on);
        } else {
            liked.setBackgroundResource(R.drawable.ic_heart_off);
        }

        // Taps on the inner linearClick layout toggle the favourite, not taps elsewhere on the
        // row.
        linearClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each tap, so a second tap in this screen adds to what the first stored.
                // It is "" when nothing has been saved yet; "" and "[]" both mean no favourites.
                json = sharedPreferences.getString("list", "");

                // The bean's liked value sets the direction: a liked product is removed, any other
                // is added.
                if (productsListingBean.getLikedValue().equalsIgnoreCase("true")) {

                    Type type = new TypeToken<List<ProductsListingBean>>() {
                    }.getType();
                    // Gson builds new beans from the JSON, so the stored entries are matched by
                    // field values below, not by identity.
                    List<ProductsListingBean> retrievedList = gson.fromJson(json, type);

                    // The shared bean is changed in place, so the next getView draws the empty
                    // heart.
                    productsListingActivityArrayList.get(position).setLikedValue("false");

                    // The stored entry of this product, matched as the liked check matches it.
                    for (int w = retrievedList.size() - 1; w >= 0; w--) {
                        // Walking from the end lets remove(w) drop every match, duplicates
                        // included, without skipping the entry that moves into slot w.
                        if (retrievedList.get(w).getProduct_name().equalsIgnoreCase(productsListingBean.getProduct_name()) && retrievedList.get(w).getId().equalsIgnoreCase(productsListingBean.getId())) {
                            retrievedList.remove(w);
                        }
                    }

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    String json = gson.toJson(retrievedList);
                    System.out.println("JSON::" + json);
                    editor.putString("list", json);
                    // commit writes synchronously, so the next tap's getString sees this list.
                    editor.commit();

                    // On the remove path the activity is notified here and again at the end of the
                    // handler.
                    productsListingActivity.adapterNotify();

                    Toast.makeText(context, "Favourite item removed!", Toast.LENGTH_SHORT).show();
                } else {


                    // A stored list that is not empty gets the product appended; otherwise a
                    // one-item list is written in its place.
                    if (!json.equalsIgnoreCase("") && !json.equalsIgnoreCase("[]")) {

                        // Set before serialising, so the stored copy of the bean also carries
                        // "true".
                        productsListingActivityArrayList.get(position).setLikedValue("true");

                        Type type = new TypeToken<List<ProductsListingBean>>() {
                        }.getType();
                        List<ProductsListingBean> retrievedList = gson.fromJson(json, type);

                        retrievedList.add(productsListingActivityArrayList.get(position));

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        String json = gson.toJson(retrievedList);
                        System.out.println("JSON::" + json);
                        editor.putString("list", json);
                        editor.commit();

                        Toast.makeText(context, "Favourite item added successfully!", Toast.LENGTH_SHORT).show();

                    } else {

                        productsListingActivityArrayList.get(position).setLikedValue("true");

                        // saveList belongs to this adapter instance: emptied first, or favourites
                        // removed since it was filled would come back.
                        saveList.clear();
                        saveList.add(productsListingActivityArrayList.get(position));

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        String json = gson.toJson(saveList);
                        System.out.println("JSON::" + json);
                        editor.putString("list", json);
                        editor.commit();

                        Toast.makeText(context, "Favourite item added successfully!", Toast.LENGTH_SHORT).show();
                    }
                }

                // Asks the activity to refresh, so the changed heart gets drawn.
                productsListingActivity.adapterNotify();
            }
        });


        return convertView;
    }
}
