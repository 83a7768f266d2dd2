/*
 * Connects a UserInformationsActivity to the views of its layout. The constructor looks up each
 * view by resource id under a given root view and stores it, cast to its widget class, in a
 * matching field of the target. unbind() later sets every one of those fields back to null. The
 * constructor must run first, and unbind() may succeed only once, since it relies on the stored
 * target to tell whether the bindings are still live.
 */
package com.dalmerel.genie.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmerel.R;
import com.dalmerel.genie.common.widget.CircleImageView;

public class UserInformationsActivity_ViewBinding<T extends UserInformationsActivity> implements Unbinder {
    /**
     * Held from construction until unbind(); a null value marks the bindings as already cleared,
     * which is how unbind() rejects a second call.
     */
    protected T target;

    /**
     * Must run on the UI thread, with source as the root holding the target's views; each lookup
     * searches source's view tree, so a root lacking any of these ids makes construction fail.
     */
    @UiThread
    public UserInformationsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, naming the field from the quoted description,
        // when the id is absent or the view is not of the given class; since assignments run in
        // sequence, a failure part way through leaves earlier fields already set.
        target.userInfoCircleIcon = Utils.findRequiredViewAsType(source, R.id.user_info_circle_icon, "field 'userInfoCircleIcon'", CircleImageView.class);
        target.userInfoUsername = Utils.findRequiredViewAsType(source, R.id.user_info_username, "field 'userInfoUsername'", TextView.class);
        target.userInfoUseremail = Utils.findRequiredViewAsType(source, R.id.user_info_useremail, "field 'userInfoUseremail'", TextView.class);
        target.userInfoTopLayout = Utils.findRequiredViewAsType(source, R.id.user_info_top_layout, "field 'userInfoTopLayout'", LinearLayout.class);
        target.userInfoChangePwdLayout = Utils.findRequiredViewAsType(source, R.id.user_info_change_pwd_layout, "field 'userInfoChangePwdLayout'", LinearLayout.class);
        target.userInfoSupportLayout = Utils.findRequiredViewAsType(source, R.id.user_info_support_layout, "field 'userInfoSupportLayout'", LinearLayout.class);
        target.userInfoAboutLayout = Utils.findRequiredViewAsType(source, R.id.user_info_about_layout, "field 'userInfoAboutLayout'", LinearLayout.class);
        target.userInfoSingInOrOutLayout = Utils.findRequiredViewAsType(source, R.id.user_info_sing_in_or_out_layout, "field 'userInfoSingInOrOutLayout'", LinearLayout.class);
        // These four ids belong to the toolbar; LocalAccessFragment's binder looks up the same ids
        // into its own fields.
        target.commonToolbarLeftbtn = Utils.findRequiredViewAsType(source, R.id.common_toolbar_leftbtn, "field 'commonToolbarLeftbtn'", ImageButton.class);
        target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
        target.commonToolbarRightbtn = Utils.findRequiredViewAsType(source, R.id.common_toolbar_rightbtn, "field 'commonToolbarRightbtn'", ImageButton.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.userInfoSignOrOutIcon = Utils.findRequiredViewAsType(source, R.id.user_info_sign_or_out_icon, "field 'userInfoSignOrOutIcon'", ImageView.class);
        target.userInfoSignOrOutTxt = Utils.findRequiredViewAsType(source, R.id.user_info_sign_or_out_txt, "field 'userInfoSignOrOutTxt'", TextView.class);
        target.user_info_support_txt = Utils.findRequiredViewAsType(source, R.id.user_info_support_txt, "field 'user_info_support_txt'", TextView.class);
        
        // The remote login row, its label, the device list and the arrow image are all required,
        // so the layout must contain all four whatever their visibility.
        target.layout_remote_login = Utils.findRequiredViewAsType(source, R.id.user_info_remote_login_layout, "field 'layout_remote_login'", LinearLayout.class);
        target.txt_remote_login = Utils.findRequiredViewAsType(source, R.id.user_info_remote_login_txt, "field 'txt_remote_login'", TextView.class);
        target.listview_remote_device = Utils.findRequiredViewAsType(source, R.id.user_info_remote_devicelist, "field 'listview_remote_device'", ListView.class);
        target.imageView_remote_arrow = Utils.findRequiredViewAsType(source, R.id.user_info_remote_login_arrow, "field 'imageView_remote_arrow'", ImageView.class);
        
        target.layout_local_login = Utils.findRequiredViewAsType(source,R.id.user_info_local_login_layout, "field 'layout_local_login'",LinearLayout.class);

        target.layout_firmware_update = Utils.findRequiredViewAsType(source,R.id.user_info_firmware_update, "field 'layout_firmware_update'",LinearLayout.class);
        target.txt_new_firmware_ver = Utils.findRequiredViewAsType(source,R.id.user_info_firmware_new_ver, "field 'txt_new_firmware_ver'",TextView.class);

        target.layout_parental_controls = Utils.findRequiredViewAsType(source,R.id.user_info_parental_controls, "field 'layout_parental_controls'",LinearLayout.class);
        target.txt_new_parental_ver = Utils.findRequiredViewAsType(source,R.id.user_info_parental_controls_new_ver, "field 'txt_new_parental_ver'",TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call ends here with an exception instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each bound field drops the target's references to its views; every field
        // assigned in the constructor is cleared here, 24 in all.
        target.userInfoCircleIcon = null;
        target.userInfoUsername = null;
        target.userInfoUseremail = null;
        target.userInfoTopLayout = null;
        target.userInfoChangePwdLayout = null;
        target.userInfoSupportLayout = null;
        target.userInfoAboutLayout = null;
        target.userInfoSingInOrOutLayout = null;
        target.commonToolbarLeftbtn = null;
        target.commonToolbarTitle = null;
        target.commonToolbarRightbtn = null;
        target.toolbar = null;
        target.userInfoSignOrOutIcon = null;
        target.userInfoSignOrOutTxt = null;
        target.user_info_support_txt = null;
        
        target.layout_remote_login = null;
        target.txt_remote_login = null;
        target.listview_remote_device = null;
        target.imageView_remote_arrow = null;
        target.layout_local_login = null;

        target.layout_firmware_update = null;
        target.txt_new_firmware_ver = null;

        target.layout_parental_controls = null;
        target.txt_new_parental_ver = null;

        // Cleared last, so the null check above rejects any later call to unbind().
        this.target = null;
    }
}
