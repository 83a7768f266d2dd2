/*
 * Connects RouterLoginActivity's six annotated fields to its layout views and later disconnects
 * them. The constructor looks up each view by id with a class check. unbind sets them all to null
 * and forgets the target, so calling it twice throws IllegalStateException.
 */
package com.dalmerel.genie.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmerel.R;

public class RouterLoginActivity_ViewBinding<T extends RouterLoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RouterLoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the layout or
    // the view has a different class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btn_toolbar_left = Utils.findRequiredViewAsType(source, R.id.common_toolbar_leftbtn, "field 'btn_toolbar_left'", ImageButton.class);
    target.btn_toolbar_right = Utils.findRequiredViewAsType(source, R.id.common_toolbar_rightbtn, "field 'btn_toolbar_right'", ImageButton.class);
    target.txt_toolbar_title = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'txt_toolbar_title'", TextView.class);
    target.router_login_cancelbtn = Utils.findRequiredViewAsType(source, R.id.router_login_cancelbtn, "field 'router_login_cancelbtn'", AppCompatButton.class);
    target.router_login_loginbtn = Utils.findRequiredViewAsType(source, R.id.router_login_loginbtn, "field 'router_login_loginbtn'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind on a binding that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the views so the activity no longer refers to them.
    target.toolbar = null;
    target.btn_toolbar_left = null;
    target.btn_toolbar_right = null;
    target.txt_toolbar_title = null;
    target.router_login_cancelbtn = null;
    target.router_login_loginbtn = null;

    // Forgetting the target is what makes a repeated unbind detectable.
    this.target = null;
  }
}
