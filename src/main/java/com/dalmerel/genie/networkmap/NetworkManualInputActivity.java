/*
 * Lets the user edit download and upload speed figures that arrive as string extras. Text watchers
 * show an error line when a value falls outside 0.1 to 1000 and cut input to two decimal places.
 * Losing focus rewrites a field as its parsed number. On back, through the toolbar or the system
 * key, returnResult sends both values back as double extras with RESULT_OK, using the starting
 * values in place of any out-of-range entry.
 */
package com.dalmerel.genie.networkmap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import unnamed.R;
import unnamed.StringUtils;

/**
 * Title: Manual Input
 */
public class NetworkManualInputActivity extends AppCompatActivity {
    //Toolbar
    private Toolbar toolbar;
    private ImageButton backButton;
    private TextView titleView;
    //views
    private EditText downloadInput;
    private EditText uploadInput;
    private TextView downloadErrorText;
    private TextView uploadErrorText;

    /**
     * Replaced by the intent extras in loadInitialValues; returnResult parses them as the fallback
     * values.
     */
    private String defaultDownload = "0.00";
    private String defaultUpload = "0.00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manual_input_activity);

        initToolbar();
        initViews();
        // Runs after initViews, so the watchers check the starting text. A starting value of
        // "0.00" is below 0.1, so its error line shows at once.
        loadInitialValues();
    }

    private void initViews() {
        downloadInput = (EditText) findViewById(R.id.manual_download_speed_input);
        downloadErrorText = (TextView) findViewById(R.id.down_load_speed_error_txt);
        downloadInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                try {

                    String inputStr = s.toString();
                    double inputdouble = StringUtils.toDouble(inputStr);

                    // The valid range is 0.1 to 1000 inclusive: 1000 passes, while 1000.01 and
                    // 0.05 show the error.
                    if (inputdouble > 1000 || inputdouble < 0.1) {
                        downloadErrorText.setVisibility(View.VISIBLE);
                    } else {
                        downloadErrorText.setVisibility(View.GONE);
                    }

                    int index = inputStr.indexOf(".");
                    // Example: "12.345" has its dot at index 2 and length 6. Since 6 - 2 = 4 > 3,
                    // the text becomes "12.34". setText runs this watcher again, and the shorter
                    // text passes.
                    if (index != -1 && inputStr.length() - index > 3) {
                        String str = inputStr.substring(0, index + 3);
                        downloadInput.setText(str);
                        // Keeps the cursor at the end after the text is replaced.
                        downloadInput.setSelection(str.length());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //when the focus is lost, rewrite the input as the parsed number.
        downloadInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!focused) {
                    try {
                        EditText tempView = (EditText) view;
                        String gotStr = tempView.getText().toString();
                        double gotDouble = StringUtils.toDouble(gotStr);
                        // Rewrites the text through double concatenation, so "5" becomes "5.0".
                        // This also runs the text watcher again.
                        tempView.setText(gotDouble + "");
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
        });

        uploadInput = (EditText) findViewById(R.id.manual_upload_speed_input);
        uploadErrorText = (TextView) findViewById(R.id.down_up_speed_error_txt);
        uploadInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                try {
                    // Same range check and two-decimal cut as the download field, applied to the
                    // upload field.
                    try {

                        String inputStr = s.toString();
                        double inputdouble = StringUtils.toDouble(inputStr);
                        if (inputdouble > 1000 || inputdouble < 0.1) {
                            uploadErrorText.setVisibility(View.VISIBLE);
                        } else {
                            uploadErrorText.setVisibility(View.GONE);
                        }

                        int index = inputStr.indexOf(".");
                        if (index != -1 && inputStr.length() - index > 3) {
                            String str = inputStr.substring(0, index + 3);
                            uploadInput.setText(str);
                            uploadInput.setSelection(str.length());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //when the focus is lost, rewrite the input as the parsed number.
        uploadInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!focused) {
                    try {
                        EditText tempView = (EditText) view;
                        String gotStr = tempView.getText().toString();
                        double gotDouble = StringUtils.toDouble(gotStr);
                        tempView.setText(gotDouble + "");
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backButton = (ImageButton) findViewById(R.id.common_toolbar_leftbtn);
        titleView = (TextView) findViewById(R.id.common_toolbar_title);

        setSupportActionBar(toolbar);

        //set button
        backButton.setImageResource(R.drawable.commongenie_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back button returns the values, the same as the system back key.
                returnResult();
            }
        });

        //set title
        titleView.setText(R.string.manual_input);
    }

    private void loadInitialValues() {
        try {
            // getStringExtra gives null for a missing extra. The length call below then throws,
            // the catch swallows it, and the remaining fields are left as they were.
            defaultDownload = getIntent().getStringExtra("ManualInput_Download");
            defaultUpload = getIntent().getStringExtra("ManualInput_Upload");

            downloadInput.setText(defaultDownload);
            downloadInput.setSelection(defaultDownload.length());

            uploadInput.setText(defaultUpload);
            uploadInput.setSelection(defaultUpload.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void returnResult() {
        Intent intent = new Intent();

        try {
            String sDownInput = downloadInput.getText().toString();
            String sUpInput = uploadInput.getText().toString();
            double dDownInput = StringUtils.toDouble(sDownInput);
            double dUpInput = StringUtils.toDouble(sUpInput);
            // The negated form sends any value that fails either bound to the fallback, for
            // example 2000 → the starting download value.
            if (!(dDownInput <= 1000 && dDownInput >= 0.1)) {
                double defdDownInput = StringUtils.toDouble(defaultDownload);
                intent.putExtra("ManualInput_Download", defdDownInput);
            } else {
                int index = sDownInput.indexOf(".");
                intent.putExtra("ManualInput_Download", dDownInput);
            }
            if (!(dUpInput <= 1000 && dUpInput >= 0.1)) {
                // The upload field falls back to its starting value the same way.
                dUpInput = StringUtils.toDouble(defaultUpload);
                intent.putExtra("ManualInput_Upload", dUpInput);
            } else {
                intent.putExtra("ManualInput_Upload", dUpInput);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // RESULT_OK is set on every path. If parsing threw, the intent carries only the extras
        // stored before the exception.
        setResult(Activity.RESULT_OK, intent);

        NetworkManualInputActivity.this.finish();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour so leaving the screen always goes through
        // returnResult.
        returnResult();
    }
}
