/*
 * Signs a user in by phone number with a one-time code. A 10-digit number gets a "+91" prefix and
 * goes to Firebase phone auth. When the code is sent, the number panel (linear1) is replaced by
 * the code panel (linear2). The code and the stored verification id make a credential that signs
 * in with Firebase, and then the phone and FCM token are posted to the backend "login.php".
 * Several values are shared across asynchronous steps: verificationId (set when the code is sent,
 * needed before verifying), progressDialog (dismissed by whichever callback ends a step), phoneStr
 * (carried into the backend request) and token (filled in the background).
 */
package com.jalvorix;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvorix.beans.UserBean;
import com.jalvorix.utils.Utilities;
import com.jalvorix.webservices.IWebServiceCallback;
import com.jalvorix.webservices.PostWebServiceAsync;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements IWebServiceCallback so that PostWebServiceAsync can deliver the backend reply to
 * onWebServiceResponse, tagged with REG_API.
 */
public class PhoneNoLoginScreen extends AppCompatActivity implements IWebServiceCallback {
	TextView title, readText;
    TextView skip;
	private Button verifyOTPBtn, generateOTPBtn;
	private EditText edtPhone, edtOTP;
	/**
	 * Set only in onCodeSent, so a typed code can only be checked after Firebase has reported that
	 * a code was sent.
	 */
	private String verificationId;
	private FirebaseAuth mAuth;
	TextInputLayout mobileTextInputLayout, otpTextInput;
    /**
     * phoneStr holds the 10 digits without the "+91" prefix from the moment the code is requested
     * until register sends it; a successful login replaces it with the phone number the server
     * returns.
     */
    String nameStr, emailStr, phoneStr, passwordStr;
    SharedPreferences sharedPreferences;
    LinearLayout linear, linear1, linear2;
	/**
	 * A new dialog is created on each request for a code; the verification callbacks, the sign-in
	 * failure branch and the backend reply dismiss it.
	 */
	ProgressDialog progressDialog;
    /**
     * Tag passed to PostWebServiceAsync and matched by the switch in onWebServiceResponse, so the
     * reply is routed to the login handling.
     */
    private final String REG_API = "REG_API";
    /**
     * Filled asynchronously by the FCM token request in onCreate; if that request fails or has not
     * finished yet, register sends null for "token".
     */
    String token;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_no_login_screen);
        getSupportActionBar().hide();
		mAuth = FirebaseAuth.getInstance();
		edtPhone = findViewById(R.id.idEdtPhoneNumber);
		edtOTP = findViewById(R.id.idEdtOtp);
		verifyOTPBtn = findViewById(R.id.idBtnVerify);
		generateOTPBtn = findViewById(R.id.idBtnGetOtp);
		title = findViewById(R.id.title);
		mobileTextInputLayout = findViewById(R.id.mobileTextInputLayout);
		otpTextInput = findViewById(R.id.otpTextInput);
        linear1 = findViewById(R.id.linear1);
        linear2 = findViewById(R.id.linear2);
		readText = findViewById(R.id.readText);
		backButton = findViewById(R.id.backButton);
		linear = findViewById(R.id.linear);
        skip = findViewById(R.id.skip);
		title.setTypeface(Utilities.customFont(this));
        verifyOTPBtn.setTypeface(Utilities.customFont(this));
        generateOTPBtn.setTypeface(Utilities.customFont(this));
        edtPhone.setTypeface(Utilities.customFont(this));
        edtOTP.setTypeface(Utilities.customFont(this));
        mobileTextInputLayout.setTypeface(Utilities.customFont(this));
        otpTextInput.setTypeface(Utilities.customFont(this));
        readText.setTypeface(Utilities.customFont(this));

        AdView mAdView = findViewById(R.id.adView);
        Utilities.ad_banner(mAdView);

        // Sets "skipLogin" and opens MainActivity without finishing this screen. sharedPreferences
        // is assigned later in onCreate, but before any click can run this listener.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("skipLogin", true);
                editor.commit();

                Intent intent = new Intent(PhoneNoLoginScreen.this, MainActivity.class);
                startActivity(intent);
            }
        });

        // The screen starts with only the phone number panel showing; the code panel appears once
        // onCodeSent runs.
        linear2.setVisibility(View.GONE);
        sharedPreferences = getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME, MODE_PRIVATE);

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Runs in the background while the user types. A failure is only logged, and token is left
        // unchanged.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("FAILHERE::", "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        token = task.getResult();
                    }
                });

		generateOTPBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				phoneStr = edtPhone.getText().toString().trim();
				if (phoneStr != null && !phoneStr.isEmpty()) {
					// Only the length is checked. For example, "9876543210" passes and becomes
					// "+919876543210"; inner spaces or letters would also count toward the 10
					// characters.
					if (phoneStr.length() == 10) {
						// The dialog stays up until onCodeSent or onVerificationFailed dismisses
						// it.
						progressDialog = Utilities.createProgressDialog(PhoneNoLoginScreen.this);
						progressDialog.show();
						String num = "+91" + phoneStr;
                        sendVerificationCode(num);
					} else {
						Toast.makeText(PhoneNoLoginScreen.this, "Please enter 10 digit valid Phone Number", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(PhoneNoLoginScreen.this, "Please enter Phone Number", Toast.LENGTH_SHORT).show();
				}
			}
		});

		verifyOTPBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utilities.hideKeybaord(PhoneNoLoginScreen.this, view);
				// The emptiness test uses the trimmed text, but verifyCode receives the text as
				// typed.
				if (TextUtils.isEmpty(edtOTP.getText().toString().trim())){
					Toast.makeText(PhoneNoLoginScreen.this, "Please enter OTP", Toast.LENGTH_SHORT).show();
				} else {
					verifyCode(edtOTP.getText().toString());
				}
			}
		});
	}

	/**
	 * A successful sign-in goes on to the backend login and leaves the dialog for
	 * onWebServiceResponse to dismiss. A failure dismisses it here and is reported as an invalid
	 * code. Both paths use the dialog created when the code was requested, since verifying never
	 * creates a new one.
	 */
	private void signInWithCredential(PhoneAuthCredential credential) {
		mAuth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
					@Override
					public void onComplete(@NonNull Task<AuthResult> task) {
						if (task.isSuccessful()) {
                            register();
						} else {
							progressDialog.dismiss();
							Toast.makeText(PhoneNoLoginScreen.this, "Invalid OTP", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}


	/**
	 * Firebase sends the SMS and reports back through mCallBack. The 60-second timeout limits how
	 * long automatic code retrieval is attempted, and binding the activity ties the callbacks to
	 * this screen.
	 */
	private void sendVerificationCode(String num) {
		PhoneAuthOptions options =
				PhoneAuthOptions.newBuilder(mAuth)
						.setPhoneNumber(num)       // Phone number to verify
						.setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
						.setActivity(this)                 // Activity (for callback binding)
						.setCallbacks(mCallBack)          // OnVerificationStateChangedCallbacks
						.build();
		PhoneAuthProvider.verifyPhoneNumber(options);
	}

	/**
	 * Receives every outcome of the request: code sent, automatic verification, or failure.
	 */
	private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallBack = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
		@Override
		public void onCodeSent(@NonNull String s, @NonNull PhoneAuthProvider.ForceResendingToken forceResendingToken) {
			super.onCodeSent(s, forceResendingToken);
			// This id must be kept, because PhoneAuthProvider.getCredential needs it together with
			// the typed code.
			verificationId = s;
            linear2.setVisibility(View.VISIBLE);
            linear1.setVisibility(View.GONE);
            // Shows the number in the same "+91" form that was sent, using phoneStr as entered.
            readText.setText("OTP send to your Phone Number : +91-" + phoneStr);
			progressDialog.dismiss();
		}

		@Override
		public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {
			// When Firebase reads the SMS by itself, the code is put into the field and checked
			// through the same path as a manual entry.
			String code = phoneAuthCredential.getSmsCode();
			if (code != null) {
				edtOTP.setText(code);
				verifyCode(code);
			} else {
				// Verified without an SMS code: the credential itself signs in.
				signInWithCredential(phoneAuthCredential);
			}
		}

		@Override
		public void onVerificationFailed(@NonNull FirebaseException e) {
			e.printStackTrace();
			progressDialog.dismiss();
			// Matches on the text of Firebase's error message. When it contains this phrase, the
			// user is sent straight to MainActivity and this screen is closed; any other failure
			// just shows the message.
			if (e.getMessage().contains("We have blocked all requests")) {
                Intent intent = new Intent(PhoneNoLoginScreen.this, MainActivity.class);
                startActivity(intent);
                finish();
                Toast.makeText(PhoneNoLoginScreen.this, "Hit Web Service for Registration", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PhoneNoLoginScreen.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
		}
	};

	/**
	 * Combines the saved verification id with the code into a credential and hands it to the
	 * sign-in step.
	 */
	private void verifyCode(String code) {
		PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
		signInWithCredential(credential);
	}

	@Override
	public void onBackPressed() {
        // While the code panel is showing, Back returns to the number panel so a different number
        // can be entered; otherwise the screen closes.
        if (linear2.getVisibility() == View.VISIBLE) {
            linear1.setVisibility(View.VISIBLE);
            linear2.setVisibility(View.GONE);
        } else {
            finish();
        }
	}

    ImageView backButton;
    /**
     * Posts the phone number as entered (without "+91"), a fixed user type and the FCM token to
     * BASE_URL + "login.php". The reply arrives in onWebServiceResponse under the REG_API tag.
     */
    private void register() {
        if (Utilities.isNetworkAvailable(this)) {
            String reqUrl = Utilities.BASE_URL + "login.php";
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("phone", phoneStr));
            params.add(new BasicNameValuePair("usertype", "Android (Old APP)"));
            params.add(new BasicNameValuePair("token", token));
            new PostWebServiceAsync(this, params, REG_API, this).execute(reqUrl);
        } else {
            Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWebServiceResponse(String result, String apiName) {
        // Only the REG_API reply is handled; any other tag falls through the switch with no
        // effect.
        switch (apiName) {
            case REG_API:
                progressDialog.dismiss();
                // A null result is treated as a failure to reach the server.
                if (result == null)
                    Toast.makeText(PhoneNoLoginScreen.this, "Could not connect to server", Toast.LENGTH_SHORT).show();

                else {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        // getString throws if "status" or "message" is missing, which lands in the
                        // catch block below.
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");

                        if (status.equalsIgnoreCase("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("contents");
                            // The first element of "contents" is taken as the logged-in user; an
                            // empty array throws and is reported through the catch.
                            JSONObject obj = jsonArray.getJSONObject(0);
                            String id = obj.getString("id");
                            nameStr = obj.getString("name");
                            emailStr = obj.getString("email");
                            phoneStr = obj.getString("phone");
                            String addressid = obj.getString("addressid");

                            UserBean userBean = new UserBean();
                            userBean.setEmail(emailStr);
                            userBean.setName(nameStr);
                            userBean.setPhone(phoneStr);
                            userBean.setId(id);
                            userBean.setPassword(passwordStr);

                            // The user is stored as a Gson JSON string under "loggedInUser", along
                            // with the "isUserLoggedIn" flag and the address id, and commit writes
                            // them before MainActivity starts.
                            String jsonString = new Gson().toJson(userBean);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("loggedInUser", jsonString);
                            editor.putBoolean("isUserLoggedIn", true);
                            editor.putString("addressIdA", addressid);
                            editor.commit();

                            Intent intent = new Intent(PhoneNoLoginScreen.this, MainActivity.class);
                            // Clearing the task removes this screen from the back stack, so Back
                            // from MainActivity does not return to the login.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);

                            // An empty name from the server gets the generic greeting; otherwise
                            // the user is greeted by name.
                            if (nameStr.equalsIgnoreCase("")) {
                                Toast.makeText(PhoneNoLoginScreen.this, "Dear User! Welcome to JalvoRix - Shop", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(PhoneNoLoginScreen.this, "Hi " + nameStr + "! Welcome to JalvoRix - Shop", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // A non-success status shows the server's own message and stays on the
                            // code panel.
                            Toast.makeText(PhoneNoLoginScreen.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(PhoneNoLoginScreen.this, "Please Try Again!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
