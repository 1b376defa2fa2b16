/*
 * Shows one cloud's display name and a sign-in button. A caller starts it through openCloud with a
 * lower-case key, onCreate maps that key to the display name, and a tap passes that display name
 * to CloudSignIn.signIn, whose callback writes either the account or the error text into the
 * status label.
 */
package com.cloud.filecloudmanager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cloud.signin.CloudSignIn;
import com.zaldaza.tsdocument.R;

/**
 * The sign-in screen of one cloud ("google drive", "dropbox" or "one drive"): it names the cloud
 * and signs in through the cloud's sign-in service, then says how that went.
 */
public class AuthAccountActivity extends AppCompatActivity {
    private static final String EXTRA_CLOUD = "cloud";

    /**
     * The key goes under EXTRA_CLOUD and must equal one of the strings that cloudName checks,
     * exactly and with the same case.
     */
    public static void openCloud(Context context, String cloud) {
        context.startActivity(new Intent(context, AuthAccountActivity.class).putExtra(EXTRA_CLOUD, cloud));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_account);
        TextView txtCloud = findViewById(R.id.txt_cloud_name);
        TextView txtStatus = findViewById(R.id.txt_sign_in_status);
        Button btnSignIn = findViewById(R.id.btn_sign_in);

        // The display name, not the raw key, is what the label, the title and the sign-in call
        // get: "dropbox" becomes "Dropbox".
        String cloudName = cloudName(getIntent().getStringExtra(EXTRA_CLOUD));
        txtCloud.setText(cloudName);
        setTitle(cloudName);
        btnSignIn.setOnClickListener(v -> CloudSignIn.signIn(this, cloudName, new CloudSignIn.Callback() {
            @Override
            public void onSignedIn(String account) {
                txtStatus.setText(getString(R.string.signed_in_as, account));
            }

            @Override
            public void onError(String message) {
                txtStatus.setText(message);
            }
        }));
    }

    /**
     * The match is exact and case-sensitive, so "Dropbox" or a missing extra falls through to
     * null, and null is what reaches the label, the title and the sign-in call.
     */
    private static String cloudName(String cloud) {
        if ("google drive".equals(cloud)) return "Google Drive";
        if ("dropbox".equals(cloud)) return "Dropbox";
        if ("one drive".equals(cloud)) return "OneDrive";
        return null;
    }
}
