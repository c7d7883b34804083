/*
 * Shows and edits the logged-in user's profile and address. onCreate loads the stored user, wires
 * the back and update buttons, then fetches the profile from the server. The reply fills the form
 * and copies each value into SharedPreferences. Tapping update checks the fields in a fixed order
 * and posts them. The update reply refreshes the form and stored values, then closes the screen.
 * Both requests share one callback, onWebServiceResponse, which tells them apart by the tag string
 * each request was built with.
 */
package com.jalvorix;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each network call made here reports back to this activity through IWebServiceCallback.
 */
public class ProfileActivity extends AppCompatActivity implements IWebServiceCallback {

    ImageView backButton;
    RelativeLayout linear;
    TextView title, idEdtPhoneNumber;
    EditText nameET, emailET, addressET, landmarkET, townCityET, pincodeET, stateET, altNumET;
    Button update;
    TextInputLayout nameInputLayout, altNumInputLayout, addressInputLayout, lanMarkInputLayout, townCityInputLayout, pincodeInputLayout, stateInputLayout;
    String nameStr, emailStr, phoneStr, addressStr, landmarkStr, cityStr, zipStr, stateStr;
    SharedPreferences sharedPreferences;
    /**
     * Both tags are final fields set from string literals, so Java treats them as constants and
     * lets them serve as case labels in onWebServiceResponse; assigning them any other way would
     * break that switch.
     */
    private final String PROFILE_API = "PROFILE_API";                  // Global Variable for checking api call
    private final String PROFILE_UPDATE_API = "PROFILE_UPDATE_API";    // Global Variable for checking api call
    /**
     * Filled from the stored "loggedInUser" JSON in onCreate; with nothing stored the screen
     * closes. Both API methods read its id.
     */
    UserBean loggedInUser;                                              // UserBean pojo class access

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // requireNonNull throws if the theme gives this activity no action bar, so the screen
        // depends on a theme that has one.
        Objects.requireNonNull(getSupportActionBar()).hide();
        // IDs
        backButton = findViewById(R.id.backButton);
        title = findViewById(R.id.title);
        nameInputLayout = findViewById(R.id.nameInputLayout);
        nameET = findViewById(R.id.nameET);
        emailET = findViewById(R.id.emailET);
        idEdtPhoneNumber = findViewById(R.id.idEdtPhoneNumber);
        addressInputLayout = findViewById(R.id.addressInputLayout);
        addressET = findViewById(R.id.addressET);
        lanMarkInputLayout = findViewById(R.id.lanMarkInputLayout);
        landmarkET = findViewById(R.id.landmarkET);
        townCityInputLayout = findViewById(R.id.townCityInputLayout);
        townCityET = findViewById(R.id.townCityET);
        pincodeInputLayout = findViewById(R.id.pincodeInputLayout);
        pincodeET = findViewById(R.id.pincodeET);
        stateInputLayout = findViewById(R.id.stateInputLayout);
        stateET = findViewById(R.id.stateET);
        update = findViewById(R.id.update);
        linear = findViewById(R.id.linear);
        altNumInputLayout = findViewById(R.id.altNumInputLayout);
        altNumET = findViewById(R.id.altNumET);

        Utilities.ad_interstitial(ProfileActivity.this);        // For Advertisement Interstitial

