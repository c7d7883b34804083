/*
 * Shows the user's saved favourite products, each row with an image, name, HTML description,
 * current price, struck-through old price, stock badge and discount label. getView derives the
 * badge from the product type and stock counts, and the discount from the two prices. Tapping a
 * row opens a confirm dialog; on yes, the item at that position is removed from the adapter's list
 * and from the JSON list stored under the "list" preference key, the shorter list is written back,
 * and favouritesFragment.adapterNotify is called. Removal by position relies on both lists holding
 * the same items in the same order.
 */
package com.jalvorix.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvorix.R;
import com.jalvorix.beans.ProductsListingBean;
import com.jalvorix.ui.favourites.FavouritesFragment;
import com.jalvorix.utils.Utilities;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FavouritesAdapter extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    SharedPreferences sharedPreferences;

    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    /**
     * Held by reference, so a removal in the delete dialog also changes the list the caller passed
     * in.
     */
    ArrayList<ProductsListingBean> productsListingActivityArrayList;

    ArrayList<ProductsListingBean> saveList = new ArrayList<>();

    /**
     * Fragment called back after a favourite has been removed and saved.
     */
    FavouritesFragment favouritesFragment;

    public FavouritesAdapter(Context context, ArrayList<ProductsListingBean> productsListingActivityArrayList, FavouritesFragment favouritesFragment) {
        this.context = context;
        this.favouritesFragment = favouritesFragment;
        this.productsListingActivityArrayList = productsListingActivityArrayList;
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
        return productsListingActivityArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return productsListingActivityArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated each call, so the badge colour and the click listener from another
        // position never carry over.
        convertView = layoutInflater.inflate(R.layout.favourites_adapter, null);

        ImageView image = convertView.findViewById(R.id.image);
        ImageView liked = convertView.findViewById(R.id.liked);

        TextView saleOut = convertView.findViewById(R.id.saleOrOut);
        TextView title = convertView.findViewById(R.id.title);
        TextView desc = convertView.findViewById(R.id.desc);
        TextView newPrice = convertView.findViewById(R.id.newPrice);
        TextView oldPrice = convertView.findViewById(R.id.oldPrice);
        TextView discount = convertView.findViewById(R.id.discount);
        LinearLayout linearLayout = convertView.findViewById(R.id.linearClick);

        title.setTypeface(Utilities.customFont(context));
        desc.setTypeface(Utilities.customFont(context));
        discount.setTypeface(Utilities.customFont(context));

        ProductsListingBean productsListingActivity = productsListingActivityArrayList.get(position);

        title.setText(productsListingActivity.getProduct_name());
        // The product detail holds HTML and is rendered as styled text.
        desc.setText(Html.fromHtml(productsListingActivity.getProduct_detail()));
        newPrice.setText("\u20B9 " + productsListingActivity.getProduct_price());
        oldPrice.setText(productsListingActivity.getOld_price());
        // ORs in the strike-through flag, keeping the paint flags already set.
        oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        imageLoader.displayImage(productsListingActivity.getImage1(), image, options);

        // Type "0" products have a single stock count; other types keep S to XXL counts, and such
        // an item is out of stock only when every size is "0", e.g. S "0" and M "2" stays Sale.
        if (productsListingActivity.getProduct_type().equalsIgnoreCase("0")){

            if (productsListingActivity.getProduct_quantity().equalsIgnoreCase("0")) {
                saleOut.setText("Out of Stock");
                saleOut.setBackgroundColor(context.getResources().getColor(R.color.colorRed));
            } else {
                saleOut.setText("Sale");
                saleOut.setBackgroundColor(context.getResources().getColor(R.color.colorGreen));
            }
        } else {
            saleOut.setText("Sale");
            saleOut.setBackgroundColor(context.getResources().getColor(R.color.colorGreen));
            if (productsListingActivity.getS_qty().equalsIgnoreCase("0")
                    && productsListingActivity.getM_qty().equalsIgnoreCase("0")
                    && productsListingActivity.getL_qty().equalsIgnoreCase("0")
                    && productsListingActivity.getXl_qty().equalsIgnoreCase("0")
                    && productsListingActivity.getXxl_qty().equalsIgnoreCase("0")) {
                saleOut.setText("Out of Stock");
                saleOut.setBackgroundColor(context.getResources().getColor(R.color.colorRed));
            }
        }


        // Non-numeric prices throw NumberFormatException, and an old price of 0 throws
        // ArithmeticException; either is only logged, leaving the discount view with its layout
        // text.
        try {
            int prodPrice = Integer.parseInt(productsListingActivity.getProduct_price());
            int oldPrice1 = Integer.parseInt(productsListingActivity.getOld_price());

            // Integer division truncates: old 1000 and new 750 give 250*100/1000 = 25% off, while
            // old 999 and new 990 give 900/999 = 0.
            int discPer = (oldPrice1 - prodPrice) * 100 / oldPrice1;

            discount.setText(discPer + "% off");

            // A zero result, which includes any gap under one percent, relabels the item as new
            // and overrides the stock badge set above, even Out of Stock.
            if (discPer == 0) {
                discount.setText("New Arrival");
                saleOut.setText("New");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Gson gson = new Gson();

                // The favourites are stored as one JSON array string; the default "" (no key) or
                // "[]" means nothing is stored, so the tap does nothing.
                String jsonPosted = sharedPreferences.getString("list", "");
                if (!jsonPosted.equalsIgnoreCase("") && !jsonPosted.equalsIgnoreCase("[]")) {
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_delete);
                    TextView yes = dialog.findViewById(R.id.yes);
                    TextView no = dialog.findViewById(R.id.no);
                    // if button is clicked, close the custom dialog
                    no.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The TypeToken subclass keeps the generic element type, so Gson
                            // builds ProductsListingBean objects rather than plain maps.
                            Type listType = new TypeToken<List<ProductsListingBean>>() {
                            }.getType();
                            // jsonPosted is the value read when the row was tapped, not when yes
                            // is pressed.
                            List<ProductsListingBean> storedList = gson.fromJson(jsonPosted, listType);
                            // Both lists are cut at the same index, so the stored JSON must list
                            // the favourites in the same order as the adapter.
                            productsListingActivityArrayList.remove(position);
                            storedList.remove(position);
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            String jsonRoot = gson.toJson(storedList);
                            System.out.println("JSON::" + jsonRoot);
                            edit.putString("list", jsonRoot);
                            // commit writes synchronously, so the saved list is updated before the
                            // fragment is notified.
                            edit.commit();
                            // Called only after the adapter's list and the stored JSON have both
                            // been updated.
                            favouritesFragment.adapterNotify();
                            Toast.makeText(context, "Favourite item removed!", Toast.LENGTH_SHORT).show();
                        }
                    });
                    dialog.show();

                }
            }

        });

        return convertView;
    }

}
