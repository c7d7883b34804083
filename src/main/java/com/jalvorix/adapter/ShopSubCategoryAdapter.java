/*
 * Builds the cells of a subcategory grid or list for one parent category, whose name is fixed at
 * construction. That name decides how every cell looks. Three named categories get an image tile
 * loaded through Universal Image Loader, and all others get a circular text label whose fill
 * colour alternates with the row position. In either style, tapping the cell opens
 * ProductsListingActivity with the same set of extras that identify the subcategory.
 */
package com.jalvorix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvorix.ProductsListingActivity;
import com.jalvorix.R;
import com.jalvorix.beans.SubCategorybean;
import com.jalvorix.utils.CircularTextView;
import com.jalvorix.utils.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class ShopSubCategoryAdapter extends BaseAdapter
{
    Context context;
    ArrayList<SubCategorybean> subCategorybeanArrayList;
    LayoutInflater layoutInflater;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * Set once in the constructor. getView compares it case-insensitively to choose the cell
     * style, and it is forwarded to the listing screen under the "cateogryName" extra key, spelled
     * as shown.
     */
    String categoryName;


    public ShopSubCategoryAdapter(Context context, ArrayList<SubCategorybean> subCategorybeanArrayList, String categoryName)
    {
        this.context=context;
        this.subCategorybeanArrayList=subCategorybeanArrayList;
        this.categoryName=categoryName;
        layoutInflater=LayoutInflater.from(context);

        // The ImageLoader singleton has to be initialised before displayImage is called. Here it
        // uses the library's default configuration for this context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        // The placeholder drawable is shown while an image loads, when the URI is empty and when
        // loading fails. Images are cached in memory and on disk, and RGB_565 decodes at 2 bytes
        // per pixel instead of 4.
        options=new DisplayImageOptions.Builder()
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
    public int getCount()
    {
        return subCategorybeanArrayList.size();
    }


    @Override
    public Object getItem(int position)
    {
        return subCategorybeanArrayList.get(position);
    }


    @Override
    public long getItemId(int position)
    {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Every call inflates a fresh cell and binds it from scratch. No state carries over from
        // an earlier cell.
        View view=layoutInflater.inflate(R.layout.shop_sub_category_adapter, null);


        LinearLayout linearLayout = view.findViewById(R.id.linear);
        ImageView image= view.findViewById(R.id.image);
        CircularTextView circularTextView= view.findViewById(R.id.text);


        // Declared final so that the anonymous click listeners below can capture this row's bean.
        final SubCategorybean subCategorybean=subCategorybeanArrayList.get(position);

        // Image tiles for these categories, coloured text circles for the rest
        if(categoryName.equalsIgnoreCase("DOGS") || categoryName.equalsIgnoreCase("CATS") || categoryName.equalsIgnoreCase("shop by brand"))
        {
            imageLoader.displayImage(subCategorybean.getImage(), image, options);

            // The listener goes only on the image, so in this style only a tap on the picture
            // opens the listing.
            image.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    // The same five extras are sent from both branches, so the listing screen
                    // receives identical data whichever style the cell used.
                    Intent intent=new Intent(context, ProductsListingActivity.class);
                    intent.putExtra("type","subCat");
                    intent.putExtra("categoryId",subCategorybean.getCatId());
                    intent.putExtra("subCategoryId",subCategorybean.getSubCatId());
                    intent.putExtra("subCategoryName",subCategorybean.getSubCategoryName());
                    intent.putExtra("cateogryName",categoryName);
                    context.startActivity(intent);
                }
            });
        }
        else
        {
            // Hides the image container so that only the circular label takes up the cell.
            linearLayout.setVisibility(View.GONE);
            circularTextView.setVisibility(View.VISIBLE);

            circularTextView.setText(subCategorybeanArrayList.get(position).getSubCategoryName());
            circularTextView.setTypeface(Utilities.customFont(context));

            circularTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                    Intent intent=new Intent(context, ProductsListingActivity.class);
                    intent.putExtra("type","subCat");
                    intent.putExtra("categoryId",subCategorybean.getCatId());
                    intent.putExtra("subCategoryId",subCategorybean.getSubCatId());
                    intent.putExtra("subCategoryName",subCategorybean.getSubCategoryName());
                    intent.putExtra("cateogryName",categoryName);
                    context.startActivity(intent);
                }
            });




            // The "women" check runs only in the text-label branch. Image-tile categories never
            // reach it.
            if(categoryName.equalsIgnoreCase("women"))
            {

                // Even positions get the first fill and odd positions the second, so position 3
                // gives 3 % 2 == 1 and the second colour. Stroke width and stroke colour are the
                // same in all four cases.
                if(position % 2 == 0)
                {
                    circularTextView.setStrokeWidth(1);
                    circularTextView.setStrokeColor("#000000");
                    circularTextView.setSolidColor("#F66E9C");
                }
                else
                {
                    circularTextView.setStrokeWidth(1);
                    circularTextView.setStrokeColor("#000000");
                    circularTextView.setSolidColor("#BCF37D");
                }
            }
            else
            {
                if(position % 2 == 0)
                {
                    circularTextView.setStrokeWidth(1);
                    circularTextView.setStrokeColor("#000000");
                    circularTextView.setSolidColor("#fee65f");
                }
                else
                {
                    circularTextView.setStrokeWidth(1);
                    circularTextView.setStrokeColor("#000000");
                    circularTextView.setSolidColor("#10E4FF");
                }
            }
        }


        return view;
    }
}
