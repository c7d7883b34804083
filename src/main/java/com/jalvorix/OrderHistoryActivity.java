/*
 * Lists the logged-in user's past orders and opens a detail screen for the tapped one. onCreate
 * restores the stored user and calls orderHistoryAPI, which posts the user's id with tag
 * ORDER_HISTORY. onWebServiceResponse clears the old list, parses each order and its products into
 * an OrderHistoryBean holding a list of OrderHistorySingleProductBean, and binds an
 * OrderHistoryAdapter. The public static checkRefresh flag lets other code ask for a reload:
 * onResume fetches again when it is "1" and resets it to "0". Item clicks read the same list by
 * position.
 */
package com.jalvorix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvorix.adapter.OrderHistoryAdapter;
import com.jalvorix.beans.OrderHistoryBean;
import com.jalvorix.beans.OrderHistorySingleProductBean;
import com.jalvorix.beans.UserBean;
import com.jalvorix.utils.Utilities;
import com.jalvorix.webservices.IWebServiceCallback;
import com.jalvorix.webservices.PostWebServiceAsync;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderHistoryActivity extends AppCompatActivity implements IWebServiceCallback {

    ImageView backButton;
    TextView title;
    /**
     * Static, so it outlives any one instance and can be set without a reference to this screen.
     * Only "1" (compared case-insensitively) triggers a reload in onResume, and any other value
     * means no reload.
     */
    public static  String checkRefresh = "0";

    ListView listview;
    SharedPreferences sharedPreferences;
    UserBean loggedInUser;
    private final String ORDER_HISTORY = "ORDER_HISTORY";
    /**
     * Cleared at the start of each parsed reply, so a reload replaces the orders instead of
     * appending to them.
     */
    ArrayList<OrderHistoryBean> orderHistoryBeanArrayList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        this.getSupportActionBar().hide();

        backButton = findViewById(R.id.backButton);
        title = findViewById(R.id.title);
        listview = findViewById(R.id.listview);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent in = new Intent(OrderHistoryActivity.this, OrderHistoryDetailActivity.class);
                // Each field of the tapped order is sent as its own extra. The product list goes
                // whole under "orderList".
                in.putExtra("trackId", orderHistoryBeanArrayList.get(position).getTrackId());
                in.putExtra("date", orderHistoryBeanArrayList.get(position).getOrderDate());
                in.putExtra("totalAmount", orderHistoryBeanArrayList.get(position).getPaidAmount());
                in.putExtra("id", orderHistoryBeanArrayList.get(position).getId());
                in.putExtra("paymentId", orderHistoryBeanArrayList.get(position).getPaymentId());
                in.putExtra("paymentStatus", orderHistoryBeanArrayList.get(position).getPaymentStatus());
                in.putExtra("orderStatus", orderHistoryBeanArrayList.get(position).getOrderStatus());
                in.putExtra("orderList", orderHistoryBeanArrayList.get(position).getOrderHistorySingleProductBeanArrayList());
                startActivity(in);


            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        sharedPreferences = getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("loggedInUser", null);
        if (json != null) {
            // loggedInUser stays null when nothing is stored, but orderHistoryAPI calls getId on
            // it, so this screen needs a stored user.
            loggedInUser = gson.fromJson(json, UserBean.class);
        }

        // If checkRefresh is already "1" when the screen is created, onResume sends a second
        // request right after this one and resets the flag.
        orderHistoryAPI();
    }

    private void orderHistoryAPI() {
        if (Utilities.isNetworkAvailable(this)) {

            String url = Utilities.BASE_URL + "order_history.php";

            List<NameValuePair> nameValuePairs = new ArrayList<>();

            // The server selects orders by this user id alone.
            nameValuePairs.add(new BasicNameValuePair("user_id", loggedInUser.getId()));

            new PostWebServiceAsync(this, nameValuePairs, ORDER_HISTORY, this).execute(url);

        } else {
            Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onWebServiceResponse(String result, String tag) {
        switch (tag) {

            case ORDER_HISTORY:
                // On a failed connection, the list is not cleared, so any orders already shown
                // stay.
                if (result == null) {
                    Toast.makeText(OrderHistoryActivity.this, "Could not connect to server", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The list and adapter are emptied before parsing. A parse error or a
                        // non-success status therefore leaves an empty list, not stale rows.
                        orderHistoryBeanArrayList.clear();
                        listview.setAdapter(null);
                        JSONObject object = new JSONObject(result);
                        String status = object.getString("status");
                        // Any other status leaves the list empty and shows no message.
                        if (status.equalsIgnoreCase("success")) {
                            JSONArray orderArray = object.getJSONArray("contents");

                            for (int i = 0; i < orderArray.length(); i++) {
                                JSONObject orderHistoryObj = orderArray.getJSONObject(i);

                                OrderHistoryBean orderHistoryBean = new OrderHistoryBean();

                                orderHistoryBean.setId(orderHistoryObj.getString("id"));
                                orderHistoryBean.setUserId(orderHistoryObj.getString("user_id"));
                                orderHistoryBean.setPaymentId(orderHistoryObj.getString("payment_id"));
                                orderHistoryBean.setProductId(orderHistoryObj.getString("product_id"));
                                orderHistoryBean.setProName(orderHistoryObj.getString("proname"));
                                orderHistoryBean.setProSize(orderHistoryObj.getString("prosize"));
                                orderHistoryBean.setProQty(orderHistoryObj.getString("proqty"));
                                orderHistoryBean.setPaidAmount(orderHistoryObj.getString("paid_amount"));
                                orderHistoryBean.setPaymentStatus(orderHistoryObj.getString("payment_status"));
                                orderHistoryBean.setOrderStatus(orderHistoryObj.getString("order_status"));
                                orderHistoryBean.setOrderDate(orderHistoryObj.getString("order_date"));

                                // track_id is the only optional key and becomes "" when absent.
                                // Every other getString here throws when its key is missing, which
                                // sends the whole reply to the catch.
                                if (orderHistoryObj.has("track_id")) {
                                    orderHistoryBean.setTrackId(orderHistoryObj.getString("track_id"));
                                } else {
                                    orderHistoryBean.setTrackId("");
                                }

                                // prosize and proqty are comma-separated and line up by position
                                // with the "products" array. For example, prosize "M,L" and proqty
                                // "1,2" with two products give the first product M×1 and the
                                // second L×2. Fewer entries than products throws, the catch runs,
                                // no list is shown and the user is asked to try again.
                                List<String> proSizes = Arrays.asList(orderHistoryObj.getString("prosize").split(","));
                                List<String> proQty = Arrays.asList(orderHistoryObj.getString("proqty").split(","));

                                JSONArray singleOrderHistoryProArray = orderHistoryObj.getJSONArray("products");

                                ArrayList<OrderHistorySingleProductBean> productBeanArrayList = new ArrayList<>();

                                for (int j = 0; j < singleOrderHistoryProArray.length(); j++) {
                                    JSONObject singleProObj = singleOrderHistoryProArray.getJSONObject(j);
                                    OrderHistorySingleProductBean singleProductBean = new OrderHistorySingleProductBean();

                                    singleProductBean.setImage(singleProObj.getString("image"));
                                    // The order's own image is overwritten for each product, so it
                                    // ends as the last product's image. An empty products array
                                    // leaves it unset.
                                    orderHistoryBean.setImage(singleProObj.getString("image"));
                                    singleProductBean.setProductId(singleProObj.getString("product_id"));
                                    singleProductBean.setProductName(singleProObj.getString("product_name"));

                                    // The sizes and quantities are indexed by product position j,
                                    // so extra entries are ignored. For example, prosize "M,L,S"
                                    // with two products never uses S.
                                    singleProductBean.setProductSize(proSizes.get(j));
                                    singleProductBean.setProductQty(proQty.get(j));

                                    productBeanArrayList.add(singleProductBean);
                                }

                                orderHistoryBean.setOrderHistorySingleProductBeanArrayList(productBeanArrayList);

                                orderHistoryBeanArrayList.add(orderHistoryBean);
                            }

                            // The adapter is built once all orders have parsed, so the list shows
                            // every order or none.
                            OrderHistoryAdapter orderHistoryAdapter = new OrderHistoryAdapter(OrderHistoryActivity.this, orderHistoryBeanArrayList);
                            listview.setAdapter(orderHistoryAdapter);

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(OrderHistoryActivity.this, "Please Try Again!", Toast.LENGTH_SHORT).show();
                    }
                }

                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads only when other code has set the flag since the last check.
        if (checkRefresh.equalsIgnoreCase("1")) {
            orderHistoryAPI();
            // The flag is reset right after starting the asynchronous request, before its reply
            // arrives.
            checkRefresh = "0";
        }

    }
}
