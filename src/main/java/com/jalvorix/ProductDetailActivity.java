/*
 * Shows one product passed in through the launching intent as a serialized ProductsListingBean: an
 * image pager, the name, prices with a computed discount, an HTML description and, for sized
 * products, a row of size buttons. onCreate reads the login state from shared preferences, fills
 * every view from the bean and wires all click handlers. The size handlers store the chosen size
 * and its price in sizeValue and priceValue, which the add-to-cart handler reads later. Adding to
 * the cart posts a form through PostWebServiceAsync, and the reply comes back to
 * onWebServiceResponse tagged with ADD_CART_API. A product type of "0" is treated as free-size
 * throughout: the size row is hidden and the single product price and quantity are used.
 */
package com.jalvorix;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.jalvorix.adapter.ProductDetailSliderAdapter;
import com.jalvorix.beans.ProductsListingBean;
import com.jalvorix.beans.UserBean;
import com.jalvorix.utils.CircularTextView;
import com.jalvorix.utils.Utilities;
import com.jalvorix.webservices.IWebServiceCallback;
import com.jalvorix.webservices.PostWebServiceAsync;
import com.google.gson.Gson;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Receives web service replies itself by implementing IWebServiceCallback, so the activity is both
 * the one that starts each request and the one that is told its result.
 */
public class ProductDetailActivity extends AppCompatActivity implements IWebServiceCallback {
    /**
     * All views are looked up in onCreate; newPrice, oldPrice and discount are filled there and
     * rewritten by priceSet whenever a size is tapped.
     */
    TextView title,rating,newPrice,oldPrice,discount,goToCart,addToCart,freeSize,titleHeading;
    ImageView backButton;
    /**
     * One button per size, in the order S, M, L, XL, XXL, then 2XL to 6XL; xlSize2 to xlSize6
     * carry the labels "2XL" to "6XL" that their handlers store in sizeValue.
     */
    CircularTextView sSize,mSize,lSize,xlSize,xxlSize,xlSize2,xlSize3,xlSize4,xlSize5,xlSize6;
    WebView desc;
    SpringDotsIndicator springDotsIndicator;
    ViewPager mViewPager;
    ArrayList<String> images = new ArrayList<String>();
    /**
     * Set once from the intent extra and read by every handler afterwards; onCreate dereferences
     * it without a check, so the extra has to be present.
     */
    ProductsListingBean productsListingBean;
    /**
     * sizeValue stays empty until a size button is tapped, and the add-to-cart handler uses that
     * empty value to ask for a size; priceValue is null until then and is always assigned together
     * with sizeValue.
     */
    String sizeValue = "",priceValue;
    SharedPreferences sharedPreferences;
    UserBean loggedInUser;
    /**
     * Read only in onCreate, so it keeps that value for the life of this instance, even if the
     * user logs in on another screen and comes back.
     */
    boolean isUserLoggedIn;
    /**
     * Tag that routes the reply back into onWebServiceResponse; it has to stay a constant
     * initialised from a literal, because it is used there as a switch case label.
     */
    private final String ADD_CART_API = "ADD_CART_API";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        // The layout carries its own back button and heading, so the app bar is hidden.
        getSupportActionBar().hide();

        backButton= findViewById(R.id.backButton);
        title= findViewById(R.id.title);
        springDotsIndicator= findViewById(R.id.spring_dots_indicator);
        mViewPager = findViewById(R.id.viewPagerMain);
        titleHeading= findViewById(R.id.titleHeading);
        rating= findViewById(R.id.rating);
        newPrice= findViewById(R.id.newPrice);
        oldPrice= findViewById(R.id.oldPrice);
        discount= findViewById(R.id.discount);
        sSize= findViewById(R.id.sSize);
        mSize= findViewById(R.id.mSize);
        lSize= findViewById(R.id.lSize);
        xlSize= findViewById(R.id.xlSize);
        xxlSize= findViewById(R.id.xxlSize);
        xlSize2= findViewById(R.id.xlSize2);
        xlSize3= findViewById(R.id.xlSize3);
        xlSize4= findViewById(R.id.xlSize4);
        xlSize5= findViewById(R.id.xlSize5);
        xlSize6= findViewById(R.id.xlSize6);
        desc= findViewById(R.id.desc);
        goToCart= findViewById(R.id.goToCart);
        addToCart= findViewById(R.id.addToCart);
        freeSize= findViewById(R.id.freeSize);
        // The login flag and the user come from the app-wide preferences file; the user is stored
        // there as Gson JSON and is decoded only when the key exists, otherwise loggedInUser stays
        // null.
        sharedPreferences = getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        isUserLoggedIn = sharedPreferences.getBoolean("isUserLoggedIn", false);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("loggedInUser", null);
        if (json != null)
            loggedInUser = gson.fromJson(json, UserBean.class);

