/*
 * Fetches the dogs offered for sale from the server, shows them in a grid and opens a detail
 * screen for the tapped dog. onCreate binds the views, restores the stored user and sets the grid
 * click handler, then calls getDogsAPI, which starts an asynchronous GET tagged GET_DOGS. The
 * reply comes back through onWebServiceResponse, which turns the "contents" array into DogSellBean
 * objects in dogSellBeanArrayList and hands that list to a DogSellAdapter. The click handler reads
 * the same list by grid position, so the list and the adapter's data must stay in step.
 */
package com.jalvorix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvorix.adapter.DogSellAdapter;
import com.jalvorix.beans.DogSellBean;
import com.jalvorix.beans.UserBean;
import com.jalvorix.utils.Utilities;
import com.jalvorix.webservices.GetWebServiceWithHeadersAsync;
import com.jalvorix.webservices.IWebServiceCallback;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DogsSellActivity extends AppCompatActivity implements IWebServiceCallback {

    ImageView backButton;
    TextView title;
    GridView gridView;
    SharedPreferences sharedPreferences;
    UserBean loggedInUser;
    /**
     * Filled only by onWebServiceResponse and read by the grid click handler. A grid position is
     * an index here because the adapter is built from this same list.
     */
    ArrayList<DogSellBean> dogSellBeanArrayList = new ArrayList<>();

    /**
     * Passed with the request and matched in onWebServiceResponse, so both sides must use this one
     * constant for the reply to be handled.
     */
    private final String GET_DOGS = "GET_DOGS";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dogs_sell);
        this.getSupportActionBar().hide();

        backButton = findViewById(R.id.backButton);
        title = findViewById(R.id.title);
        gridView = findViewById(R.id.gridView);

        AdView mAdView = findViewById(R.id.adView);
        Utilities.ad_banner(mAdView);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Restores the user saved as JSON under "loggedInUser". loggedInUser stays null when
        // nothing is stored.
        sharedPreferences = getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("loggedInUser", null);
        if (json != null) {
            loggedInUser = gson.fromJson(json, UserBean.class);
        }


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(DogsSellActivity.this, DogsSellDetailActivity.class);
                // The key "dogSellBean" must match the one DogsSellDetailActivity reads with
                // getSerializableExtra.
                in.putExtra("dogSellBean", dogSellBeanArrayList.get(position));
                startActivity(in);
            }
        });


        // Runs once per onCreate, so a recreated activity fetches again into its own new list.
        getDogsAPI();

    }

    private void getDogsAPI() {

        // Without a network, only a toast is shown and no request is sent, so the grid stays empty
        // until the screen is opened again.
        if (Utilities.isNetworkAvailable(this)) {

            String url = Utilities.BASE_URL + "get_dogs_detail.php";

            // The activity is both the context and the callback. The tag tells
            // onWebServiceResponse which request the reply belongs to.
            GetWebServiceWithHeadersAsync async = new GetWebServiceWithHeadersAsync(this, GET_DOGS, this);
            async.execute(url);

        } else {
            Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onWebServiceResponse(String result, String tag) {
        // Replies with any other tag fall through the switch and are ignored.
        switch (tag) {

            case GET_DOGS:
                // A null result is treated as a failed connection, and nothing is parsed.
                if (result == null) {
                    Toast.makeText(DogsSellActivity.this, "Could not connect to server", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        String status = jsonObject.getString("status");

                        // Any status other than "success" (compared case-insensitively) leaves the
                        // grid unchanged and shows no message.
                        if (status.equalsIgnoreCase("success")) {

                            JSONArray contentJSONArray = jsonObject.getJSONArray("contents");

                            // Every getString below throws when its key is absent. That jumps to
                            // the catch, so the adapter is never set, the grid stays empty and the
                            // user is asked to try again.
                            // Beans already added remain in the list.
                            for (int i = 0; i < contentJSONArray.length(); i++) {

                                DogSellBean dogSellBean = new DogSellBean();

                                JSONObject contentJSONObject = contentJSONArray.getJSONObject(i);

                                dogSellBean.setId(contentJSONObject.getString("id"));
                                dogSellBean.setDogImage(contentJSONObject.getString("dog_image"));
                                dogSellBean.setDogName(contentJSONObject.getString("dog_name"));
                                dogSellBean.setDogPrice(contentJSONObject.getString("dog_price"));
                                dogSellBean.setDogDetail(contentJSONObject.getString("dog_detail"));

                                // If only one of the two keys is present, the else branch still
                                // copies its value, because optString returns the stored value
                                // when the key exists.
                                if (contentJSONObject.has("dog_image2") && contentJSONObject.has("dog_image3")) {
                                    dogSellBean.setDogImage2(contentJSONObject.getString("dog_image2"));
                                    dogSellBean.setDogImage3(contentJSONObject.getString("dog_image3"));
                                } else {
                                    // A missing image is empty, and its page shows the placeholder.
                                    dogSellBean.setDogImage2(contentJSONObject.optString("dog_image2"));
                                    dogSellBean.setDogImage3(contentJSONObject.optString("dog_image3"));
                                }

                                dogSellBeanArrayList.add(dogSellBean);

                            }

                            // The adapter is built only after the whole array has parsed, so the
                            // grid gets every dog at once or none.
                            DogSellAdapter dogSellAdapter = new DogSellAdapter(DogsSellActivity.this, dogSellBeanArrayList);
                            gridView.setAdapter(dogSellAdapter);

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(DogsSellActivity.this, "Please Try Again!", Toast.LENGTH_SHORT).show();
                    }
                }


                break;

        }
    }
}
