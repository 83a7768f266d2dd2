/*
 * Activity screen for setting, changing or clearing a login password kept in private
 * SharedPreferences. onCreate picks a theme and title bar from the screen size and opens the
 * preferences. It then calls InitTitleView for the back button and initMain for the password
 * controls. The checkbox, the change button and the OK and Cancel buttons share the isClearPWD
 * flag and the stored value. Each handler rereads the stored password on every click instead of
 * caching it, so null and "" both count as no password.
 */
package com.melvavo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.R;

/**
 * Settings screen for the MelvaVo login password. The password is stored under
 * "MelvaVo_LOGIN_PWD" in private preferences, and a null or empty value means no password is
 * set.
 */
public class Melvavo_SettingsView extends Activity{
    /**
     * Screen size in pixels, read once in onCreate; both must be at least 854 to pick the big
     * theme and title bar, so a 480x854 screen gets the normal ones because its width is under
     * 854.
     */
    private int window_w = 0;
    private int window_h = 0;
    private CheckBox check_isEnablePWD = null;
    private Button btn_changePWD = null;
    private LinearLayout layout_changePWD = null;
    private LinearLayout layout_oldpwd = null;
    private LinearLayout layout_newpwd = null;
    private LinearLayout layout_confirmpwd = null;
    private EditText txt_oldpwd = null;
    private EditText txt_newpwd = null;
    private EditText txt_confirmpwd = null;
    private Button btn_changepwd_ok = null;
    private Button btn_changepwd_cancel = null;
    private SharedPreferences sharedPreferences = null;
    private boolean isEnableLogin = false;
    /**
     * Set to true when the checkbox is unchecked, which turns the next OK into a clear request; OK
     * resets it after clearing, and Cancel resets it only when a password is stored.
     */
    private boolean isClearPWD = false;
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display d = getWindowManager().getDefaultDisplay();
        window_w = d.getWidth();
        window_h = d.getHeight();
        // setTheme has to run before any view is inflated, so it comes ahead of setContentView.
        if (window_w >= 854 && window_h >= 854) {
            setTheme(R.style.bigactivityTitlebarNoSearch);
        } else {
            setTheme(R.style.activityTitlebarNoSearch);
        }
        // requestWindowFeature must come before setContentView, and the custom title layout can
        // only be supplied through setFeatureInt after it, so the size test is repeated below.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.melvavo_settings);
        
