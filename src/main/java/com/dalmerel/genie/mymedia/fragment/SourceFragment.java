/*
 * Browses media servers and their folders in a list, and shows image folders as a photo grid. The
 * shared list `MyMediaMainActivity.myMediaContentList` feeds the list adapter. Tapping an entry
 * calls its `onClick` with this fragment as the `BrowserCallback`, and entries answer through
 * callbacks such as `clickData`, `gotoGallery`, `refreshData` and the music and movie panels. Each
 * opened level is pushed onto a stack of `RefreshItem`: pull-to-refresh re-runs the top entry, and
 * `onBackPressed` pops it. When `PlaybackState` has no controller, a renderer picker dialog runs
 * first and then replays the tapped item. EventBus carries device and wifi events in and sticky
 * `GalleryData` out to the picture player.
 */
package com.dalmerel.genie.mymedia.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalmerel.common.widget.CommonSwipeRefreshLayout;
import com.dalmerel.dlna.api.DlnaApi;
import com.dalmerel.dlna.api.model.local.LocalMediaRender;
import com.dalmerel.dlna.mediacontroller.LocalMediaControler;
import com.dalmerel.genie.mymedia.MyMediaMainActivity;
import com.dalmerel.genie.mymedia.MyMediaMusicPlayingActivity;
import com.dalmerel.genie.mymedia.MyMediaPicturePlayingActivity;
import com.dalmerel.genie.mymedia.MyMediaRemoteVideoPlayingActivity;
import com.dalmerel.genie.mymedia.MymediaVideoPlayingActivity;
import com.dalmerel.genie.mymedia.R;
import com.dalmerel.genie.mymedia.bean.RefreshItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.dalmerel.common.eventBus.ServiceEvent;
import unnamed.WifiState;
import unnamed.StringUtils;
import unnamed.CustomDialog;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.RouterSettings;
import unnamed.MediaRegistry;
import unnamed.PlaybackState;
import unnamed.DeviceRecord;
import unnamed.DeviceEvent;
import unnamed.MediaListEntry;
import unnamed.MediaControllerProvider;
import unnamed.MediaDevice;
import unnamed.MediaContainer;
import unnamed.MediaItem;
import unnamed.ViewRenderer;
import unnamed.BrowserCallback;

/**
 * Implements `BrowserCallback` so that the `MediaListEntry` objects it shows can push new content,
 * open players or report errors back into this screen.
 */
public class SourceFragment extends Fragment implements BrowserCallback {

    /**
     * Root view inflated in `onCreateView`; it holds the list, the grid and the refresh layout
     * that the other methods toggle.
     */
    private View view;

    //bundle key for the page index
    public static final String SOURCE_PAGE = "SOURCE";
    /**
     * Host activity, cast in `onCreate`, so the fragment must be attached to a
     * `MyMediaMainActivity` or the cast throws; it is used to post work to the UI thread and to
     * start players and dialogs.
     */
    private MyMediaMainActivity main_Activity;
    private CommonSwipeRefreshLayout mymedia_source_refreshlayout;
    private LinearLayout mymedia_source_container;
    private ListView mymedia_contener_list;
    private MediaListAdapter myMediaListAdapter;
    private GridView mymedia_album_gridview;
    private ListView player_devices_listview;
    private PlayerDeviceAdapter playerAdapter;
    /**
     * Static reference to the fragment most recently created; `onCreate` reassigns it, and it is
     * handed to entries and to Glide as the fragment instance.
     */
    private static SourceFragment currentInstance = null;
    /**
     * Items of the folder opened with `gotoGallery`; it backs `PhotoAdapter` and is indexed in
     * parallel with `localPhotosUrl`.
     */
    private List<MediaItem> myAlbumList;
    /**
     * Local play URLs of `myAlbumList` in the same order, so index i in one list names the same
     * picture in the other.
     */
    private ArrayList<String> localPhotosUrl;
    private ArrayList<String> remotePhotosUrl;
    /**
     * Grid adapter created anew by each `gotoGallery` call.
     */
    private PhotoAdapter adapter;
    //navigation stack of the opened folders, used to refresh and go back
    private Stack<RefreshItem> stack;

