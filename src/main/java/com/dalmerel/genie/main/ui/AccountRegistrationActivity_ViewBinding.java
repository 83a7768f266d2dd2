/*
 * Binds each view field of an AccountRegistrationActivity to its view in a layout, and later
 * releases those fields. The constructor looks up every view by its resource ID under the given
 * root. It writes each view directly into the activity's fields, so those fields must be reachable
 * from this class in the same package. unbind reverses this by nulling the same fields and
 * dropping the held activity. It is meant to run once, after binding, and a second call fails, so
 * the two member lists must stay in step whenever a field is added or removed.
 */
package com.dalmerel.genie.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmerel.R;

/**
 * The type parameter lets a subclass of the activity reuse this binding; target keeps the subclass
 * type, while every field written here is declared on AccountRegistrationActivity.
 */
public class AccountRegistrationActivity_ViewBinding<T extends AccountRegistrationActivity>
        implements Unbinder {
    /**
     * Holds the bound activity from construction until unbind and is null afterwards, which is how
     * unbind detects a repeated call.
     */
    protected T target;

    /**
     * Must run on the UI thread after the activity's layout exists, because source is the root
     * searched for every listed ID.
     */
    @UiThread
    public AccountRegistrationActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws when the ID is absent or the view is not of the given class. The
        // quoted string names the field in that error, so a missing view points straight at the
        // field that needed it.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'",
                Toolbar.class);
        target.btn_toolbar_left = Utils.findRequiredViewAsType(source, R.id.common_toolbar_leftbtn,
                "field 'btn_toolbar_left'", ImageButton.class);
        target.btn_toolbar_right = Utils
                .findRequiredViewAsType(source, R.id.common_toolbar_rightbtn,
                        "field 'btn_toolbar_right'",
                        ImageButton.class);
        target.txt_toolbar_title = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title,
                "field 'txt_toolbar_title'", TextView.class);
        target.main_accountregistration_btn_login = Utils
                .findRequiredViewAsType(source, R.id.main_accountregistration_btn_login,
                        "field 'main_accountregistration_btn_login'", AppCompatButton.class);
        // Each form entry is bound twice: the TextInputLayout wrapper, which can show an error
        // under the field, and the EditText inside it, which holds the typed text. First name
        // binds the edit field before its wrapper and the others bind the wrapper first, which is
        // harmless because the lookups are independent.
        target.registration_first_name_edit = Utils
                .findRequiredViewAsType(source, R.id.registration_first_name_edit,
                        "field 'registration_first_name_edit'", EditText.class);
        target.registration_first_name = Utils
                .findRequiredViewAsType(source, R.id.registration_first_name,
                        "field 'registration_first_name'", TextInputLayout.class);
        target.registration_last_name = Utils
                .findRequiredViewAsType(source, R.id.registration_last_name,
                        "field 'registration_last_name'", TextInputLayout.class);
        target.registration_last_name_edit = Utils
                .findRequiredViewAsType(source, R.id.registration_last_name_edit,
                        "field 'registration_last_name_edit'", EditText.class);
        target.registration_email_address = Utils
                .findRequiredViewAsType(source, R.id.registration_email_address,
                        "field 'registration_email_address'", TextInputLayout.class);
        target.registration_email_address_edit = Utils
                .findRequiredViewAsType(source, R.id.registration_email_address_edit,
                        "field 'registration_email_address_edit'", EditText.class);
        target.registration_password = Utils
                .findRequiredViewAsType(source, R.id.registration_password,
                        "field 'registration_password'", TextInputLayout.class);
        target.registration_password_edit = Utils
                .findRequiredViewAsType(source, R.id.registration_password_edit,
                        "field 'registration_password_edit'", EditText.class);
        target.registration_confirm_password = Utils
                .findRequiredViewAsType(source, R.id.registration_confirm_password,
                        "field 'registration_confirm_password'", TextInputLayout.class);
        target.registration_confirm_password_edit = Utils
                .findRequiredViewAsType(source, R.id.registration_confirm_password_edit,
                        "field 'registration_confirm_password_edit'", EditText.class);
        // The three check boxes are type-checked as AppCompatCheckBox, so the inflated views must
        // be of that class or a subclass or the lookup throws.
        target.registration_promotional_discounts = Utils
                .findRequiredViewAsType(source, R.id.registration_promotional_discounts,
                        "field 'registration_promotional_discounts'", AppCompatCheckBox.class);
        target.registration_i_agree = Utils
                .findRequiredViewAsType(source, R.id.registration_i_agree,
                        "field 'registration_i_agree'", AppCompatCheckBox.class);
        target.registration_gdpr = Utils
                .findRequiredViewAsType(source, R.id.registration_gdpr, "field 'registration_gdpr'",
                        AppCompatCheckBox.class);
        target.terms_and_conditions = Utils
                .findRequiredViewAsType(source, R.id.terms_and_conditions,
                        "field 'terms_and_conditions'", LinearLayout.class);
        target.privacy_policy = Utils
                .findRequiredViewAsType(source, R.id.privacy_policy, "field 'privacy_policy'",
                        LinearLayout.class);
        // This is a plain TextView bound separately from the wrappers above, because a check box
        // has no error slot of its own.
        target.main_i_agree_dont_checked_error_txt = Utils
                .findRequiredViewAsType(source, R.id.main_i_agree_dont_checked_error_txt,
                        "field 'main_i_agree_dont_checked_error_txt'", TextView.class);
        target.registration_layout_country = Utils
                .findRequiredViewAsType(source, R.id.registration_layout_country,
                        "field 'registration_layout_country'", RelativeLayout.class);
        target.registration_country = Utils
                .findRequiredViewAsType(source, R.id.registration_country, "field 'registration_country'",
                        TextView.class);
        target.registration_choose_country_error = Utils
                .findRequiredViewAsType(source, R.id.registration_choose_country_error,
                        "field 'registration_choose_country_error'", TextView.class);
        target.txtTermsAndConditions = Utils
                .findRequiredViewAsType(source, R.id.txt_terms_and_conditions,
                        "field 'txtTermsAndConditions'", TextView.class);

        // These three containers are required like the rest, so they must exist in every layout
        // the activity inflates, or construction throws.
        target.linlayout_sendemail = Utils
                .findRequiredViewAsType(source, R.id.linlayout_sendemail,
                        "field 'linlayout_sendemail'", LinearLayout.class);
        target.linlayout_iagree = Utils
                .findRequiredViewAsType(source, R.id.linlayout_iagree,
                        "field 'linlayout_iagree'", LinearLayout.class);
        target.linlayout_gpdr = Utils
                .findRequiredViewAsType(source, R.id.linlayout_gpdr,
                        "field 'linlayout_gpdr'", LinearLayout.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, and throwing here turns a double unbind into a
        // visible failure instead of a silent no-op.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling each field drops the activity's references to its views, so the view tree can be
        // freed even if the activity object outlives it. A field left out here would keep its view
        // alive.
        target.toolbar = null;
        target.btn_toolbar_left = null;
        target.btn_toolbar_right = null;
        target.txt_toolbar_title = null;
        target.main_accountregistration_btn_login = null;
        target.registration_first_name_edit = null;
        target.registration_first_name = null;
        target.registration_last_name = null;
        target.registration_last_name_edit = null;
        target.registration_email_address = null;
        target.registration_email_address_edit = null;
        target.registration_password = null;
        target.registration_password_edit = null;
        target.registration_confirm_password = null;
        target.registration_confirm_password_edit = null;
        target.registration_promotional_discounts = null;
        target.registration_i_agree = null;
        target.registration_gdpr = null;
        target.terms_and_conditions = null;
        target.privacy_policy = null;
        target.main_i_agree_dont_checked_error_txt = null;
        target.registration_layout_country = null;
        target.registration_country = null;
        target.registration_choose_country_error = null;
        target.txtTermsAndConditions = null;

        target.linlayout_sendemail = null;
        target.linlayout_iagree = null;
        target.linlayout_gpdr = null;

        // Clearing target last releases the activity and also arms the null check above against
        // any later call.
        this.target = null;
    }
}
