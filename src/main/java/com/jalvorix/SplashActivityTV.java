/*
 * Acts as the TV launch screen: onCreate reads the isUserLoggedIn flag and shows a toast. After
 * 3000 ms it opens MainActivity if the flag is true, or PhoneNoLoginScreen otherwise, and finishes
 * itself. nextPage and userDetailGet form a separate path that onCreate does not call. nextPage
 * checks the network, creates the progress dialog and initialises Firebase; userDetailGet then
 * reads the VersionControl node once and either routes as onCreate does after 2000 ms or blocks
 * with an update dialog. Both paths share rememberMe and pDialog, so pDialog must be set by
 * nextPage before userDetailGet's callbacks run.
 */
package com.jalvorix;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.Toast;

import com.jalvorix.dogbreeds.beans.VersionControlCon;
import com.jalvorix.utils.Utilities;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class SplashActivityTV extends AppCompatActivity {
    /**
     * Read once in onCreate; both the delayed start there and the version-check path use it to
     * choose the next screen.
     */
    boolean rememberMe;

    String selectedCountry;
    SharedPreferences sharedPreferences;
    String tempCountry = "";
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        sharedPreferences = getSharedPreferences(Utilities.SHARED_PREFERENCES_NAME, MODE_PRIVATE);
        // A missing key counts as not logged in, so a first launch goes to PhoneNoLoginScreen.
        rememberMe = sharedPreferences.getBoolean("isUserLoggedIn", false);
        Toast.makeText(this, "Dog Breeds - JalvoRix TV", Toast.LENGTH_SHORT).show();
        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // in onCreate, so run executes on the UI thread. Calling finish after startActivity
        // removes the splash, so back from the next screen does not return here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rememberMe) {
                    Intent in = new Intent(SplashActivityTV.this, MainActivity.class);
                    startActivity(in);
                    finish();
                } else {
                    Intent in = new Intent(SplashActivityTV.this, PhoneNoLoginScreen.class);
                    startActivity(in);
                    finish();
                }
            }
        }, 3000);
    }

    public void nextPage() {
        if (Utilities.isNetworkAvailable(SplashActivityTV.this)) {
            pDialog = Utilities.createProgressDialog(this);
            // Firebase is initialised here, before userDetailGet asks FirebaseDatabase for its
            // instance.
            FirebaseApp.initializeApp(SplashActivityTV.this);
            userDetailGet();
        } else {
            // Without a network connection the activity closes after the toast and no next screen
            // is started.
            Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void userDetailGet() {
        // addListenerForSingleValueEvent delivers the VersionControl node once and then removes
        // the listener, so later changes on the server do not run this check again.
        FirebaseDatabase.getInstance().getReference("VersionControl")
                .addListenerForSingleValueEvent(
                        new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                    pDialog.dismiss();
                                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                        System.out.println("backColor::" + snapshot.toString());
                                        VersionControlCon versionControlCon = snapshot.getValue(VersionControlCon.class);

                                        // Each child is mapped to VersionControlCon, and its
                                        // version is compared to Utilities.versionName ignoring
                                        // case, so "1.0A" matches "1.0a".
                                        if (versionControlCon.version.equalsIgnoreCase(Utilities.versionName)) {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (rememberMe) {
                                                        Intent in = new Intent(SplashActivityTV.this, MainActivity.class);
                                                        startActivity(in);
                                                        finish();
                                                    } else {
                                                        Intent in = new Intent(SplashActivityTV.this, PhoneNoLoginScreen.class);
                                                        startActivity(in);
                                                        finish();
                                                    }
                                                }
                                            }, 2000);
                                        } else {
                                            // setCancelable(false) stops back or an outside tap
                                            // from closing the dialog, so the only way out is
                                            // UPDATE. That button calls Utilities.playStoreLink
                                            // and dismisses the dialog, and no next screen is
                                            // started on this branch.
                                            new AlertDialog.Builder(SplashActivityTV.this).setTitle("Dog Breeds - JalvoRix").setMessage("Dear User! A New Update is Available on Play Store, Please update the application.").setCancelable(false).setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Utilities.playStoreLink(SplashActivityTV.this);
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                // When the read fails or is denied, the error text is shown and
                                // the progress dialog is dismissed, but no next screen is started.
                                Toast.makeText(SplashActivityTV.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                                pDialog.dismiss();
                            }
                        }
                );
    }
}
