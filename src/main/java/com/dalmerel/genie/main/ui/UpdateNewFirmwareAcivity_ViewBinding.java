/*
 * Binds the three view fields of UpdateNewFirmwareAcivity, namely the update button, the
 * maybe-later button and the never-show-again text, from the source view by id. unbind nulls them
 * and drops the target.
 */
package com.dalmerel.genie.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmerel.R;

public class UpdateNewFirmwareAcivity_ViewBinding<T extends UpdateNewFirmwareAcivity> implements Unbinder {
    protected T target;

    @UiThread
    public UpdateNewFirmwareAcivity_ViewBinding(T target, View source) {
        this.target = target;

        // The buttons are looked up as AppCompatButton, so the layout must declare views of a
        // matching type, or the lookup throws.
        target.updateTheFirmwareBtn = Utils.findRequiredViewAsType(source, R.id.update_the_firmware_btn, "field 'updateTheFirmwareBtn'", AppCompatButton.class);
        target.updateTheFirmwareMaybeLaterBtn = Utils.findRequiredViewAsType(source, R.id.update_the_firmware_maybe_later_btn, "field 'updateTheFirmwareMaybeLaterBtn'", AppCompatButton.class);
        target.updateNevershowAgain = Utils.findRequiredViewAsType(source, R.id.update_nevershow_again, "field 'updateNevershowAgain'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Prevents a second unbind, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.updateTheFirmwareBtn = null;
        target.updateTheFirmwareMaybeLaterBtn = null;
        target.updateNevershowAgain = null;

        this.target = null;
    }
}
