/*
 * Builds the shop screen from a chain of server calls: a coupon ticker, an auto-advancing banner
 * pager with dot indicator, and a vertical list of categories with their sub-categories. Every
 * reply comes back through onWebServiceResponse, keyed by the tag given to its request, and each
 * handler starts the next request. The order is cart count (only for a logged-in user), then
 * contact links, then coupon text, then banners, then categories. Each step after the cart step
 * starts the next only when its reply has status "success", so a failed or unparsable reply stops
 * the rest of the chain. A keyboard search sends its own request and opens the product listing
 * with the parsed results, while the refresh listener and the reply handlers share the three lists
 * and the timer.
 */
package com.jalvorix.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalvorix.DogsSellActivity;
import com.jalvorix.GiveDialog;
import com.jalvorix.MainActivity;
import com.jalvorix.ProductsListingActivity;
import com.jalvorix.R;
import com.jalvorix.adapter.ShopCategoryRecycleAdapter;
import com.jalvorix.adapter.ShopSliderAdapter;
import com.jalvorix.beans.HomeCategoryBean;
import com.jalvorix.beans.ProductsListingBean;
import com.jalvorix.beans.SliderBean;
import com.jalvorix.beans.SubCategorybean;
import com.jalvorix.beans.UserBean;
import com.jalvorix.dogbreeds.DogBreedsActivity;
import com.jalvorix.utils.Utilities;
import com.jalvorix.webservices.GetWebServiceWithHeadersAsync;
import com.jalvorix.webservices.IWebServiceCallback;
import com.jalvorix.webservices.PostWebServiceAsync;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;
import com.yalantis.phoenix.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the callback for every request it starts and is also handed to the category adapter, so
 * all replies funnel into the single switch in onWebServiceResponse.
 */
public class ShopFragment extends Fragment implements IWebServiceCallback {

    private   ShopViewModel shopViewModel;
    PullToRefreshView mPullToRefreshView;
    Button dogsBuySell , dogBreeds;
    ImageView searchButton;
    EditText searchET;
    TextView codeLine,heading,heading2;
    ViewPager mViewPager;
    SpringDotsIndicator springDotsIndicator;
    /**
     * Index of the next banner page the slide task moves to. It keeps growing past the last page
     * until the task wraps it back to 0, and it is not reset when the banners are reloaded.
     */
    int currentPage = 0;
    /**
     * Drives the banner slide show; a new one replaces the old on each banner reply, and it is
     * cancelled when the view is destroyed.
     */
    Timer timer;
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 3000; // time in milliseconds between successive task executions.
    RecyclerView recycleView;
    /**
     * Holds the products of the last search, each flagged as liked or not, and is passed whole to
     * the listing screen as an intent extra.
     */
    ArrayList<ProductsListingBean> productsListingActivityArrayList = new ArrayList<>();
    /**
     * Banner pages plus one trailing placeholder page. The banner reply only appends, so the list
     * must be cleared before each reload.
     */
    ArrayList<SliderBean> sliderBeanArrayList = new ArrayList<>();
    /**
     * Category rows with their sub-categories. As with the banners, the category reply only
     * appends, so callers clear it before starting the chain.
     */
    ArrayList<HomeCategoryBean> homeCategoryBeanArrayList = new ArrayList<>();

    SharedPreferences sharedPreferences;
    /**
     * Parsed from the stored "loggedInUser" JSON and left null when nothing is stored; its id is
     * read only when isUserLoggedIn is set.
     */
    UserBean loggedInUser;
    boolean isUserLoggedIn;
    /**
     * whatsappStr is set from the contact reply and saved under "whatsapp". searchEditStr keeps
     * the trimmed query from the last search action and is read again when the search reply
     * arrives, so later edits in the field do not change the text sent to the listing.
     */
    String whatsappStr,searchEditStr;

