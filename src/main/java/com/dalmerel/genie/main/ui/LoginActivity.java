/*
 * Shows the login screen: a toolbar with back and help buttons above two tabs, a local-access page
 * and a remote-account page, held in a ViewPager linked to a TabLayout. onCreate inflates the
 * layout, binds the views, then sets up the toolbar and then the pager, since both steps use the
 * bound fields. The launching intent's LoginType picks the starting tab. LayoutCode and SSOType
 * are copied into public static fields, which outlive this instance and are overwritten by each
 * new launch.
 */
package com.dalmerel.genie.main.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmerel.R;
import com.dalmerel.genie.main.ui.fragment.LocalAccessFragment;
import com.dalmerel.genie.main.ui.fragment.RemoteAccountLoginFragment;

/**
 * Activity to login (activity_login.xml)
 *
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Read from the intent extra LoginType and 0 when the extra is absent; only the value 2
     * changes behaviour here.
     */
    private int loginType = 0;
    /**
     * Static, so the value from the latest launch stays readable class-wide after this activity
     * finishes; 0 when the LayoutCode extra is missing.
     */
    public static int layoutCode = 0;
    /**
     * Static like layoutCode; false when the SSOType extra is missing.
     */
    public static boolean ssoType = false;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.common_toolbar_leftbtn)
    ImageButton btn_common_back;
    @BindView(R.id.common_toolbar_title)
    TextView txt_title;
    @BindView(R.id.common_toolbar_rightbtn)
    ImageButton btn_help;
    @BindView(R.id.login_tablayout)
    TabLayout tabLayout;
    @BindView(R.id.login_viewpager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView because the annotated fields are looked up in the
        // inflated layout; setupActionBar and setupViewPager would meet null fields if called
        // before it.
        ButterKnife.bind(this);
        setupActionBar();
        setupViewPager();
    }

    private void setupActionBar(){
        setSupportActionBar(toolbar);
        btn_common_back.setImageResource(R.mipmap.commongenie_back);
        btn_common_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the toolbar back button through the same onBackPressed override as the
                // hardware key, so both paths end in finish().
                onBackPressed();
            }
        });
        txt_title.setText(R.string.login);

        btn_help.setVisibility(View.VISIBLE);
        btn_help.setImageResource(R.mipmap.ic_help);
        btn_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates a new help fragment and shows it under the tag LoginHelp.
                new LoginHelpFragment().show(getSupportFragmentManager(), "LoginHelp");
            }
        });
    }

    private void setupViewPager(){
        LoginViewPagerAdapter adapter = new LoginViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The tabs take their labels from the adapter's getPageTitle, so the adapter has to be set
        // before the two are linked.
        tabLayout.setupWithViewPager(viewPager);
        loginType = getIntent().getIntExtra("LoginType", 0);
        layoutCode = getIntent().getIntExtra("LayoutCode", 0);
        ssoType = getIntent().getBooleanExtra("SSOType", false);

        // login type 2 opens on the remote tab
        if (loginType == 2)
            viewPager.setCurrentItem(1);
    }

    /**
     * Supplies exactly two pages, index 0 local access and index 1 remote account, and caches each
     * fragment in a field so getItem and getPageTitle hand out the same instance.
     */
    public class LoginViewPagerAdapter extends FragmentPagerAdapter {

        private LocalAccessFragment localFragment;
        private RemoteAccountLoginFragment remoteFragment;

        public LoginViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            try{
                if (position == 0){
                    // The instance may already exist here if getPageTitle ran first for this
                    // position.
                    if (localFragment == null)
                        localFragment = new LocalAccessFragment();
                    return localFragment;
                }
                else if (position == 1){
                    if (remoteFragment == null)
                        remoteFragment = new RemoteAccountLoginFragment();
                    return remoteFragment;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Reached for any position other than 0 or 1, or after a caught exception.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            try {
                if (position == 0) {
                    if (localFragment == null)
                        localFragment = new LocalAccessFragment();

                    // Creating the fragment here only to read its title resource means the tab
                    // label does not depend on getItem having run first; the two fragment classes
                    // expose the title under different method names.
                    return getString(localFragment.getTabTitleRes());
                } else if (position == 1) {
                    if (remoteFragment == null)
                        remoteFragment = new RemoteAccountLoginFragment();
                    return getString(remoteFragment.getTitleResource());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Fallback for positions outside 0..1 or a failed lookup; the base PagerAdapter
            // returns null.
            return super.getPageTitle(position);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