    // images of the current folder, passed to the picture player
    private List<MediaItem> images;
    // all images url
    private ArrayList<String> imagesUrl;
    /**
     * Stores the page index in the arguments bundle under `SOURCE_PAGE`, so the value survives
     * fragment re-creation.
     */
    public static SourceFragment newInstance(int pageIndex) {
        Bundle args = new Bundle();
        args.putInt(SOURCE_PAGE, pageIndex);
        SourceFragment fragment = new SourceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs once per instance, before any view exists: the stack and the image list are created
     * here, so they outlive view re-creation. EventBus registration pairs with the unregister in
     * `onDestroy`.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
        main_Activity = (MyMediaMainActivity) getActivity();
        EventBus.getDefault().register(this);
        stack = new Stack<RefreshItem>();
        images = new ArrayList<MediaItem>();
    }

    /**
     * Installs the pull-to-refresh listener; it is called from `onCreateView` and again from
     * `onWifiEvent`, and each call replaces the previous listener.
     */
    private void puultoRefresh() {
        mymedia_source_refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                main_Activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // With a folder open, the entry that opened it refreshes itself and
                            // answers through this fragment's callbacks; with an empty stack the
                            // root server list is showing, so a LAN search is started instead and
                            // new servers arrive later as a `DeviceEvent`.
                            if (stack.size() != 0) {
                                RefreshItem refreshItem = stack.peek();
                                refreshItem.getParet().onRefresh(SourceFragment.this);
                            } else {
                                DlnaApi.getInstance().searchDeviceInLAN();
                                myMediaListAdapter.notifyDataSetChanged();
                            }
                            //by the time the data refresh,then need delay and stop be refreshed status
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    mymedia_source_refreshlayout.setRefreshing(false);
                                }
                            }, 2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }catch (Error e){
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * Builds the list and the grid, takes a snapshot of the known media servers as the root
     * content, and wires the tap handlers and pull-to-refresh.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.mymedia_source_fragment, null);
        mymedia_source_container = (LinearLayout) view.findViewById(R.id.mymedia_source_container);
        mymedia_source_refreshlayout = (CommonSwipeRefreshLayout) view.findViewById(R.id.mymedia_source_refreshlayout);
        mymedia_source_refreshlayout.setColorSchemeResources(R.color.commongenie_blue);
        mymedia_contener_list = (ListView) view.findViewById(R.id.mymedia_contener_list);
        myMediaListAdapter = new MediaListAdapter();
        mymedia_contener_list.setAdapter(myMediaListAdapter);
        mymedia_album_gridview = (GridView) view.findViewById(R.id.mymedia_album_gridview);
        // The server snapshot becomes both the shown list and `currentMedieDeviceList`; both
        // fields refer to the same list object, which `onBackPressed` puts back when the last
        // level is popped.
        Collection mediaDevices = MediaRegistry.getInstance().getMediaServers();
        MyMediaMainActivity.myMediaContentList = new ArrayList<>(mediaDevices);
        currentMedieDeviceList = MyMediaMainActivity.myMediaContentList;

        // Tells the refresh layout which scrolling child it works with; `gotoGallery` switches
        // this to the grid, and `onBackPressed` switches it back to the list.
        if (mymedia_contener_list != null && mymedia_source_refreshlayout != null) {
            mymedia_source_refreshlayout.setScrollView(mymedia_contener_list);
        }

        //Click The Item To Search If It is A contener Or media
        mymedia_contener_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {

                    // Position indexes the same shared list the adapter renders, so the tapped row
                    // and the entry match as long as the list was not swapped in between.
                    MediaListEntry mediaDevice = MyMediaMainActivity.myMediaContentList.get(position);
                    if (mediaDevice != null && MyMediaMainActivity.myMediaContentList != null) {
                        // The entry decides what a tap means, for example opening a folder through
                        // `clickData` or the gallery through `gotoGallery`; the current list is
                        // passed along with it.
                        mediaDevice.onClick(currentInstance, MyMediaMainActivity.myMediaContentList);
                    }
                    // Tapping a server also makes it the current device in `PlaybackState`, puts
                    // its title in the toolbar and turns the left button into a back button that
                    // routes through the activity's back handling.
                    if (mediaDevice instanceof MediaDevice) {

                        PlaybackState.setCurrentDevice((MediaDevice) mediaDevice);

                        if (MyMediaMainActivity.toolbar_leftbtn != null && MyMediaMainActivity.toolbar_title != null) {
                            MyMediaMainActivity.toolbar_title.setText(mediaDevice.getTitle());
                            MyMediaMainActivity.toolbar_leftbtn.setImageResource(R.mipmap.commongenie_back);
                            MyMediaMainActivity.toolbar_leftbtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        main_Activity.onBackPressed();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                    //To implements Gallery Application
                    if (mediaDevice instanceof MediaItem && ((MediaItem) mediaDevice).getMediaType() == MediaItem.MediaType.IMAGE) {

                        // With no controller chosen, this handler adds nothing beyond the entry's
                        // own `onClick`.
                        if (PlaybackState.getController() == null) {


                        } else {
                            Intent intent = new Intent(main_Activity,
                                    MyMediaPicturePlayingActivity.class);

                            // `images` holds the pictures of the current folder, collected in
                            // `clickData`; if it is empty, no picture player is started.
                            if (images != null && images.size() > 0) {
                                int index = 0;
                                imagesUrl = new ArrayList<String>();
                                MediaItem clickImage = (MediaItem) mediaDevice;


                                //find the position of the clicked image
                                for (int i = 0; i < images.size(); i++) {

                                    MediaItem alImage = images.get(i);
                                    imagesUrl.add(images.get(i).getLocalPlayUrl());
                                    //compare by the Url
                                    if (alImage.getLocalPlayUrl().equals(clickImage.getLocalPlayUrl())) {
                                        index = i;
                                    }
                                }
                                GalleryData galleryData = new GalleryData();
                                galleryData.images = images;
                                galleryData.index = index;
                                // Posted as sticky before the activity starts, so the picture
                                // player can still receive the folder and start index when it
                                // registers later.
                                EventBus.getDefault().postSticky(galleryData);
                                SourceFragment.this.startActivity(intent);

                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        });

        // Grid taps open a picture from the gallery folder. Without a controller the picker dialog
        // opens first, and the pending record set below lets the picker finish the action.
        mymedia_album_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index,
                                    long arg3) {
                try {
                    if (PlaybackState.getController() == null) {
                        choosePlayer();
                    } else {
                        Intent intent = new Intent(main_Activity,
                                MyMediaPicturePlayingActivity.class);
                        startActivity(intent);
                        // The item's own `onClick` gets a null list, unlike taps in the folder
                        // list.
                        myAlbumList.get(index).onClick(SourceFragment.this, null);
                    }

                    // Recorded in both branches: the picker replays `PlaybackState`'s pending
                    // record after a renderer is chosen. It relies on `myAlbumList` and
                    // `localPhotosUrl` sharing indexes.
                    DeviceRecord imgRecord = new DeviceRecord();
                    imgRecord.device = myAlbumList.get(index);
                    imgRecord.count = index;
                    imgRecord.name = localPhotosUrl.get(index);
                    imgRecord.tags = localPhotosUrl;
                    PlaybackState.setPendingRecord(imgRecord);
                    hideCircleView();

                    // The grid sends the whole album with the tapped index. For example, tapping
                    // the third cell sends index 2.
                    GalleryData galleryData = new GalleryData();
                    galleryData.images = myAlbumList;
                    galleryData.index = index;
                    EventBus.getDefault().postSticky(galleryData);

                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

        });

        puultoRefresh();
        return view;

    }

    /**
     * Returns true when the press was used to go up one level, and false when the root list is
     * already showing so the activity can handle it. Errors are logged and also give false.
     */
    public boolean onBackPressed() {
        try {
            if (stack == null) {
                return false;
            }
            // More than one level is open: pop the current one and show the level below. For
            // example, with depth 3 the stack drops to 2, and the list and toolbar title come from
            // the new top item.
            if (stack.size() > 1) {
                if (mymedia_contener_list != null && mymedia_source_refreshlayout != null) {
                    mymedia_contener_list.setVisibility(View.VISIBLE);
                    mymedia_album_gridview.setVisibility(View.GONE);
                    mymedia_source_refreshlayout.setScrollView(mymedia_contener_list);
                    stack.pop();

                    RefreshItem refreshItem = stack.peek();
                    MyMediaMainActivity.myMediaContentList = refreshItem.getData();
                    MediaListEntry mediaDevice = refreshItem.getParet();

                    if (MyMediaMainActivity.toolbar_title != null) {
                        MyMediaMainActivity.toolbar_title.setText(mediaDevice.getTitle());
                    }

                    if (myMediaListAdapter != null && main_Activity != null) {
                        // The adapter reads the static list on each call, so after the list is
                        // reassigned it only needs to be told to redraw.
                        main_Activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    myMediaListAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }catch (Error e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                }

                return true;
            } else if (stack.size() == 1) {
                if (mymedia_contener_list != null && mymedia_source_refreshlayout != null) {
                    mymedia_contener_list.setVisibility(View.VISIBLE);
                    mymedia_album_gridview.setVisibility(View.GONE);
                    mymedia_source_refreshlayout.setScrollView(mymedia_contener_list);
                    stack.pop();
                    // Restores the latest server snapshot, which `onMediaDeviceEvent` may have
                    // replaced while a folder was open.
                    MyMediaMainActivity.myMediaContentList = currentMedieDeviceList;
                    if (MyMediaMainActivity.toolbar_title != null) {
                        MyMediaMainActivity.toolbar_title.setText(R.string.mymedia_main_title);
                    }
                    if (MyMediaMainActivity.toolbar_rightbtn != null) {
                        MyMediaMainActivity.toolbar_rightbtn.setVisibility(View.VISIBLE);
                    }

                    if (MyMediaMainActivity.toolbar_leftbtn != null) {
                        MyMediaMainActivity.toolbar_leftbtn.setImageResource(R.mipmap.commongenie_back);
                    }
                    if (myMediaListAdapter != null && main_Activity != null) {
                        main_Activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    myMediaListAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }catch (Error e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                }
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Most recent snapshot of media servers, shown whenever the stack is empty.
     */
    private List<MediaListEntry> currentMedieDeviceList;

    /**
     * Each `DeviceEvent` retakes the server snapshot, but the shown list is swapped only at the
     * root level, so an open folder is not replaced while the user browses it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaDeviceEvent(DeviceEvent mediaDeviceEvent) {
        try {
            Collection mediaDevices = MediaRegistry.getInstance().getMediaServers();
            currentMedieDeviceList = new ArrayList<MediaListEntry>(mediaDevices);
            if (stack.size() == 0) {
                MyMediaMainActivity.myMediaContentList = currentMedieDeviceList;
                try {
                    myMediaListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    /**
     * Unregisters from EventBus, matching the registration in `onCreate`, so that events stop
     * reaching a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Shows the shared loading dialog; `hideLoadingProgress` closes it with
     * `LoadingDialog.dismissCurrent`.
     */
    @Override
    public void showLoadingProgress() {
        try {
            LoadingDialog.show(main_Activity, R.string.commongenie_loading);
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoadingProgress() {
        try {
            LoadingDialog.dismissCurrent();
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    /**
     * Progress text from entries is ignored here.
     */
    @Override
    public void showProgress(String status) {

    }

    /**
     * Replaces the shown content without pushing a stack level, so a refresh redraws the current
     * folder in place; the stack is not touched.
     */
    @Override
    public void refreshData(final List<MediaListEntry> content) {

        main_Activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    MyMediaMainActivity.myMediaContentList = content;

                    myMediaListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Shows the entry's error text in a message dialog on the host activity.
     */
    @Override
    public void showError(String error) {
        MessageDialog.create(main_Activity, error).show();
    }

    /**
     * Opens the music player with the extra "playing" set to 1. The request is started from the
     * activity with request code 0, so any result goes to the activity and not to this fragment.
     */
    @Override
    public void gotoMusicControlPanel(MediaItem mediaItem) {


        try {
            Intent intent = new Intent();
            intent.setClass(main_Activity, MyMediaMusicPlayingActivity.class);
            intent.putExtra("playing", 1);
            ActivityCompat.startActivityForResult(main_Activity, intent, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    /**
     * Chooses the video screen by where playback runs: the local controller plays on this device,
     * and any other controller gets the remote video screen. Both paths empty the play queue
     * first. A null controller throws inside the try, and the exception is logged.
     */
    @Override
    public void gotoMovieControlPanel(MediaItem item) {
        try {
            if (PlaybackState.getController().getMediaController() == LocalMediaControler.getInstance()) {
                if (PlaybackState.getPlayQueue() != null && PlaybackState.getPlayQueue().size() > 0) {
                    PlaybackState.getPlayQueue().clear();
                }

                if (StringUtils.isNullOrNotAvailable(RouterSettings.getInstance().getExPlayer())) {
                    Intent intent = new Intent(main_Activity, MymediaVideoPlayingActivity.class);
                    startActivity(intent);
                } else {
                    try {
                        Intent exIntent = new Intent();
                        exIntent.setAction("android.intent.action.VIEW");
                        exIntent.setClassName(RouterSettings.getInstance().getExPlayer(), RouterSettings.getInstance().getExPlayerActivityName());
                        exIntent.setDataAndType(Uri.parse(item.getLocalPlayUrl()), "video/*");
                        ActivityCompat.startActivity(main_Activity, exIntent, null);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        Intent intent = new Intent(main_Activity, MymediaVideoPlayingActivity.class);
                        startActivity(intent);
                    }
                }
                hideCircleView();

            } else {
                if (PlaybackState.getPlayQueue() != null && PlaybackState.getPlayQueue().size() > 0) {
                    PlaybackState.getPlayQueue().clear();
                }
                Intent intent = new Intent(main_Activity, MyMediaRemoteVideoPlayingActivity.class);
                startActivity(intent);
                hideCircleView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    /**
     * Hides the activity's circle that leads to the playing view, and only touches it when it is
     * visible.
     */
    private void hideCircleView() {
        if (main_Activity.getMymedia_enter_playingview_circle().getVisibility() == View.VISIBLE) {
            main_Activity.getMymedia_enter_playingview_circle().setVisibility(View.GONE);
        }
    }

    /**
     * Opens a folder level: the new list is shown, pushed onto the stack together with the entry
     * that produced it, and its title goes into the toolbar. A null item or list returns before
     * anything changes.
     */
    @Override
    public void clickData(final MediaListEntry item, final List<MediaListEntry> list) {

        if (item == null || list == null) {
            return;
        }

        try {
            main_Activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {

                        MyMediaMainActivity.myMediaContentList = list;
                        stack.push(new RefreshItem(item, list));

                        if (MyMediaMainActivity.toolbar_title != null && item != null && item.getTitle() != null) {
                            MyMediaMainActivity.toolbar_title.setText(item.getTitle());
                        }

                        myMediaListAdapter.notifyDataSetChanged();


                        // The anonymous container with empty overrides serves only to call
                        // `getAllImage` on the new list; the images it returns become the set used
                        // by the image tap and by the picker.
                        MediaContainer mediaContainer = new MediaContainer() {
                            @Override
                            public void onClick(BrowserCallback browser, List<MediaListEntry> hiddenPhotos) {

                            }

                            @Override
                            public void onRefresh(BrowserCallback browser) {

                            }
                        };

                        //collect the images of this folder for the picture player
                        images = mediaContainer.getAllImage(list);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    /**
     * Opens a folder as a photo grid: the play queue is emptied, the album and a parallel URL list
     * are rebuilt, and a copy of the list is pushed so that later changes to the caller's list
     * leave the back navigation unchanged.
     */
    @Override
    public void gotoGallery(final MediaListEntry item,
                            final List<MediaItem> list) {

        try {
            if (PlaybackState.getPlayQueue() != null && PlaybackState.getPlayQueue().size() > 0) {
                PlaybackState.getPlayQueue().clear();
            }
            myAlbumList = list;
            localPhotosUrl = new ArrayList<String>();
            remotePhotosUrl = new ArrayList<String>();

            adapter = new PhotoAdapter();

            main_Activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {

                        // The URL list is filled inside the UI runnable, so it stays empty until
                        // that runnable has run.
                        for (int i = 0; i < list.size(); i++) {
                            localPhotosUrl.add(list.get(i).getLocalPlayUrl());
                        }

                        mymedia_source_refreshlayout.setScrollView(mymedia_album_gridview);
                        stack.push(new RefreshItem(item, new ArrayList<>(list)));
                        // The list and the grid trade visibility, and `onBackPressed` reverses
                        // this on the next back press.
                        mymedia_contener_list.setVisibility(View.GONE);
                        mymedia_album_gridview.setVisibility(View.VISIBLE);
                        mymedia_album_gridview.setAdapter(adapter);
                        if (MyMediaMainActivity.toolbar_title != null && item != null && item.getTitle() != null) {
                            MyMediaMainActivity.toolbar_title.setText(item.getTitle());
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }

    }

    /**
     * Opens a picture from the album by index. With a controller set, it starts the picture player
     * with the URL, the position and the full URL list as extras, then calls the item's `onClick`;
     * with no controller it opens the picker. Both paths then store the pending record and post
     * `GalleryData`.
     */
    private void itemClick(int index) {

        if (PlaybackState.getController() == null) {
            choosePlayer();
        } else {
            try {
                Intent intent = new Intent();
                intent.setDataAndType(Uri.parse(localPhotosUrl.get(index)), "image*/");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setClass(currentInstance.getActivity(), MyMediaPicturePlayingActivity.class);
                startActivity(intent);

                Intent intent1 = new Intent(main_Activity,
                        MyMediaPicturePlayingActivity.class);
                intent1.putExtra("showingPicture", localPhotosUrl.get(index));
                intent1.putExtra("position", index);

                // The key spelling "localPhottosUrl" has to match what the receiving activity
                // reads, so both sides must change together.
                intent1.putStringArrayListExtra("localPhottosUrl", localPhotosUrl);
                startActivity(intent1);
                myAlbumList.get(index).onClick(this, null);
            } catch (Exception e) {
                e.printStackTrace();
            }catch(Error e)
            {
                e.printStackTrace();
            }
        }

        DeviceRecord imgRecord = new DeviceRecord();
        imgRecord.device = myAlbumList.get(index);
        imgRecord.count = index;
        imgRecord.name = localPhotosUrl.get(index);
        imgRecord.tags = localPhotosUrl;
        PlaybackState.setPendingRecord(imgRecord);

        hideCircleView();

        GalleryData galleryData = new GalleryData();
        galleryData.images = myAlbumList;
        galleryData.index = index;
        EventBus.getDefault().postSticky(galleryData);
    }

    /**
     * Entries call this when they need a renderer; the picker opens only when `PlaybackState` has
     * no controller yet.
     */
    @Override
    public void gotoPlayerList() {

        if (PlaybackState.getController() == null) {
            choosePlayer();
        }
    }

    /**
     * Renderer picker dialog, kept in a field so the item handler can dismiss it.
     */
    private CustomDialog commonCustomDialog;

    /**
     * Builds the picker from a fresh snapshot of the media renderers, stored in the activity's
     * shared list that `PlayerDeviceAdapter` reads. Choosing a row makes that renderer the
     * controller and then finishes the action that was waiting for a player.
     */
    private void choosePlayer() {
        {
            // build the dialog

            commonCustomDialog = CustomDialog.create(main_Activity, -1, R.layout.player_list_dialog_layout);

            Collection renderDevices = MediaRegistry.getInstance().getMediaRenderers();
            MyMediaMainActivity.mymediaPlayerDeviceList = new ArrayList<>(renderDevices);
            player_devices_listview = (ListView) commonCustomDialog.findViewById(R.id.player_devices_listview);

            playerAdapter = new PlayerDeviceAdapter();
            player_devices_listview.setAdapter(playerAdapter);
            player_devices_listview
                    .setOnItemClickListener((new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            try {

                                // Relies on every entry in the renderer list being a
                                // `MediaControllerProvider`; any other entry throws
                                // `ClassCastException`, which is logged.
                                PlaybackState.setController((MediaControllerProvider) MyMediaMainActivity.mymediaPlayerDeviceList.get(position));
                                MyMediaMainActivity.mymediaPlayerDeviceList.get(position).onClick(currentInstance, null);
                                // continue with the item that was picked before a player was chosen
                                if (PlaybackState.getPendingRecord() != null) {
                                    if (PlaybackState.getPendingRecord().device.getMediaType() == MediaItem.MediaType.IMAGE) {
                                        Intent intent = new Intent(main_Activity,
                                                MyMediaPicturePlayingActivity.class);
                                        if (images != null && images.size() > 0) {
                                            int index = 0;
                                            imagesUrl = new ArrayList<String>();
                                            MediaItem clickImage = PlaybackState.getPendingRecord().device;

                                            //find the position of the clicked image
                                            for (int i = 0; i < images.size(); i++) {


                                                MediaItem alImage = images.get(i);
                                                imagesUrl.add(images.get(i).getLocalPlayUrl());
                                                //compare by the Url
                                                if (alImage.getLocalPlayUrl().equals(clickImage.getLocalPlayUrl())) {
                                                    index = i;
                                                }
                                            }
                                            GalleryData galleryData = new GalleryData();
                                            galleryData.images = images;
                                            galleryData.index = index;
                                            EventBus.getDefault().postSticky(galleryData);
                                        }
                                        startActivity(intent);
                                    }
                                    // The pending item's `onClick` is replayed with the current
                                    // list, and the record is then cleared so the item is not
                                    // replayed on a later selection.
                                    if (PlaybackState.getPendingRecord().device != null && MyMediaMainActivity.myMediaContentList != null) {
                                        PlaybackState.getPendingRecord().device.onClick(SourceFragment.this, MyMediaMainActivity.myMediaContentList);
                                        PlaybackState.setPendingRecord(null);
                                    }
                                }

                                // The dialog is dismissed only inside this check, so it stays open
                                // when `PlayerFragment`'s adapter does not exist.
                                if (PlayerFragment.myMediaPlayerListAdapter != null) {
                                    //update the current status and close the dialog
                                    main_Activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                PlayerFragment.myMediaPlayerListAdapter.notifyDataSetChanged();
                                                if (playerAdapter != null) {
                                                    playerAdapter.notifyDataSetChanged();
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    commonCustomDialog.dismiss();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }catch(Error e)
                            {
                                e.printStackTrace();
                            }


                        }
                    }));

            commonCustomDialog.show();
        }

    }

    /**
     * List of player devices
     */
    class PlayerDeviceAdapter extends BaseAdapter {

        /**
         * Returns 0 when the shared renderer list has not been created yet, so the dialog can show
         * an empty list without throwing.
         */
        @Override
        public int getCount() {
            return (MyMediaMainActivity.mymediaPlayerDeviceList != null) ? MyMediaMainActivity.mymediaPlayerDeviceList
                    .size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return MyMediaMainActivity.mymediaPlayerDeviceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the recycled row when one is given. The selected icon is set before `renderSelf`,
         * so the entry's own rendering is applied on top of it.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = View.inflate(main_Activity, R.layout.list_item, null);
            } else {
                view = convertView;
            }

            MediaListEntry item = MyMediaMainActivity.mymediaPlayerDeviceList.get(position);
            ImageView selectedIcon = (ImageView) view.findViewById(R.id.list_item_selectedicon);
            selectedIcon.setImageResource(R.mipmap.commongenie_selected);
            item.renderSelf(new ViewRenderer(view));
            return view;
        }// getView

    }

    /**
     * Runs on the main thread for every DeviceEvent, like onMediaDeviceEvent. The renderer
     * snapshot is retaken before the picker is notified, so the picker counts the new list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyMediaPlayerDeviceEvent(DeviceEvent renderEvent) {

        try {
            Collection renderDevices = MediaRegistry.getInstance().getMediaRenderers();
            MyMediaMainActivity.mymediaPlayerDeviceList = new ArrayList<>(renderDevices);
            // `playerAdapter` stays null until `choosePlayer` first runs, so before that only the
            // snapshot is updated.
            if (playerAdapter != null) {
                playerAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * On a connected wifi state with a controller already set, playback is reset to the local
     * renderer, and the MyMedia service is sent Stop and then Start, in that order, to restart it.
     * The refresh listener is then reinstalled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiEvent(WifiState state){
        if(state.getState()!=null&&state.isConnected()) {

            if (PlaybackState.getController() !=null) {
                PlaybackState.setController(LocalMediaRender.getInstance());
                EventBus.getDefault().post(new ServiceEvent(ServiceEvent.ServiceType.MyMedia, ServiceEvent.ActionType.Stop));
                EventBus.getDefault().post(new ServiceEvent(ServiceEvent.ServiceType.MyMedia, ServiceEvent.ActionType.Start));
                puultoRefresh();
            }
        }
    }


    /**
     * List media gallery data structure
     */
    public class GalleryData {
        /**
         * Pictures handed to the picture player.
         */
        public List<MediaItem> images;
        /**
         * Position in `images` of the picture to show first, 0-based.
         */
        public int index;
    }
    /**
     * Adapter for the browse list; every call reads the static `myMediaContentList`, so assigning
     * a new list and calling `notifyDataSetChanged` is enough to change what is shown.
     */
    class MediaListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return (MyMediaMainActivity.myMediaContentList != null) ? MyMediaMainActivity.myMediaContentList
                    .size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for positions past the end, and also when the list is null.
            return (MyMediaMainActivity.myMediaContentList != null && position < MyMediaMainActivity.myMediaContentList
                    .size()) ? MyMediaMainActivity.myMediaContentList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when there is no recycled one, then lets the entry draw itself
         * through `ViewRenderer`; errors are logged and the row is returned as it is.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            try {
                if (convertView == null) {
                    view = View.inflate(main_Activity, R.layout.list_item, null);
                }
                if (MyMediaMainActivity.myMediaContentList != null) {
                    MyMediaMainActivity.myMediaContentList.get(position).renderSelf(
                            new ViewRenderer(view));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }// getView

    }

    /**
     * Grid adapter backed by `myAlbumList`; its count and items track that field directly.
     */
    class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return (myAlbumList != null) ? myAlbumList
                    .size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (myAlbumList != null && position < myAlbumList
                    .size()) ? myAlbumList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the holder stored in the view tag to skip `findViewById` on reused cells. Glide
         * loads each item's local play URL, center-cropped and cached on disk, with placeholder
         * and error images. Because it is tied to the fragment, the requests follow the fragment's
         * lifecycle.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            try {
                if (view != null) {
                    holder = (ViewHolder) view.getTag();
                } else {
                    holder = new ViewHolder();
                    view = View.inflate(main_Activity, R.layout.mymedia_item_picture_list, null);
                    holder.imageView = (ImageView) view.findViewById(R.id.tb_photoitem_img);
                    view.setTag(holder);
                }

                if (myAlbumList != null && myAlbumList.size() > 0) {
                    MediaItem mItem = myAlbumList.get(position);
                    Glide.with(currentInstance)
                            .load(mItem.getLocalPlayUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .placeholder(R.mipmap.common_photo)
                            .error(R.mipmap.common_photo_bad)
                            .into(holder.imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }catch (Error e){
                e.printStackTrace();
            }

            return view;
        }

    }

    ;

    /**
     * Holds the grid cell's image view, stored as the view's tag.
     */
    class ViewHolder {
        ImageView imageView;
    }


}
