/*
 * Lets the signed-in user change their password. The submit handler checks both fields and
 * compares the old one against the password held in the locally cached UserBean, then posts the
 * user id and the new password. On a "success" status, the response callback writes the new
 * password into the cached user, saves it back to SharedPreferences under the same key and closes
 * the screen. The typed values live in fields because the request builder and the later callback
 * both read them after the click handler returns.
 */
package com.jalvorix;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvorix.beans.UserBean;
import com.jalvorix.utils.Utilities;
import com.jalvorix.webservices.IWebServiceCallback;
import com.jalvorix.webservices.PostWebServiceAsync;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity implements IWebServiceCallback {

    ImageView backButton;
    TextView title;
    Button submit;

    TextInputLayout oldPasswordInputLayout, passwordInputLayout;
    EditText oldPasswordET, passwordET;

    SharedPreferences sharedPreferences;
    UserBean loggedInUser;
    /**
     * Tag passed with the request and matched in onWebServiceResponse; it must be a constant to
     * serve as a case label.
     */
    private final String CHANGE_PAS_API = "CHANGE_PAS_API";

    /**
     * These are set on every submit click and read afterwards by changPassAPI and the success
     * branch, so the password that gets saved is the one that was sent.
     */
    String oldPassStr, passwordStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        getSupportActionBar().hide();

        backButton = findViewById(R.id.backButton);
        title = findViewById(R.id.title);

        oldPasswordInputLayout = findViewById(R.id.oldPasswordInputLayout);
        oldPasswordET = findViewById(R.id.oldPasswordET);
        passwordInputLayout = findViewById(R.id.passwordInputLayout);
        passwordET = findViewById(R.id.passwordET);
        submit = findViewById(R.id.submit);

        // The same custom typeface is applied to every text-bearing view on this screen.
        oldPasswordInputLayout.setTypeface(Utilities.customFont(ChangePasswordActivity.this));
        oldPasswordET.setTypeface(Utilities.customFont(ChangePasswordActivity.this));
        passwordInputLayout.setTypeface(Utilities.customFont(ChangePasswordActivity.this));
        passwordET.setTypeface(Utilities.customFont(ChangePasswordActivity.this));
        submit.setTypeface(Utilities.customFont(ChangePasswordActivity.this));
        title.setTypeface(Utilities.customFont(ChangePasswordActivity.this));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sharedPreferences = getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        // The JSON is read from the key "loggedInUser"; when it is absent, loggedInUser stays
        // null.
        String json = sharedPreferences.getString("loggedInUser", null);
        if (json != null) {
            loggedInUser = gson.fromJson(json, UserBean.class);
        }


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means leading or trailing spaces are neither compared nor sent.
                oldPassStr = oldPasswordET.getText().toString().trim();
                passwordStr = passwordET.getText().toString().trim();
                // Checks run in this order: old password present, old password matches the cache,
                // new password present. The first failing check shows its toast and nothing is
                // sent.
                if (oldPassStr != null && !oldPassStr.isEmpty()) {
                    if (oldPassStr.equals(loggedInUser.getPassword())) {
                        if (passwordStr != null && !passwordStr.isEmpty()) {
                            changPassAPI();
                        } else {
                            Toast.makeText(ChangePasswordActivity.this, "Please enter New Password", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ChangePasswordActivity.this, "Please enter correct Old Password", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChangePasswordActivity.this, "Please enter Old Password", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void changPassAPI() {
        // When offline, only a toast appears and the typed values stay in place for another try.
        if (Utilities.isNetworkAvailable(ChangePasswordActivity.this)) {
            String url = Utilities.BASE_URL + "changepassword.php";
            List<NameValuePair> param = new ArrayList<>();
            param.add(new BasicNameValuePair("user_id", loggedInUser.getId()));
            param.add(new BasicNameValuePair("password", passwordStr));

            new PostWebServiceAsync(ChangePasswordActivity.this, param, CHANGE_PAS_API, ChangePasswordActivity.this).execute(url);

        } else {
            Toast.makeText(ChangePasswordActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWebServiceResponse(String response, String tag) {
        switch (tag) {
            case CHANGE_PAS_API:
                if (response == null) {
                    Toast.makeText(ChangePasswordActivity.this, "Could not connect to server", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject mainJsonObject = new JSONObject(response);
                        // Any status other than "success" leaves the screen open with no message.
                        if (mainJsonObject.getString("status").equalsIgnoreCase("success")) {
                            // Updating the cache keeps the next old-password check on this device
                            // in step with the value just sent.
                            loggedInUser.setPassword(passwordStr);
                            Gson gson = new Gson();
                            String json = gson.toJson(loggedInUser);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("loggedInUser", json);
                            // commit writes synchronously, so the new JSON is stored before finish
                            // closes the screen.
                            editor.commit();
                            Toast.makeText(ChangePasswordActivity.this, "Dear Pet Lover! Your password changed successfully.", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    } catch (Exception e) {
                        // Malformed JSON or a missing status key lands here and asks the user to
                        // retry.
                        e.printStackTrace();
                        Toast.makeText(ChangePasswordActivity.this, "Please Try Again!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
