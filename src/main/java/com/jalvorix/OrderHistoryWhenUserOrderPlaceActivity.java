/*
 * Fetches the logged-in user's order history from the server and lists it; tapping an order opens
 * OrderHistoryDetailActivity with that order's fields as extras. onCreate loads the user from
 * shared preferences and then calls orderHistoryAPI, whose reply comes back to
 * onWebServiceResponse tagged ORDER_HISTORY. That handler rebuilds orderHistoryBeanArrayList from
 * the "contents" array, pairing each order's products with its comma-separated sizes and
 * quantities, and then sets a new adapter. Both the back button and the system back key start
 * MainActivity in a cleared task rather than returning to the previous screen.
 */
package com.jalvorix;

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

public class OrderHistoryWhenUserOrderPlaceActivity extends AppCompatActivity implements IWebServiceCallback {

    ImageView backButton;
    TextView title;
    ListView listview;
    /**
     * Filled by the response handler and read by position in the item click listener. Positions
     * line up because the adapter is built on this same list.
     */
    ArrayList<OrderHistoryBean> orderHistoryBeanArrayList = new ArrayList<>();
    SharedPreferences sharedPreferences;
    UserBean loggedInUser;
    /**
     * Tag sent with the history request and matched in onWebServiceResponse.
     */
    private final String ORDER_HISTORY = "ORDER_HISTORY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history_when_user_order_place);
        getSupportActionBar().hide();

        backButton = findViewById(R.id.backButton);
        title = findViewById(R.id.title);
        listview = findViewById(R.id.listview);

        // The tapped row's position indexes orderHistoryBeanArrayList directly.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i =new Intent(OrderHistoryWhenUserOrderPlaceActivity.this,OrderHistoryDetailActivity.class);
                i.putExtra("trackId",orderHistoryBeanArrayList.get(position).getTrackId());
                i.putExtra("date",orderHistoryBeanArrayList.get(position).getOrderDate());
                i.putExtra("totalAmount",orderHistoryBeanArrayList.get(position).getPaidAmount());
                i.putExtra("id",orderHistoryBeanArrayList.get(position).getId());
                i.putExtra("paymentId",orderHistoryBeanArrayList.get(position).getPaymentId());
                i.putExtra("paymentStatus",orderHistoryBeanArrayList.get(position).getPaymentStatus());
                i.putExtra("orderStatus",orderHistoryBeanArrayList.get(position).getOrderStatus());
                // The order's product list goes in as a serializable extra, which the detail
                // screen reads back with getSerializableExtra.
                i.putExtra("orderList",orderHistoryBeanArrayList.get(position).getOrderHistorySingleProductBeanArrayList());

