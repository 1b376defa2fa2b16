/*
 * Settings screen whose four tappable views all go through one onClick, chosen by view id. About
 * opens AboutActivity, Rate opens this package's store page, the back icon calls onBackPressed,
 * and the exit row has no action.
 */
package com.lanlatia.convert.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.sysafen.viewer.R;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    //Layout:
    LinearLayout layoutAbout, layoutRate, layoutExit;
    ImageView ic_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_convert);

        layoutAbout = findViewById(R.id.layoutAbout);
        layoutRate = findViewById(R.id.layoutRate);
        layoutExit = findViewById(R.id.layoutExit);
        ic_back = findViewById(R.id.ic_back);

        layoutAbout.setOnClickListener(this);
        layoutRate.setOnClickListener(this);
        layoutExit.setOnClickListener(this);
        ic_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutAbout:
                Intent intent = new Intent(SettingsActivity.this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.layoutRate:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (Exception e) {
                }
                break;
            case R.id.layoutExit:

                break;
            case R.id.ic_back:
                // With no break, this case falls into default, which only breaks, so the sole
                // effect is the back navigation.
                onBackPressed();
            default:
                break;
        }
    }
}
