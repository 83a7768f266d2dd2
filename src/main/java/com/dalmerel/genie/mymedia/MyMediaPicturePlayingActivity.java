/*
 * Shows a swipeable full-screen pager of pictures, with a bottom bar for share, edit and a timed
 * slideshow. The picture list arrives as a sticky SourceFragment.GalleryData event. onCreate
 * registers with EventBus before initData, so a waiting event fills localPhottosUrl and index
 * before the adapter is built and the pager is positioned. A touch on the pager toggles the bottom
 * bar. The autoplay button starts or stops a Timer whose ticks go through handler to advance pages
 * on the main thread, and onDestroy cancels that timer and unregisters from EventBus.
 */
package com.dalmerel.genie.mymedia;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.genie.mymedia.fragment.PlayerFragment;
import com.dalmerel.genie.mymedia.fragment.SourceFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BrowserCallback;
import unnamed.FeatureNames;
import unnamed.FeatureUsageTracker;
import unnamed.MediaListEntry;
import unnamed.MediaItem;
import unnamed.MessageDialog;

public class MyMediaPicturePlayingActivity extends AppCompatActivity implements BrowserCallback {
    private static final String TAG = MyMediaPicturePlayingActivity.class.getSimpleName();
    private Toolbar toolbar;
    private ImageButton toolbar_leftbtn;
    private TextView toolbar_title;

    private RelativeLayout main_ui;

    private ImageView mymedia_pictureplaying_autoplay;
    private LinearLayout mymedia_routerplaying_autoplay;
    private LinearLayout mymedia_routerplaying_share;
    private LinearLayout mymedia_routerplaying_edit;
    /**
     * Holds only the URL most recently copied in onGalleryData; the full list is localPhottosUrl.
     */
    private String localPlayUrl;
    private String imageUrl;
    /**
     * Tracks the autoplay toggle: true while a timer is scheduled, and it decides whether the next
     * click starts or cancels the slideshow.
     */
    private boolean isAutoPlay = false;


