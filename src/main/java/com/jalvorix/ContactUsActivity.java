/*
 * Shows contact details and a feedback form. On creation it reads the cached user and the social
 * links from SharedPreferences, wires the social icons to open those links, and fires a GET for
 * phone, email and address. Submitting validates three fields and posts them; both requests come
 * back through onWebServiceResponse and are told apart by tag. A successful feedback post greets
 * the user by the cached name and closes the screen, while the contact details are only written
 * into the views.
 */
package com.jalvorix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvorix.beans.UserBean;
import com.jalvorix.utils.Utilities;
import com.jalvorix.webservices.GetWebServiceAsync;
import com.jalvorix.webservices.IWebServiceCallback;
import com.jalvorix.webservices.PostWebServiceAsync;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ContactUsActivity extends AppCompatActivity implements IWebServiceCallback {

    ImageView backButton, instagram, facebook;
    TextView title, phone, email, address;
    Button submit;

    TextInputLayout nameInputLayout, subjectInputLayout, messageInputLayout;
    EditText nameET, subjectET, messageET;

    /**
     * These are filled on each submit click and read later by feedbackAPI when it builds the
     * request.
     */
    String nameStr, subjectStr, messageStr;

    SharedPreferences sharedPreferences;
    UserBean loggedInUser;

    /**
     * Tags handed to the async tasks and matched in the switch; they stay constant so they are
     * legal case labels.
     */
    private final String GET_CONTACT = "GET_CONTACT";
    private final String FEEDBACK_API = "FEEDBACK_API";
    String fbLinkStr, instaLinkStr, whatsappStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        getSupportActionBar().hide();

        backButton = findViewById(R.id.backButton);
        title = findViewById(R.id.title);

        subjectInputLayout = findViewById(R.id.subjectInputLayout);
        subjectET = findViewById(R.id.subjectET);
        nameInputLayout = findViewById(R.id.nameInputLayout);
        nameET = findViewById(R.id.nameET);
        messageInputLayout = findViewById(R.id.messageInputLayout);
        messageET = findViewById(R.id.messageET);
        submit = findViewById(R.id.submit);
        phone = findViewById(R.id.phone);
        email = findViewById(R.id.email);
        address = findViewById(R.id.address);
        instagram = findViewById(R.id.instagram);
        facebook = findViewById(R.id.facebook);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sharedPreferences = getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("loggedInUser", null);
        if (json != null) {
            loggedInUser = gson.fromJson(json, UserBean.class);
        }
        // Missing keys give an empty string, so the icon handlers parse an empty link instead of
        // failing on null.
        fbLinkStr = sharedPreferences.getString("fbLink", "");
        instaLinkStr = sharedPreferences.getString("instaLink", "");
        whatsappStr = sharedPreferences.getString("whatsapp", "");

        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first attempt targets only the package set below. If that app is not
                // installed, startActivity throws, and the catch retries the same link without a
                // package so that any app able to handle it, such as a browser, opens it.
                Uri uri = Uri.parse(instaLinkStr);
                Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
                instagramIntent.setPackage("com.instagram.android");
                try {
                    startActivity(instagramIntent);
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(instaLinkStr)));
                }
            }
        });

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                try {
                    // getPackageInfo throws when the package is absent, and the catch then selects
                    // the plain web link. When the package is present, the page link is passed as
                    // the href of that app's own URI scheme.
                    ContactUsActivity.this.getPackageManager()
                            .getPackageInfo("com.facebook.katana", 0);
                    String uri = "fb://facewebmodal/f?href=" + fbLinkStr;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                } catch (Exception e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fbLinkStr));
                }
                // This call is guarded because no app may handle the chosen URI; in that case the
                // click does nothing beyond logging.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameStr = nameET.getText().toString().trim();
                subjectStr = subjectET.getText().toString().trim();
                messageStr = messageET.getText().toString().trim();

                // Fields are checked in the order name, subject, message; the first empty one gets
                // its own toast and nothing is posted.
                if (nameStr != null && !nameStr.isEmpty()) {
                    if (subjectStr != null && !subjectStr.isEmpty()) {
                        if (messageStr != null && !messageStr.isEmpty()) {
                            feedbackAPI();
                        } else {
                            Toast.makeText(ContactUsActivity.this, "Please enter Message", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ContactUsActivity.this, "Please enter Subject", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ContactUsActivity.this, "Please enter your Name", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Keeps the soft keyboard hidden on entry even though the form has editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Contact details load once per creation; when starting offline, a toast is shown and the
        // details stay blank.
        get_api();
    }

    private void get_api() {
        if (Utilities.isNetworkAvailable(ContactUsActivity.this)) {
            String url = Utilities.BASE_URL + "contactdetail.php";

            new GetWebServiceAsync(ContactUsActivity.this, GET_CONTACT, ContactUsActivity.this).execute(url);

        } else {
            Toast.makeText(ContactUsActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    private void feedbackAPI() {
        if (Utilities.isNetworkAvailable(ContactUsActivity.this)) {
            String url = Utilities.BASE_URL + "contactus.php";
            List<NameValuePair> param = new ArrayList<>();
            param.add(new BasicNameValuePair("name", nameStr));
            param.add(new BasicNameValuePair("email", loggedInUser.getPhone()));
            param.add(new BasicNameValuePair("subject", subjectStr));
            param.add(new BasicNameValuePair("msg", messageStr));

            new PostWebServiceAsync(ContactUsActivity.this, param, FEEDBACK_API, ContactUsActivity.this).execute(url);

        } else {
            Toast.makeText(ContactUsActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWebServiceResponse(String response, String tag) {
        switch (tag) {
            case FEEDBACK_API:
                if (response == null) {
                    Toast.makeText(ContactUsActivity.this, "Could not connect to server", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject mainJsonObject = new JSONObject(response);
                        // A non-success status keeps the form open with no message, so the user
                        // can submit again.
                        if (mainJsonObject.getString("status").equalsIgnoreCase("success")) {
                            // The greeting uses the name from the cached user, not the name typed
                            // into the form.
                            Toast.makeText(ContactUsActivity.this, "Dear " + loggedInUser.getName() + "! Thanks for sending us your thoughts.", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reached when the reply is not JSON or has no status key.
                        Toast.makeText(ContactUsActivity.this, "Please Try Again!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case GET_CONTACT:
                if (response == null) {
                    Toast.makeText(ContactUsActivity.this, "Could not connect to server", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject mainJsonObject = new JSONObject(response);
                        if (mainJsonObject.getString("status").equalsIgnoreCase("success")) {
                            JSONArray contentsArray = mainJsonObject.getJSONArray("contents");
                            // Only the first element of contents is read; an empty array throws
                            // and the details stay blank.
                            JSONObject contentsObject = contentsArray.getJSONObject(0);

                            String emailStr = contentsObject.getString("email");
                            String phoneStr = contentsObject.getString("phone");
                            String addressStr = contentsObject.getString("address");

                            // Each value goes through Html.fromHtml, so any markup in the server
                            // values is rendered rather than shown as text.
                            email.setText(Html.fromHtml(emailStr));
                            phone.setText(Html.fromHtml(phoneStr));
                            address.setText(Html.fromHtml(addressStr));

                        }
                    } catch (Exception e) {
                        // Parse failures here are only logged; the user sees no message.
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
