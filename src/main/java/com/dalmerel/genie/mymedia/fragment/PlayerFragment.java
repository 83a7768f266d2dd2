/*
 * Shows the media renderers known to MediaRegistry as a list and lets the user pick one as the
 * playback controller. The renderer list lives in the static
 * MyMediaMainActivity.mymediaPlayerDeviceList. onCreateView and each DeviceEvent replace it with a
 * fresh copy, and the adapter reads it for counts, items and rows. A tap makes the entry the
 * PlaybackState controller and passes this fragment to the entry as its BrowserCallback, through
 * which the entry can reach the control panel methods here. The fragment receives Wi-Fi and device
 * events from the EventBus between onCreate and onDestroy.
 */
package com.dalmerel.genie.mymedia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalmerel.dlna.api.DlnaApi;
import com.dalmerel.dlna.api.model.local.LocalMediaRender;
import com.dalmerel.genie.mymedia.MyMediaMainActivity;
import com.dalmerel.genie.mymedia.MyMediaMusicPlayingActivity;
import com.dalmerel.genie.mymedia.MymediaVideoPlayingActivity;
import com.dalmerel.genie.mymedia.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BrowserCallback;
import unnamed.DeviceEvent;
import com.dalmerel.common.eventBus.ServiceEvent;
import unnamed.MediaControllerProvider;
import unnamed.MediaListEntry;
import unnamed.MediaItem;
import unnamed.MediaRegistry;
import unnamed.PlaybackState;
import unnamed.ViewRenderer;
import unnamed.WifiState;

public class PlayerFragment extends Fragment implements BrowserCallback {

    public static final String Player_PAGE = "PLAYER";

    private PlayerFragment playerFragment;
    private MyMediaMainActivity main_Activity;
    private PlayerFragment currentInstance;
    private View view;
    private SwipeRefreshLayout mymedia_refreshlayout_player;
    private ListView mymedia_player_list;

    /**
     * Static, so the adapter built by the latest onCreateView is the one that every click and
     * event handler notifies.
     */
    public static PlayerDeviceAdapter myMediaPlayerListAdapter;
    public ImageView list_item_selectedicon;

    public static PlayerFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(Player_PAGE, page);
        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = PlayerFragment.this;
        // Needed for WifiState and DeviceEvent delivery to the subscriber methods below; it is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
        main_Activity = (MyMediaMainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mymedia_player_fragment, null);
        mymedia_refreshlayout_player = (SwipeRefreshLayout) view.findViewById(R.id.mymedia_refreshlayout_player);
        mymedia_refreshlayout_player.setColorSchemeResources(R.color.commongenie_blue);
        mymedia_player_list = (ListView) view.findViewById(R.id.mymedia_player_list);
        myMediaPlayerListAdapter = new PlayerDeviceAdapter();
        mymedia_player_list.setAdapter(myMediaPlayerListAdapter);
        // The registry's renderers are copied into the shared list before any row is drawn, and
        // list positions index this copy.
        Collection<? extends MediaListEntry> mediaDevices = MediaRegistry.getInstance().getMediaRenderers();

        MyMediaMainActivity.mymediaPlayerDeviceList = new ArrayList<>(mediaDevices);
        mymedia_player_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry at the tapped position is cast to MediaControllerProvider, so each
                // renderer in the list must implement it or the cast throws ClassCastException.
                // setController runs before onClick, so the controller has already changed when
                // the entry handles the click.
                if (MyMediaMainActivity.mymediaPlayerDeviceList != null) {
                    PlaybackState.setController((MediaControllerProvider) MyMediaMainActivity.mymediaPlayerDeviceList.get(position));
                    MyMediaMainActivity.mymediaPlayerDeviceList.get(position).onClick(PlayerFragment.this.currentInstance, null);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only redraws the rows after the click; the list itself is not
                            // rebuilt here.
                            myMediaPlayerListAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        mymedia_refreshlayout_player.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                main_Activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The notify after the search only redraws the current list, which is
                        // replaced when a DeviceEvent arrives.
                        DlnaApi.getInstance().searchDeviceInLAN();
                        myMediaPlayerListAdapter.notifyDataSetChanged();
                        // The spinner is hidden after a fixed 2000 ms whether or not any device
                        // has answered. The Handler is created on the UI thread, so the delayed
                        // task also runs there.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mymedia_refreshlayout_player.setRefreshing(false);
                            }
                        }, 2000);
                    }
                });
            }
        });

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiEvent(WifiState wifiState) {

        // Acts only when the Wi-Fi state is known and connected and a controller is already set.
        // It then resets the controller to the local renderer and posts a MyMedia Stop before a
        // MyMedia Start.
        if (wifiState.getState() != null && wifiState.isConnected()) {
            if (PlaybackState.getController() != null) {
                PlaybackState.setController(LocalMediaRender.getInstance());
                EventBus.getDefault().post(new ServiceEvent(ServiceEvent.ServiceType.MyMedia, ServiceEvent.ActionType.Stop));
                EventBus.getDefault().post(new ServiceEvent(ServiceEvent.ServiceType.MyMedia, ServiceEvent.ActionType.Start));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyMediaPlayerDeviceEvent(DeviceEvent deviceEvent) {
        // Runs on the main thread for every DeviceEvent, whatever its content, and swaps in a new
        // copy of the registry's renderers before redrawing.
        Collection<? extends MediaListEntry> mediaDevices = MediaRegistry.getInstance().getMediaRenderers();
        MyMediaMainActivity.mymediaPlayerDeviceList = new ArrayList<>(mediaDevices);
        myMediaPlayerListAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the shared static list on every call instead of holding its own copy, so a replaced
     * list shows on the next notifyDataSetChanged.
     */
    class PlayerDeviceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list counts as empty, so no rows are shown before the first copy is made.
            return MyMediaMainActivity.mymediaPlayerDeviceList != null ? MyMediaMainActivity.mymediaPlayerDeviceList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return MyMediaMainActivity.mymediaPlayerDeviceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(main_Activity, R.layout.list_item, null);
            }

            MediaListEntry d = MyMediaMainActivity.mymediaPlayerDeviceList.get(position);
            // The selected icon is set on every row before renderSelf draws the entry into the row
            // through a ViewRenderer. The field keeps only the icon of the last row drawn.
            list_item_selectedicon = (ImageView) convertView.findViewById(R.id.list_item_selectedicon);
            list_item_selectedicon.setImageResource(R.mipmap.commongenie_selected);
            d.renderSelf(new ViewRenderer(convertView));
            return convertView;
        }
    }


    /**
     * Apart from the two control panel methods, the BrowserCallback methods do nothing in this
     * fragment.
     */
    @Override
    public void gotoGallery(MediaListEntry item, List<MediaItem> items) {
    }

    @Override
    public void gotoPlayerList() {
    }

    @Override
    public void gotoMusicControlPanel(MediaItem item) {
        // The item passed in is not forwarded; the music activity starts without it.
        startActivity(new Intent(main_Activity, MyMediaMusicPlayingActivity.class));
    }

    @Override
    public void gotoMovieControlPanel(MediaItem item) {
        startActivity(new Intent(main_Activity, MymediaVideoPlayingActivity.class));
    }

    @Override
    public void refreshData(List<MediaListEntry> data) {
    }

    @Override
    public void clickData(MediaListEntry device, List<MediaListEntry> data) {
    }

    @Override
    public void showProgress(String message) {
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void showLoadingProgress() {
    }

    @Override
    public void hideLoadingProgress() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
