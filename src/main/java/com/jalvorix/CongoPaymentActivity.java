/*
 * Confirmation screen shown after an order: it hides the action bar, sets the custom font on its
 * message, and sends both the button and Back to the order history screen. goToOrders starts that
 * screen and then finishes this one, so this screen leaves the back stack and can't be reached
 * again by pressing Back from the orders screen.
 */
package com.jalvorix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvorix.utils.Utilities;

/**
 * Shown after an order is placed. It goes on to the user's orders.
 */
public class CongoPaymentActivity extends AppCompatActivity {

    TextView congoText;
    Button viewOrders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_congo_payment);
        // Needs a theme that has an action bar, because getSupportActionBar() returns null
        // otherwise.
        getSupportActionBar().hide();

        congoText = findViewById(R.id.congoText);
        viewOrders = findViewById(R.id.viewOrders);
        congoText.setTypeface(Utilities.customFont(this));

        viewOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToOrders();
            }
        });
    }

    /**
     * Back goes on as well, so the user does not return to the cart of the placed order.
     */
    @Override
    public void onBackPressed() {
        goToOrders();
    }

    private void goToOrders() {
        Intent i = new Intent(CongoPaymentActivity.this, OrderHistoryWhenUserOrderPlaceActivity.class);
        startActivity(i);
        finish();
    }
}