    private ArrayList<String> imagesUrl;
    private int i;
    private MyMediaPhotosAdapter adapter;
    /**
     * Backs the pager and keeps the same order as galleryData.images, so one pager position
     * indexes both lists; share, edit and autoplay all read it through
     * photos_page.getCurrentItem().
     */
    private ArrayList<String> localPhottosUrl = new ArrayList<>();
    private ViewPager photos_page;
    private SourceFragment.GalleryData galleryData;
    /**
     * Page to open first, taken from the event; it stays 0 if no event arrived before initData.
     */
    private int index;
    public static FrameLayout bottom_layout;
    /**
     * Static, so it belongs to the class rather than one activity instance and keeps its value
     * when the screen is opened again; each touch-down reads it to choose between show and hide.
     */
    private static boolean isBottomLayoutShow = false;

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
    }

    private Timer timer;
    private TimerTask timerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeatureUsageTracker.trackFeature(FeatureNames.myMedia, FeatureNames.myMedia);
        setContentView(R.layout.mymedia_pictureplaying_activity);

        Intent intent = getIntent();
        imagesUrl = new ArrayList<>();
        imagesUrl = intent.getStringArrayListExtra("images");
        // Registering here, ahead of initData, lets EventBus hand over an already posted sticky
        // GalleryData at once on this main thread, so index and the URL list are ready when the
        // adapter is created.
        EventBus.getDefault().register(this);

        initToolbar();

        main_ui = (RelativeLayout) findViewById(R.id.main_ui);
        photos_page = (ViewPager) findViewById(R.id.photos_page);

        initMain();
        initData();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGalleryData(SourceFragment.GalleryData data) {

        try {
            galleryData = data;
            // URLs are appended rather than replacing earlier ones; for three images the list
            // gains three entries in image order.
            for (int i = 0; i < data.images.size(); i++) {
                localPlayUrl = data.images.get(i).getLocalPlayUrl();
                localPhottosUrl.add(localPlayUrl);
            }

            index = data.index;
            // Removing the sticky event stops it from being delivered again to a later subscriber,
            // such as the next instance of this screen.
            EventBus.getDefault().removeStickyEvent(data);

            // Null when the event is delivered during register in onCreate; initData then builds
            // the adapter from the already filled list. When delivery comes later, the existing
            // adapter is given the list instead.
            if (adapter != null) {
                adapter.setDatalist(localPhottosUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    private void initMain() {
        bottom_layout = (FrameLayout) findViewById(R.id.bottom_layout);

        mymedia_routerplaying_share = (LinearLayout) findViewById(R.id.mymedia_routerplaying_share);
        mymedia_routerplaying_edit = (LinearLayout) findViewById(R.id.mymedia_routerplaying_edit);

        mymedia_routerplaying_autoplay = (LinearLayout) findViewById(R.id.mymedia_routerplaying_autoplay);
        mymedia_pictureplaying_autoplay = (ImageView) findViewById(R.id.mymedia_pictureplaying_autoplay);

        mymedia_routerplaying_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The index follows the visible page; with an empty list this throws, and the
                    // catch below only logs it.
                    String url = localPhottosUrl.get(photos_page.getCurrentItem());
                    File file = new File(url);
                    // Only a file that exists on this device can be shared; anything else, such as
                    // a remote URL, shows the not-supported dialog.
                    if (file.exists()) {
                        intent.setDataAndType(Uri.fromFile(file), "image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The chooser lists apps that accept ACTION_SEND with an image stream,
                        // titled with this activity's title.
                        startActivity(Intent.createChooser(intent, getTitle()));
                    } else {
                        final MessageDialog dialog = MessageDialog.create(MyMediaPicturePlayingActivity.this,
                                -1, R.string.commongenie_not_supported);
                        dialog.setPositiveButton(R.string.commongenie_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialog.dismissIfShowing();
                            }
                        });
                        dialog.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mymedia_routerplaying_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (localPhottosUrl.get(photos_page.getCurrentItem()).startsWith("/")) {
                        intent.setDataAndType(Uri.parse("file://" + (localPhottosUrl.get(photos_page.getCurrentItem()))), "image/*");
                        startActivity(Intent.createChooser(intent, getTitle()));
                    } else if (localPhottosUrl.get(photos_page.getCurrentItem()).startsWith("http")) {
                        final MessageDialog dialog = MessageDialog.create(MyMediaPicturePlayingActivity.this,
                                -1, R.string.commongenie_not_supported);
                        dialog.setPositiveButton(R.string.commongenie_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialog.dismissIfShowing();
                            }
                        });
                        dialog.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mymedia_routerplaying_autoplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A new Timer is created on each start because a cancelled Timer cannot
                    // schedule further tasks. A delay of 0 and a period of 5000 ms mean the first
                    // advance happens at once, then one every five seconds.
                    if (!isAutoPlay) {
                        isAutoPlay = true;
                        timer = new Timer();
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                // The TimerTask runs on the Timer's own thread, so it only posts a
                                // message; the pager is moved inside handler, on the thread that
                                // created it.
                                handler.sendEmptyMessage(0);
                            }
                        };
                        timer.schedule(timerTask, 0, 5000);
                        mymedia_pictureplaying_autoplay.setImageResource(R.drawable.ic_media_pause);
                    } else {
                        isAutoPlay = false;
                        // Cancelling drops the pending ticks, and the icon flips back to the
                        // autoplay image.
                        timer.cancel();
                        mymedia_pictureplaying_autoplay.setImageResource(R.drawable.auto_play);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    // Advances the pager by one page on each timer tick, wrapping back to the first page
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Moves forward unless on the last page, then returns to page 0; with four photos,
            // page 1 goes to 2 and page 3 goes to 0. An empty list compares 0 < -1, which is
            // false, so it asks for page 0.
            if (photos_page.getCurrentItem() < localPhottosUrl.size() - 1) {
                photos_page.setCurrentItem(photos_page.getCurrentItem() + 1);
            } else {
                photos_page.setCurrentItem(0);
            }

            return true;
        }
    });

    private void initData() {
        // Built after onCreate's EventBus registration, so a sticky event already delivered has
        // filled the list it receives.
        adapter = new MyMediaPhotosAdapter(MyMediaPicturePlayingActivity.this, localPhottosUrl);
        photos_page.setAdapter(adapter);
        // Keeps three pages on each side of the current one alive.
        photos_page.setOffscreenPageLimit(3);
        // Positioned before the listener is added, so this initial jump does not run
        // onPageSelected.
        photos_page.setCurrentItem(index);
        photos_page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    PlayerFragment playerFragment = new PlayerFragment();
                    photos_page.setCurrentItem(position);
                    // Positions in galleryData.images match the pager because both lists share
                    // order; the item's onClick gets this activity and a null second argument. If
                    // no gallery event arrived, galleryData is null and the catch logs the
                    // failure.
                    galleryData.images.get(position).onClick(MyMediaPicturePlayingActivity.this, null);
                    // Rebinds the pages after the selection has been handled.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        photos_page.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Each touch-down flips the bar: one shows it, the next hides it.
                            if (!isBottomLayoutShow) {
                                // 底部弹出动画
                                TranslateAnimation smallAlp = new TranslateAnimation(
                                        Animation.RELATIVE_TO_SELF, 0.0f,
                                        Animation.RELATIVE_TO_SELF, 0.0f,
                                        Animation.RELATIVE_TO_SELF,
                                        bottom_layout.getMeasuredHeight(),
                                        Animation.RELATIVE_TO_SELF, 0.0f);
                                // fillAfter keeps each animation's end state after it finishes
                                // instead of snapping back.
                                smallAlp.setFillAfter(true);
                                smallAlp.setDuration(2000);
                                // 背景透明度动画
                                AlphaAnimation cloaseAlpha = new AlphaAnimation(0, 1);
                                cloaseAlpha.setDuration(2000);
                                cloaseAlpha.setFillAfter(true);
                                // The set runs the fade and the slide together, sharing one
                                // interpolator (the true argument), each over 2000 ms.
                                AnimationSet smallset = new AnimationSet(true);
                                // 淡入淡出效果和底部弹出效果合并
                                smallset.addAnimation(cloaseAlpha);
                                smallset.addAnimation(smallAlp);
                                smallset.setDuration(2000);
                                smallset.setFillAfter(true);
                                // 开始合并动画
                                bottom_layout.startAnimation(smallset);
                                // Leaves the shown bar at 70% opacity.
                                bottom_layout.setAlpha(0.7f);
                                bottom_layout.setFitsSystemWindows(true);

                                cloaseAlpha.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });

                                // Made visible before the fade-in starts, so the animation is
                                // drawn.
                                bottom_layout.setVisibility(View.VISIBLE);

                                bottom_layout.startAnimation(cloaseAlpha);
                                // Recorded so the next touch-down takes the hide branch.
                                isBottomLayoutShow = true;
                            } else {

                                // Hiding zeroes alpha and makes the bar INVISIBLE, so it takes no
                                // touches while unseen.
                                bottom_layout.setAlpha(0);
                                // Clears the filled-after animation so its end state no longer
                                // applies over the hidden bar.
                                bottom_layout.clearAnimation();
                                bottom_layout.setVisibility(View.INVISIBLE);
                                isBottomLayoutShow = false;

                            }
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returning false leaves the event unconsumed, so the ViewPager still handles the
                // same touch for swiping.
                return false;
            }
        });

    }

    @Override
    protected void onDestroy() {
        try {
            // Dropping the handler and cancelling the timer stop the slideshow ticks once the
            // screen is gone.
            if (handler != null) {
                handler = null;
            }
            if (timer != null) {
                timer.cancel();
                timerTask = null;
                timer = null;
            }
            // Unregistering ends EventBus delivery to this destroyed instance.
            EventBus.getDefault().unregister(this);
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar_leftbtn = (ImageButton) findViewById(R.id.common_toolbar_leftbtn);
        toolbar_leftbtn.setImageResource(R.mipmap.commongenie_back);

        toolbar_title = (TextView) findViewById(R.id.common_toolbar_title);
        toolbar_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow ends this activity.
                MyMediaPicturePlayingActivity.this.finish();
            }
        });
        toolbar_title.setText(R.string.mymedia_playing);

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The BrowserCallback methods from here on are left empty, so calls through that interface
     * have no effect on this screen.
     */
    @Override
    public void showLoadingProgress() {

    }

    @Override
    public void hideLoadingProgress() {

    }

    @Override
    public void showProgress(String message) {

    }

    @Override
    public void refreshData(List<MediaListEntry> datalist) {

    }

    @Override
    public void showError(String path) {

    }

    @Override
    public void gotoMusicControlPanel(MediaItem mediaItem) {

    }

    @Override
    public void gotoMovieControlPanel(MediaItem mediaItem) {

    }

    @Override
    public void clickData(MediaListEntry device, List<MediaListEntry> list) {

    }

    @Override
    public void gotoGallery(MediaListEntry device, List<MediaItem> data) {

    }

    @Override
    public void gotoPlayerList() {

    }
}
