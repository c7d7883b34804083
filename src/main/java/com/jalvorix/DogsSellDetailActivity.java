/*
 * Shows one dog for sale, handed over by the list screen: its name, starting price, an HTML
 * description and a swipeable slider of its three images. onCreate reads the DogSellBean extra,
 * fills the texts, builds the images list for ProductDetailSliderAdapter and links the dots
 * indicator to the pager. Both buttons read the number stored under "whatsapp" when clicked and
 * confirm through the same dialog layout. goToCart then opens a WhatsApp chat through
 * Utilities.onClickWhatsApp, and addToCart opens the phone dialer with that number.
 */
package com.jalvorix;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.jalvorix.adapter.ProductDetailSliderAdapter;
import com.jalvorix.beans.DogSellBean;
import com.jalvorix.beans.UserBean;
import com.jalvorix.utils.CircularTextView;
import com.jalvorix.utils.Utilities;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.util.ArrayList;

public class DogsSellDetailActivity extends AppCompatActivity {

    ImageView backButton;
    TextView title;
    ViewPager mViewPager;
    SpringDotsIndicator springDotsIndicator;
    TextView titleHeading, rating, newPrice, oldPrice, discount, freeSize;
    CircularTextView sSize, mSize, lSize, xlSize, xxlSize;
    WebView desc;
    RelativeLayout goToCart, addToCart;

    /**
     * Always gets exactly three entries in onCreate, in the order main, second, third. Any of them
     * can be an empty string.
     */
    ArrayList<String> images = new ArrayList<>();
    String sizeValue = "";

    DogSellBean dogSellBean;
    UserBean loggedInUser;
    SharedPreferences sharedPreferences;
    boolean isUserLoggedIn;
    String priceValue;

    private final String ADD_CART_API = "ADD_CART_API";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dogs_sell_detail);
        this.getSupportActionBar().hide();

        backButton = findViewById(R.id.backButton);
        title = findViewById(R.id.title);
        springDotsIndicator = findViewById(R.id.spring_dots_indicator);
        mViewPager = findViewById(R.id.viewPagerMain);
        titleHeading = findViewById(R.id.titleHeading);
        rating = findViewById(R.id.rating);
        newPrice = findViewById(R.id.newPrice);
        oldPrice = findViewById(R.id.oldPrice);
        discount = findViewById(R.id.discount);
        sSize = findViewById(R.id.sSize);
        mSize = findViewById(R.id.mSize);
        lSize = findViewById(R.id.lSize);
        xlSize = findViewById(R.id.xlSize);
        xxlSize = findViewById(R.id.xxlSize);
        desc = findViewById(R.id.desc);
        goToCart = findViewById(R.id.goToCart);
        addToCart = findViewById(R.id.addToCart);
        freeSize = findViewById(R.id.freeSize);

        sharedPreferences = getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Defaults to false when the flag has never been stored.
        isUserLoggedIn = sharedPreferences.getBoolean("isUserLoggedIn", false);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("loggedInUser", null);
        if (json != null) {
            // loggedInUser stays null when no user JSON is stored.
            loggedInUser = gson.fromJson(json, UserBean.class);
        }

        AdView mAdView = findViewById(R.id.adView);
        Utilities.ad_banner(mAdView);
        // Given the activity so the interstitial can be tied to this screen.
        Utilities.ad_interstitial(this);


        // Requires the "dogSellBean" extra put by DogsSellActivity. The text setters below
        // dereference it directly.
        dogSellBean = (DogSellBean) getIntent().getSerializableExtra("dogSellBean");


        title.setTypeface(Utilities.customFont(this));
        titleHeading.setTypeface(Utilities.customFont(this));
        rating.setTypeface(Utilities.customFont(this));

        // Price is shown with a rupee sign prefixed to the raw server string. For example, "5000"
        // becomes "Starting Price: ₹5000".
        titleHeading.setText("Dog Breed: " + dogSellBean.getDogName());
        newPrice.setText("Starting Price: ₹" + dogSellBean.getDogPrice());
        // The dog detail string is rendered as HTML markup, not as plain text. loadData would read
        // it as URL-encoded, cutting it at a "#" or "%".
        desc.loadDataWithBaseURL(null, dogSellBean.getDogDetail(), "text/html", "UTF-8", null);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        title.setTypeface(Utilities.customFont(this));


        // Empty image strings are kept rather than skipped, so the list size is fixed at three.
        images.add(dogSellBean.getDogImage());
        images.add(dogSellBean.getDogImage2());
        images.add(dogSellBean.getDogImage3());

        ProductDetailSliderAdapter productDetailSliderAdapter = new ProductDetailSliderAdapter(DogsSellDetailActivity.this, images);
        // The dots indicator is linked to the pager after the pager has its adapter.
        mViewPager.setAdapter(productDetailSliderAdapter);
        springDotsIndicator.setViewPager(mViewPager);


        goToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, so a number saved after this screen opened is still picked
                // up. It defaults to "" when absent.
                String whatsappStr = sharedPreferences.getString("whatsapp", "");

                // A fresh dialog is built on each click, so repeated taps never reuse a dismissed
                // one.
                final Dialog dialog = new Dialog(DogsSellDetailActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_whatsapp);

                TextView yes = dialog.findViewById(R.id.yes);
                TextView no = dialog.findViewById(R.id.no);
                TextView text2 = dialog.findViewById(R.id.text2);

                // The chat and call dialogs share one layout, and only this line of text tells
                // them apart.
                text2.setText("You want to CHAT with our support team");

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        // The dialog is dismissed before handing off, so it is not left open
                        // behind the chat app.
                        Utilities.onClickWhatsApp(DogsSellDetailActivity.this, whatsappStr);

                    }
                });

                dialog.show();
            }
        });

        addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String whatsappStr = sharedPreferences.getString("whatsapp", "");

                // Prints the number to standard output on each click.
                System.out.println("whatsappStr:: " + whatsappStr);


                final Dialog dialog = new Dialog(DogsSellDetailActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_whatsapp);

                TextView yes = dialog.findViewById(R.id.yes);
                TextView no = dialog.findViewById(R.id.no);
                TextView text2 = dialog.findViewById(R.id.text2);

                // Same dialog layout as the chat button, with the call wording.
                text2.setText("You want to CALL our support team");

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        try {
                            // ACTION_DIAL only opens the dialer with the number filled in. The
                            // user still places the call, so no call permission is needed.
                            final Intent intent = new Intent(Intent.ACTION_DIAL);
                            // The stored value is appended as is. For example, "9876543210" gives
                            // "tel:9876543210", and an empty value gives a bare "tel:".
                            intent.setData(Uri.parse("tel:" + whatsappStr));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                dialog.show();
            }
        });

    }

}
