/*
 * Binds the toolbar views and the two buttons of AddProductActivity by resource ID, and clears
 * them again in unbind. The constructor needs a view tree holding all six IDs, because each lookup
 * is required. unbind may run only once, since it nulls target and then rejects a second call.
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

public class AddProductActivity_ViewBinding<T extends AddProductActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AddProductActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The descriptive string names the field in the exception thrown when an ID is missing or
        // its view has another class.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbar_leftbtn = Utils.findRequiredViewAsType(source, R.id.common_toolbar_leftbtn, "field 'toolbar_leftbtn'", ImageButton.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'toolbar_title'", TextView.class);
        target.toolbar_rightbt = Utils.findRequiredViewAsType(source, R.id.common_toolbar_rightbtn, "field 'toolbar_rightbt'", ImageButton.class);

        target.addproduct_routerbtn = Utils.findRequiredViewAsType(source, R.id.addproduct_routerbtn, "field 'addproduct_routerbtn'", AppCompatButton.class);
        target.addproduct_aircardbtn = Utils.findRequiredViewAsType(source, R.id.addproduct_aircardbtn, "field 'addproduct_aircardbtn'", AppCompatButton.class);



    }

    @CallSuper
    @Override
    public void unbind() {
        // Copying target to a local and then checking it for null is the guard against a second
        // unbind.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.toolbar=null;
        target.toolbar_leftbtn=null;
        target.toolbar_title=null;
        target.toolbar_rightbt =null;

        target.addproduct_routerbtn=null;
        target.addproduct_aircardbtn=null;

        this.target = null;
    }
}
