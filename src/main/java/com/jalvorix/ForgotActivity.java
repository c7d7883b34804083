/*
 * Lets the user ask for a password reset by email. The button handler trims the typed text and
 * checks that it is not empty and matches an email pattern, then calls forgotAPI. forgotAPI posts
 * the address as the "email" form field with tag FORGOT_API. onWebServiceResponse shows the
 * server's message and closes the screen on success. emailStr is shared between the handler and
 * forgotAPI, so it must be set before each request.
 */
package com.jalvorix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvorix.utils.Utilities;
import com.jalvorix.webservices.IWebServiceCallback;
import com.jalvorix.webservices.PostWebServiceAsync;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ForgotActivity extends AppCompatActivity implements IWebServiceCallback {

    TextInputLayout emailInputLayout;
    EditText emailET;
    Button forgot;
    TextView title;
    LinearLayout backToLoginLinear, linear;
    /**
     * Set by the button handler just before forgotAPI runs. forgotAPI reads it to build the
     * request.
     */
    String emailStr;

    SharedPreferences sharedPreferences;
    private final String FORGOT_API = "FORGOT_API";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        this.getSupportActionBar().hide();

        emailInputLayout = findViewById(R.id.emailInputLayout);
        emailET = findViewById(R.id.emailET);
        forgot = findViewById(R.id.forgot);
        backToLoginLinear = findViewById(R.id.backToLoginLinear);
        title = findViewById(R.id.title);
        linear = findViewById(R.id.linear);


        emailInputLayout.setTypeface(Utilities.customFont(this));
        emailET.setTypeface(Utilities.customFont(this));
        forgot.setTypeface(Utilities.customFont(this));
        title.setTypeface(Utilities.customFont(this));

        sharedPreferences = getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);


        backToLoginLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new PhoneNoLoginScreen without finishing this one, so Back returns here.
                Intent in = new Intent(ForgotActivity.this, PhoneNoLoginScreen.class);
                startActivity(in);
            }
        });

        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailStr = emailET.getText().toString().trim();

                String regExpn =
                        "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";

                CharSequence inputStr = emailStr;

                // The pattern is compiled again on every click.
                Pattern pattern = Pattern.compile(regExpn);
                Matcher matcher = pattern.matcher(inputStr);

                // getText().toString() does not give null here, so the empty check is the one that
                // matters. It runs first, so blank input gets "Please enter Email" rather than the
                // invalid-format message.
                if (emailStr == null || emailStr.isEmpty()) {
                    Toast.makeText(ForgotActivity.this, "Please enter Email", Toast.LENGTH_SHORT).show();
                } else if (!matcher.matches()) {
                    Toast.makeText(ForgotActivity.this, "Please enter a valid Email", Toast.LENGTH_SHORT).show();
                } else {
                    // Only reached with a non-empty address that matched the pattern.
                    forgotAPI();
                }

            }
        });

    }

    private void forgotAPI() {

        // Without a network, only a toast is shown and nothing is sent.
        if (Utilities.isNetworkAvailable(this)) {

            String url = Utilities.BASE_URL + "forgotpassword.php";

            List<NameValuePair> nameValuePairs = new ArrayList<>();

            nameValuePairs.add(new BasicNameValuePair("email", emailStr));

            // The activity is both the context and the callback. The tag routes the reply to the
            // FORGOT_API case.
            PostWebServiceAsync async = new PostWebServiceAsync(this, nameValuePairs, FORGOT_API, this);
            async.execute(url);

        } else {
            Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onWebServiceResponse(String result, String tag) {
        switch (tag) {

            case FORGOT_API:
                // A null result means the request got no reply, so nothing is parsed.
                if (result == null) {
                    Toast.makeText(ForgotActivity.this, "Could not connect to server", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject object = new JSONObject(result);

                        String status = object.getString("status");
                        // Both keys are required. If either is missing, the catch runs and asks
                        // the user to try again.
                        String message = object.getString("message");

                        // On success, the message is shown and finish returns to the previous
                        // screen. Any other status shows the server's message but keeps this
                        // screen open, so the address can be corrected.
                        if (status.equalsIgnoreCase("success")) {
                            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ForgotActivity.this, "Please Try Again!", Toast.LENGTH_SHORT).show();
                    }

                }

                break;

        }
    }
}