        /****** Admob Ads ******/
        Utilities.ad_banner(findViewById(R.id.adView));
        Utilities.ad_interstitial(ProductDetailActivity.this);
        /****** Admob Ads ******/

        productsListingBean = (ProductsListingBean) getIntent().getSerializableExtra("productsListingBean");

        // Type "0" is a product without sizes, so only the Free Size label shows. Any other type
        // shows all ten size buttons, paints them unselected, then hides each size whose stock
        // string is "0" or empty, so a size with no stock can't be picked.
        if (productsListingBean.getProduct_type().equalsIgnoreCase("0")) {
            sSize.setVisibility(View.GONE);
            mSize.setVisibility(View.GONE);
            lSize.setVisibility(View.GONE);
            xlSize.setVisibility(View.GONE);
            xxlSize.setVisibility(View.GONE);
            xlSize2.setVisibility(View.GONE);
            xlSize3.setVisibility(View.GONE);
            xlSize4.setVisibility(View.GONE);
            xlSize5.setVisibility(View.GONE);
            xlSize6.setVisibility(View.GONE);
            freeSize.setVisibility(View.VISIBLE);
        }else {
            sSize.setVisibility(View.VISIBLE);
            mSize.setVisibility(View.VISIBLE);
            lSize.setVisibility(View.VISIBLE);
            xlSize.setVisibility(View.VISIBLE);
            xxlSize.setVisibility(View.VISIBLE);
            xlSize2.setVisibility(View.VISIBLE);
            xlSize3.setVisibility(View.VISIBLE);
            xlSize4.setVisibility(View.VISIBLE);
            xlSize5.setVisibility(View.VISIBLE);
            xlSize6.setVisibility(View.VISIBLE);
            freeSize.setVisibility(View.GONE);

            // Every button starts in the unselected look, matching the empty sizeValue; nothing is
            // highlighted until the user taps a size.
            circluartext(sSize);
            circluartext(mSize);
            circluartext(lSize);
            circluartext(xlSize);
            circluartext(xxlSize);
            circluartext(xlSize2);
            circluartext(xlSize3);
            circluartext(xlSize4);
            circluartext(xlSize5);
            circluartext(xlSize6);

            // Example: an S quantity of "" and an M quantity of "3" leave S hidden and M visible.
            if(productsListingBean.getS_qty().equalsIgnoreCase("0") || productsListingBean.getS_qty().equalsIgnoreCase("")){
                sSize.setVisibility(View.GONE);
            }
            if(productsListingBean.getM_qty().equalsIgnoreCase("0") || productsListingBean.getM_qty().equalsIgnoreCase("")){
                mSize.setVisibility(View.GONE);
            }
            if(productsListingBean.getL_qty().equalsIgnoreCase("0") || productsListingBean.getL_qty().equalsIgnoreCase("")){
                lSize.setVisibility(View.GONE);
            }
            if(productsListingBean.getXl_qty().equalsIgnoreCase("0") || productsListingBean.getXl_qty().equalsIgnoreCase("")){
                xlSize.setVisibility(View.GONE);
            }
            if(productsListingBean.getXxl_qty().equalsIgnoreCase("0") || productsListingBean.getXxl_qty().equalsIgnoreCase("")){
                xxlSize.setVisibility(View.GONE);
            }
            if(productsListingBean.getXl_qty2().equalsIgnoreCase("0") || productsListingBean.getXl_qty2().equalsIgnoreCase("")){
                xlSize2.setVisibility(View.GONE);
            }
            if(productsListingBean.getXl_qty3().equalsIgnoreCase("0") || productsListingBean.getXl_qty3().equalsIgnoreCase("")){
                xlSize3.setVisibility(View.GONE);
            }
            if(productsListingBean.getXl_qty4().equalsIgnoreCase("0") || productsListingBean.getXl_qty4().equalsIgnoreCase("")){
                xlSize4.setVisibility(View.GONE);
            }
            if(productsListingBean.getXl_qty5().equalsIgnoreCase("0") || productsListingBean.getXl_qty5().equalsIgnoreCase("")){
                xlSize5.setVisibility(View.GONE);
            }
            if(productsListingBean.getXl_qty6().equalsIgnoreCase("0") || productsListingBean.getXl_qty6().equalsIgnoreCase("")){
                xlSize6.setVisibility(View.GONE);
            }
        }

