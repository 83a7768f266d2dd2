/*
 * Butter Knife binding for FirmwareUpdateActivity: the constructor looks up each annotated view by
 * id in the source view, checks its type and stores it in the target's field, and unbind clears
 * those fields again. ButterKnife.bind in onCreate creates this binding, so ids and field types
 * here must match the activity's @BindView declarations.
 */
package com.dalmerel.genie.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmerel.R;

public class FirmwareUpdateActivity_ViewBinding<T extends FirmwareUpdateActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards marks the binding as cleared.
     */
    protected T target;

    @UiThread
    public FirmwareUpdateActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.btn_back = Utils.findRequiredViewAsType(source, R.id.common_toolbar_leftbtn, "field 'btn_back'", ImageButton.class);
        target.txt_title = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'txt_title'", TextView.class);
        target.btn_update = Utils.findRequiredViewAsType(source, R.id.btn_firmware_update, "field 'btn_update'", AppCompatButton.class);
        target.txt_new_version = Utils.findRequiredViewAsType(source, R.id.txt_firmware_new_version, "field 'txt_new_version'", TextView.class);
        target.txt_new_version_note = Utils.findRequiredViewAsType(source, R.id.txt_firmware_new_version_note, "field 'txt_new_version_note'", TextView.class);
        target.txt_current_version = Utils.findRequiredViewAsType(source, R.id.txt_firmware_current_version, "field 'txt_current_version'", TextView.class);
        target.layout_new_version_info = Utils.findRequiredViewAsType(source, R.id.layout_new_version_info, "field 'layout_new_version_info'", LinearLayout.class);
        target.layout_router_info = Utils.findRequiredViewAsType(source, R.id.layout_firmware_router_info, "field 'layout_router_info'", LinearLayout.class);
        target.txt_router_model = Utils.findRequiredViewAsType(source, R.id.txt_router_model, "field 'txt_router_model'", TextView.class);
        target.imageView_router_ico = Utils.findRequiredViewAsType(source, R.id.imageview_router_ico, "field 'imageView_router_ico'", ImageView.class);
        target.btn_upload = Utils.findRequiredViewAsType(source, R.id.btn_firmware_upload, "field 'btn_upload'", AppCompatButton.class);
        target.layout_firamware_file = Utils.findRequiredViewAsType(source, R.id.txt_firmware_file, "field 'layout_firamware_file'", TextInputLayout.class);
    }

    /**
     * Clears only the annotated view fields; firmwareFileEdit is assigned by the activity itself
     * and is not touched here.
     */
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.toolbar = null;
        target.btn_back = null;
        target.txt_title = null;
        target.btn_update = null;
        target.txt_new_version = null;
        target.txt_new_version_note = null;
        target.txt_current_version = null;
        target.layout_new_version_info = null;
        target.layout_router_info = null;
        target.txt_router_model = null;
        target.imageView_router_ico = null;
        target.btn_upload = null;
        target.layout_firamware_file = null;
        this.target = null;
    }
}
