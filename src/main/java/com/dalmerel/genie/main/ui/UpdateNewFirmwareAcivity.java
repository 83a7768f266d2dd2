/*
 * Shows a firmware-update prompt with two tinted, raised buttons and a "never show again" text
 * view. onCreate inflates the layout, binds the views, then styles the buttons and attaches their
 * click handlers; the "maybe later" button closes the screen.
 */
package com.dalmerel.genie.main.ui;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmerel.R;

public class UpdateNewFirmwareAcivity extends AppCompatActivity {

    @BindView(R.id.update_the_firmware_btn)
    AppCompatButton updateTheFirmwareBtn;
    @BindView(R.id.update_the_firmware_maybe_later_btn)
    AppCompatButton updateTheFirmwareMaybeLaterBtn;
    @BindView(R.id.update_nevershow_again)
    TextView updateNevershowAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_new_firmware);
        // Binding must follow setContentView so the annotated fields can find their views, and
        // initButtons must run after binding or those fields are still null.
        ButterKnife.bind(this);
        initButtons();
    }

    private void initButtons() {
        // purple btn
        ColorStateList purpleColorBtn = ContextCompat.getColorStateList(this, R.color.commongenie_button_colorbg_purple_selector);
        // The selector state list makes the tint change with the button's state, such as pressed
        // or disabled, and the AppCompat setter applies it through the compat view.
        updateTheFirmwareBtn.setSupportBackgroundTintList(purpleColorBtn);
        // 设置 elevation 海拔高度
        ViewCompat.setElevation(updateTheFirmwareBtn, 4f);
        //blue btn
        ColorStateList blueColorBtn = ContextCompat.getColorStateList(this, R.color.commongenie_button_colorbg_blue_selector);
        updateTheFirmwareMaybeLaterBtn.setSupportBackgroundTintList(blueColorBtn);
        // 设置 elevation 海拔高度
        ViewCompat.setElevation(updateTheFirmwareMaybeLaterBtn, 4f);

        updateTheFirmwareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        updateTheFirmwareMaybeLaterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns the user to the screen beneath it without updating.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
