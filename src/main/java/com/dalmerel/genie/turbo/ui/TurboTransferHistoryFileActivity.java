/*
 * Loads the history rows of one transport type from HistoryDbHelper into HistoryListAdapter. It
 * reloads them whenever the radio group switches type or the clear dialog deletes that type.
 * Checked rows live in the static HistoryListAdapter.filePaths map, which the adapter shares, so
 * this screen clears it on create, on every reload and on destroy; that keeps checks from carrying
 * over between types or screens. In select mode the OK button copies the checked paths into
 * TransferState's sender and opens the send screen, and onSelectionChanged keeps the button's
 * count and enabled state in step with the map. Tapping a picture row adds an image browser
 * fragment over the list.
 */
package com.dalmerel.genie.turbo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.genie.turbo.pojo.TurboFileType;
import com.dalmerel.genie.turbo.pojo.TurboHistoryInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.HistoryDbHelper;
import unnamed.HistoryListAdapter;
import unnamed.TransferState;

/**
 * Transfer history: the files received (history type 2) or sent (type 1), newest first, as
 * HistoryDbHelper recorded them. Tapping a picture opens it full screen with the other pictures of
 * the list. Opened with "SelectMode" true (from the device list's send choices) the rows get
 * checkboxes and the bottom button sends the checked files to the peer chosen there.
 */
public class TurboTransferHistoryFileActivity extends AppCompatActivity {

    private static final int TRANSPORTTYPE_SEND = 1;
    private static final int TRANSPORTTYPE_RECEIVED = 2;

    private HistoryDbHelper dbHelper;
    private HistoryListAdapter adapter;
    /**
     * Bound to the adapter through setHistoryList, so an item click position indexes straight into
     * it; each load replaces it with a fresh query result rather than changing it in place.
     */
    private List<TurboHistoryInfo> histories = new ArrayList<TurboHistoryInfo>();
    /**
     * Starts as received to match the radio button checked in onCreate; loadHistory and the clear
     * dialog both act on this value.
     */
    private int transportType = TRANSPORTTYPE_RECEIVED;
    /**
     * Read once from the intent; it decides whether the adapter shows checkboxes and whether the
     * OK button is visible.
     */
    private boolean selectMode;

    private TextView emptyView;
    private AppCompatButton okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turbo_transfer_history_file);
        // A missing extra means false, so opening this screen from the device list's toolbar gives
        // a read-only list.
        selectMode = getIntent().getBooleanExtra("SelectMode", false);
        // same database TurboTransferManager records into
        dbHelper = new HistoryDbHelper(this, "TurboHistory", null, 3);
        // filePaths is static, so checks left by an earlier instance are dropped before the
        // adapter is built.
        HistoryListAdapter.filePaths.clear();

        setupToolbar();

        emptyView = (TextView) findViewById(R.id.tb_history_empty);
        ListView listView = (ListView) findViewById(R.id.tb_history_list);
        adapter = new HistoryListAdapter(this, selectMode, dbHelper);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check keeps an out-of-range position from throwing; rows that are not
                // pictures do nothing when tapped.
                if (position < histories.size() && histories.get(position).getFileType() == TurboFileType.TYPE_IMG) {
                    browseImages(histories.get(position));
                }
            }
        });

        RadioGroup typeGroup = (RadioGroup) findViewById(R.id.tb_history_type);
        // Checked before the listener is attached, so this does not trigger loadHistory; the first
        // load happens at the end of onCreate instead.
        typeGroup.check(R.id.tb_history_received);
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the sent button falls back to received.
                transportType = checkedId == R.id.tb_history_sent ? TRANSPORTTYPE_SEND : TRANSPORTTYPE_RECEIVED;
                loadHistory();
            }
        });

        okButton = (AppCompatButton) findViewById(R.id.tb_history_ok);
        // Hidden outside select mode, though onSelectionChanged still updates its text and enabled
        // state.
        okButton.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the click even though onSelectionChanged already disables the button when
                // nothing is checked.
                if (HistoryListAdapter.filePaths.isEmpty()) {
                    return;
                }
                // The map's values are copied into a new list, so clearing the map later on reload
                // or destroy leaves the handed-over list as it is.
                TransferState.getSender().setSelectedPaths(new ArrayList<String>(HistoryListAdapter.filePaths.values()));
                Intent intent = new Intent(TurboTransferHistoryFileActivity.this, TurboTransferSendFileActivity.class);
                // The send screen takes the target peer from this same sender, which the device
                // list filled before this screen opened.
                ActivityCompat.startActivity(TurboTransferHistoryFileActivity.this, intent, null);
            }
        });

        loadHistory();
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
        title.setText(R.string.turbo_history);

        // The toolbar's right-hand text acts as the clear button for the type currently shown.
        TextView clearView = (TextView) toolbar.findViewById(R.id.common_toolbar_righttxt);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClear();
            }
        });
    }

    /**
     * Reads the rows of the shown type; a change of type drops the checked files.
     */
    private void loadHistory() {
        histories = dbHelper.queryByTransportType(transportType);
        HistoryListAdapter.filePaths.clear();
        adapter.setHistoryList(histories);
        emptyView.setVisibility(histories.isEmpty() ? View.VISIBLE : View.GONE);
        // Run after the map is cleared, so the button shows a count of zero and is disabled.
        onSelectionChanged();
    }

    private void confirmClear() {
        // An empty list means nothing to delete, so no dialog appears.
        if (histories.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.turbo_history_clear_confirm)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes only rows of the shown type; the reload then empties the list
                        // and resets the checks.
                        dbHelper.deleteByTransportType(transportType);
                        loadHistory();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Called by HistoryListAdapter after a row is checked or unchecked.
     */
    public void onSelectionChanged() {
        // The label carries the number of checked files: three checks format 3 into the send
        // string and enable the button, while zero disables it.
        int count = HistoryListAdapter.filePaths.size();
        okButton.setText(getString(R.string.turbo_history_send, count));
        okButton.setEnabled(count > 0);
    }

    /**
     * Opens the pictures of the list full screen, starting at the one tapped.
     */
    private void browseImages(TurboHistoryInfo tapped) {
        // Collects picture paths in list order, so position becomes the tapped picture's index
        // among pictures only. For rows [picture A, document, picture B] and a tap on B, imageUrls
        // is [A, B] and position is 1. The identity check works because tapped is taken from
        // histories itself.
        ArrayList<String> imageUrls = new ArrayList<String>();
        int position = 0;
        for (TurboHistoryInfo info : histories) {
            if (info.getFileType() == TurboFileType.TYPE_IMG) {
                if (info == tapped) {
                    position = imageUrls.size();
                }
                imageUrls.add(info.getFilepath());
            }
        }
        Bundle args = new Bundle();
        args.putStringArrayList("imageUrls", imageUrls);
        args.putInt("preImagePosition", position);
        // Added to the back stack so Back removes the browser and returns to the list instead of
        // closing the screen.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.tb_history_browse_container, TurboHistoryImageBrowseFragment.newInstance(args))
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected void onDestroy() {
        // Clears the static map so checks do not outlive this screen.
        HistoryListAdapter.filePaths.clear();
        super.onDestroy();
    }
}
