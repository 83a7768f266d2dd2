/*
 * Connects MainActivity's view fields and click handlers to the views of an inflated layout, and
 * later detaches them. The constructor looks up each view by id in the given source view, casts it
 * to the field's type and stores it on the target. Five views also get click listeners that call
 * target methods, and those views are kept in private fields. unbind reverses all of this: it
 * nulls the target's fields, removes the five listeners and drops the target. It can therefore run
 * only once per binding, and only after the constructor has completed.
 */
package com.dalmerel.genie.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalmerel.R;
import com.dalmerel.common.widget.SpacingTextView;
import com.dalmerel.genie.main.widget.ScaleGridLayout;
import com.dalmerel.genie.main.widget.UpSlideLayout;

/**
 * Generic over MainActivity and its subtypes, and writes the activity's non-private fields and
 * calls its handler methods directly.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared as the last step of unbind; null marks the binding as
     * already released.
     */
    protected T target;

    /**
     * These five hold the views that were given click listeners so unbind can detach them; views
     * that are only stored in a field need no such copy.
     */
    private View viewToolbarLeft;
    private View viewToolbarRight;
    private View viewTopviewUser;
    private View viewTopviewSelectRouter;
    private View viewTopviewClose;

    /**
     * Marked to run on the main UI thread, where view lookups and listener setup belong.
     */
    @UiThread
    public MainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Scratch reference reused for each view that gets a listener, with or without a field.
        View view;
        // Each required lookup throws, with the quoted description in its message, if the id is
        // absent from source. The typed variants also throw if the view is not of the given class,
        // so the layout must contain every id below with a matching type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        // Looked up untyped first so the same View can be both cast into the field and given a
        // listener.
        view = Utils.findRequiredView(source, R.id.main_toolbar_leftbtn, "field 'btn_toolbar_left' and method 'showTopView'");
        target.btn_toolbar_left = Utils.castView(view, R.id.main_toolbar_leftbtn, "field 'btn_toolbar_left'", ImageButton.class);
        viewToolbarLeft = view;
        // A debouncing listener drops a click on any debounced view that arrives before the
        // re-enable it queued on the main thread has run, so a fast double tap reaches showTopView
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showTopView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.main_toolbar_rightbtn, "field 'btn_toolbar_right' and method 'clickShowRightMenu'");
        target.btn_toolbar_right = Utils.castView(view, R.id.main_toolbar_rightbtn, "field 'btn_toolbar_right'", ImageButton.class);
        viewToolbarRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickShowRightMenu(v);
            }
        });
        // The title field is cast to ImageView, so the view with this id must be an ImageView or a
        // subclass; the same holds for each class passed below.
        target.txt_toolbar_title = Utils.findRequiredViewAsType(source, R.id.main_toolbar_title, "field 'txt_toolbar_title'", ImageView.class);
        target.recyclerView_functionlist = Utils.findRequiredViewAsType(source, R.id.main_functionlist_recyclerview, "field 'recyclerView_functionlist'", RecyclerView.class);
        target.main_functionlist_gridlayout = Utils.findRequiredViewAsType(source, R.id.main_functionlist_gridlayout, "field 'main_functionlist_gridlayout'", ScaleGridLayout.class);
        // Like the right toolbar button, this view calls clickShowRightMenu, so one handler serves
        // two views and receives the tapped view as its argument.
        view = Utils.findRequiredView(source, R.id.main_topview_user, "field 'btn_topview_user' and method 'clickShowRightMenu'");
        target.btn_topview_user = Utils.castView(view, R.id.main_topview_user, "field 'btn_topview_user'", ImageButton.class);
        viewTopviewUser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickShowRightMenu(v);
            }
        });
        target.layout_topView = Utils.findRequiredViewAsType(source, R.id.main_topview_layout, "field 'layout_topView'", LinearLayout.class);
        target.main_wifi_ssidname = Utils.findRequiredViewAsType(source, R.id.main_wifi_ssidname, "field 'main_wifi_ssidname'", TextView.class);
        target.main_router_icon = Utils.findRequiredViewAsType(source, R.id.main_router_icon, "field 'main_router_icon'", ImageView.class);
        target.main_router_modelname = Utils.findRequiredViewAsType(source, R.id.main_router_modelname, "field 'main_router_modelname'", SpacingTextView.class);
        target.mainInternetStateLayout = Utils.findRequiredViewAsType(source, R.id.main_internet_state_layout, "field 'mainInternetStateLayout'", LinearLayout.class);
        target.main_wifi_icon = Utils.findRequiredViewAsType(source, R.id.main_wifi_icon, "field 'main_wifi_icon'", ImageView.class);
        target.main_loginout_view = Utils.findRequiredViewAsType(source, R.id.main_loginout_view, "field 'main_loginout_view'", LinearLayout.class);
        target.main_loginin_view = Utils.findRequiredViewAsType(source, R.id.main_loginin_view, "field 'main_loginin_view'", FrameLayout.class);
        target.main_bottom_wifitype_select_layout = Utils.findRequiredViewAsType(source, R.id.main_bottom_wifitype_select_layout, "field 'main_bottom_wifitype_select_layout'", LinearLayout.class);
        target.main_loginin_view_password = Utils.findRequiredViewAsType(source, R.id.main_loginin_view_password, "field 'main_loginin_view_password'", TextView.class);
        target.main_login_view_show_devices_count_layout = Utils.findRequiredViewAsType(source, R.id.main_login_view_show_devices_count_layout, "field 'main_login_view_show_devices_count_layout'", LinearLayout.class);
        target.main_login_view_connected_devices_counts = Utils.findRequiredViewAsType(source, R.id.main_login_view_connected_devices_counts, "field 'main_login_view_connected_devices_counts'", TextView.class);
        target.main_login_view_connectd_devices_lsv = Utils.findRequiredViewAsType(source, R.id.main_login_view_connectd_devices_lsv, "field 'main_login_view_connectd_devices_lsv'", ListView.class);
        target.main_txt_logintype = Utils.findRequiredViewAsType(source, R.id.main_txt_logintype, "field 'main_txt_logintype'", TextView.class);
        target.main_loginout_linearlayout = Utils.findRequiredViewAsType(source, R.id.main_loginout_linearlayout, "field 'main_loginout_linearlayout'", LinearLayout.class);
        target.main_login_to_manage_relativelayout = Utils.findRequiredViewAsType(source, R.id.main_login_to_manage_relativelayout, "field 'main_login_to_manage_relativelayout'", LinearLayout.class);
        target.main_login_to_manage_ssid = Utils.findRequiredViewAsType(source, R.id.main_login_to_manage_ssid, "field 'main_login_to_manage_ssid'", TextView.class);
        target.main_loginin_view_ssid = Utils.findRequiredViewAsType(source, R.id.main_loginin_view_ssid, "field 'main_loginin_view_ssid'", TextView.class);
        target.main_hiden_layout = Utils.findRequiredViewAsType(source, R.id.main_hiden_layout, "field 'main_hiden_layout'", FrameLayout.class);
        target.main_blur_view = Utils.findRequiredViewAsType(source, R.id.main_blur_view, "field 'main_blur_view'", ImageView.class);
        target.main_recycle_blur_layout = Utils.findRequiredViewAsType(source, R.id.main_recycle_blur_layout, "field 'main_recycle_blur_layout'", FrameLayout.class);
        target.main_recycle_blur = Utils.findRequiredViewAsType(source, R.id.main_recycle_blur, "field 'main_recycle_blur'", ImageView.class);
        target.main_about_genie = Utils.findRequiredViewAsType(source, R.id.main_about_genie, "field 'main_about_genie'", TextView.class);
        // The description names both the field and clickSelectRouter, so a missing id reports both
        // uses.
        view = Utils.findRequiredView(source, R.id.main_topview_selectrouter, "field 'main_topview_selectrouter' and method 'clickSelectRouter'");
        target.main_topview_selectrouter = Utils.castView(view, R.id.main_topview_selectrouter, "field 'main_topview_selectrouter'", ImageView.class);
        viewTopviewSelectRouter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSelectRouter(v);
            }
        });
        target.main_login_view_devices = Utils.findRequiredViewAsType(source, R.id.main_login_view_devices, "field 'main_login_view_devices'", LinearLayout.class);
        target.main_remote_access_cloud_icon = Utils.findRequiredViewAsType(source, R.id.main_remote_access_cloud_icon, "field 'main_remote_access_cloud_icon'", ImageView.class);
        target.main_nointernet_connection = Utils.findRequiredViewAsType(source, R.id.main_nointernet_connection, "field 'main_nointernet_connection'", LinearLayout.class);
        target.main_internet_connection = Utils.findRequiredViewAsType(source, R.id.main_internet_connection, "field 'main_internet_connection'", LinearLayout.class);
        target.main_nointernet_txtdes = Utils.findRequiredViewAsType(source, R.id.main_nointernet_txtdes, "field 'main_nointernet_txtdes'", TextView.class);
        target.main_upslidelayout = Utils.findRequiredViewAsType(source, R.id.main_upslidelayout, "field 'main_upslidelayout'", UpSlideLayout.class);
        // Here and in the next few lookups the field names differ from their ids:
        // main_upslide_layout_wifiinfo, for example, reads main_bottom_wifiinfo_layout. Search by
        // id when matching these fields to the layout.
        target.main_upslide_layout_wifiinfo = Utils.findRequiredViewAsType(source, R.id.main_bottom_wifiinfo_layout, "field 'main_upslide_layout_wifiinfo'", LinearLayout.class);
        target.main_upslide_layout_closeview_wifissid = Utils.findRequiredViewAsType(source, R.id.main_bottom_closeview_wifiname_layout, "field 'main_upslide_layout_closeview_wifissid'", LinearLayout.class);
        target.main_upslide_closeview_ssid = Utils.findRequiredViewAsType(source, R.id.main_loginin_closeview_ssid, "field 'main_upslide_closeview_ssid'", TextView.class);
        // Untyped lookup, so any View class is accepted for this field.
        target.main_upslide_view_line = Utils.findRequiredView(source, R.id.main_upslide_view_line, "field 'main_upslide_view_line'");
        target.layout_try_to_connect_local = Utils.findRequiredViewAsType(source, R.id.main_try_to_connect_local_layout, "field 'layout_try_to_connect_local'", LinearLayout.class);
        target.btn_cancel_try_to_connect_local = Utils.findRequiredViewAsType(source, R.id.btn_try_to_connect_local_cancel, "field 'btn_cancel_try_to_connect_local'", TextView.class);
        target.layout_not_login = Utils.findRequiredViewAsType(source, R.id.main_not_login_layout, "field 'layout_not_login'", LinearLayout.class);
        target.layout_new_firmware_version = Utils.findRequiredViewAsType(source, R.id.main_firmupdate_layout, "field 'layout_new_firmware_version'", LinearLayout.class);
        target.btn_new_firmware_detail = Utils.findRequiredViewAsType(source, R.id.main_new_firmware_detail, "field 'btn_new_firmware_detail'", TextView.class);
        target.mainFunctionPage = Utils.findRequiredViewAsType(source, R.id.main_function_page, "field 'mainFunctionPage'", ViewPager.class);
        target.mainFunctionPageBottomPoint = Utils.findRequiredViewAsType(source, R.id.main_function_page_bottom_point, "field 'mainFunctionPageBottomPoint'", LinearLayout.class);
        // Listener only: no activity field receives this view, so its description names just the
        // closeTopView method.
        view = Utils.findRequiredView(source, R.id.main_topview_close, "method 'closeTopView'");
        viewTopviewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeTopView(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy keeps the generic type while the field itself is cleared at the end.
        T target = this.target;
        // Stops a second unbind, which would otherwise dereference the listener views already set
        // to null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Dropping these references releases the activity's hold on the views.
        target.toolbar = null;
        target.appBarLayout = null;
        target.btn_toolbar_left = null;
        target.btn_toolbar_right = null;
        target.txt_toolbar_title = null;
        target.recyclerView_functionlist = null;
        target.main_functionlist_gridlayout = null;
        target.btn_topview_user = null;
        target.layout_topView = null;
        target.main_wifi_ssidname = null;
        target.main_router_icon = null;
        target.main_router_modelname = null;
        target.mainInternetStateLayout = null;
        target.main_wifi_icon = null;
        target.main_loginout_view = null;
        target.main_loginin_view = null;
        target.main_bottom_wifitype_select_layout = null;
        target.main_loginin_view_password = null;
        target.main_login_view_show_devices_count_layout = null;
        target.main_login_view_connected_devices_counts = null;
        target.main_login_view_connectd_devices_lsv = null;
        target.main_txt_logintype = null;
        target.main_loginout_linearlayout = null;
        target.main_login_to_manage_relativelayout = null;
        target.main_login_to_manage_ssid = null;
        target.main_loginin_view_ssid = null;
        target.main_hiden_layout = null;
        target.main_blur_view = null;
        target.main_recycle_blur_layout = null;
        target.main_recycle_blur = null;
        target.main_about_genie = null;
        target.main_topview_selectrouter = null;
        target.main_login_view_devices = null;
        target.main_remote_access_cloud_icon = null;
        target.main_nointernet_connection = null;
        target.main_internet_connection = null;
        target.main_nointernet_txtdes = null;
        target.main_upslidelayout = null;
        target.main_upslide_layout_wifiinfo = null;
        target.main_upslide_layout_closeview_wifissid = null;
        target.main_upslide_closeview_ssid = null;
        target.main_upslide_view_line = null;
        target.layout_try_to_connect_local = null;
        target.btn_cancel_try_to_connect_local = null;
        target.layout_not_login = null;
        target.layout_new_firmware_version = null;
        target.btn_new_firmware_detail = null;
        target.mainFunctionPage = null;
        target.mainFunctionPageBottomPoint = null;

        // Removing each listener breaks the path from the view back to the target, which every
        // anonymous listener captured.
        viewToolbarLeft.setOnClickListener(null);
        viewToolbarLeft = null;
        viewToolbarRight.setOnClickListener(null);
        viewToolbarRight = null;
        viewTopviewUser.setOnClickListener(null);
        viewTopviewUser = null;
        viewTopviewSelectRouter.setOnClickListener(null);
        viewTopviewSelectRouter = null;
        viewTopviewClose.setOnClickListener(null);
        viewTopviewClose = null;

        // Done last; its null value is what the check at the start of unbind uses to detect a
        // repeated call.
        this.target = null;
    }
}
