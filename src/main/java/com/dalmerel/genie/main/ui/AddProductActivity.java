/*
 * Shows a screen with a toolbar back button and two tinted buttons. onCreate inflates the layout,
 * binds the annotated view fields, then sets up the toolbar and the buttons. That order matters
 * because both setup steps use the bound fields. One button opens a dialog that its positive
 * button dismisses, and the other starts SplashActivity.
 */
package com.dalmerel.genie.main.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmerel.R;
import com.zhy.autolayout.AutoLayoutActivity;

import unnamed.CustomDialog;

public class AddProductActivity extends AutoLayoutActivity {

    @BindView(R.id.addproduct_aircardbtn)
    AppCompatButton addproduct_aircardbtn;

    @BindView(R.id.addproduct_routerbtn)
    AppCompatButton addproduct_routerbtn;


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.common_toolbar_leftbtn)
    ImageButton toolbar_leftbtn;
    @BindView(R.id.common_toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.common_toolbar_rightbtn)
    ImageButton toolbar_rightbt;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_products);
        // Binding must follow setContentView because the views are looked up in the layout just
        // inflated; running the setup methods before this would hit null fields.
        ButterKnife.bind(this);

        setupToolbar();
        setupButtons();
    }

    private void setupButtons() {

        // The tint is a selector color resource, so the button background follows its pressed and
        // enabled states instead of being one fixed color.
        ColorStateList redBtn_color = ContextCompat.getColorStateList(this, R.color.commongenie_button_colorbg_purple_selector);
        addproduct_routerbtn.setSupportBackgroundTintList(redBtn_color);
        // Elevation is given in pixels, not dp, so the shadow depth changes with screen density.
        ViewCompat.setElevation(addproduct_routerbtn,4.0f);
        addproduct_routerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDiscoverDialog();
            }
        });

        ColorStateList blueBtn_color = ContextCompat.getColorStateList(this, R.color.commongenie_button_colorbg_blue_selector);
        addproduct_aircardbtn.setSupportBackgroundTintList(blueBtn_color);
        ViewCompat.setElevation(addproduct_aircardbtn,4.0f);
        addproduct_aircardbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts SplashActivity on top of this one without finishing it, so Back returns
                // here.
                Intent intent=new Intent(AddProductActivity.this,SplashActivity.class);
                startActivity(intent);
            }
        });

    }

    private void showDiscoverDialog() {
        ColorStateList colorStateList = ContextCompat.getColorStateList(this, R.color.commongenie_button_colorbg_blue_selector);
        addproduct_aircardbtn.setSupportBackgroundTintList(colorStateList);
        ViewCompat.setElevation(addproduct_aircardbtn,4.0f);
        final CustomDialog dialog = CustomDialog.create(AddProductActivity.this, R.string.discover_device, R.layout.dialog_layout);
        // Touching outside does not close the dialog; its positive button's listener dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        ImageView deviceIcon = (ImageView) dialog.findViewById(R.id.device_icon);
        TextView deviceName = (TextView) dialog.findViewById(R.id.device_name);
        TextView deviceType = (TextView) dialog.findViewById(R.id.device_type);
        dialog.show();
        dialog.setPositiveButton(R.string.commongenie_dismiss, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
            }
        });
        dialog.setNeutralButton(R.string.registe, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar_leftbtn.setImageResource(R.mipmap.commongenie_back);
        // The title is a fixed literal, not a string resource, so it is never translated;
        // setTextSize(30) is read as 30 scaled pixels.
        toolbar_title.setText("NETGEAR");
        toolbar_title.setTextSize(30);
        toolbar_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

    }
    /**
     * Delegating to onBackPressed makes the toolbar button behave exactly like the system Back
     * key.
     */
    private void goBack() {
        onBackPressed();
    }


}