    /**
     * Tags passed with each request and handed back as apiName, which selects the case in
     * onWebServiceResponse; every value must stay distinct or replies would be handled by the
     * wrong case.
     */
    private final String VIEW_CART_API = "VIEW_CART_API";
    private final String TITLE_BAR_API = "TITLE_BAR_API";
    private final String HOME_API = "HOME_API";
    private final String SLIDER_API = "SLIDER_API";
    private final String SEARCH_API = "SEARCH_API";
    private final String WHATSAPP_API = "WHATSAPP_API";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the views and wires the refresh, navigation and search listeners. It then reads the
     * login state from shared preferences and starts the loading chain with empty lists, so
     * sharedPreferences is set before onResume or any reply handler reads it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        shopViewModel =
                ViewModelProviders.of(this).get(ShopViewModel.class);
        View root = inflater.inflate(R.layout.fragment_shop, container, false);
        springDotsIndicator = root.findViewById(R.id.spring_dots_indicator);
        mViewPager = root.findViewById(R.id.viewPagerMain);
        recycleView = root.findViewById(R.id.recycleView);
        codeLine = root.findViewById(R.id.codeLine);
        searchET = root.findViewById(R.id.searchET);
        searchButton = root.findViewById(R.id.serachButton);
        dogsBuySell = root.findViewById(R.id.dogsBuySell);
        dogBreeds = root.findViewById(R.id.dogBreeds);
        heading = root.findViewById(R.id.heading);
        heading2 = root.findViewById(R.id.heading2);

        heading.setTypeface(Utilities.customFont(getActivity()));
        heading2.setTypeface(Utilities.customFont(getActivity()));

