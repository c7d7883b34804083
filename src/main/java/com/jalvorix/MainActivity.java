/*
 * Main screen that swaps a Shop or Favourites fragment into the container by tab, shows the cart
 * badge, and puts the cart and some menu items behind the login flag. onCreate loads Shop as the
 * first tab and then wires the tab listener and the cart button. onResume refreshes the badge from
 * the "badgeCount" preference each time the screen returns. Every guarded navigation goes through
 * openIfLoggedIn, which reads "isUserLoggedIn" and either opens the screen or shows a prompt that
 * leads to PhoneNoLoginScreen.
 */
package com.jalvorix;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jalvorix.ui.favourites.FavouritesFragment;
import com.jalvorix.ui.shop.ShopFragment;
import com.jalvorix.utils.Utilities;
import com.google.android.material.tabs.TabLayout;

/**
 * Main screen: Shop and Favourites tabs, the cart button with its badge, and the options menu.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Cart badge. ShopFragment writes the cart count to it, so it is set before any fragment is
     * added.
     */
    public static TextView badgeCount;
    TabLayout tabLayout;
    FrameLayout cartButton;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        badgeCount = findViewById(R.id.badgeCount);
        tabLayout = findViewById(R.id.tabLayout);
        cartButton = findViewById(R.id.cartButton);
        // The same preferences file that FavouritesFragment opens. The login flag and the badge
        // count are read from it.
        sharedPreferences = getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME, MODE_PRIVATE);

        tabLayout.addTab(tabLayout.newTab().setText("Shop"));
        tabLayout.addTab(tabLayout.newTab().setText("Favourites"));
        // Adding the first tab selects it, but no callback fires because the listener is
        // registered only afterwards, so Shop has to be loaded by hand here.
        loadFragment(new ShopFragment());

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is Shop and any other position is Favourites. Each selection builds a
                // new fragment, so a fragment's state is not kept across tab switches.
                if (tab.getPosition() == 0) {
                    loadFragment(new ShopFragment());
                } else {
                    loadFragment(new FavouritesFragment());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting the current tab keeps the fragment already shown instead of reloading
            // it.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart is only opened for logged-in users.
                openIfLoggedIn(ViewCartActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart screen saves the count, so the badge is also right when the Favourites tab is
        // shown.
        badgeCount.setText(sharedPreferences.getString("badgeCount", "0"));
    }

    /**
     * replace removes whatever fragment is in the container, so only one tab's fragment is
     * attached at a time. The transaction is not added to the back stack, so Back leaves the
     * activity instead of returning to the previous tab.
     */
    private void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Read on each tap, so a login made after this screen opened counts. Guests get the same
     * "Login Required" dialog as in ProductDetailActivity.
     */
    private void openIfLoggedIn(Class<?> screen) {
        // A missing key reads as false, so a fresh install is treated as a guest.
        if (sharedPreferences.getBoolean("isUserLoggedIn", false)) {
            startActivity(new Intent(MainActivity.this, screen));
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this)
                    .setTitle("Login Required").setMessage("Dear Pet Lover, Please login to use the complete functionality of the app.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // This activity stays underneath the login screen, so returning from
                            // it lands back here, and onResume runs again.
                            Intent i = new Intent(MainActivity.this, PhoneNoLoginScreen.class);
                            startActivity(i);
                        }
                    }).setNegativeButton("Cancel", null).setIcon(R.drawable.logo);
            // The Cancel button has a null listener, so it only dismisses the dialog.
            dialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Profile, My Orders and Contact us's feedback post the stored user, so they need a login.
        if (id == R.id.action_profile) {
            openIfLoggedIn(ProfileActivity.class);
        } else if (id == R.id.action_orders) {
            openIfLoggedIn(OrderHistoryActivity.class);
        } else if (id == R.id.action_about) {
            // About, Terms and Rate open without a login check.
            startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
        } else if (id == R.id.action_contact) {
            openIfLoggedIn(ContactUsActivity.class);
        } else if (id == R.id.action_terms) {
            startActivity(new Intent(MainActivity.this, TermsActivity.class));
        } else if (id == R.id.action_rate) {
            startActivity(new Intent(MainActivity.this, RatUsActivity.class));
        } else {
            // Ids not handled here go to the superclass. Handled ids fall through to return true,
            // which consumes the event.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
