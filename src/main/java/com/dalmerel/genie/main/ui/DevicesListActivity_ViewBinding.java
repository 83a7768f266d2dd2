/*
 * Done by ButterKnife at bind time: the constructor looks up each annotated view of
 * DevicesListActivity by id in the source view and assigns it to the matching field.
 * findRequiredViewAsType throws if a view is missing or has the wrong type, so any layout change
 * must keep these ids and classes. unbind nulls every field so the views are no longer referenced.
 */
package com.dalmerel.genie.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmerel.R;

public class DevicesListActivity_ViewBinding<T extends DevicesListActivity> implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  protected T target;

  @UiThread
  public DevicesListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name only appears in the error message if the lookup fails.
    target.devices_list_first_item = Utils.findRequiredViewAsType(source, R.id.devices_list_first_item, "field 'devices_list_first_item'", RelativeLayout.class);
    target.devicelist_remote_devices = Utils.findRequiredViewAsType(source, R.id.devicelist_remote_devices, "field 'devicelist_remote_devices'", ListView.class);
    target.local_device_name = Utils.findRequiredViewAsType(source, R.id.local_device_name, "field 'local_device_name'", TextView.class);
    target.local_device_Serial = Utils.findRequiredViewAsType(source, R.id.local_device_Serial, "field 'local_device_Serial'", TextView.class);
    target.local_device_icon = Utils.findRequiredViewAsType(source, R.id.local_device_icon, "field 'local_device_icon'", ImageView.class);
    target.commonToolbarLeftbtn = Utils.findRequiredViewAsType(source, R.id.common_toolbar_leftbtn, "field 'commonToolbarLeftbtn'", ImageButton.class);
    target.commonToolbarRightbtn = Utils.findRequiredViewAsType(source, R.id.common_toolbar_rightbtn, "field 'commonToolbarRightbtn'", ImageButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.common_toolbar_title = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'common_toolbar_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.devices_list_first_item = null;
    target.devicelist_remote_devices = null;
    target.local_device_name = null;
    target.local_device_Serial = null;
    target.local_device_icon = null;
    target.commonToolbarLeftbtn = null;
    target.commonToolbarRightbtn = null;
    target.toolbar = null;
    target.common_toolbar_title = null;

    // Clearing this last makes any later unbind call hit the check above.
    this.target = null;
  }
}