                startActivity(i);



            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(OrderHistoryWhenUserOrderPlaceActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                // MainActivity becomes the only screen and pressing back there does not come back
                // here.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });
        sharedPreferences = getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("loggedInUser", null);
        if (json != null) {
            loggedInUser = gson.fromJson(json, UserBean.class);
        }
        // Called only after loggedInUser is loaded, because the request reads
        // loggedInUser.getId(). A user must therefore be saved under "loggedInUser" before this
        // screen opens.
        orderHistoryAPI();

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with the same jump to MainActivity as the back
        // button. super is not called, so the activity is not simply finished.
        Intent i=new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);

    }

    /**
     * Requests order_history.php for the current user. The reply arrives tagged ORDER_HISTORY.
     */
    private void orderHistoryAPI() {
        if (Utilities.isNetworkAvailable(this)) {

            String url = Utilities.BASE_URL + "order_history.php";

            List<NameValuePair> params = new ArrayList<>();
            // The server picks the orders by this user_id.
            params.add(new BasicNameValuePair("user_id", loggedInUser.getId()));

            new PostWebServiceAsync(this, params, ORDER_HISTORY, this).execute(url);
        } else {
            Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onWebServiceResponse(String json, String callbackValue) {
        switch (callbackValue) {
            case ORDER_HISTORY: {
                if (json == null) {
                    Toast.makeText(this, "Could not connect to server", Toast.LENGTH_SHORT).show();
                } else {
                    try {

                        // Cleared first so each reply replaces earlier entries instead of
                        // appending to them.
                        orderHistoryBeanArrayList.clear();

                        JSONObject jsonObject = new JSONObject(json);
                        String status = jsonObject.getString("status");

                        // A status other than "success" sets no adapter and shows no message.
                        if (status.equalsIgnoreCase("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("contents");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject orderJson = jsonArray.getJSONObject(i);

                                OrderHistoryBean orderHistoryBean = new OrderHistoryBean();

                                orderHistoryBean.setId(orderJson.getString("id"));
                                orderHistoryBean.setUserId(orderJson.getString("user_id"));
                                orderHistoryBean.setPaymentId(orderJson.getString("payment_id"));
                                orderHistoryBean.setProductId(orderJson.getString("product_id"));
                                orderHistoryBean.setProName(orderJson.getString("proname"));
                                orderHistoryBean.setProSize(orderJson.getString("prosize"));
                                orderHistoryBean.setProQty(orderJson.getString("proqty"));
                                orderHistoryBean.setPaidAmount(orderJson.getString("paid_amount"));
                                orderHistoryBean.setPaymentStatus(orderJson.getString("payment_status"));
                                 orderHistoryBean.setOrderStatus(orderJson.getString("order_status"));
                                orderHistoryBean.setOrderDate(orderJson.getString("order_date"));

                                // track_id may be absent. An empty string then stands for "no
                                // tracking id", which the detail screen treats the same as "null"
                                // or "0".
                                if(orderJson.has("track_id"))
                                {
                                    orderHistoryBean.setTrackId(orderJson.getString("track_id"));
                                }
                                else
                                {
                                    orderHistoryBean.setTrackId("");
                                }


                                // Sizes and quantities come as comma-separated lists, one entry per product
                                List<String> productSize = Arrays.asList(orderJson.getString("prosize").split(","));
                                List<String> productQty = Arrays.asList(orderJson.getString("proqty").split(","));


                                JSONArray jsonArray1 = orderJson.getJSONArray("products");
                                ArrayList<OrderHistorySingleProductBean> orderHistorySingleProductBeanArrayList = new ArrayList<>();
                                // The j-th product gets the j-th size and quantity. For example,
                                // prosize "S,L" with proqty "2,1" gives the second product size L
                                // and quantity 1. If there are more products than entries, get
                                // throws and the catch below shows the retry toast.
                                for (int j = 0; j < jsonArray1.length(); j++) {

                                    JSONObject singleProductJson = jsonArray1.getJSONObject(j);

                                    OrderHistorySingleProductBean orderHistorySingleProductBean = new OrderHistorySingleProductBean();

                                    orderHistorySingleProductBean.setImage(singleProductJson.getString("image"));

                                    // The order's own image is overwritten on each pass, so it
                                    // ends up as the last product's image. With no products it is
                                    // never set.
                                    orderHistoryBean.setImage(singleProductJson.getString("image"));

                                    orderHistorySingleProductBean.setProductId(singleProductJson.getString("product_id"));
                                    orderHistorySingleProductBean.setProductName(singleProductJson.getString("product_name"));

                                    orderHistorySingleProductBean.setProductSize(productSize.get(j));
                                    orderHistorySingleProductBean.setProductQty(productQty.get(j));

                                    orderHistorySingleProductBeanArrayList.add(orderHistorySingleProductBean);


                                }


                                orderHistoryBean.setOrderHistorySingleProductBeanArrayList(orderHistorySingleProductBeanArrayList);


                                orderHistoryBeanArrayList.add(orderHistoryBean);

                            }


                            // The adapter is set only when every order has parsed. An exception in
                            // any order leaves no new adapter set and asks the user to try again.
                            OrderHistoryAdapter adapter = new OrderHistoryAdapter(this, orderHistoryBeanArrayList);
                            listview.setAdapter(adapter);

                        }

                    } catch (Exception e) {
                        // Any parse error, including a missing key in any order, ends up here.
                        e.printStackTrace();
                        Toast.makeText(this, "Please Try Again!", Toast.LENGTH_SHORT).show();
                    }

                }
            }
            break;

        }
    }
}
