/*
 * Binds one RecyclerView row per category: a heading in the custom font and a grid of its
 * sub-categories through ShopSubCategoryAdapter. Categories named "DOGS", "CATS" or "shop by
 * brand", in any case, can also show a banner image. The banner shows when a sub-category's banner
 * value is neither "" nor "null", and the grid, when set, leaves out sub-categories whose banner
 * is "1". Tapping the banner starts ProductsListingActivity for each sub-category with banner "1".
 * Every other category shows all of its sub-categories and no banner.
 */
package com.jalvorix.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvorix.ProductsListingActivity;
import com.jalvorix.R;
import com.jalvorix.beans.HomeCategoryBean;
import com.jalvorix.beans.SubCategorybean;
import com.jalvorix.ui.shop.ShopFragment;
import com.jalvorix.utils.ExpandableHeightGridView;
import com.jalvorix.utils.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class ShopCategoryRecycleAdapter extends RecyclerView.Adapter<ShopCategoryRecycleAdapter.MyViewHolder> {

    /**
     * Held by reference, so binding and getItemCount read the caller's current list.
     */
    private ArrayList<HomeCategoryBean> homeCategoryBeanArrayList;

    ShopFragment shopFragment;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;


    public ShopCategoryRecycleAdapter(ArrayList<HomeCategoryBean> homeCategoryBeanArrayList, ShopFragment shopFragment) {

        this.homeCategoryBeanArrayList = homeCategoryBeanArrayList;
        this.shopFragment = shopFragment;

        // Only the first init of the shared loader takes effect. This one uses the fragment's
        // activity as context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(shopFragment.getActivity()));
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder) // resource
                .showImageForEmptyUri(R.drawable.placeholder) // resource
                .showImageOnFail(R.drawable.placeholder) // resource
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shop_category_recyle_adapter, parent, false);

        MyViewHolder vh = new MyViewHolder(itemLayoutView);

        return vh;

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final HomeCategoryBean homeCategoryBean = homeCategoryBeanArrayList.get(position);

        holder.heading.setText(homeCategoryBean.getcName());
        holder.heading.setTypeface(Utilities.customFont(shopFragment.getActivity()));

        // Names are compared ignoring case, so "Dogs" and "dogs" also get the banner handling.
        if (homeCategoryBean.getcName().equalsIgnoreCase("DOGS") ||
                homeCategoryBean.getcName().equalsIgnoreCase("CATS") ||
                homeCategoryBean.getcName().equalsIgnoreCase("shop by brand")) {

            // Any banner entry shows the banner; the grid is emptied first, so a row with no
            // other sub-category doesn't keep a recycled row's tiles.
            holder.bannerImage.setVisibility(View.GONE);
            holder.gridView.setAdapter(null);
            for (int i = 0; i < homeCategoryBean.getSubCategorybeanArrayList().size(); i++) {

                String s = homeCategoryBean.getSubCategorybeanArrayList().get(i).getBanner();

                // Any banner text other than "" or "null" counts, not just "1". A value such as
                // "2" shows the banner but stays in the grid, because the filter below drops only
                // "1".
                if (!s.equalsIgnoreCase("") && !s.equalsIgnoreCase("null")) {

                    holder.bannerImage.setVisibility(View.VISIBLE);

                    System.out.println("hereyesvalue:: " + homeCategoryBean.getcName());
                    // The banner displays the sub-category's image URL, not its banner value.
                    imageLoader.displayImage(homeCategoryBean.getSubCategorybeanArrayList().get(i).getImage(), holder.bannerImage, options);

                } else {
                    // A copy, so filtering leaves the category's own list as it was.
                    ArrayList<SubCategorybean> list = new ArrayList<>();

                    list.addAll(homeCategoryBean.getSubCategorybeanArrayList());

                    // walk backwards so removing an entry doesn't shift the ones still to check
                    for (int k = homeCategoryBean.getSubCategorybeanArrayList().size() - 1; k >= 0; k--) {
                        if (homeCategoryBean.getSubCategorybeanArrayList().get(k).getBanner().equalsIgnoreCase("1")) {
                            list.remove(k);
                        }
                    }

                    System.out.println("removedSize:: " + list.size() + ", rawSize:: " + homeCategoryBean.getSubCategorybeanArrayList().size());

                    // The grid is rebuilt with the same filtered list for each entry without a
                    // banner. For example, banners "1", "", "" show entry 0's image as the banner
                    // and give a two-tile grid.
                    ShopSubCategoryAdapter shopSubCategoryAdapter = new ShopSubCategoryAdapter(shopFragment.getActivity(),
                            list, homeCategoryBean.getcName());
                    holder.gridView.setAdapter(shopSubCategoryAdapter);
                }
            }

            // Set again on each bind, replacing any earlier listener. On rows where no entry has a
            // banner, the image stays gone and can't be tapped.
            holder.bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    for (int i = 0; i < homeCategoryBean.getSubCategorybeanArrayList().size(); i++) {
                        // One activity is started for each entry whose banner is "1"; with no such
                        // entry the tap does nothing.
                        if (homeCategoryBean.getSubCategorybeanArrayList().get(i).getBanner().equalsIgnoreCase("1")) {
                            Intent intent = new Intent(shopFragment.getActivity(), ProductsListingActivity.class);
                            // The extras include the key "cateogryName" as spelled, so the
                            // receiver has to read that exact key.
                            intent.putExtra("type", "subCat");
                            intent.putExtra("categoryId", homeCategoryBean.getSubCategorybeanArrayList().get(i).getCatId());
                            intent.putExtra("subCategoryId", homeCategoryBean.getSubCategorybeanArrayList().get(i).getSubCatId());
                            intent.putExtra("subCategoryName", homeCategoryBean.getSubCategorybeanArrayList().get(i).getSubCategoryName());
                            intent.putExtra("cateogryName", homeCategoryBean.getcName());
                            shopFragment.getActivity().startActivity(intent);
                        }
                    }
                }
            });
        } else {
            // Hidden again here because a recycled holder may still show the banner from a banner
            // category.
            holder.bannerImage.setVisibility(View.GONE);
            // The category's own list is passed directly, so entries with banner "1" are not
            // filtered out here.
            ShopSubCategoryAdapter shopSubCategoryAdapter = new ShopSubCategoryAdapter(shopFragment.getActivity(), homeCategoryBean.getSubCategorybeanArrayList(), homeCategoryBean.getcName());
            holder.gridView.setAdapter(shopSubCategoryAdapter);
        }
    }

    @Override
    public int getItemCount() {
        return homeCategoryBeanArrayList.size();
    }

    // provide a reference to the views for each data item
    // complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView heading;
        public ExpandableHeightGridView gridView;
        public ImageView bannerImage;

        public MyViewHolder(View v) {
            super(v);


            // The views are looked up once per holder, and every later bind reuses them.
            heading = v.findViewById(R.id.heading);
            gridView = v.findViewById(R.id.gridView);
            gridView.setExpanded(true);
            bannerImage = v.findViewById(R.id.bannerImage);


        }
    }
}