        if (window_w >= 854 && window_h >= 854) { 
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_big);
        } else {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        }
        // Opened before initMain, because the handlers there and the initial checkbox state all
        // read the password from these preferences.
        sharedPreferences = getSharedPreferences("MelvaVo_LOGIN_INFO", MODE_PRIVATE);
        
        InitTitleView();
        initMain();
    }
    
    /**
     * Sets the title text and hides the about button; back closes the activity, and its touch
     * listener swaps the background to show the pressed state.
     */
    public void InitTitleView()
    {
        Button back = (Button) this.findViewById(R.id.back);
        Button about = (Button) this.findViewById(R.id.about);
        
        
        TextView title =  (TextView) findViewById(R.id.netgeartitle);
        title.setText(R.string.rs_label_options);
        
        back.setBackgroundResource(R.drawable.title_bt_bj);
        about.setBackgroundResource(R.drawable.title_bt_bj);
        about.setVisibility(View.GONE);
        
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        back.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    v.setBackgroundResource(R.drawable.title_bt_fj);
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    v.setBackgroundResource(R.drawable.title_bt_bj);
                }
                // Returning false leaves the event unconsumed, so the click listener still runs
                // and finish() is called on release.
                return false;
            }
        });
    }
    
    private void initMain() {
        check_isEnablePWD = (CheckBox)this.findViewById(R.id.check_isenablepwd);
        btn_changePWD = (Button)this.findViewById(R.id.btn_changepwd);
        layout_changePWD = (LinearLayout)this.findViewById(R.id.layout_changepwd);
        layout_oldpwd = (LinearLayout)this.findViewById(R.id.layout_oldpwd);
        layout_newpwd = (LinearLayout)this.findViewById(R.id.layout_newpwd);
        layout_confirmpwd = (LinearLayout)this.findViewById(R.id.layout_confirmpwd);
        
        txt_oldpwd = (EditText)this.findViewById(R.id.txt_oldpwd);
        txt_newpwd = (EditText)this.findViewById(R.id.txt_newpwd);
        txt_confirmpwd = (EditText)this.findViewById(R.id.txt_confirmpwd);
        
        btn_changepwd_ok = (Button)this.findViewById(R.id.btn_changepwd_ok);
        btn_changepwd_cancel = (Button)this.findViewById(R.id.btn_changepwd_cancel);
        
        
        
        // Opens the full change form with the old, new and confirm fields, since a password
        // already exists whenever this button is visible.
        btn_changePWD.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_changePWD.setVisibility(Button.GONE);
                layout_changePWD.setVisibility(LinearLayout.VISIBLE);
                layout_oldpwd.setVisibility(LinearLayout.VISIBLE);
                layout_newpwd.setVisibility(LinearLayout.VISIBLE);
                layout_confirmpwd.setVisibility(LinearLayout.VISIBLE);
            }
        });
        
        btn_changepwd_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are trimmed, so a new password of only spaces counts as empty and edge
                // spaces never become part of the stored value.
                String opwd = txt_oldpwd.getText().toString().trim();
                String newpwd = txt_newpwd.getText().toString().trim();
                String confirmpwd = txt_confirmpwd.getText().toString().trim();
                String oldPWD = sharedPreferences.getString("MelvaVo_LOGIN_PWD", null);
                if (oldPWD != null && !"".equals(oldPWD)) {
                    // A wrong old password stops here before any other check, so clearing also
                    // requires the current password.
                    if(!oldPWD.equals(opwd)){
                        Toast.makeText(Melvavo_SettingsView.this, R.string.rs_msg_oldpwd_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Clear path: null is stored so later reads get the null default and treat it
                    // as no password; the checkbox stays unchecked, as the checkbox handler left
                    // it.
                    if (isClearPWD) {
                        layout_changePWD.setVisibility(LinearLayout.GONE);
                        
                        Editor editor = sharedPreferences.edit();
                        editor.putString("MelvaVo_LOGIN_PWD", null);
                        editor.commit();
                        isClearPWD = false;
                        return;
                    }
                    // Example: stored "abc" with old "abc" and new "" shows the empty message, and
                    // new "x" with confirm "y" shows the mismatch message.
                    if ("".equals(newpwd)) {
                        Toast.makeText(Melvavo_SettingsView.this, R.string.rs_msg_newpwd_isempty, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(!confirmpwd.equals(newpwd)){
                        Toast.makeText(Melvavo_SettingsView.this, R.string.rs_msg_newpwd_isdiff, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else{
                    // With no password stored, the old field is not checked; only the new and
                    // confirm fields need to be non-empty and equal.
                    if ("".equals(newpwd)) {
                        Toast.makeText(Melvavo_SettingsView.this, R.string.rs_msg_newpwd_isempty, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(!confirmpwd.equals(newpwd)){
                        Toast.makeText(Melvavo_SettingsView.this, R.string.rs_msg_newpwd_isdiff, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Reached only after validation passes; the screen then shows the password-set
                // state, and the fields are emptied so old text is not prefilled next time.
                Editor editor = sharedPreferences.edit();
                editor.putString("MelvaVo_LOGIN_PWD", newpwd);
                editor.commit();
                btn_changePWD.setVisibility(Button.VISIBLE);
                layout_changePWD.setVisibility(LinearLayout.GONE);
                check_isEnablePWD.setChecked(true);
                
                txt_oldpwd.setText("");
                txt_newpwd.setText("");
                txt_confirmpwd.setText("");
                
                
            }
        });
        
        btn_changepwd_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel makes the screen match the stored state again: with a password it undoes
                // a pending clear and rechecks the box, and without one it unchecks the box the
                // user checked but never saved.
                String oldPWD = sharedPreferences.getString("MelvaVo_LOGIN_PWD", null);
                if (oldPWD != null && !"".equals(oldPWD)) {
                    if (isClearPWD) {
                        isClearPWD = false;
                        check_isEnablePWD.setChecked(true);
                    }
                    btn_changePWD.setVisibility(Button.VISIBLE);
                    layout_changePWD.setVisibility(LinearLayout.GONE);
                }else{
                    btn_changePWD.setVisibility(Button.GONE);
                    layout_changePWD.setVisibility(LinearLayout.GONE);
                    check_isEnablePWD.setChecked(false);
                }
            }
        });
        
        
        // A CheckBox toggles itself before its click listener runs, so isChecked here gives the
        // new state.
        check_isEnablePWD.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPWD = sharedPreferences.getString("MelvaVo_LOGIN_PWD", null);
                if (check_isEnablePWD.isChecked()) {
                    // Checking with a password already stored only brings back the change button,
                    // because nothing else needs to be entered.
                    if (oldPWD != null && !"".equals(oldPWD)) {
                        btn_changePWD.setVisibility(Button.VISIBLE);
                        layout_changePWD.setVisibility(LinearLayout.GONE);
                    }else{
                        // Checking with no password shows just the new and confirm fields, since
                        // there is no old password to verify.
                        btn_changePWD.setVisibility(Button.GONE);
                        layout_changePWD.setVisibility(LinearLayout.VISIBLE);
                        layout_oldpwd.setVisibility(LinearLayout.GONE);
                        layout_newpwd.setVisibility(LinearLayout.VISIBLE);
                        layout_confirmpwd.setVisibility(LinearLayout.VISIBLE);
                    }
                }else{
                    // Unchecking shows only the old password field and sets the clear flag; OK
                    // then checks that password and clears the stored value.
                    btn_changePWD.setVisibility(Button.GONE);
                    layout_changePWD.setVisibility(LinearLayout.VISIBLE);
                    layout_oldpwd.setVisibility(LinearLayout.VISIBLE);
                    layout_newpwd.setVisibility(LinearLayout.GONE);
                    layout_confirmpwd.setVisibility(LinearLayout.GONE);
                    
                    isClearPWD = true;
                }
            }
        });
        
        // isEnableLogin reflects whether a password is stored, so the screen starts checked when
        // one is set.
        String storedPWD = sharedPreferences.getString("MelvaVo_LOGIN_PWD", null);
        isEnableLogin = storedPWD != null && !"".equals(storedPWD);
        if (isEnableLogin) {
            btn_changePWD.setVisibility(Button.VISIBLE);
            check_isEnablePWD.setChecked(true);
        }else{
            btn_changePWD.setVisibility(Button.GONE);
            check_isEnablePWD.setChecked(false);
        }
        // The form starts hidden in both states and appears only through the change button or the
        // checkbox.
        layout_changePWD.setVisibility(LinearLayout.GONE);
    }
    
    
    
}