        mPullToRefreshView = root.findViewById(R.id.pull_to_refresh);

        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts after a 1000 ms delay. The spinner is turned off right after
                // the first request is sent, not when the chain finishes, because the replies
                // arrive later through the callback.
                mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first matters because the banner and category replies only
                        // append, so without it a refresh would show every banner and category
                        // twice.
                        productsListingActivityArrayList.clear();
                        sliderBeanArrayList.clear();
                        homeCategoryBeanArrayList.clear();
                        viewAddToCartAPI();
                        mPullToRefreshView.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        dogsBuySell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), DogsSellActivity.class);
                startActivity(i);
            }
        });

        dogBreeds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), DogBreedsActivity.class);
                startActivity(i);
            }
        });

        // get isUserLoggedIn
        sharedPreferences = getActivity().getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE);

        // Both values default when absent: not logged in, and a null user string that leaves
        // loggedInUser untouched.
        isUserLoggedIn = sharedPreferences.getBoolean("isUserLoggedIn", false);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("loggedInUser", null);
        if (json != null) {
            loggedInUser = gson.fromJson(json, UserBean.class);
        }


        // Only the keyboard's search action is handled and consumed. For other actions the
        // listener returns false, so the default behaviour still runs.
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimming turns an input of only spaces into "", which gets the toast rather
                    // than a request.
                    searchEditStr = searchET.getText().toString().trim();
                    if ((searchEditStr != null) && (!searchEditStr.isEmpty())) {
                        searchrAPI();
                    } else {
                        Toast.makeText(getActivity(), "Please enter in search", Toast.LENGTH_SHORT).show();
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // Same reset and chain start as a pull-to-refresh, but run at once instead of after a
        // delay.
        productsListingActivityArrayList.clear();
        sliderBeanArrayList.clear();
        homeCategoryBeanArrayList.clear();
        viewAddToCartAPI();
        // Keeps the keyboard hidden when the screen opens, even though the screen contains the
        // search field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slide show drives this view's pager; a new view starts its own.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Runs each time the screen comes back. It shows the stored badge count, defaulting to "0",
     * before any new cart reply arrives, and opens the dialog when the stored "showAds" flag
     * equals "yes" ignoring case.
     */
    @Override
    public void onResume() {
        super.onResume();

        String badgeCountStr = sharedPreferences.getString("badgeCount","0");
        MainActivity.badgeCount.setText(""+badgeCountStr);


        // Any exception while reading the flags or showing the dialog is printed and swallowed, so
        // onResume still returns normally.
        try {
            String insta = sharedPreferences.getString("instaId", "");
            String showAds = sharedPreferences.getString("showAds", "");
            if (showAds.equalsIgnoreCase("yes")) {
                GiveDialog alert = new GiveDialog(getActivity(),insta);
                alert.show();
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point of the loading chain. A logged-in user first has the cart fetched, and that
     * reply calls whatsappAPI; anyone else goes straight to whatsappAPI, so the badge only changes
     * from the server for logged-in users. With no network the chain stops here after a toast.
     */
    private void viewAddToCartAPI() {
        if (isUserLoggedIn) {
            if (Utilities.isNetworkAvailable(getActivity())) {
                String url = Utilities.BASE_URL + "view_add_to_cart.php";
                List<NameValuePair> postData = new ArrayList<NameValuePair>();

                postData.add(new BasicNameValuePair("user_id", loggedInUser.getId()));
                new PostWebServiceAsync(getActivity(), postData, VIEW_CART_API, this).execute(url);

            } else {
                Toast.makeText(getActivity(), R.string.internet_not_available, Toast.LENGTH_SHORT).show();
            }
        } else {
            whatsappAPI();
        }
    }

    /**
     * Third step, started from the contact reply; its own reply fills codeLine and starts
     * sliderAPI.
     */
    private void titleBarAPI() {
        if (Utilities.isNetworkAvailable(getActivity())) {
            String url = Utilities.BASE_URL + "coupon_bar.php";
            new GetWebServiceWithHeadersAsync(getActivity(), TITLE_BAR_API, this).execute(url);
        } else {
            Toast.makeText(getActivity(), R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Second step of the chain for logged-in users and the first for everyone else; its reply
     * saves the links and starts titleBarAPI.
     */
    private void whatsappAPI() {
        if (Utilities.isNetworkAvailable(getActivity())) {
            String url = Utilities.BASE_URL + "get_number_url.php";
            new GetWebServiceWithHeadersAsync(getActivity(), WHATSAPP_API, this).execute(url);
        } else {
            Toast.makeText(getActivity(), R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the trimmed query as the "keyword" form field. searchEditStr must already hold the
     * query, which the search action guarantees by setting it just before calling here.
     */
    private void searchrAPI() {
        if (Utilities.isNetworkAvailable(getActivity())) {
            String url = Utilities.BASE_URL + "search.php";

            List<NameValuePair> postData = new ArrayList<>();
            postData.add(new BasicNameValuePair("keyword", searchEditStr));

            new PostWebServiceAsync(getActivity(), postData, SEARCH_API, this).execute(url);
        } else {
            Toast.makeText(getActivity(), R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fourth step; its reply rebuilds the pager, restarts the slide show, then starts homeAPI.
     */
    private void sliderAPI() {
        if (Utilities.isNetworkAvailable(getActivity())) {
            String url = Utilities.BASE_URL + "banner.php";
            new GetWebServiceWithHeadersAsync(getActivity(), SLIDER_API, this).execute(url);
        } else {
            Toast.makeText(getActivity(), R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Last step of the chain; its reply builds the category list and starts nothing further.
     */
    private void homeAPI() {
        if (Utilities.isNetworkAvailable(getActivity())) {
            String url = Utilities.BASE_URL + "home_api.php";
            new GetWebServiceWithHeadersAsync(getActivity(), HOME_API, this).execute(url);
        } else {
            Toast.makeText(getActivity(), R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null response means the request got no reply and shows a toast. Each case prints and drops
     * any parse error, so a reply missing a key stops the chain at that step with no message to
     * the user.
     */
    @Override
    public void onWebServiceResponse(String response, String apiName) {
        switch (apiName) {
            case VIEW_CART_API:
                if (response == null)
                    Toast.makeText(getActivity(), "Could not connect to server", Toast.LENGTH_SHORT).show();
                else {
                    try {
                        JSONObject responseObj = new JSONObject(response);
                        String status = responseObj.getString("status");
                        if (status.equalsIgnoreCase("success")) {

                            JSONArray jsonArray = responseObj.getJSONArray("contents");
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // The badge is the number of entries in "contents"; for example, 3
                            // entries store and show "3". It is saved so onResume can show it the
                            // next time before a fresh reply, and commit writes it synchronously.
                            editor.putString("badgeCount",""+jsonArray.length());
                            editor.commit();
                            MainActivity.badgeCount.setText(""+jsonArray.length());
                        } else {
                            // Any status other than "success" is treated as an empty cart and
                            // resets the badge to "0".
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("badgeCount","0");
                            editor.commit();
                            MainActivity.badgeCount.setText("0");
                        }
                        // Reached whatever the status, so a cart lookup without "success" still
                        // loads the rest of the screen; only a null reply or a parse error stops
                        // it.
                        whatsappAPI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case SEARCH_API:
                if (response == null)
                    Toast.makeText(getActivity(), "Could not connect to server", Toast.LENGTH_SHORT).show();
                else {
                    try {
                        JSONObject object = new JSONObject(response);
                        String status = object.getString("status");

                        if (status.equalsIgnoreCase("success")) {
                            if (status.equalsIgnoreCase("success")) {
                                // Only the search results are reset; the banner and category lists
                                // are left as they are.
                                productsListingActivityArrayList.clear();
                                JSONArray contentsArray = object.getJSONArray("contents");

                                // Each product key is read with getString, so a single missing key
                                // throws, aborts the whole loop, and no listing is opened.
                                for (int k = 0; k < contentsArray.length(); k++) {
                                    JSONObject contentObject = contentsArray.getJSONObject(k);

                                    ProductsListingBean productsListingActivityBean = new ProductsListingBean();
                                    productsListingActivityBean.setId(contentObject.getString("id"));
                                    productsListingActivityBean.setCategory_id(contentObject.getString("category_id"));
                                    productsListingActivityBean.setSub_category_id(contentObject.getString("sub_category_id"));
                                    productsListingActivityBean.setProduct_name(contentObject.getString("product_name"));
                                    productsListingActivityBean.setProduct_price(contentObject.getString("product_price"));
                                    productsListingActivityBean.setOld_price(contentObject.getString("old_price"));
                                    productsListingActivityBean.setProduct_detail(contentObject.getString("product_detail"));
                                    productsListingActivityBean.setProduct_quantity(contentObject.getString("product_quantity"));
                                    productsListingActivityBean.setImage1(contentObject.getString("image1"));
                                    productsListingActivityBean.setImage2(contentObject.getString("image2"));
                                    productsListingActivityBean.setImage3(contentObject.getString("image3"));
                                    productsListingActivityBean.setS_qty(contentObject.getString("s_qty"));
                                    productsListingActivityBean.setS_price(contentObject.getString("s_price"));
                                    productsListingActivityBean.setM_qty(contentObject.getString("m_qty"));
                                    productsListingActivityBean.setM_price(contentObject.getString("m_price"));
                                    productsListingActivityBean.setL_qty(contentObject.getString("l_qty"));
                                    productsListingActivityBean.setL_price(contentObject.getString("l_price"));
                                    productsListingActivityBean.setXl_qty(contentObject.getString("xl_qty"));
                                    productsListingActivityBean.setXl_price(contentObject.getString("xl_price"));
                                    productsListingActivityBean.setXxl_qty(contentObject.getString("xxl_qty"));
                                    productsListingActivityBean.setXxl_price(contentObject.getString("xxl_price"));
                                    productsListingActivityBean.setProduct_type(contentObject.getString("product_type"));
                                    // Keys such as "2xl_qty" go to the setXl_qty2-style setters. The
                                    // number in the key becomes the setter suffix.
                                    productsListingActivityBean.setXl_qty2(contentObject.getString("2xl_qty"));
                                    productsListingActivityBean.setXl_price2(contentObject.getString("2xl_price"));
                                    productsListingActivityBean.setXl_qty3(contentObject.getString("3xl_qty"));
                                    productsListingActivityBean.setXl_price3(contentObject.getString("3xl_price"));
                                    productsListingActivityBean.setXl_qty4(contentObject.getString("4xl_qty"));
                                    productsListingActivityBean.setXl_price4(contentObject.getString("4xl_price"));
                                    productsListingActivityBean.setXl_qty5(contentObject.getString("5xl_qty"));
                                    productsListingActivityBean.setXl_price5(contentObject.getString("5xl_price"));
                                    productsListingActivityBean.setXl_qty6(contentObject.getString("6xl_qty"));
                                    productsListingActivityBean.setXl_price6(contentObject.getString("6xl_price"));


                                    // Likes
                                    String json = sharedPreferences.getString("list", "");
                                    // Liked state comes from the "list" preference, a JSON array
                                    // of ProductsListingBean. It is read and parsed again for
                                    // every product in the reply.
                                    Gson gson = new Gson();

                                    System.out.println("JSONHERE::" + json);

                                    // An empty string and "[]" both mean that nothing is liked, so
                                    // the product is marked "false" without parsing.
                                    if (json.equalsIgnoreCase("") || json.equalsIgnoreCase("[]")) {
                                        productsListingActivityBean.setLikedValue("false");
                                    } else {
                                        //list exists.
                                        System.out.println("HERRHERE");
                                        Type type = new TypeToken<List<ProductsListingBean>>() {
                                        }.getType();
                                        List<ProductsListingBean> listArray = gson.fromJson(json, type);

                                        // A product counts as liked when a stored entry matches
                                        // both its name and its id, ignoring case. For example, a
                                        // stored entry with id "7" and name "Collar" makes a
                                        // product with id "7" and name "collar" "true". Misses set
                                        // "false" and the loop stops at the first match, so the
                                        // final value is "true" only when some entry matched.
                                        for (int w = 0; w < listArray.size(); w++) {

                                            if (listArray.get(w).getProduct_name().equalsIgnoreCase(productsListingActivityBean.getProduct_name()) && listArray.get(w).getId().equalsIgnoreCase(productsListingActivityBean.getId())) {
                                                productsListingActivityBean.setLikedValue("true");
                                                break;
                                            } else {
                                                productsListingActivityBean.setLikedValue("false");
                                            }
                                        }
                                    }
                                    productsListingActivityArrayList.add(productsListingActivityBean);
                                }

                                // The listing opens only when at least one product came back; a
                                // success reply with an empty "contents" shows nothing at all.
                                if(productsListingActivityArrayList.size() > 0){
                                    Intent intent = new Intent(getActivity(), ProductsListingActivity.class);
                                    intent.putExtra("type","search");
                                    intent.putExtra("searchText",searchEditStr);
                                    intent.putExtra("productsArrayList", productsListingActivityArrayList);
                                    getActivity().startActivity(intent);
                                }
                            } else {
                                // no products found.
                                Toast.makeText(getActivity(), "No Product Found!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A status other than "success" gets a toast and then hides the
                            // keyboard. The window token comes from the focused view, or from a
                            // fresh view when nothing has focus.
                            Toast.makeText(getActivity(), "No Product Found!", Toast.LENGTH_SHORT).show();
                            try {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                //Find the currently focused view, so we can grab the correct window token from it.
                                View view = getActivity().getCurrentFocus();
                                //If no view currently has focus, create a new one, just so we can grab a window token from it
                                if (view == null) {
                                    view = new View(getActivity());
                                }
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case WHATSAPP_API:
                if (response == null)
                    Toast.makeText(getActivity(), "Could not connect to server", Toast.LENGTH_SHORT).show();
                else {
                    try {
                        JSONObject responseObj = new JSONObject(response);
                        String status = responseObj.getString("status");
                        if (status.equalsIgnoreCase("success")) {

                            JSONArray jsonArray = responseObj.getJSONArray("contents");
                            // Only the first entry of "contents" is read; an empty array throws
                            // and the chain stops before the coupon request.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String id = jsonObject.getString("id");
                            String fbLink = jsonObject.getString("fblink");
                            String instaLink = jsonObject.getString("instagram");
                            whatsappStr = jsonObject.getString("whatsapp_number");

                            // Saves the Facebook, Instagram and WhatsApp values under "fbLink",
                            // "instaLink" and "whatsapp" for other screens to read. The commit
                            // finishes before the coupon request is started.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("fbLink", fbLink);
                            editor.putString("instaLink", instaLink);
                            editor.putString("whatsapp", whatsappStr);
                            editor.commit();
                            titleBarAPI();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case TITLE_BAR_API:
                if (response == null)
                    Toast.makeText(getActivity(), "Could not connect to server", Toast.LENGTH_SHORT).show();
                else {
                    try {
                        JSONObject responseObj = new JSONObject(response);
                        String status = responseObj.getString("status");
                        if (status.equalsIgnoreCase("success")) {

                            JSONArray jsonArray = responseObj.getJSONArray("contents");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String id = jsonObject.getString("id");
                            String text = jsonObject.getString("coupon_contant");
                            // The coupon text is rendered as HTML, so markup in "coupon_contant"
                            // becomes styled text instead of being shown literally.
                            codeLine.setText(Html.fromHtml(text));
                            // A TextView set to marquee ellipsizing scrolls only while it is
                            // selected, so this starts the ticker moving.
                            codeLine.setSelected(true);
                            sliderAPI();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case SLIDER_API:
                if (response == null)
                    Toast.makeText(getActivity(), "Could not connect to server", Toast.LENGTH_SHORT).show();
                else {
                    try {
                        JSONObject responseObj = new JSONObject(response);
                        String status = responseObj.getString("status");
                        if (status.equalsIgnoreCase("success")) {

                            JSONArray jsonArray = responseObj.getJSONArray("contents");

                            // Each banner maps "sub_cat" to its sub-category id, and the other
                            // keys map to fields of the same name. As elsewhere, one missing key
                            // aborts the whole banner step.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                SliderBean sliderBean = new SliderBean();
                                sliderBean.setId(jsonObject.getString("id"));
                                sliderBean.setCat_id(jsonObject.getString("cat_id"));
                                sliderBean.setImage(jsonObject.getString("image"));
                                sliderBean.setCat_name(jsonObject.getString("cat_name"));
                                sliderBean.setSub_cat_id(jsonObject.getString("sub_cat"));
                                sliderBeanArrayList.add(sliderBean);
                            }

                            // An extra page is appended after the real banners, with every field
                            // but sub_cat_id set to "-1". This makes the pager and dot indicator one
                            // page longer than "contents". For example, 3 banners give 4 pages, 0 to 3.
                            SliderBean sliderBean2 = new SliderBean();
                            sliderBean2.setId("-1");
                            sliderBean2.setCat_id("-1");
                            sliderBean2.setImage("-1");
                            sliderBean2.setCat_name("-1");
                            sliderBeanArrayList.add(sliderBean2);
                            // set adapter
                            mViewPager.setAdapter(null);
                            ShopSliderAdapter mainPagerAdapter = new ShopSliderAdapter(getActivity(), sliderBeanArrayList);
                            mViewPager.setAdapter(mainPagerAdapter);
                            springDotsIndicator.setViewPager(mViewPager);

                            // Auto slide show: first step after DELAY_MS, then every PERIOD_MS
                            final Handler handler = new Handler();
                            // Moves to currentPage with a smooth scroll, then advances it. For
                            // example, with 4 pages the posts show pages 0, 1, 2 and 3; on the
                            // next run currentPage is 4, which is not below the size, so it wraps
                            // and page 0 shows again.
                            final Runnable Update = new Runnable() {
                                public void run() {

                                    if (currentPage >= sliderBeanArrayList.size()) {
                                        currentPage = 0;
                                    }
                                    mViewPager.setCurrentItem(currentPage++, true);
                                }
                            };

                            // stop the previous slide show so refreshes don't stack timers
                            if (timer != null) {
                                timer.cancel();
                            }
                            // The Timer runs its task on its own background thread, so the task
                            // only posts Update to handler. The handler was created on the thread
                            // handling this reply, and the pager is moved there.
                            timer = new Timer(); // This will create a new Thread
                            timer.schedule(new TimerTask() { // task to be scheduled
                                @Override
                                public void run() {
                                    handler.post(Update);
                                }
                            }, DELAY_MS, PERIOD_MS);

                            // The category request is started only after the pager and slide show
                            // are set up.
                            homeAPI();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case HOME_API:
                if (response == null)
                    Toast.makeText(getActivity(), "Could not connect to server", Toast.LENGTH_SHORT).show();
                else {
                    try {
                        JSONObject responseObj = new JSONObject(response);
                        String status = responseObj.getString("status");
                        if (status.equalsIgnoreCase("success")) {

                            JSONArray jsonArray = responseObj.getJSONArray("contents");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                HomeCategoryBean homeCategoryBean = new HomeCategoryBean();
                                homeCategoryBean.setId(jsonObject.getString("id"));
                                homeCategoryBean.setcName(jsonObject.getString("cname"));

                                // Each category carries a nested "sub_category" array, which
                                // becomes a fresh list of sub-category beans attached to that row.
                                JSONArray subCategoryJSONArray = jsonObject.getJSONArray("sub_category");
                                ArrayList<SubCategorybean> subCategorybeanArrayList = new ArrayList<>();

                                for (int j = 0; j < subCategoryJSONArray.length(); j++) {

                                    JSONObject subJsonObject = subCategoryJSONArray.getJSONObject(j);

                                    SubCategorybean subCategorybean = new SubCategorybean();
                                    subCategorybean.setSubCatId(subJsonObject.getString("subcatid"));
                                    subCategorybean.setCatId(subJsonObject.getString("cat_id"));
                                    subCategorybean.setSubCategoryName(subJsonObject.getString("sub_category_name"));
                                    subCategorybean.setBanner(subJsonObject.getString("banner"));
                                    subCategorybean.setImage(subJsonObject.getString("image"));

                                    subCategorybeanArrayList.add(subCategorybean);
                                }

                                homeCategoryBean.setSubCategorybeanArrayList(subCategorybeanArrayList);
                                homeCategoryBeanArrayList.add(homeCategoryBean);
                            }
                            // The list gets a new adapter and a new vertical layout manager on
                            // every category reply, over the list that this reply has just
                            // appended to.
                            ShopCategoryRecycleAdapter shopCategoryRecycleAdapter = new ShopCategoryRecycleAdapter(homeCategoryBeanArrayList, this);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            recycleView.setLayoutManager(layoutManager);
                            recycleView.setAdapter(shopCategoryRecycleAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
    }
}
