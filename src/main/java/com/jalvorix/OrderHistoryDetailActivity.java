/*
 * Shows one past order, passed in as Intent extras from the order list screen, and lets the user
 * track or cancel it. onCreate reads the extras, fills the header text views and the product list,
 * and picks which buttons to show from the payment id, track id and order status. Confirming the
 * cancel dialog calls cancelOrderAPI, which posts the order's id. The reply comes back to
 * onWebServiceResponse tagged ORDER_CANCEL, and on success that handler sets
 * OrderHistoryActivity.checkRefresh to "1" and closes the screen.
 */
package com.jalvorix;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvorix.adapter.OrderHistoryDetailsAdapter;
import com.jalvorix.beans.OrderHistorySingleProductBean;
import com.jalvorix.beans.UserBean;
import com.jalvorix.utils.Utilities;
import com.jalvorix.webservices.IWebServiceCallback;
import com.jalvorix.webservices.PostWebServiceAsync;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class OrderHistoryDetailActivity extends AppCompatActivity implements IWebServiceCallback {

    ImageView backButton;
    TextView title, totalPrice, userID, dateTV, orderID, paymentStatus;
    ListView listview;
    Button trackClick, cancel;
    ArrayList<OrderHistorySingleProductBean> orderHistorySingleProductBeanArrayList = new ArrayList<>();
    String idStr, dateStr, totalStr, paymentIdStr, paymentStatusStr, trackIdStr, orderStatusStr;
    SharedPreferences sharedPreferences;
    UserBean loggedInUser;
    /**
     * Tag sent with the cancel request and matched in onWebServiceResponse, so the reply is routed
     * to the cancel branch.
     */
    private final String ORDER_CANCEL = "ORDER_CANCEL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_order_history_detail);
        getSupportActionBar().hide();

        backButton = findViewById(R.id.backButton);
        title = findViewById(R.id.title);
        listview = findViewById(R.id.listview);
        totalPrice = findViewById(R.id.totalPrice);
        userID = findViewById(R.id.userID);
       paymentStatus= findViewById(R.id.paymentStatus);
        orderID= findViewById(R.id.orderID);
        dateTV= findViewById(R.id.dateTV);
        trackClick= findViewById(R.id.trackClick);
        cancel= findViewById(R.id.cancel);


        Utilities.ad_interstitial(this);

        // Every extra is a string set by the list screen. The checks below call methods directly
        // on paymentId, trackId and orderStatus, so those three extras must be present.
        idStr = getIntent().getStringExtra("id");
        dateStr = getIntent().getStringExtra("date");
        totalStr = getIntent().getStringExtra("totalAmount");
        paymentIdStr = getIntent().getStringExtra("paymentId");
        paymentStatusStr = getIntent().getStringExtra("paymentStatus");
        trackIdStr = getIntent().getStringExtra("trackId");
        orderStatusStr = getIntent().getStringExtra("orderStatus");

        // Cancel is offered only when the payment id does not contain "pay" and no tracking id is
        // set, with the text "null" counting as unset. For example, paymentId "pay_x" hides the
        // button, while paymentId "ord7" with trackId "" shows it.
        if(paymentIdStr.contains("pay"))
        {
            cancel.setVisibility(View.GONE);
        }
        else {
            if (trackIdStr.equalsIgnoreCase("null") || trackIdStr.equalsIgnoreCase("")) {
                cancel.setVisibility(View.VISIBLE);
            }
            else
            {
                cancel.setVisibility(View.GONE);
            }
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Cancelling needs confirmation. Only the positive button sends the request, and
                // the negative button just dismisses the dialog.
                new AlertDialog.Builder(OrderHistoryDetailActivity.this)
                        .setTitle("Cancel Order")
                        .setMessage("If you cancel now, you may not be able to avail this deal again. Do you still want to cancel?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                cancelOrderAPI();

                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .setIcon(R.drawable.remove_icon).show();

            }
        });

        trackClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "", "null" and "0" all mean there is no tracking id yet, so a toast is shown
                // instead of opening a link.
                if(trackIdStr.equalsIgnoreCase("") || trackIdStr.equalsIgnoreCase("null") || trackIdStr.equalsIgnoreCase("0"))
                {
                    Toast.makeText(OrderHistoryDetailActivity.this, "Dear Pet Lover! We will send a message to you, when tracking number available.", Toast.LENGTH_SHORT).show();
                }
                else {

                    String url = "";

                    // A full link is opened as is; a bare tracking number goes to the courier's tracking page
                    if (trackIdStr.contains("http"))
                    {
                        url = trackIdStr;
                    }
                    else
                    {
                        url = "https://www.delhivery.com/track/package/" + trackIdStr;
                    }

                    System.out.println("URLHERE::" + url);

                    // The link is handed to whichever installed app handles ACTION_VIEW for that
                    // URI.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }


            }
        });

        // The product list is read back from the serializable extra the list screen put in. The
        // adapter also gets the order status, so its rows can depend on it.
        orderHistorySingleProductBeanArrayList = (ArrayList<OrderHistorySingleProductBean>) getIntent().getSerializableExtra("orderList");

        OrderHistoryDetailsAdapter adapter = new OrderHistoryDetailsAdapter(this, orderHistorySingleProductBeanArrayList,orderStatusStr);
        listview.setAdapter(adapter);

        dateTV.setText("DATE: "+ dateStr);
        totalPrice.setText("TOTAL: ₹ " + totalStr);
        orderID.setText("ORDER ID: " +paymentIdStr);
        paymentStatus.setText("PAYMENT STATUS: " +paymentStatusStr);
        userID.setText("USER ID: " + idStr);

        // Order status "0" means the order was cancelled
        if (orderStatusStr.equalsIgnoreCase("0"))
        {
            // This runs after the visibility choice above, so a cancelled order loses both buttons
            // whatever its track id is. Its payment status line is also replaced with the
            // cancelled text.
            trackClick.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);

            paymentStatus.setText("ORDER STATUS: Cancelled");

        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Loads the user saved as JSON under "loggedInUser". The field stays null when nothing is
        // stored.
        sharedPreferences = getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("loggedInUser", null);
        if (json != null) {
            loggedInUser = gson.fromJson(json, UserBean.class);
        }


    }


    /**
     * Posts idStr as order_id to cancel_product.php, and the reply arrives later in
     * onWebServiceResponse tagged ORDER_CANCEL. With no network, only a toast is shown and nothing
     * is sent.
     */
    private void cancelOrderAPI() {
        if (Utilities.isNetworkAvailable(this)) {

            String url = Utilities.BASE_URL + "cancel_product.php";
               List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("order_id", idStr));

            new PostWebServiceAsync(this, params, ORDER_CANCEL, this).execute(url);
        } else {
            Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onWebServiceResponse(String json, String callbackValue) {
        // Replies are routed by the tag that was given to the request.
        switch (callbackValue) {
            case ORDER_CANCEL: {
                if (json == null) {
                    Toast.makeText(this, "Could not connect to server", Toast.LENGTH_SHORT).show();
                } else {
                    try {

                        JSONObject jsonObject = new JSONObject(json);
                        String status = jsonObject.getString("status");

                        // Any status other than "success", and any JSON error, leave the screen
                        // open with no message; errors are only printed.
                        if (status.equalsIgnoreCase("success")) {

                            Toast.makeText(this, "Your Order Canceled Successfully", Toast.LENGTH_SHORT).show();
                            // The static field is set to "1" before the screen closes, so the
                            // value is already in place when the user returns to the previous
                            // screen.
                            OrderHistoryActivity.checkRefresh="1";
                            finish();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            break;

        }
    }
}
