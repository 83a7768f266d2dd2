/*
 * Binds and clears the view fields of SSOIntroAccountActivity in ButterKnife's generated-binding
 * pattern. The constructor finds each required view by id in the source view and assigns it to the
 * target's package-visible fields. unbind sets those fields back to null and drops the target, so
 * the bindings can be cleared only once.
 */
package com.dalmerel.genie.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmerel.R;

public class SSOIntroAccountActivity_ViewBinding<T extends SSOIntroAccountActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SSOIntroAccountActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has a different type.
        // The quoted field description is used in that error message.
        target.sso_intro_connected_account_layout = Utils.findRequiredViewAsType(source, R.id.sso_intro_connected_account_layout, "field 'sso_intro_connected_account_layout'", RelativeLayout.class);
        target.sso_intro_account_name = Utils.findRequiredViewAsType(source, R.id.sso_intro_account_name, "field 'sso_intro_account_name'", TextView.class);
        target.sso_intro_account_email = Utils.findRequiredViewAsType(source, R.id.sso_intro_account_email, "field 'sso_intro_account_email'", TextView.class);
        target.sso_intro_defferent_account_signin_layout = Utils.findRequiredViewAsType(source, R.id.sso_intro_defferent_account_signin_layout, "field 'sso_intro_defferent_account_signin_layout'", RelativeLayout.class);
        target.main_nointernet_connection = Utils.findRequiredViewAsType(source, R.id.main_nointernet_connection, "field 'main_nointernet_connection'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind lands here, because the first call leaves target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.sso_intro_connected_account_layout = null;
        target.sso_intro_account_name = null;
        target.sso_intro_account_email = null;
        target.sso_intro_defferent_account_signin_layout = null;
        target.main_nointernet_connection = null;

        // Dropping the reference releases the activity and arms the already-cleared check above.
        this.target = null;
    }
}
