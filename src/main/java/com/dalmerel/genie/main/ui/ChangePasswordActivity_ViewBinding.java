/*
 * Wires ChangePasswordActivity to its layout. The constructor looks up each view by id in source
 * and stores it in the target, cast to the field's type. unbind later nulls every field and the
 * target reference, and a second unbind throws IllegalStateException. The quoted field names
 * appear only in the error Butter Knife raises when a view is missing or of another type.
 */
package com.dalmerel.genie.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmerel.R;

/**
 * Binds the views of ChangePasswordActivity into its @BindView fields and clears them again on
 * unbind.
 */
public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> implements Unbinder {
    /**
     * Null once unbind has run, which is how a repeated unbind is detected.
     */
    protected T target;

    @UiThread
    public ChangePasswordActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The toolbar button and title come from the sso_common_toolbar ids, not the
        // common_toolbar ids the other screens here use, so the layout must contain those ids.
        target.toolbar_leftbtn = Utils.findRequiredViewAsType(source, R.id.sso_common_toolbar_leftbtn, "field 'toolbar_leftbtn'", ImageButton.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.sso_common_toolbar_title, "field 'toolbar_title'", TextView.class);
        target.change_pwd_old_pwd = Utils.findRequiredViewAsType(source, R.id.change_pwd_old_pwd, "field 'change_pwd_old_pwd'", EditText.class);
        target.change_new_pwd = Utils.findRequiredViewAsType(source, R.id.change_new_pwd, "field 'change_new_pwd'", EditText.class);
        target.change_confirm_new_pwd = Utils.findRequiredViewAsType(source, R.id.change_confirm_new_pwd, "field 'change_confirm_new_pwd'", EditText.class);
        target.change_pwd_changepassword_btn = Utils.findRequiredViewAsType(source, R.id.change_pwd_changepassword_btn, "field 'change_pwd_changepassword_btn'", AppCompatButton.class);
        // The _tex fields are the TextInputLayouts, bound apart from the EditTexts bound above.
        target.change_pwd_old_pwd_tex = Utils.findRequiredViewAsType(source, R.id.change_pwd_old_pwd_tex, "field 'change_pwd_old_pwd_tex'", TextInputLayout.class);
        target.change_pwd_new_pwd_tex = Utils.findRequiredViewAsType(source, R.id.change_pwd_new_pwd_tex, "field 'change_pwd_new_pwd_tex'", TextInputLayout.class);
        target.change_pwd_confirm_new_pwd_tex = Utils.findRequiredViewAsType(source, R.id.change_pwd_confirm_new_pwd_tex, "field 'change_pwd_confirm_new_pwd_tex'", TextInputLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.toolbar_leftbtn = null;
        target.toolbar_title = null;
        target.change_pwd_old_pwd = null;
        target.change_new_pwd = null;
        target.change_confirm_new_pwd = null;
        target.change_pwd_changepassword_btn = null;
        target.change_pwd_old_pwd_tex = null;
        target.change_pwd_new_pwd_tex = null;
        target.change_pwd_confirm_new_pwd_tex = null;

        // Cleared last, after the fields, so any later unbind fails at the null check.
        this.target = null;
    }
}
