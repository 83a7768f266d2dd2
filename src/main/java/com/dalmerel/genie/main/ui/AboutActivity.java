package com.dalmerel.genie.main.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.common.system.CommonSystem;

/**
 * About page, opened from the main screen's top view: shows the app's version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView txt_version = (TextView) findViewById(R.id.about_version);
        // about_version must hold one format placeholder, which is filled with the version
        // CommonSystem reports.
        txt_version.setText(getString(R.string.about_version, CommonSystem.getAppVersion()));
    }
}
