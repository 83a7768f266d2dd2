/*
 * Connects RemoteLoginActivity's annotated fields to the views in its layout and later disconnects
 * them. The constructor looks up each required view by id, checks its class and assigns it to the
 * matching field. unbind sets every field to null and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.dalmerel.genie.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmerel.R;

/**
 * Generic over T, so the same binding serves any subclass of RemoteLoginActivity.
 */
public class RemoteLoginActivity_ViewBinding<T extends RemoteLoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RemoteLoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // class; the quoted field name goes into that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btn_toolbar_left = Utils.findRequiredViewAsType(source, R.id.common_toolbar_leftbtn, "field 'btn_toolbar_left'", ImageButton.class);
    target.btn_toolbar_right = Utils.findRequiredViewAsType(source, R.id.common_toolbar_rightbtn, "field 'btn_toolbar_right'", ImageButton.class);
    target.txt_toolbar_title = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'txt_toolbar_title'", TextView.class);
    target.remote_access_login = Utils.findRequiredViewAsType(source, R.id.remote_access_login, "field 'remote_access_login'", AppCompatButton.class);
    target.remote_continue_withoutloginbtn = Utils.findRequiredViewAsType(source, R.id.remote_continue_withoutloginbtn, "field 'remote_continue_withoutloginbtn'", AppCompatButton.class);
    target.remote_access_remember_pwd = Utils.findRequiredViewAsType(source, R.id.remote_access_remember_pwd, "field 'remote_access_remember_pwd'", AppCompatCheckBox.class);
    target.edit_username = Utils.findRequiredViewAsType(source, R.id.remote_access_username, "field 'edit_username'", EditText.class);
    target.edit_password = Utils.findRequiredViewAsType(source, R.id.remote_access_password, "field 'edit_password'", EditText.class);
    target.layout_username = Utils.findRequiredViewAsType(source, R.id.remote_access_username_layout, "field 'layout_username'", TextInputLayout.class);
    target.layout_password = Utils.findRequiredViewAsType(source, R.id.remote_access_password_layout, "field 'layout_password'", TextInputLayout.class);
    target.btn_show_pwd = Utils.findRequiredViewAsType(source, R.id.remote_access_password_show_pwd, "field 'btn_show_pwd'", CheckedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is null only after a completed unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field keeps the activity from holding on to its views after unbinding.
    target.toolbar = null;
    target.btn_toolbar_left = null;
    target.btn_toolbar_right = null;
    target.txt_toolbar_title = null;
    target.remote_access_login = null;
    target.remote_continue_withoutloginbtn = null;
    target.remote_access_remember_pwd = null;
    target.edit_username = null;
    target.edit_password = null;
    target.layout_username = null;
    target.layout_password = null;
    target.btn_show_pwd = null;

    // Clearing target marks this binding as used up.
    this.target = null;
  }
}
