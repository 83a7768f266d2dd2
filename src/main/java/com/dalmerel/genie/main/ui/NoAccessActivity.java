package com.dalmerel.genie.main.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.dalmerel.R;

/**
 * Shown by LocalAccessActivity when the router query found no router on this network: tells so,
 * and the button returns to the login screen underneath.
 */
public class NoAccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_access);
        Button close = (Button) findViewById(R.id.no_access_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this screen closes, so the login screen below it shows again.
                finish();
            }
        });
    }
}