        // The shared custom font from Utilities goes on the text labels only; the price and
        // discount views keep the font from the layout.
        title.setTypeface(Utilities.customFont(this));
        titleHeading.setTypeface(Utilities.customFont(this));
        rating.setTypeface(Utilities.customFont(this));
        goToCart.setTypeface(Utilities.customFont(this));
        addToCart.setTypeface(Utilities.customFont(this));

        titleHeading.setText(productsListingBean.getProduct_name());

        // Free-size products are priced from product_price. Sized products show the S price as the
        // starting figure, even though no size is selected yet and sizeValue is still empty.
        if (productsListingBean.getProduct_type().equalsIgnoreCase("0")) {
            newPrice.setText("₹ " + productsListingBean.getProduct_price());
            oldPrice.setText(productsListingBean.getOld_price());
            oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // The description is treated as HTML and rendered as UTF-8 text in the WebView.
            desc.loadDataWithBaseURL(null, productsListingBean.getProduct_detail(), "text/html", "UTF-8", null);

            // The discount is the whole-number percentage below the old price, truncated by
            // integer division: old "999" and new "799" give (200*100)/999 = 20, shown as "20%
            // off". Equal prices give 0 and show "New Arrival" instead. A non-numeric price, or an
            // old price of "0", throws inside the try and leaves the discount view unchanged.
            try {
                int sPrice = Integer.parseInt(productsListingBean.getProduct_price());
                int oPrice = Integer.parseInt(productsListingBean.getOld_price());
                int dis = ((oPrice - sPrice) * 100) / oPrice;
                discount.setText(dis + "% off");
                if(dis == 0){
                    discount.setText("New Arrival");
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }

        }else {
            newPrice.setText("₹ " + productsListingBean.getS_price());
            oldPrice.setText(productsListingBean.getOld_price());
            oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            desc.loadDataWithBaseURL(null, productsListingBean.getProduct_detail(), "text/html", "UTF-8", null);

            // Same calculation as above, but using the S price.
            try {
                int sPrice = Integer.parseInt(productsListingBean.getS_price());
                int oPrice = Integer.parseInt(productsListingBean.getOld_price());
                int dis = ((oPrice - sPrice) * 100) / oPrice;
                discount.setText(dis + "% off");
                if(dis == 0){
                    discount.setText("New Arrival");
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }

        // The rating label is built from the first character of the old price string: an old price
        // of "799" gives "Rating 4.7". An empty old price makes chars[0] throw, which is caught
        // and leaves the label unchanged.
        try {
            char[] chars = productsListingBean.getOld_price().toCharArray();
            char firstDigit = chars[0];
            rating.setText("Rating 4." + firstDigit);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Back only closes this screen, returning to the previous activity on the back stack.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.setTypeface(Utilities.customFont(this));

        // Each product always contributes exactly three slides, in the order image1, image2,
        // image3.
        images.add(productsListingBean.getImage1());
        images.add(productsListingBean.getImage2());
        images.add(productsListingBean.getImage3());

        ProductDetailSliderAdapter productDetailSliderAdapter = new ProductDetailSliderAdapter(ProductDetailActivity.this,images);
        mViewPager.setAdapter(productDetailSliderAdapter);
        // The dots indicator is bound after the pager already has its adapter, so it has the three
        // pages to mirror.
        springDotsIndicator.setViewPager(mViewPager);

        // Viewing the cart needs a logged-in user. Otherwise a dialog offers the phone-number
        // login screen, and Cancel only closes the dialog.
        goToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUserLoggedIn) {
                    Intent i = new Intent(ProductDetailActivity.this, ViewCartActivity.class);
                    startActivity(i);
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ProductDetailActivity.this)
                            .setTitle("Login Required").setMessage("Dear Pet Lover, Please login to use the complete functionality of the app.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(ProductDetailActivity.this, PhoneNoLoginScreen.class);
                                    startActivity(i);
                                }
                            }).setNegativeButton("Cancel", null).setIcon(R.drawable.logo);
                    dialog.show();
                }
            }
        });

        // Chooses which stock figure and which price go into the request. Free-size products check
        // product_quantity and send "Free Size" with product_price. Sized products need a tapped
        // size first; then that size's stock string is checked against "0" before posting with the
        // priceValue stored by the size handler.
        addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUserLoggedIn) {
                    if (productsListingBean.getProduct_type().equalsIgnoreCase("0")) {
                        if (productsListingBean.getProduct_quantity().equalsIgnoreCase("0")) {
                            Toast.makeText(ProductDetailActivity.this, "This product is out of stock.", Toast.LENGTH_SHORT).show();
                        } else {
                            sizeValue = "Free Size";
                            priceValue = productsListingBean.getProduct_price();
                            addToCartAPI(productsListingBean.getId(), productsListingBean.getProduct_name(), productsListingBean.getCategory_id(), productsListingBean.getProduct_quantity(), sizeValue,priceValue);
                        }
                    } else {
                        // sizeValue is still empty when no size button has been tapped since the
                        // screen opened.
                        if (sizeValue.equalsIgnoreCase("")) {
                            Toast.makeText(ProductDetailActivity.this, "Please select size", Toast.LENGTH_SHORT).show();

                        } else if (sizeValue.equalsIgnoreCase("S")) {
                            if (productsListingBean.getS_qty().equalsIgnoreCase("0")){
                                Toast.makeText(ProductDetailActivity.this, "This product is out of stock.", Toast.LENGTH_SHORT).show();
                            }else {
                                addToCartAPI(productsListingBean.getId(), productsListingBean.getProduct_name(), productsListingBean.getCategory_id(), productsListingBean.getS_qty(), sizeValue, priceValue);
                            }
                        } else if (sizeValue.equalsIgnoreCase("M")) {
                            if (productsListingBean.getM_qty().equalsIgnoreCase("0")){
                                Toast.makeText(ProductDetailActivity.this, "This product is out of stock.", Toast.LENGTH_SHORT).show();
                            }else {
                                addToCartAPI(productsListingBean.getId(), productsListingBean.getProduct_name(), productsListingBean.getCategory_id(), productsListingBean.getM_qty(), sizeValue, priceValue);
                            }
                        } else if (sizeValue.equalsIgnoreCase("L")) {
                            if (productsListingBean.getL_qty().equalsIgnoreCase("0")){
                                Toast.makeText(ProductDetailActivity.this, "This product is out of stock.", Toast.LENGTH_SHORT).show();
                            }else {
                                addToCartAPI(productsListingBean.getId(), productsListingBean.getProduct_name(), productsListingBean.getCategory_id(), productsListingBean.getL_qty(), sizeValue, priceValue);
                            }
                        } else if (sizeValue.equalsIgnoreCase("XL")) {
                            if (productsListingBean.getXl_qty().equalsIgnoreCase("0")){
                                Toast.makeText(ProductDetailActivity.this, "This product is out of stock.", Toast.LENGTH_SHORT).show();
                            }else {
                                addToCartAPI(productsListingBean.getId(), productsListingBean.getProduct_name(), productsListingBean.getCategory_id(), productsListingBean.getXl_qty(), sizeValue, priceValue);
                            }
                        } else if (sizeValue.equalsIgnoreCase("XXL")) {
                            if (productsListingBean.getXxl_qty().equalsIgnoreCase("0")){
                                Toast.makeText(ProductDetailActivity.this, "This product is out of stock.", Toast.LENGTH_SHORT).show();
                            }else {
                                addToCartAPI(productsListingBean.getId(), productsListingBean.getProduct_name(), productsListingBean.getCategory_id(), productsListingBean.getXxl_qty(), sizeValue, priceValue);
                            }
                        } else if (sizeValue.equalsIgnoreCase("2XL")) {
                            if (productsListingBean.getXl_qty2().equalsIgnoreCase("0")){
                                Toast.makeText(ProductDetailActivity.this, "This product is out of stock.", Toast.LENGTH_SHORT).show();
                            }else {
                                addToCartAPI(productsListingBean.getId(), productsListingBean.getProduct_name(), productsListingBean.getCategory_id(), productsListingBean.getXl_qty2(), sizeValue, priceValue);
                            }
                        } else if (sizeValue.equalsIgnoreCase("3XL")) {
                            if (productsListingBean.getXl_qty3().equalsIgnoreCase("0")){
                                Toast.makeText(ProductDetailActivity.this, "This product is out of stock.", Toast.LENGTH_SHORT).show();
                            }else {
                                addToCartAPI(productsListingBean.getId(), productsListingBean.getProduct_name(), productsListingBean.getCategory_id(), productsListingBean.getXl_qty3(), sizeValue, priceValue);
                            }
                        } else if (sizeValue.equalsIgnoreCase("4XL")) {
                            if (productsListingBean.getXl_qty4().equalsIgnoreCase("0")){
                                Toast.makeText(ProductDetailActivity.this, "This product is out of stock.", Toast.LENGTH_SHORT).show();
                            }else {
                                addToCartAPI(productsListingBean.getId(), productsListingBean.getProduct_name(), productsListingBean.getCategory_id(), productsListingBean.getXl_qty4(), sizeValue, priceValue);
                            }
                        } else if (sizeValue.equalsIgnoreCase("5XL")) {
                            if (productsListingBean.getXl_qty5().equalsIgnoreCase("0")){
                                Toast.makeText(ProductDetailActivity.this, "This product is out of stock.", Toast.LENGTH_SHORT).show();
                            }else {
                                addToCartAPI(productsListingBean.getId(), productsListingBean.getProduct_name(), productsListingBean.getCategory_id(), productsListingBean.getXl_qty5(), sizeValue, priceValue);
                            }
                        } else if (sizeValue.equalsIgnoreCase("6XL")) {
                            if (productsListingBean.getXl_qty6().equalsIgnoreCase("0")){
                                Toast.makeText(ProductDetailActivity.this, "This product is out of stock.", Toast.LENGTH_SHORT).show();
                            }else {
                                addToCartAPI(productsListingBean.getId(), productsListingBean.getProduct_name(), productsListingBean.getCategory_id(), productsListingBean.getXl_qty6(), sizeValue, priceValue);
                            }
                        }
                    }
                } else {
                    // Same login prompt as the go-to-cart button.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ProductDetailActivity.this)
                            .setTitle("Login Required").setMessage("Dear Pet Lover, Please login to use the complete functionality of the app.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(ProductDetailActivity.this, PhoneNoLoginScreen.class);
                                    startActivity(i);
                                }
                            }).setNegativeButton("Cancel", null).setIcon(R.drawable.logo);
                    dialog.show();
                }
            }
        });

        // Each size handler highlights its own button, resets the other nine, records the size
        // label and that size's price, and then redraws the price row through priceSet. Resetting
        // all the others keeps exactly one button highlighted, so the highlighted button always
        // matches sizeValue.
        sSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circluartextSelected(sSize);
                circluartext(mSize);
                circluartext(lSize);
                circluartext(xlSize);
                circluartext(xxlSize);
                circluartext(xlSize2);
                circluartext(xlSize3);
                circluartext(xlSize4);
                circluartext(xlSize5);
                circluartext(xlSize6);
                // For example, tapping S with an S price of "499" and an old price of "999" sets
                // newPrice to "₹ 499" and the discount to (500*100)/999 = 50, "50% off".
                sizeValue = "S";
                priceValue = productsListingBean.getS_price();
                priceSet(priceValue,productsListingBean.getOld_price());
            }
        });

        mSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circluartext(sSize);
                circluartextSelected(mSize);
                circluartext(lSize);
                circluartext(xlSize);
                circluartext(xxlSize);
                circluartext(xlSize2);
                circluartext(xlSize3);
                circluartext(xlSize4);
                circluartext(xlSize5);
                circluartext(xlSize6);
                sizeValue = "M";
                priceValue = productsListingBean.getM_price();
                priceSet(priceValue,productsListingBean.getOld_price());
            }
        });

        lSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circluartext(sSize);
                circluartext(mSize);
                circluartextSelected(lSize);
                circluartext(xlSize);
                circluartext(xxlSize);
                circluartext(xlSize2);
                circluartext(xlSize3);
                circluartext(xlSize4);
                circluartext(xlSize5);
                circluartext(xlSize6);
                sizeValue = "L";
                priceValue = productsListingBean.getL_price();
                priceSet(priceValue,productsListingBean.getOld_price());
            }
        });

        xlSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circluartext(sSize);
                circluartext(mSize);
                circluartext(lSize);
                circluartextSelected(xlSize);
                circluartext(xxlSize);
                circluartext(xlSize2);
                circluartext(xlSize3);
                circluartext(xlSize4);
                circluartext(xlSize5);
                circluartext(xlSize6);
                sizeValue = "XL";
                priceValue = productsListingBean.getXl_price();
                priceSet(priceValue,productsListingBean.getOld_price());
            }
        });

        xxlSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circluartext(sSize);
                circluartext(mSize);
                circluartext(lSize);
                circluartext(xlSize);
                circluartextSelected(xxlSize);
                circluartext(xlSize2);
                circluartext(xlSize3);
                circluartext(xlSize4);
                circluartext(xlSize5);
                circluartext(xlSize6);
                sizeValue = "XXL";
                priceValue = productsListingBean.getXxl_price();
                priceSet(priceValue,productsListingBean.getOld_price());
            }
        });

        xlSize2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circluartext(sSize);
                circluartext(mSize);
                circluartext(lSize);
                circluartext(xlSize);
                circluartext(xxlSize);
                circluartextSelected(xlSize2);
                circluartext(xlSize3);
                circluartext(xlSize4);
                circluartext(xlSize5);
                circluartext(xlSize6);
                // The 2XL to 6XL handlers use the xlSize2 to xlSize6 views and the matching
                // getXl_price2 to getXl_price6 getters.
                sizeValue = "2XL";
                priceValue = productsListingBean.getXl_price2();
                priceSet(priceValue,productsListingBean.getOld_price());
            }
        });

        xlSize3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circluartext(sSize);
                circluartext(mSize);
                circluartext(lSize);
                circluartext(xlSize);
                circluartext(xxlSize);
                circluartext(xlSize2);
                circluartextSelected(xlSize3);
                circluartext(xlSize4);
                circluartext(xlSize5);
                circluartext(xlSize6);
                sizeValue = "3XL";
                priceValue = productsListingBean.getXl_price3();
                priceSet(priceValue,productsListingBean.getOld_price());
            }
        });

        xlSize4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circluartext(sSize);
                circluartext(mSize);
                circluartext(lSize);
                circluartext(xlSize);
                circluartext(xxlSize);
                circluartext(xlSize2);
                circluartext(xlSize3);
                circluartextSelected(xlSize4);
                circluartext(xlSize5);
                circluartext(xlSize6);
                sizeValue = "4XL";
                priceValue = productsListingBean.getXl_price4();
                priceSet(priceValue,productsListingBean.getOld_price());
            }
        });

        xlSize5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circluartext(sSize);
                circluartext(mSize);
                circluartext(lSize);
                circluartext(xlSize);
                circluartext(xxlSize);
                circluartext(xlSize2);
                circluartext(xlSize3);
                circluartext(xlSize4);
                circluartextSelected(xlSize5);
                circluartext(xlSize6);
                sizeValue = "5XL";
                priceValue = productsListingBean.getXl_price5();
                priceSet(priceValue,productsListingBean.getOld_price());
            }
        });

        xlSize6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                circluartext(sSize);
                circluartext(mSize);
                circluartext(lSize);
                circluartext(xlSize);
                circluartext(xxlSize);
                circluartext(xlSize2);
                circluartext(xlSize3);
                circluartext(xlSize4);
                circluartext(xlSize5);
                circluartextSelected(xlSize6);
                sizeValue = "6XL";
                priceValue = productsListingBean.getXl_price6();
                priceSet(priceValue,productsListingBean.getOld_price());
            }
        });

    }

    /**
     * Unselected look: white fill with a black outline, applied to every size button that is not
     * the current choice.
     */
    public void circluartext(CircularTextView size) {
        size.setStrokeColor("#000000");
        size.setSolidColor("#ffffff");
    }

    /**
     * Selected look: the same black outline with a gold fill, applied only to the tapped size.
     */
    public void circluartextSelected(CircularTextView size) {
        size.setStrokeColor("#000000");
        size.setSolidColor("#D3BD43");
    }

    /**
     * Redraws the price row for a chosen size. This path never swaps in "New Arrival", so equal
     * prices show "0% off". A non-numeric price, or an old price of "0", throws inside the try
     * after the price text has already been updated, so the previous discount text stays in place.
     */
    public void priceSet(String priceValue,String oldPriceValue){
        newPrice.setText("₹ " + priceValue);
        oldPrice.setText(oldPriceValue);
        oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        try {
            int sPrice = Integer.parseInt(priceValue);
            int oPrice = Integer.parseInt(oldPriceValue);
            int dis = ((oPrice - sPrice) * 100) / oPrice;
            discount.setText(dis + "% off");

        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Posts the cart line as form fields, and the request always sends a quantity of "1". The
     * server reply arrives later in onWebServiceResponse under the ADD_CART_API tag. With no
     * network, only a toast is shown and nothing is sent.
     */
    private void addToCartAPI(String pdtId, String pdtName, String catId, String qty,String size,String price) {
        if (Utilities.isNetworkAvailable(this)) {
            String apiURL = Utilities.BASE_URL + "add_to_cart.php";
            List<NameValuePair> postArray = new ArrayList<>();
            // loggedInUser is decoded from preferences in onCreate, and this method is reached
            // only from the add-to-cart handler's isUserLoggedIn branch.
            postArray.add(new BasicNameValuePair("user_id", loggedInUser.getId()));
            postArray.add(new BasicNameValuePair("proid", pdtId));
            postArray.add(new BasicNameValuePair("proname", pdtName));
            postArray.add(new BasicNameValuePair("catid", catId));
            postArray.add(new BasicNameValuePair("proqty", "1"));
            postArray.add(new BasicNameValuePair("prosize", size));
            postArray.add(new BasicNameValuePair("price", price));
            // This activity is passed both as the context and as the callback that receives the
            // reply.
            new PostWebServiceAsync(this, postArray, ADD_CART_API, this).execute(apiURL);
        } else {
            Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWebServiceResponse(String response, String apiName) {
        switch (apiName) {
            case ADD_CART_API:
                // A null response is treated as a failure to reach the server.
                if (response == null) {
                    Toast.makeText(this, "Could not connect to server", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The body must be a JSON object with a "status" string. A missing key or
                        // a malformed body throws and is caught below, and the user is shown
                        // nothing.
                        String status = jsonObject.getString("status");
                        // On success, a custom dialog asks whether to open the cart: "no" only
                        // dismisses it, while "yes" dismisses it and opens ViewCartActivity,
                        // leaving this screen on the back stack.
                        if (status.equalsIgnoreCase("success")) {
                            final Dialog dialog = new Dialog(this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_added_to_your_cart);
                            TextView yes = dialog.findViewById(R.id.yes);
                            TextView no = dialog.findViewById(R.id.no);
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
                                    Intent i = new Intent(ProductDetailActivity.this, ViewCartActivity.class);
                                    startActivity(i);
                                }
                            });
                            dialog.show();
                        } else {
                            // Any status other than success shows a retry message and closes this
                            // screen, returning the user to the previous one.
                            Toast.makeText(this, "Please Try Again!", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
        }
    }
}
