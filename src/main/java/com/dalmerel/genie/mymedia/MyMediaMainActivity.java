/*
 * Runs the My Media screen: a two-page pager with tabs, a toolbar shared with the pages, and a
 * circle button that returns to the music control screen. onCreate fills the static toolbar fields
 * and then attaches the pager, so the fragments can reach those views. A back press on the source
 * page is offered to each SourceFragment before the screen closes. onResume shows or hides the
 * circle from the play queue, and onDestroy clears the static toolbar fields.
 */
package com.dalmerel.genie.mymedia;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.genie.mymedia.fragment.PlayerFragment;
import com.dalmerel.genie.mymedia.fragment.SourceFragment;

import java.util.List;

import unnamed.FeatureNames;
import unnamed.FeatureUsageTracker;
import unnamed.MediaListEntry;
import unnamed.PlaybackState;

/**
 * My Media main screen: page 0 browses the media servers (SourceFragment), page 1 picks the player
 * (PlayerFragment). The two lists and the toolbar views are static because both fragments read
 * and change them directly.
 */
public class MyMediaMainActivity extends AppCompatActivity {

    /**
     * Rows of the source page: the servers, or the content of the folder opened there.
     */
    public static List<MediaListEntry> myMediaContentList;
    /**
     * Rows of the player page and of the player picker dialog.
     */
    public static List<MediaListEntry> mymediaPlayerDeviceList;

    /**
     * Assigned in initToolbar and set back to null in onDestroy; they point at this activity's
     * views only between those two calls.
     */
    public static ImageButton toolbar_leftbtn;
    public static ImageButton toolbar_rightbtn;
    public static TextView toolbar_title;

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Shown while a music queue exists; a tap goes back to the music control screen.
     */
    private ImageView mymedia_enter_playingview_circle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate also runs when the activity is recreated, so each recreation records another
        // use.
        FeatureUsageTracker.trackFeature(FeatureNames.myMedia, FeatureNames.myMedia);
        setContentView(R.layout.mymedia_main_activity);
        // The static toolbar views are assigned before the pager gets its adapter, so they are
        // already set when the fragments the adapter creates look them up.
        initToolbar();

        viewPager = (ViewPager) findViewById(R.id.mymedia_main_viewpager);
        viewPager.setAdapter(new MyMediaPageAdapter(getSupportFragmentManager()));
        tabLayout = (TabLayout) findViewById(R.id.mymedia_main_tablayout);
        // Builds one tab per adapter page, titled by getPageTitle, and keeps the selected tab and
        // the shown page in step both ways.
        tabLayout.setupWithViewPager(viewPager);

        mymedia_enter_playingview_circle = (ImageView) findViewById(R.id.mymedia_enter_playingview_circle);
        mymedia_enter_playingview_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyMediaMainActivity.this, MyMediaMusicPlayingActivity.class));
            }
        });
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar_title = (TextView) findViewById(R.id.common_toolbar_title);
        toolbar_title.setText(R.string.mymedia_main_title);
        toolbar_leftbtn = (ImageButton) findViewById(R.id.common_toolbar_leftbtn);
        toolbar_leftbtn.setImageResource(R.mipmap.commongenie_back);
        // Goes through onBackPressed, so an open folder is left first; SourceFragment sets the
        // same behaviour again when a server is opened.
        toolbar_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar_rightbtn = (ImageButton) findViewById(R.id.common_toolbar_rightbtn);
        toolbar_rightbtn.setImageResource(R.mipmap.commongenie_more);
        toolbar_rightbtn.setVisibility(View.VISIBLE);
        toolbar_rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyMediaMainActivity.this, OptionsActivity.class));
            }
        });
    }

    /**
     * Unlike the toolbar views the circle is an instance field, so a fragment reaches it through
     * this getter on its own activity.
     */
    public ImageView getMymedia_enter_playingview_circle() {
        return mymedia_enter_playingview_circle;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The music queue is cleared when a video or a gallery is opened, so a non-empty queue
        // means music was started from here.
        mymedia_enter_playingview_circle.setVisibility(
                PlaybackState.getPlayQueue().size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * On the source page an open folder is left first; the screen closes only from the server
     * list or from the player page.
     */
    @Override
    public void onBackPressed() {
        // Only the source page hands the back press to a fragment; on the player page the screen
        // closes at once.
        if (viewPager.getCurrentItem() == 0) {
            // FragmentPagerAdapter keeps both page fragments in this manager, so the loop checks
            // each one and stops at the first SourceFragment that reports the press as handled.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SourceFragment && ((SourceFragment) fragment).onBackPressed()) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fragments check these for null, so clearing them keeps the destroyed views from
        // being used.
        toolbar_leftbtn = null;
        toolbar_rightbtn = null;
        toolbar_title = null;
    }

    /**
     * Page 0 is the sources, page 1 the players.
     */
    class MyMediaPageAdapter extends FragmentPagerAdapter {

        MyMediaPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at two pages; getItem and getPageTitle map every position other than 0 to the
            // player page.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position is in the
            // manager yet, so each page is built once and then reused.
            return position == 0 ? SourceFragment.newInstance(position) : PlayerFragment.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.mymedia_source : R.string.mymedia_player);
        }
    }
}
