package com.jalvorix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalvorix.utils.Utilities;

/**
 * Giveaway dialog shown by the Shop tab. Its button opens the given Instagram id.
 */
public class GiveDialog extends Dialog {

    Activity activity;
    String insta;

    public GiveDialog(Activity activity, String insta) {
        super(activity);
        this.activity = activity;
        this.insta = insta;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_give);

        TextView heading = findViewById(R.id.heading);
        Button follow = findViewById(R.id.follow);
        heading.setTypeface(Utilities.customFont(activity));

        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Instagram app is tried first, then any browser, as on the contact screen.
                Uri uri = Uri.parse("https://instagram.com/" + insta);
                Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
                // setPackage limits the intent to the Instagram app. If that app isn't installed,
                // startActivity throws ActivityNotFoundException, and the catch then sends an
                // unrestricted VIEW of the same URI.
                instagramIntent.setPackage("com.instagram.android");
                try {
                    activity.startActivity(instagramIntent);
                } catch (Exception e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
                dismiss();
            }
        });
    }
}
