/*
 * Shows a text document fetched from the server on a screen with a back button. onCreate wires the
 * views, loads the stored user from shared preferences, then calls terms_text_api, which starts a
 * GetWebServiceAsync request tagged TERM_API with this activity as the callback. The reply arrives
 * in onWebServiceResponse, which parses the JSON and, when status is "success", renders the first
 * entry's "detail" field as HTML with clickable links.
 */
package com.jalvorix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvorix.beans.UserBean;
import com.jalvorix.utils.Utilities;
import com.jalvorix.webservices.GetWebServiceAsync;
import com.jalvorix.webservices.IWebServiceCallback;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

public class TermsActivity extends AppCompatActivity implements IWebServiceCallback {

    ImageView backButton;
    TextView title;
    TextView termsTV;

    UserBean loggedInUser;
    SharedPreferences sharedPreferences;

    /**
     * Tag sent with the request and matched as a case label in onWebServiceResponse, which is
     * allowed because a final field with a constant initializer is a compile-time constant.
     */
    private final String TERM_API = "TERM_API";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        getSupportActionBar().hide();

        backButton = findViewById(R.id.backButton);
        title = findViewById(R.id.title);
        termsTV = findViewById(R.id.termsTV);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        sharedPreferences = getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // The user is stored as JSON under this key; when the key is absent, the default null
        // leaves loggedInUser null.
        String loggedInUserJSON = sharedPreferences.getString("loggedInUser", null);

        if (null != loggedInUserJSON) {
            loggedInUser = gson.fromJson(loggedInUserJSON, UserBean.class);
        }

        terms_text_api();


    }

    private void terms_text_api() {
        // Without a network, no request starts and only a toast is shown, so termsTV keeps the
        // text from its layout.
        if (Utilities.isNetworkAvailable(this)) {
            String url = Utilities.BASE_URL + "privacy_policy.php";

            // The request runs asynchronously; its reply comes back through onWebServiceResponse
            // with TERM_API as the type.
            GetWebServiceAsync getWebServiceAsync = new GetWebServiceAsync(TermsActivity.this, TERM_API, this);
            getWebServiceAsync.execute(url);
        } else {
            Toast.makeText(TermsActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWebServiceResponse(String response, String API_TYPE) {
        // Replies with any other type fall through the switch and are ignored.
        switch (API_TYPE) {
            case TERM_API:

                // Null means the request failed: no connection, an error or a non-200 reply.
                if (response == null) {
                    Toast.makeText(TermsActivity.this, "Could not connect to server", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // Any other status leaves the text unchanged without telling the user; a
                        // missing key, an empty contents array or malformed JSON throws and is
                        // only logged by the catch.
                        if (status.equalsIgnoreCase("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("contents");
                            // Only the first element is used, e.g.
                            // {"status":"success","contents":[{"detail":"<p>Hi</p>"}]} shows Hi.
                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                            String text = jsonObject1.getString("detail");
                            termsTV.setText(Html.fromHtml(text));
                            // LinkMovementMethod makes links in the HTML respond to taps; without
                            // it they are drawn but inert.
                            termsTV.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                break;
        }
    }
}