        try {
            // Masking uiMode keeps only the night-mode bits. All three cases set the same white
            // background, so the colour is white in every mode. Any exception is printed and
            // ignored.
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:               // Dark Mode
                    linear.setBackgroundColor(Color.parseColor("#ffffff"));
                    break;

                case Configuration.UI_MODE_NIGHT_NO:                // Light Mode
                    linear.setBackgroundColor(Color.parseColor("#ffffff"));
                    break;

                case Configuration.UI_MODE_NIGHT_UNDEFINED:         // Light Mode
                    linear.setBackgroundColor(Color.parseColor("#ffffff"));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sharedPreferences = getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME, MODE_PRIVATE);
        Gson gson = new Gson();
        // The user is stored as JSON under "loggedInUser" and turned back into a UserBean with
        // Gson.
        String json = sharedPreferences.getString("loggedInUser", null);
        if (json != null) {
            loggedInUser = gson.fromJson(json, UserBean.class);
        } else {
            // No stored user means no profile to edit, as with a non-success reply.
            Toast.makeText(ProfileActivity.this, "Please Try Again!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Each tap re-reads every field, trimmed, into the shared String fields. profileUpdateAPI
        // later sends those fields, so they must be filled before it runs.
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameStr = nameET.getText().toString().trim();
                emailStr = emailET.getText().toString().trim();
                // The phone number comes from a TextView rather than an EditText.
                phoneStr = idEdtPhoneNumber.getText().toString().trim();
                addressStr = addressET.getText().toString().trim();
                landmarkStr = landmarkET.getText().toString().trim();
                cityStr = townCityET.getText().toString().trim();
                zipStr = pincodeET.getText().toString().trim();
                stateStr = stateET.getText().toString().trim();

                String emailCheck = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
                Pattern emailPattern = Pattern.compile(emailCheck);
                Matcher emailMatcher = emailPattern.matcher(emailStr);
                // The checks run in a fixed order: name, email, phone, address, landmark, city,
                // pincode, pincode length, state. Only the first one that fails shows a toast, and
                // the request is sent only when all pass. The alternate number is not checked.
                if (nameStr != null && !nameStr.isEmpty()) {
                    if (emailStr != null && !emailStr.isEmpty()) {
                        if (!emailMatcher.matches()) {
                            Toast.makeText(ProfileActivity.this, "Please enter a valid Email", Toast.LENGTH_SHORT).show();
                        } else {
                            if (phoneStr != null && !phoneStr.isEmpty()) {
                                if (addressStr != null && !addressStr.isEmpty()) {
                                    if (landmarkStr != null && !landmarkStr.isEmpty()) {
                                        if (cityStr != null && !cityStr.isEmpty()) {
                                            if (zipStr != null && !zipStr.isEmpty()) {
                                                // This passes only when the length is exactly 6. For
                                                // example, "56001" (5 characters) fails, and
                                                // "560001" passes. Only the length is tested here.
                                                if (zipStr.length() <= 6 && zipStr.length() >= 6) {
                                                    if (stateStr != null && !stateStr.isEmpty()) {
                                                        profileUpdateAPI();
                                                    } else {
                                                        Toast.makeText(ProfileActivity.this, "Please enter State", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(ProfileActivity.this, "Please enter 6 digits Pincode", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(ProfileActivity.this, "Please enter Pincode", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(ProfileActivity.this, "Please enter Town/City", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(ProfileActivity.this, "Please enter Landmark", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(ProfileActivity.this, "Please enter Address", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(ProfileActivity.this, "Please enter Phone Number", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(ProfileActivity.this, "Please enter Email", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ProfileActivity.this, "Please enter Name", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Runs last and only after loggedInUser is set, because the early return above skips it
        // when no user is stored. The form fills in later, when the reply arrives.
        getProfileAPI();
    }

    // Profile API
    private void getProfileAPI() {
        // With no network, only a toast appears and no request is sent, so the form stays as the
        // layout left it.
        if (Utilities.isNetworkAvailable(ProfileActivity.this)) {
            String url = Utilities.BASE_URL + "dashboard.php";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The fetch sends only the user id.
            nameValuePairs.add(new BasicNameValuePair("user_id", loggedInUser.getId()));
            // The tag PROFILE_API identifies the reply in onWebServiceResponse, and this activity
            // receives it.
            PostWebServiceAsync webServiceAsync = new PostWebServiceAsync(ProfileActivity.this, nameValuePairs, PROFILE_API, ProfileActivity.this);
            webServiceAsync.execute(url);
        } else {
            Toast.makeText(ProfileActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    // Profile Update API
    private void profileUpdateAPI() {
        // Works like getProfileAPI, but posts the validated fields and is tagged
        // PROFILE_UPDATE_API.
        if (Utilities.isNetworkAvailable(ProfileActivity.this)) {
            String url = Utilities.BASE_URL + "editprofile.php";
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("user_id", loggedInUser.getId()));
            nameValuePairs.add(new BasicNameValuePair("name", nameStr));
            nameValuePairs.add(new BasicNameValuePair("email", emailStr));
            nameValuePairs.add(new BasicNameValuePair("number", phoneStr));
            nameValuePairs.add(new BasicNameValuePair("address", addressStr));
            nameValuePairs.add(new BasicNameValuePair("landmark", landmarkStr));
            // The country is always sent as "INDIA" and is not taken from any field.
            nameValuePairs.add(new BasicNameValuePair("state_county", "INDIA"));
            nameValuePairs.add(new BasicNameValuePair("state", stateStr));
            nameValuePairs.add(new BasicNameValuePair("zip", zipStr));
            nameValuePairs.add(new BasicNameValuePair("town_city", cityStr));
            // Read straight from the field here, not through the update check, so an empty
            // alternate number is sent as an empty string.
            nameValuePairs.add(new BasicNameValuePair("alt_number", altNumET.getText().toString().trim()));
            PostWebServiceAsync webServiceAsync = new PostWebServiceAsync(ProfileActivity.this, nameValuePairs, PROFILE_UPDATE_API, ProfileActivity.this);
            webServiceAsync.execute(url);
        } else {
            Toast.makeText(ProfileActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWebServiceResponse(String response, String apiName) {
        // The tag given when each request was created picks the branch, and any other tag is
        // ignored.
        switch (apiName) {

            case PROFILE_API:
                // A null response is treated as a failed connection. The screen stays open with
                // whatever the form already shows.
                if (response == null) {
                    Toast.makeText(ProfileActivity.this, "Could not connect to server", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Malformed JSON, a missing key or an empty "contents" array throws here,
                        // and the screen closes as on a non-success reply.
                        JSONObject jResponse = new JSONObject(response);
                        // The status is compared ignoring case. Only the first element of
                        // "contents" is read, and every listed key must be present.
                        if (jResponse.getString("status").equalsIgnoreCase("success")) {
                            JSONArray jArrayData = jResponse.getJSONArray("contents");
                            JSONObject jdata = jArrayData.getJSONObject(0);
                            String userId = jdata.getString("id");
                            String name = jdata.getString("name");
                            String emailS = jdata.getString("email");
                            String phone = jdata.getString("number");
                            String address = jdata.getString("address");
                            String landmark = jdata.getString("landmark");
                            String country = jdata.getString("state_county");
                            String state = jdata.getString("state");
                            String zip = jdata.getString("zip");
                            String townCity = jdata.getString("town_city");
                            String addressIdStr = jdata.getString("addressid");
                            String altNumberStr = jdata.getString("alt_number");

                            SharedPreferences.Editor editor = sharedPreferences.edit();

                            // The server sends the text "null" for empty fields
                            if (altNumberStr.equalsIgnoreCase("null")) {
                                altNumET.setText("");
                                altNumberStr = "";
                            } else {
                                altNumET.setText(altNumberStr);
                            }
                            // The same "null" check repeats for each shown field. The form shows
                            // an empty box, and the empty string is what gets stored below.
                            if (name.equalsIgnoreCase("null")) {
                                nameET.setText("");
                                name = "";
                            } else {
                                nameET.setText(name);
                            }
                            if (emailS.equalsIgnoreCase("null")) {
                                emailET.setText("");
                                emailS = "";
                            } else {
                                emailET.setText(emailS);
                            }
                            if (phone.equalsIgnoreCase("null")) {
                                idEdtPhoneNumber.setText("");
                                phone = "";
                            } else {
                                idEdtPhoneNumber.setText("" + phone);
                            }
                            if (address.equalsIgnoreCase("null")) {
                                addressET.setText("");
                                address = "";
                            } else {
                                addressET.setText(address);
                            }
                            if (landmark.equalsIgnoreCase("null")) {
                                landmarkET.setText("");
                                landmark = "";
                            } else {
                                landmarkET.setText(landmark);
                            }
                            if (townCity.equalsIgnoreCase("null")) {
                                townCityET.setText("");
                                townCity = "";
                            } else {
                                townCityET.setText(townCity);
                            }
                            if (zip.equalsIgnoreCase("null")) {
                                pincodeET.setText("");
                                zip = "";
                            } else {
                                pincodeET.setText(zip);
                            }
                            if (state.equalsIgnoreCase("null")) {
                                stateET.setText("");
                                state = "";
                            } else {
                                stateET.setText(state);
                            }

                            // The stored keys carry an "A" suffix. countryA is always "INDIA",
                            // whatever the reply held in "state_county". addressIdA and altNumberA
                            // are saved as received after the check above.
                            editor.putString("nameA", name);
                            editor.putString("emailA", emailS);
                            editor.putString("phoneA", phone);
                            editor.putString("addressA", address);
                            editor.putString("landmarkA", landmark);
                            editor.putString("townCityA", townCity);
                            editor.putString("pincodeA", zip);
                            editor.putString("stateA", state);
                            editor.putString("countryA", "INDIA");
                            editor.putString("addressIdA", addressIdStr);
                            editor.putString("altNumberA", altNumberStr);
                            // commit writes to disk before returning, so the values are saved
                            // before the method goes on.
                            editor.commit();
                        } else {
                            // A reply whose status is not success closes the screen, because there
                            // is no profile to show.
                            Toast.makeText(ProfileActivity.this, "Please Try Again!", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ProfileActivity.this, "Please Try Again!", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                break;

            // Handles the reply to the update tapped by the user.
            case PROFILE_UPDATE_API:
                if (response == null) {
                    Toast.makeText(ProfileActivity.this, "Could not connect to server", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jResponse = new JSONObject(response);
                        // The reply has the same shape as the profile fetch, with the saved record
                        // as the first element of "contents".
                        if (jResponse.getString("status").equalsIgnoreCase("success")) {
                            JSONArray jArrayData = jResponse.getJSONArray("contents");
                            JSONObject jdata = jArrayData.getJSONObject(0);
                            String userId = jdata.getString("id");
                            String name = jdata.getString("name");
                            String emailS = jdata.getString("email");
                            String phone = jdata.getString("number");
                            String address = jdata.getString("address");
                            String landmark = jdata.getString("landmark");
                            String country = jdata.getString("state_county");
                            String state = jdata.getString("state");
                            String zip = jdata.getString("zip");
                            String townCity = jdata.getString("town_city");
                            String altNumberStr = jdata.getString("alt_number");
                            String addressIdStr = jdata.getString("addressid");

                            // Values are shown and stored as received. Only the alternate number
                            // may be empty, and the server sends the text "null" for it.
                            if (altNumberStr.equalsIgnoreCase("null")) {
                                altNumberStr = "";
                            }
                            // Unlike the fetch branch, these fields get the raw text, so a "null"
                            // here would show up literally.
                            nameET.setText(name);
                            emailET.setText(emailS);
                            idEdtPhoneNumber.setText("" + phone);
                            addressET.setText(address);
                            landmarkET.setText(landmark);
                            townCityET.setText(townCity);
                            pincodeET.setText(zip);
                            stateET.setText(state);
                            altNumET.setText(altNumberStr);

                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // These are the same keys the fetch branch writes, so whichever reply
                            // comes last sets the stored profile.
                            editor.putString("nameA", name);
                            editor.putString("emailA", emailS);
                            editor.putString("phoneA", phone);
                            editor.putString("addressA", address);
                            editor.putString("landmarkA", landmark);
                            editor.putString("townCityA", townCity);
                            editor.putString("pincodeA", zip);
                            editor.putString("stateA", state);
                            editor.putString("countryA", "INDIA");
                            editor.putString("addressIdA", addressIdStr);
                            editor.putString("altNumberA", altNumberStr);
                            editor.commit();

                            Toast.makeText(ProfileActivity.this, "Profile updated Successfully", Toast.LENGTH_SHORT).show();
                            // A successful update closes the screen right after storing.
                            finish();
                        } else {
                            // A non-success status also closes the screen, and nothing is stored.
                            Toast.makeText(ProfileActivity.this, "Please Try Again!", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Unlike the fetch branch, a parse failure here keeps the screen open. The
                        // entered values stay in the form, so the user can tap update again.
                        Toast.makeText(ProfileActivity.this, "Please Try Again!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default:
                break;
        }
    }
}
