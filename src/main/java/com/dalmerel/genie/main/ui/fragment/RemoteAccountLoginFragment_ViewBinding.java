/*
 * Copies views from a fragment's inflated layout into that fragment's fields and clears them
 * again. The constructor finds each view by resource id, checks its type and stores it on the
 * target. The fragment uses them until unbind() runs. unbind() then sets every one of those fields
 * back to null and drops this binding's own reference, so it can run only once.
 */
package com.dalmerel.genie.main.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmerel.R;
import com.dalmerel.common.widget.CommonSwipeRefreshLayout;

/**
 * The type parameter lets one binding serve the fragment type and its subclasses while writing
 * straight to their view fields.
 */
public class RemoteAccountLoginFragment_ViewBinding<T extends RemoteAccountLoginFragment> implements Unbinder {
    /**
     * Holds the fragment until unbind(); null afterwards marks the binding as spent.
     */
    protected T target;

    @UiThread
    public RemoteAccountLoginFragment_ViewBinding(T target, View source) {
        this.target = target;
        // The toolbar and its left button, right button and title come from shared toolbar ids
        // rather than fragment-specific ones.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.btn_toolbar_left = Utils.findRequiredViewAsType(source, R.id.sso_common_toolbar_leftbtn, "field 'btn_toolbar_left'", ImageButton.class);
        target.btn_toolbar_right = Utils.findRequiredViewAsType(source, R.id.sso_common_toolbar_rightbtn, "field 'btn_toolbar_right'", ImageButton.class);
        target.txt_toolbar_title = Utils.findRequiredViewAsType(source, R.id.sso_common_toolbar_title, "field 'txt_toolbar_title'", TextView.class);
        target.btn_login = Utils.findRequiredViewAsType(source, R.id.main_accountlogin_btn_login, "field 'btn_login'", AppCompatButton.class);
        target.main_forgot = Utils.findRequiredViewAsType(source, R.id.main_forgot, "field 'main_forgot'", TextView.class);
        target.login_address = Utils.findRequiredViewAsType(source, R.id.login_address, "field 'login_address'", EditText.class);
        target.login_pwd = Utils.findRequiredViewAsType(source, R.id.login_pwd, "field 'login_pwd'", EditText.class);
        target.textInputLayout_password = Utils.findRequiredViewAsType(source, R.id.textInputLayout_password, "field 'textInputLayout_password'", TextInputLayout.class);
        target.textInputLayout_username = Utils.findRequiredViewAsType(source, R.id.textInputLayout_username, "field 'textInputLayout_username'", TextInputLayout.class);
        target.main_nointernet_connection = Utils.findRequiredViewAsType(source, R.id.main_nointernet_connection, "field 'main_nointernet_connection'", LinearLayout.class);
        target.btn_register = Utils.findRequiredViewAsType(source, R.id.main_accountlogin_btn_register, "field 'btn_register'", AppCompatButton.class);
        target.btn_show_pwd = Utils.findRequiredViewAsType(source, R.id.remote_access_password_show_pwd, "field 'btn_show_pwd'", CheckedTextView.class);
        target.layout_user_info = Utils.findRequiredViewAsType(source, R.id.layout_user_info, "field 'layout_user_info'", LinearLayout.class);
        target.layout_login_netgear_account = Utils.findRequiredViewAsType(source, R.id.layout_login_netgear_account, "field 'layout_login_netgear_account'", LinearLayout.class);
        target.userInfoSignOrOutIcon = Utils.findRequiredViewAsType(source, R.id.user_info_sign_or_out_icon, "field 'userInfoSignOrOutIcon'", ImageView.class);
        target.userInfoSingInOrOutLayout = Utils.findRequiredViewAsType(source, R.id.user_info_sing_in_or_out_layout, "field 'userInfoSingInOrOutLayout'", LinearLayout.class);
        // The remote device list and the swipe-refresh layout around it come from separate ids;
        // both must be in the same layout.
        target.listview_remote_device = Utils.findRequiredViewAsType(source, R.id.devicelist_remote_devices, "field 'listview_remote_device'", ListView.class);
        target.refreshLayout_remote_device_list = Utils.findRequiredViewAsType(source, R.id.refreshlayout_devicelist_remote_devices, "field 'refreshLayout_remote_device_list'", CommonSwipeRefreshLayout.class);
        target.userInfoUseremail = Utils.findRequiredViewAsType(source, R.id.user_info_useremail, "field 'userInfoUseremail'", TextView.class);
        target.spinner_remote_server_list = Utils.findRequiredViewAsType(source, R.id.change_remote_serverlist, "field 'spinner_remote_server_list'", AppCompatSpinner.class);
        target.linearlayout_cloudqa = Utils.findRequiredViewAsType(source, R.id.linearlayout_cloudqa, "field 'linearlayout_cloudqa'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind() fails loudly here instead of silently nulling fields that may already
        // belong to a newer binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Clearing each field stops the fragment from keeping the old view tree reachable after
        // its view is gone, so those views can be garbage collected.
        target.toolbar = null;
        target.btn_toolbar_left = null;
        target.btn_toolbar_right = null;
        target.txt_toolbar_title = null;
        target.btn_login = null;
        target.main_forgot = null;
        target.login_address = null;
        target.login_pwd = null;
        target.textInputLayout_password = null;
        target.textInputLayout_username = null;
        target.main_nointernet_connection = null;
        target.btn_register = null;
        target.btn_show_pwd = null;
        target.layout_user_info = null;
        target.layout_login_netgear_account = null;
        target.userInfoSignOrOutIcon = null;
        target.userInfoSingInOrOutLayout = null;
        target.listview_remote_device = null;
        target.refreshLayout_remote_device_list = null;
        target.userInfoUseremail = null;
        target.spinner_remote_server_list = null;
        target.linearlayout_cloudqa = null;

        // Clearing the reference last makes the null check above trip on any later call.
        this.target = null;
    }
}
