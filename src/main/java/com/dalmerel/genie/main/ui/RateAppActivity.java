package com.dalmerel.genie.main.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalmerel.R;

import unnamed.RouterSettings;

/**
 * Asks the user to rate the app. MainActivity opens it on a logged-in resume once the rate count
 * reaches 5 or 5 days have passed since the saved time; a count of -1 stops the asking.
 * "Rate" and "Never" set -1; "Later" starts the count and the time again.
 */
public class RateAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_app);

        findViewById(R.id.common_rateapp_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set to -1 before opening the store, so the prompt stops even when no store app
                // exists.
                RouterSettings.getInstance().set_RateAppNumber(-1);
                try {
                    // A market link needs a store app. Without one the exception is only logged,
                    // and the screen still closes.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

        findViewById(R.id.common_ratemaybe_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A count of 0 plus a fresh saved time restarts both triggers: 5 more counts or 5
                // more days.
                RouterSettings.getInstance().set_RateAppNumber(0);
                RouterSettings.getInstance().saveRateAppTime();
                finish();
            }
        });

        findViewById(R.id.common_ratenever_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterSettings.getInstance().set_RateAppNumber(-1);
                finish();
            }
        });
    }
}
