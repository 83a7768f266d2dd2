/*
 * Shows the Turbo Transfer settings screen: a save-path label, a power-mode switch that writes
 * straight to RouterSettings, and a button that opens TurboTransferChangeDirActivity. onCreate
 * builds the toolbar and views, then fills the label and switch from stored settings. onResume
 * repeats that fill, so any path stored through TurboPrefs while another screen was open shows on
 * return. refreshSavePath must run after setupViews, because it uses the view fields that
 * setupViews assigns.
 */
package com.dalmerel.genie.turbo.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.genie.turbo.pojo.SelectDirectoryItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.dalmerel.R;
import unnamed.RouterSettings;
import unnamed.StringUtils;
import unnamed.TurboPrefs;

public class TurboTransferSettingsActivity extends AppCompatActivity {

    private TextView savePathText;
    private SwitchCompat powerModeSwitch;

    private String savePath = "";
    private List<SelectDirectoryItem> selectedDirectories = new ArrayList<>();
    private String lastPath = "";
    /**
     * Created with no looper argument, so it is bound to the thread that builds the activity, the
     * main thread, and can show toasts for messages sent from elsewhere. Code 30013 shows the
     * no-SD-card text, 30014 shows the load-failure text, and any other code is ignored.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 30013:
                    if (TurboTransferSettingsActivity.this != null) {
                        Toast.makeText(TurboTransferSettingsActivity.this, R.string.nofind_sdcard, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 30014:
                    if (TurboTransferSettingsActivity.this != null) {
                        Toast.makeText(TurboTransferSettingsActivity.this, R.string.file_failtoload, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turbo_transfer_settings);

        setupToolbar();
        setupViews();
        refreshSavePath();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        ImageButton leftBtn = (ImageButton) toolbar.findViewById(R.id.common_toolbar_leftbtn);
        leftBtn.setImageResource(R.drawable.commongenie_back);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView titleText = (TextView) toolbar.findViewById(R.id.common_toolbar_title);
        titleText.setText(getTitle());

        setSupportActionBar(toolbar);
    }

    private void setupViews() {

        LinearLayout savePathLayout = (LinearLayout) findViewById(R.id.turbo_settings_savepath_item);
        savePathLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        savePathText = (TextView) findViewById(R.id.tb_setting_savepath);
        powerModeSwitch = (SwitchCompat) findViewById(R.id.turbo_setting_PowerMode);
        // Each toggle is saved at once through the RouterSettings singleton, with no separate save
        // step. When refreshSavePath changes the checked state, this listener also fires and
        // writes back the value it just read.
        powerModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                RouterSettings.getInstance().setPowerMode(isChecked);
            }
        });

        AppCompatButton changeBtn = (AppCompatButton) findViewById(R.id.turbo_settings_btn_change_dir);
        ColorStateList colorStateList = ContextCompat.getColorStateList(this, R.color.commongenie_button_colorbg_blue_selector);
        changeBtn.setSupportBackgroundTintList(colorStateList);
        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the change-directory screen without asking for a result, so nothing comes
                // back through this call and the label is refreshed only by onResume.
                Intent intent = new Intent(TurboTransferSettingsActivity.this, TurboTransferChangeDirActivity.class);
                ActivityCompat.startActivity(TurboTransferSettingsActivity.this, intent, null);
            }
        });
    }

    /**
     * Sets the switch, then shows the stored path or a default one. The local savePath hides the
     * field of the same name, so the field is left unchanged. Any exception is only printed, which
     * leaves the views as they were.
     */
    private void refreshSavePath() {
        try {
            powerModeSwitch.setChecked(RouterSettings.getInstance().getPowerMode());

            String savePath = TurboPrefs.getInstance().loadPath();
            // Fall back to a default folder on external storage
            if (StringUtils.isNullOrNotAvailable(savePath)) {
                String sdRootPath = Environment.getExternalStorageDirectory().getPath().toString();
                // Example: a root of /storage/emulated/0 gets a separator before the folder name,
                // giving /storage/emulated/0/<folder>/. A root that already ends in / gets none,
                // so the result never holds a doubled separator.
                if (sdRootPath.endsWith(File.separator)) {
                    savePath = sdRootPath + "ExampleRouterApp" + File.separator;
                } else {
                    savePath = sdRootPath + File.separator + "ExampleRouterApp" + File.separator;
                }
            }
            savePathText.setText(savePath);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so on first start the views are filled twice.
        refreshSavePath();
    }
}
