/*
 * Binds the views of LocalAccessFragment's layout to its fields. The constructor finds each view
 * under the given root by resource id, casts it to the declared widget class and assigns it to the
 * target. unbind() later resets all seventeen of those fields to null and forgets the target.
 * Construction must come first, and unbind() can succeed only once.
 */
package com.dalmerel.genie.main.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmerel.R;

public class LocalAccessFragment_ViewBinding<T extends LocalAccessFragment> implements Unbinder {
    protected T target;

    /**
     * Runs on the UI thread with source as the root of the fragment's views; every lookup below
     * searches that tree, so each id must be present there.
     */
    @UiThread
    public LocalAccessFragment_ViewBinding(T target, View source) {
        this.target = target;

        // These toolbar ids are the same ones UserInformationsActivity's binder uses, here stored
        // in differently named fields of this target.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.btn_toolbar_left = Utils.findRequiredViewAsType(source, R.id.common_toolbar_leftbtn, "field 'btn_toolbar_left'", ImageButton.class);
        target.btn_toolbar_right = Utils.findRequiredViewAsType(source, R.id.common_toolbar_rightbtn, "field 'btn_toolbar_right'", ImageButton.class);
        target.txt_toolbar_title = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'txt_toolbar_title'", TextView.class);
        // A missing id or a view of another class makes the lookup throw IllegalStateException
        // with the quoted field name, stopping the constructor with the fields above already
        // assigned.
        target.local_access_login = Utils.findRequiredViewAsType(source, R.id.local_access_login, "field 'local_access_login'", AppCompatButton.class);
        target.local_access_hiden_edit = Utils.findRequiredViewAsType(source, R.id.local_access_hiden_edit, "field 'local_access_hiden_edit'", FrameLayout.class);
        target.local_access_remember_pwd = Utils.findRequiredViewAsType(source, R.id.local_access_remember_pwd, "field 'local_access_remember_pwd'", AppCompatCheckBox.class);
        target.local_access_enterIP_manually = Utils.findRequiredViewAsType(source, R.id.local_access_enterIP_manually, "field 'local_access_enterIP_manually'", AppCompatCheckBox.class);
        target.local_access_continue_withoutlogin = Utils.findRequiredViewAsType(source, R.id.local_access_continue_withoutlogin, "field 'local_access_continue_withoutlogin'", AppCompatButton.class);
        target.edit_ip = Utils.findRequiredViewAsType(source, R.id.local_access_manual_ip, "field 'edit_ip'", EditText.class);
        target.edit_username = Utils.findRequiredViewAsType(source, R.id.local_access_username, "field 'edit_username'", EditText.class);
        target.edit_password = Utils.findRequiredViewAsType(source, R.id.local_access_password, "field 'edit_password'", EditText.class);
        // The password and username TextInputLayouts are bound separately from the edit_username
        // and edit_password EditText fields, so the target holds both kinds of reference.
        target.layout_password = Utils.findRequiredViewAsType(source, R.id.local_access_password_layout, "field 'layout_password'", TextInputLayout.class);
        target.layout_username = Utils.findRequiredViewAsType(source, R.id.local_access_username_layout, "field 'layout_username'", TextInputLayout.class);
        target.local_login_scrollview = Utils.findRequiredViewAsType(source, R.id.local_login_scrollview, "field 'local_login_scrollview'", ScrollView.class);
        target.localAccessToRemotelogin = Utils.findRequiredViewAsType(source, R.id.local_access_to_remotelogin, "field 'localAccessToRemotelogin'", AppCompatButton.class);
        target.btn_show_pwd = Utils.findRequiredViewAsType(source, R.id.local_access_password_show_pwd, "field 'btn_show_pwd'", CheckedTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Rejects a repeated call: once the final line has run, target is null and this throws
        // instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing each field leaves the fragment with no references to these views after
        // unbinding; the list matches the seventeen fields set in the constructor.
        target.toolbar = null;
        target.btn_toolbar_left = null;
        target.btn_toolbar_right = null;
        target.txt_toolbar_title = null;
        target.local_access_login = null;
        target.local_access_hiden_edit = null;
        target.local_access_remember_pwd = null;
        target.local_access_enterIP_manually = null;
        target.local_access_continue_withoutlogin = null;
        target.edit_ip = null;


        target.edit_username = null;
        target.edit_password = null;
        target.layout_password = null;

        target.layout_username = null;
        target.local_login_scrollview = null;
        target.localAccessToRemotelogin = null;
        target.btn_show_pwd = null;


        // Set last, after the fields are cleared, so that the guard above fails on any further
        // call.
        this.target = null;
    }
}
