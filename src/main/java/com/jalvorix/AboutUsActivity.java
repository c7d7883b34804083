/*
 * Shows an about page built from two GET requests made one after the other. onCreate fires the
 * text request, and its callback fires the member request once a response string arrives, so the
 * member grid never loads when the first call returns null or the device is offline. Both requests
 * report back to onWebServiceResponse, which tells them apart by the tag string passed to
 * GetWebServiceAsync. The text is shown in a TextView as rendered HTML, and each member entry is
 * parsed into an AboutUsBean and handed to AboutUsAdapter for the grid.
 */
package com.jalvorix;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvorix.adapter.AboutUsAdapter;
import com.jalvorix.beans.AboutUsBean;
import com.jalvorix.beans.UserBean;
import com.jalvorix.utils.ExpandableHeightGridView;
import com.jalvorix.utils.Utilities;
import com.jalvorix.webservices.GetWebServiceAsync;
import com.jalvorix.webservices.IWebServiceCallback;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AboutUsActivity extends AppCompatActivity implements IWebServiceCallback {

    ImageView backButton;
    TextView title, aboutText;

    ExpandableHeightGridView gridView;
    SharedPreferences sharedPreferences;
    UserBean loggedInUser;

    /**
     * The tag constants must stay final with literal values: that makes them compile-time
     * constants, which the switch in onWebServiceResponse needs as case labels.
     */
    private final String ABOUT_US_API = "ABOUT_US_API";
    private final String ABOUT_API = "ABOUT_API";

    /**
     * The list is kept for the life of the activity, refilled from scratch on each member response
     * and handed to the adapter that backs the grid.
     */
    ArrayList<AboutUsBean> aboutUsBeanArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        getSupportActionBar().hide();

        backButton = findViewById(R.id.backButton);
        title = findViewById(R.id.title);
        gridView = findViewById(R.id.gridView);
        gridView.setExpanded(true);
        aboutText = findViewById(R.id.aboutText);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The user is restored from the Gson JSON saved under "loggedInUser"; when nothing is
        // saved, loggedInUser stays null.
        sharedPreferences = getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("loggedInUser", null);
        if (json != null) {
            loggedInUser = gson.fromJson(json, UserBean.class);
        }

        about_text_api();

    }

    private void about_text_api() {
        // When offline, only a toast is shown, and because the member request is started from this
        // one's callback, neither section loads.
        if (Utilities.isNetworkAvailable(AboutUsActivity.this)) {
            String url = Utilities.BASE_URL + "aboutuscontant.php";

            new GetWebServiceAsync(AboutUsActivity.this, ABOUT_API, AboutUsActivity.this).execute(url);
        } else {
            Toast.makeText(AboutUsActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    private void about_api() {
        if (Utilities.isNetworkAvailable(AboutUsActivity.this)) {
            String url = Utilities.BASE_URL + "aboutusmembers.php";

            new GetWebServiceAsync(AboutUsActivity.this, ABOUT_US_API, AboutUsActivity.this).execute(url);
        } else {
            Toast.makeText(AboutUsActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWebServiceResponse(String response, String tag) {
        switch (tag) {
            case ABOUT_US_API:
                if (response == null) {
                    Toast.makeText(AboutUsActivity.this, "Could not connect to server", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Clearing first keeps a repeated response from appending duplicates. A
                        // parse failure partway through leaves a partial list that never reaches
                        // the grid, because setAdapter is skipped.
                        aboutUsBeanArrayList.clear();
                        JSONObject mainJsonObject = new JSONObject(response);
                        // A status other than "success" (case-insensitive) leaves the grid empty
                        // without any message.
                        if (mainJsonObject.getString("status").equalsIgnoreCase("success")) {
                            JSONArray contentsJsonArray = mainJsonObject.getJSONArray("contents");
                            // Each entry must carry id, name, position and image strings;
                            // getString throws on a missing key, which aborts the whole list.
                            for (int i = 0; i < contentsJsonArray.length(); i++) {
                                JSONObject contentsJsonObject = contentsJsonArray.getJSONObject(i);
                                AboutUsBean aboutUsBean = new AboutUsBean();
                                aboutUsBean.setId(contentsJsonObject.getString("id"));
                                aboutUsBean.setName(contentsJsonObject.getString("name"));
                                aboutUsBean.setPosition(contentsJsonObject.getString("position"));
                                aboutUsBean.setImage(contentsJsonObject.getString("image"));
                                aboutUsBeanArrayList.add(aboutUsBean);
                            }
                            AboutUsAdapter aboutUsAdapter = new AboutUsAdapter(AboutUsActivity.this, aboutUsBeanArrayList);
                            gridView.setAdapter(aboutUsAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case ABOUT_API:
                if (response == null) {
                    Toast.makeText(AboutUsActivity.this, "Could not connect to server", Toast.LENGTH_SHORT).show();
                } else {
                    try {

                        JSONObject mainJsonObject = new JSONObject(response);
                        if (mainJsonObject.getString("status").equalsIgnoreCase("success")) {
                            JSONArray contentsJsonArray = mainJsonObject.getJSONArray("contents");
                            // Only the first entry of contents is read; an empty array throws, the
                            // catch below logs it, and the text stays unchanged.
                            JSONObject contentsJsonObject = contentsJsonArray.getJSONObject(0);

                            String about = contentsJsonObject.getString("contant");
                            // Html.fromHtml renders markup tags in the server text instead of
                            // showing them literally.
                            aboutText.setText(Html.fromHtml(about));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // the member list is loaded once the about text has arrived, readable or not
                    about_api();
                }
                break;
        }
    }
}
