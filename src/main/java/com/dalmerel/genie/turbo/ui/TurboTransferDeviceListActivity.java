package com.dalmerel.genie.turbo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.common.system.CommonSystem;
import com.dalmerel.genie.turbo.pojo.TurboDeviceInfo;
import com.dalmerel.genie.turbo.service.TurboTransferService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BonjourDevice;
import unnamed.DeviceCache;
import unnamed.DeviceListAdapter;
import unnamed.SendFilesEvent;
import unnamed.TransferState;

/**
 * Turbo Transfer entry screen: lists the phones and computers on the LAN that can receive files
 * (peers found by mDNS or that sent files here) and, once one is tapped, asks what to send and
 * opens that picker. The pickers hand the chosen files to the send screen, which sends them to
 * the peer kept in TransferState's sender.
 */
public class TurboTransferDeviceListActivity extends AppCompatActivity {

    private ListView deviceListView;
    private TextView emptyView;
    private DeviceListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turbo_transfer_device_list);
        setupToolbar();
        setupViews();

        // the transfer service listens for requests and sends; starting it again does nothing
        startService(new Intent(this, TurboTransferService.class));

        // Registered before the cache is read, so a peer posted in between is not missed. The same
        // peer can then reach addDevice twice.
        EventBus.getDefault().register(this);
        loadDevices();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageButton leftBtn = (ImageButton) toolbar.findViewById(R.id.common_toolbar_leftbtn);
        leftBtn.setImageResource(R.drawable.commongenie_back);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) toolbar.findViewById(R.id.common_toolbar_title);
        title.setText(R.string.main_function_turbo_transfer);

        ImageButton rightBtn = (ImageButton) toolbar.findViewById(R.id.common_toolbar_rightbtn);
        rightBtn.setImageResource(R.drawable.commongenie_settings);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TurboTransferDeviceListActivity.this, TurboTransferSettingsActivity.class);
                ActivityCompat.startActivity(TurboTransferDeviceListActivity.this, intent, null);
            }
        });

        TextView historyBtn = (TextView) toolbar.findViewById(R.id.common_toolbar_righttxt);
        historyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TurboTransferDeviceListActivity.this, TurboTransferHistoryFileActivity.class);
                ActivityCompat.startActivity(TurboTransferDeviceListActivity.this, intent, null);
            }
        });
    }

    private void setupViews() {
        emptyView = (TextView) findViewById(R.id.tb_device_empty);
        deviceListView = (ListView) findViewById(R.id.tb_device_list);
        adapter = new DeviceListAdapter(this);
        deviceListView.setAdapter(adapter);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TurboDeviceInfo device = adapter.getDevice(position);
                // getDevice may give null for a position, and such a tap is ignored.
                if (device != null) {
                    chooseWhatToSend(device);
                }
            }
        });
    }

    /**
     * Shows the peers already known; later ones arrive as events.
     */
    private void loadDevices() {
        List<BonjourDevice> known;
        // Copies the values while holding the map's lock and loops over the copy, so the loop
        // never runs over a map another thread is changing.
        synchronized (DeviceCache.getDevices()) {
            known = new ArrayList<BonjourDevice>(DeviceCache.getDevices().values());
        }
        for (BonjourDevice device : known) {
            if (device.getKind() == BonjourDevice.Kind.Turbo) {
                adapter.addDevice(toDeviceInfo(device));
            }
        }
        updateEmptyView();
    }

    /**
     * NSD callbacks post from other threads; MAIN mode keeps adapter changes on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBonjourDevice(BonjourDevice device) {
        if (device.getKind() != BonjourDevice.Kind.Turbo) {
            return;
        }
        TurboDeviceInfo info = toDeviceInfo(device);
        if (device.isOnline()) {
            adapter.addDevice(info);
        } else {
            // removeDevice drops the rows with this IP for a device it does not hold as such, so
            // the name is cleared
            info.setDeviceName(null);
            adapter.removeDevice(info);
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Called after every add or remove so the empty text tracks the list.
        emptyView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private TurboDeviceInfo toDeviceInfo(BonjourDevice device) {
        TurboDeviceInfo info = new TurboDeviceInfo();
        // A null id becomes "", so equals and hashCode of the row still work.
        info.setIp(device.getId() == null ? "" : device.getId().trim());
        info.setDeviceName(device.getAddress());
        info.setType(device.getUpdateDateTime());
        return info;
    }

    /**
     * Asks for the kind of files and opens its picker; the peer becomes the target of the next
     * send.
     */
    private void chooseWhatToSend(final TurboDeviceInfo device) {
        // The order here fixes the index in onClick: 0 photos, 1 music, 2 videos, 4 history. Index
        // 3 (files) and any other index open the all-file picker, so keep both in step.
        String[] choices = new String[]{
                getString(R.string.turbo_send_photos),
                getString(R.string.turbo_send_music),
                getString(R.string.turbo_send_videos),
                getString(R.string.turbo_send_files),
                getString(R.string.turbo_send_history)};
        new AlertDialog.Builder(this)
                .setTitle(device.getDeviceName())
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Class<?> picker;
                        switch (which) {
                            case 0:
                                picker = TurboTransferAlbumsListActivity.class;
                                break;
                            case 1:
                                picker = TurboTransferMusicListActivity.class;
                                break;
                            case 2:
                                picker = TurboTransferVideoListActivity.class;
                                break;
                            case 4:
                                picker = TurboTransferHistoryFileActivity.class;
                                break;
                            default:
                                picker = TurboTransferAllFileActivity.class;
                                break;
                        }
                        // Set before the picker opens, so the send screen later finds this peer in
                        // TransferState.
                        setTarget(device);
                        Intent intent = new Intent(TurboTransferDeviceListActivity.this, picker);
                        // TurboDeviceInfo is Serializable, which lets it go into the Intent as an
                        // extra.
                        intent.putExtra("ReceivedDeviceInfo", device);
                        // the history screen picks files to send instead of only listing them
                        intent.putExtra("SelectMode", picker == TurboTransferHistoryFileActivity.class);
                        ActivityCompat.startActivity(TurboTransferDeviceListActivity.this, intent, null);
                    }
                })
                .show();
    }

    /**
     * Fills the sender the way TurboTransferManager hands it to the transfer engine: source dir
     * and transfer name carry this device's name and kind, owner name and token the receiving
     * peer's name and kind.
     */
    private void setTarget(TurboDeviceInfo device) {
        SendFilesEvent sender = TransferState.getSender();
        sender.setRemoteAddress(device.getIp());
        sender.setSourceDir(CommonSystem.getDevicename());
        sender.setTransferName(CommonSystem.getDeviceType());
        // Falls back to the IP when the peer has no name.
        sender.setOwnerName(device.getDeviceName() != null ? device.getDeviceName() : device.getIp());
        sender.setToken(device.getType());
    }

    @Override
    protected void onDestroy() {
        // Without this, EventBus keeps a reference to the closed activity and keeps delivering to
        // it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
