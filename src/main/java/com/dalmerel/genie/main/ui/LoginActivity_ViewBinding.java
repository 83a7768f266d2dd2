/*
 * Binds LoginActivity's toolbar, tab strip and pager from its layout into the activity's fields,
 * and clears them again on unbind. A missing view, or one of another type, makes the constructor
 * throw, and a second unbind throws IllegalStateException.
 */
package com.dalmerel.genie.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmerel.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LoginActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Field names differ from the ids: btn_common_back is the toolbar's left button and
        // btn_help its right one.
        target.btn_common_back = Utils.findRequiredViewAsType(source, R.id.common_toolbar_leftbtn, "field 'btn_common_back'", ImageButton.class);
        target.txt_title = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'txt_title'", TextView.class);
        target.btn_help = Utils.findRequiredViewAsType(source, R.id.common_toolbar_rightbtn, "field 'btn_help'", ImageButton.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.login_tablayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.login_viewpager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.btn_common_back = null;
        target.txt_title = null;
        target.btn_help = null;
        target.tabLayout = null;
        target.viewPager = null;

        // Nulled after the fields, so the null check above catches any later call.
        this.target = null;
    }
}
