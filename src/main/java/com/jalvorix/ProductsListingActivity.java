/*
 * Shows a grid of products chosen by the launching intent: either a list passed in from a search,
 * or one fetched from the server by category or sub-category id. onCreate reads the "type" extra
 * and sets the title. It then either binds the passed list to the grid at once or posts a request
 * whose reply arrives in onWebServiceResponse under the PRODUCT_API tag. The sort dialog's
 * requests share that tag, so each successful reply replaces productsListingActivityArrayList and
 * binds a new adapter. Each parsed product is marked liked or not by matching it against a JSON
 * list stored under "list" in shared preferences.
 */
package com.jalvorix;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvorix.adapter.ProductsListingAdapter;
import com.jalvorix.beans.ProductsListingBean;
import com.jalvorix.utils.Utilities;
import com.jalvorix.webservices.IWebServiceCallback;
import com.jalvorix.webservices.PostWebServiceAsync;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProductsListingActivity extends AppCompatActivity implements IWebServiceCallback {


    TextView title;
    ImageView backButton;
    GridView gridView;
    Button sortBy;
    /**
     * Backing list for the grid and for the item click lookup. The search branch replaces it with
     * the list from the intent, and every successful reply clears and refills it.
     */
    ArrayList<ProductsListingBean> productsListingActivityArrayList = new ArrayList<>();
    ProductsListingAdapter productsListingAdapter;
    /**
     * Filled from intent extras according to typeStr; fields a branch does not read stay null, and
     * the extra keys must match the ones the sender uses, spelling included.
     */
    String categoryIdStr, categoryNameStr, subCategoryNameStr, subCategoryIdStr, searchTextStr, typeStr;

    /**
     * Read on every server reply to decide each product's liked flag, so it is opened in onCreate
     * before any request is posted.
     */
    SharedPreferences sharedPreferences;

    /**
     * A private final String set from a literal is a compile-time constant, which is what lets it
     * serve as a case label in onWebServiceResponse.
     */
    private final String PRODUCT_API = "PRODUCT_API";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.products_listing_activity);
        // Hides the action bar; the layout supplies its own title view and back button.
        getSupportActionBar().hide();

        backButton = findViewById(R.id.backButton);
        title = findViewById(R.id.title);
        gridView = findViewById(R.id.gridView);
        sortBy = findViewById(R.id.sortBy);
        sharedPreferences = getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME, MODE_PRIVATE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.setTypeface(Utilities.customFont(this));
        Utilities.ad_banner(findViewById(R.id.adView));
        Utilities.ad_interstitial(ProductsListingActivity.this);

        typeStr = getIntent().getStringExtra("type");

        // The launching intent must carry a "type" extra; getStringExtra returns null when it is
        // absent, and this call then throws NullPointerException. Any value other than the first
        // four, ignoring case, falls through to the final branch.
        if (typeStr.equalsIgnoreCase("search")) {
            searchTextStr = getIntent().getStringExtra("searchText");
            // Search results come in fully built with the intent, so this branch posts no request
            // and binds the adapter directly.
            productsListingActivityArrayList = (ArrayList<ProductsListingBean>) getIntent().getSerializableExtra("productsArrayList");
            title.setText(searchTextStr);
            // The sort requests take a category or sub-category id, which search results have not.
            sortBy.setVisibility(View.GONE);
            productsListingAdapter = new ProductsListingAdapter(ProductsListingActivity.this, productsListingActivityArrayList, ProductsListingActivity.this);
            gridView.setAdapter(productsListingAdapter);

        } else if (typeStr.equalsIgnoreCase("category")) {
            // Only the category id is read here, so subCategoryIdStr stays null and the list is
            // fetched by category through productAPI.
            categoryNameStr = getIntent().getStringExtra("cateogryName");
            categoryIdStr = getIntent().getStringExtra("categoryId");
            title.setText(categoryNameStr);
            productAPI();
        } else if (typeStr.equalsIgnoreCase("clickFromSlider")) {
            // This branch reads both ids but titles the screen with the category name and fetches
            // by sub-category id.
            categoryNameStr = getIntent().getStringExtra("cateogryName");
            categoryIdStr = getIntent().getStringExtra("categoryId");
            title.setText(categoryNameStr);
            subCategoryIdStr = getIntent().getStringExtra("subCategoryId");
            subproductAPI();
        } else if (typeStr.equalsIgnoreCase("brand")) {
            // The brand branch titles the screen with the sub-category name rather than the
            // category name.
            categoryNameStr = getIntent().getStringExtra("cateogryName");
            subCategoryNameStr = getIntent().getStringExtra("subCategoryName");
            subCategoryIdStr = getIntent().getStringExtra("subCategoryId");
            categoryIdStr = getIntent().getStringExtra("categoryId");
            title.setText(subCategoryNameStr);
            subproductAPI();
        } else {
            categoryNameStr = getIntent().getStringExtra("cateogryName");
            subCategoryNameStr = getIntent().getStringExtra("subCategoryName");
            subCategoryIdStr = getIntent().getStringExtra("subCategoryId");
            categoryIdStr = getIntent().getStringExtra("categoryId");
            // Joins both names, e.g. "Men" and "Shirts" give "Men - Shirts"; a missing extra
            // appears as the text "null", since Java string concatenation prints null that way.
            title.setText(categoryNameStr + " - " + subCategoryNameStr);
            subproductAPI();
        }


        // The position is looked up in the activity's list, not through the adapter; both were
        // given the same list object when the adapter was built.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductsListingBean productsListingBean = productsListingActivityArrayList.get(position);
                Intent intent = new Intent(ProductsListingActivity.this, ProductDetailActivity.class);
                // putExtra only compiles here if the bean is Serializable or Parcelable, which the
                // search branch's getSerializableExtra cast also relies on.
                intent.putExtra("productsListingBean", productsListingBean);
                startActivity(intent);

            }
        });

        sortBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on each tap of the sort button; each option dismisses it
                // before posting its request.
                final Dialog dialog = new Dialog(ProductsListingActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_sortby);

                TextView newArrival = dialog.findViewById(R.id.newArrival);
                TextView lowToHigh = dialog.findViewById(R.id.lowToHigh);
                TextView highToLow = dialog.findViewById(R.id.highToLow);

                newArrival.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        // Only the "category" type sorts by category id; every other type but
                        // search, which has no sort button, sorts by subCategoryIdStr.
                        if (typeStr.equalsIgnoreCase("category")) {
                            // Each option sends its own code as the "sortby" value: "1" for new
                            // arrivals, "3" for low to high, "4" for high to low.
                            sortByCategoryAPI("1");
                        } else {
                            sortByAPI("1");
                        }
                    }
                });

                lowToHigh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        if (typeStr.equalsIgnoreCase("category")) {
                            sortByCategoryAPI("3");
                        } else {
                            sortByAPI("3");
                        }
                    }
                });

                highToLow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        if (typeStr.equalsIgnoreCase("category")) {
                            sortByCategoryAPI("4");
                        } else {
                            sortByAPI("4");
                        }
                    }
                });

                dialog.show();
            }
        });

    }


    /**
     * Posts the sub-category id under the key "subcategory_id", which differs from the
     * "sub_category_id" key used by subproductAPI. The reply reuses PRODUCT_API, so sorted results
     * go through the same parsing and replace the grid.
     */
    private void sortByAPI(String sort) {

        // When offline, only a toast is shown; the list and grid keep their current contents.
        if (Utilities.isNetworkAvailable(ProductsListingActivity.this)) {
            String url = Utilities.BASE_URL + "sort_by_with_subcate.php";
            List<NameValuePair> nameValuePairs = new ArrayList<>();

            nameValuePairs.add(new BasicNameValuePair("subcategory_id", subCategoryIdStr));
            nameValuePairs.add(new BasicNameValuePair("sortby", sort));
            new PostWebServiceAsync(ProductsListingActivity.this, nameValuePairs, PRODUCT_API, ProductsListingActivity.this).execute(url);
        } else {
            Toast.makeText(ProductsListingActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Category-level counterpart of sortByAPI, used only when typeStr is "category"; it posts
     * categoryIdStr with the same sort code.
     */
    private void sortByCategoryAPI(String sort) {

        if (Utilities.isNetworkAvailable(ProductsListingActivity.this)) {
            String url = Utilities.BASE_URL + "sort_by_with_cate.php";
            List<NameValuePair> nameValuePairs = new ArrayList<>();

            nameValuePairs.add(new BasicNameValuePair("category_id", categoryIdStr));
            nameValuePairs.add(new BasicNameValuePair("sortby", sort));
            new PostWebServiceAsync(ProductsListingActivity.this, nameValuePairs, PRODUCT_API, ProductsListingActivity.this).execute(url);
        } else {
            Toast.makeText(ProductsListingActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Initial fetch for the "category" type, keyed by category id alone.
     */
    private void productAPI() {

        if (Utilities.isNetworkAvailable(ProductsListingActivity.this)) {
            String url = Utilities.BASE_URL + "getourproduct.php";
            List<NameValuePair> nameValuePairs = new ArrayList<>();

            nameValuePairs.add(new BasicNameValuePair("category_id", categoryIdStr));
            new PostWebServiceAsync(ProductsListingActivity.this, nameValuePairs, PRODUCT_API, ProductsListingActivity.this).execute(url);
        } else {
            Toast.makeText(ProductsListingActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Initial fetch for every type except "search" and "category", keyed by subCategoryIdStr.
     */
    private void subproductAPI() {

        if (Utilities.isNetworkAvailable(ProductsListingActivity.this)) {
            String url = Utilities.BASE_URL + "getsub_ourproduct.php";
            List<NameValuePair> nameValuePairs = new ArrayList<>();

            nameValuePairs.add(new BasicNameValuePair("sub_category_id", subCategoryIdStr));
            new PostWebServiceAsync(ProductsListingActivity.this, nameValuePairs, PRODUCT_API, ProductsListingActivity.this).execute(url);
        } else {
            Toast.makeText(ProductsListingActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Called by PostWebServiceAsync with the raw response body and the tag passed when the request
     * was built. Tags other than PRODUCT_API are ignored.
     */
    @Override
    public void onWebServiceResponse(String output, String tag) {

        switch (tag) {
            case PRODUCT_API:
                // A null body is treated as a failed connection; nothing is parsed and the grid is
                // left unchanged.
                if (output == null) {
                    Toast.makeText(ProductsListingActivity.this, "Could not connect to server", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(output);
                        // getString and getJSONArray throw JSONException when a key is missing;
                        // the catch below only logs it.
                        String status = jsonObject.getString("status");

                        if (status.equalsIgnoreCase("success")) {

                            // Cleared before refilling, so a sort reply replaces the shown
                            // products instead of appending to them.
                            productsListingActivityArrayList.clear();

                            JSONArray jsonArray = jsonObject.getJSONArray("contents");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                ProductsListingBean productsListingBean = new ProductsListingBean();

                                productsListingBean.setId(jsonObject1.getString("id"));
                                productsListingBean.setCategory_id(jsonObject1.getString("category_id"));
                                productsListingBean.setSub_category_id(jsonObject1.getString("sub_category_id"));
                                productsListingBean.setProduct_name(jsonObject1.getString("product_name"));
                                productsListingBean.setProduct_price(jsonObject1.getString("product_price"));
                                productsListingBean.setOld_price(jsonObject1.getString("old_price"));
                                productsListingBean.setProduct_detail(jsonObject1.getString("product_detail"));
                                productsListingBean.setProduct_quantity(jsonObject1.getString("product_quantity"));
                                productsListingBean.setImage1(jsonObject1.getString("image1"));
                                productsListingBean.setImage2(jsonObject1.getString("image2"));
                                productsListingBean.setImage3(jsonObject1.getString("image3"));
                                productsListingBean.setS_qty(jsonObject1.getString("s_qty"));
                                productsListingBean.setS_price(jsonObject1.getString("s_price"));
                                productsListingBean.setM_qty(jsonObject1.getString("m_qty"));
                                productsListingBean.setM_price(jsonObject1.getString("m_price"));
                                productsListingBean.setL_qty(jsonObject1.getString("l_qty"));
                                productsListingBean.setL_price(jsonObject1.getString("l_price"));
                                productsListingBean.setXl_qty(jsonObject1.getString("xl_qty"));
                                productsListingBean.setXl_price(jsonObject1.getString("xl_price"));
                                productsListingBean.setXxl_qty(jsonObject1.getString("xxl_qty"));
                                productsListingBean.setXxl_price(jsonObject1.getString("xxl_price"));
                                productsListingBean.setProduct_type(jsonObject1.getString("product_type"));
                                // Numbered size keys such as "2xl_qty" through "6xl_price" map to
                                // the setters with the matching digit suffix, e.g. "3xl_price" to
                                // setXl_price3.
                                productsListingBean.setXl_qty2(jsonObject1.getString("2xl_qty"));
                                productsListingBean.setXl_price2(jsonObject1.getString("2xl_price"));
                                productsListingBean.setXl_qty3(jsonObject1.getString("3xl_qty"));
                                productsListingBean.setXl_price3(jsonObject1.getString("3xl_price"));
                                productsListingBean.setXl_qty4(jsonObject1.getString("4xl_qty"));
                                productsListingBean.setXl_price4(jsonObject1.getString("4xl_price"));
                                productsListingBean.setXl_qty5(jsonObject1.getString("5xl_qty"));
                                productsListingBean.setXl_price5(jsonObject1.getString("5xl_price"));
                                productsListingBean.setXl_qty6(jsonObject1.getString("6xl_qty"));
                                productsListingBean.setXl_price6(jsonObject1.getString("6xl_price"));

                                // The stored list is read and parsed again for every product in
                                // the reply, so a later change to "list" is seen on the next
                                // request.
                                String json = sharedPreferences.getString("list", "");
                                Gson gson = new Gson();
                                System.out.println("JSONHERE::" + json);

                                // An empty string, which is the default when "list" was never
                                // saved, or an empty JSON array means nothing is liked, so the
                                // product is marked "false" without parsing.
                                if (json.equalsIgnoreCase("") || json.equalsIgnoreCase("[]")) {
                                    productsListingBean.setLikedValue("false");
                                } else {
                                    System.out.println("HERRHERE");
                                    Type type = new TypeToken<List<ProductsListingBean>>() {}.getType();
                                    // Gson uses the TypeToken to rebuild the stored JSON as a List
                                    // of ProductsListingBean.
                                    List<ProductsListingBean> productsArr = gson.fromJson(json, type);

                                    // A match needs both product name and id equal, ignoring case.
                                    // Each miss sets "false" and the first match sets "true" and
                                    // stops, so the result is "true" only if some stored item
                                    // matches. If the parsed list is empty, for example "[ ]" with
                                    // a space, the loop never runs and setLikedValue is not
                                    // called.
                                    for (int k = 0; k < productsArr.size(); k++) {
                                        if (productsArr.get(k).getProduct_name().equalsIgnoreCase(productsListingBean.getProduct_name()) && productsArr.get(k).getId().equalsIgnoreCase(productsListingBean.getId())) {
                                            productsListingBean.setLikedValue("true");
                                            break;
                                        } else {
                                            productsListingBean.setLikedValue("false");
                                        }
                                    }
                                }

                                productsListingActivityArrayList.add(productsListingBean);
                            }

                            // A new adapter is bound after every reply rather than notifying the
                            // old one, so the grid always reflects the refilled list.
                            productsListingAdapter = new ProductsListingAdapter(ProductsListingActivity.this, productsListingActivityArrayList, ProductsListingActivity.this);
                            gridView.setAdapter(productsListingAdapter);

                        } else {
                            // A status other than "success" leaves the list and grid as they were
                            // and only shows a toast.
                            Toast.makeText(ProductsListingActivity.this, "No Product Found!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Lets other code redraw the grid after changing items in place. It catches, among others, the
     * NullPointerException thrown when no adapter has been built yet, such as while the first
     * request is still pending.
     */
    public void adapterNotify() {
        try {
            productsListingAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
