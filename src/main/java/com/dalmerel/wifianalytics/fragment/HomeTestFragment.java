/*
 * Shows the rooms saved for the current Wi-Fi connection, lets the user add, rename and delete
 * them from a floating-button sheet, and runs a signal test on a room. The rooms live in one
 * static list shared by every instance of the fragment. RoomManager fills that list once, keyed by
 * the value WifiHelper returns from getConnectedBssid, and the list is pushed into a
 * RoomListAdapter each time the fragment is set up or becomes visible. Tapping a room starts a
 * Wi-Fi scan and marks a test pending. The next onScanResult callback then writes the strongest
 * signal and the link speed into that room and saves it.
 */
package com.dalmerel.wifianalytics.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.wifianalytics.Fab;
import com.dalmerel.wifianalytics.WifiAnalyticsMainActivity;
import com.gordonwong.materialsheetfab.DimOverlayFrameLayout;
import com.gordonwong.materialsheetfab.MaterialSheetFab;
import com.gordonwong.materialsheetfab.MaterialSheetFabEventListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.StringUtils;
import unnamed.CustomDialog;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import com.dalmerel.R;
import unnamed.RoomListAdapter;
import unnamed.RoomManager;
import unnamed.ScanState;
import unnamed.Session;
import unnamed.WifiHelper;

/**
 * Fragment for room testing; it reacts to the scan and visibility callbacks declared by
 * BaseVisibleFragment.
 */
public class HomeTestFragment extends BaseVisibleFragment {

    private View rootView;
    private Fab fab;
    private CardView fabSheet;
    private DimOverlayFrameLayout overlay;
    private AppCompatButton addButton;
    private AppCompatButton editButton;
    private AppCompatButton deleteButton;

    private MaterialSheetFab materialSheetFab;

    private TextView ssidText;

    private ListView roomListView;

    /**
     * Empty list handed to the adapter when it is built; loadRooms later swaps in the static rooms
     * list through setRooms.
     */
    private List<Session> roomList = new ArrayList<>();
    private RoomListAdapter roomAdapter;
    private RoomManager roomStore;

    /**
     * Static, so loaded rooms outlive this fragment instance and are not fetched from the store
     * again until the list is empty or clearRooms empties it.
     */
    private static List<Session> rooms = new ArrayList<>();

    /**
     * Holds the value from getConnectedBssid, which is refreshed on every loadRooms call. It is
     * both the key rooms are read by and the label given to new rooms.
     */
    private String currentSsid;

    private WifiAnalyticsMainActivity activity;

    /**
     * Most recently created instance, set in onCreate; it is null until the first onCreate runs.
     */
    private static HomeTestFragment instance;
    /**
     * Target of the test, edit and delete actions. It is set by a row tap, by a room click, by
     * loadRooms when it resets the selection, and after a delete.
     */
    private Session selectedRoom = null;

    public HomeTestFragment() {
    }

    /**
     * Returns the static instance without creating one, so callers get null before any instance
     * has reached onCreate.
     */
    public static HomeTestFragment getInstance() {
        return instance;
    }

    /**
     * Caches the host activity, which must be a WifiAnalyticsMainActivity or the cast throws, and
     * publishes this instance for getInstance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (WifiAnalyticsMainActivity)getActivity();
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_test, null);

        return rootView;
    }

    /**
     * Order matters: the SSID label must be found before updateSsidText writes to it, and
     * initViews must create roomAdapter before loadRooms reads its selected position. If loadRooms
     * ran first, it would fail on a null adapter, and that exception would be swallowed with no
     * rooms shown.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initSsidText();
        initViews();
        updateSsidText();
        loadRooms();
    }

    private void initSsidText() {
        ssidText = (TextView)getView().findViewById(R.id.wifi_status_ssid);
    }

    /**
     * Builds the adapter only once, so a recreated view reuses the same adapter and its selected
     * position. It then looks up the list, the sheet views and the three action buttons, and wires
     * their listeners.
     */
    private void initViews() {
        if(roomAdapter == null) {
            roomAdapter = new RoomListAdapter(activity, roomList);
        }

        roomListView = (ListView) rootView.findViewById(R.id.homt_testing_rooms_listview);

        fab = (Fab)rootView.findViewById(R.id.home_testing_fab);
        fabSheet = (CardView)rootView.findViewById(R.id.home_testing_fab_sheet);
        overlay = (DimOverlayFrameLayout)rootView.findViewById(R.id.overlay);

        addButton = (AppCompatButton)rootView.findViewById(R.id.home_testing_add_btn);
        deleteButton = (AppCompatButton)rootView.findViewById(R.id.home_testing_delete_btn);
        editButton = (AppCompatButton)rootView.findViewById(R.id.home_testing_edit_btn);

        int sheetColor = ContextCompat.getColor(getActivity(), R.color.commongenie_button_colorbg_white_selector);
        int fabColor = ContextCompat.getColor(getActivity(), R.color.commongenie_white);

        roomListView.setAdapter(roomAdapter);

        roomListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(roomAdapter != null) {
                    roomAdapter.setSelectedPosition(position);
                }
            }
        });

        // A room click starts a signal test: it picks the room, starts a scan and shows a loading
        // dialog. The test itself finishes in finishTest once a scan result arrives.
        roomAdapter.setRoomClickListener(new RoomListAdapter.RoomClickListener() {
            @Override
            public void onRoomClick(Session room, int position) {
                try {
                    selectedRoom = room;
                    WifiHelper.getInstance().scan();
                    // finishTest only writes results while this flag is set, so a scan result with
                    // no test pending just closes the loading dialog.
                    testPending = true;
                    LoadingDialog.show(getActivity(), getString(R.string.wifi_analy_test_wifisignal) + "...");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // If building the sheet throws, materialSheetFab stays null. The button handlers below
        // then throw inside their own try blocks, and those exceptions are only printed.
        try {
            materialSheetFab = new MaterialSheetFab<>(fab, fabSheet, overlay, sheetColor, fabColor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each sheet button closes the sheet before opening its dialog, so the dialog is not shown
        // over the dimmed overlay.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    materialSheetFab.hideSheet();

                    showAddRoomDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    materialSheetFab.hideSheet();

                    showEditRoomDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    materialSheetFab.hideSheet();

                    showDeleteRoomDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        materialSheetFab.setEventListener(new MaterialSheetFabEventListener() {
            @Override
            public void onShowSheet() {
                super.onShowSheet();
            }

            @Override
            public void onSheetShown() {
                super.onSheetShown();
            }

            @Override
            public void onHideSheet() {
                super.onHideSheet();
            }

            @Override
            public void onSheetHidden() {
                super.onSheetHidden();
            }
        });

        // A row tap only selects: it moves the adapter highlight and makes that row's room the
        // target of the edit and delete dialogs. Unlike a room click, it starts no scan.
        roomListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if(roomAdapter != null) {
                        roomAdapter.setSelectedPosition(position);

                        Session room = roomAdapter.getRoom(position);

                        if(room != null) {
                            selectedRoom = room;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Refreshes the adapter from the static rooms list, fetching from RoomManager only when that
     * list is null or empty. Any exception, including a null adapter, is printed and the call
     * returns with nothing updated.
     */
    private void loadRooms() {
        try {
            if(roomStore == null) {
                roomStore = RoomManager.getInstance();
            }

            // With no cached rooms, the store is queried by the connected BSSID value. If that
            // value is null or empty, the adapter is left as it is.
            if(rooms == null || rooms.size() == 0) {
                currentSsid = WifiHelper.getInstance().getConnectedBssid();

                if (!StringUtils.isNullOrEmpty(currentSsid)) {
                    rooms = roomStore.getRooms(currentSsid);

                    if(rooms != null && rooms.size() > 0) {
                        // The selection is reset to the first room when nothing is selected (-1)
                        // or the old index no longer fits. For example, a selected position of 3
                        // with 2 rooms resets to 0, and selectedRoom becomes rooms.get(0).
                        if(roomAdapter.getSelectedPosition() == -1 || roomAdapter.getSelectedPosition() >= rooms.size()) {
                            roomAdapter.setSelectedPosition(0);

                            selectedRoom = rooms.get(0);
                        }
                    }

                    roomAdapter.setRooms(rooms);
                }
            } else {
                currentSsid = WifiHelper.getInstance().getConnectedBssid();

                if(rooms != null && rooms.size() > 0) {
                    if(roomAdapter.getSelectedPosition() == -1 || roomAdapter.getSelectedPosition() >= rooms.size()) {
                        roomAdapter.setSelectedPosition(0);

                        selectedRoom = rooms.get(0);
                    }
                }

                roomAdapter.setRooms(rooms);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the SSID from getConnectedSsid, not the BSSID value rooms are keyed by. If that SSID
     * is null or empty, it shows the "not connected" text instead.
     */
    private void updateSsidText() {
        try {
            if(ssidText != null) {
                String ssid = WifiHelper.getInstance().getConnectedSsid();

                if (StringUtils.isNullOrEmpty(ssid)) {
                    ssidText.setText(R.string.wifi_analy_wifi_not_connected);
                } else {
                    ssidText.setText(ssid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the dialog only when Wi-Fi is enabled and an SSID is reported; otherwise it shows the
     * same "Wi-Fi is off" toast in both cases.
     */
    private void showAddRoomDialog() {
        try {
            if(WifiHelper.getInstance().isWifiEnabled()) {
                if(!StringUtils.isNullOrEmpty(WifiHelper.getInstance().getConnectedSsid())) {
                    final CustomDialog dialog = CustomDialog.create(getActivity());
                    dialog.setContentLayout(R.layout.layout_add_room_view);

                    View view = dialog.getContentView();
                    final EditText roomNameInput = (EditText) view.findViewById(R.id.edit_add_room_name);

                    dialog.setTitle(R.string.wifi_analy_add_room);

                    // The positive button is labelled cancel and closes the dialog. The neutral
                    // button, labelled OK, does the save and closes the dialog only when the save
                    // succeeds, so an invalid name leaves the dialog open for another try.
                    dialog.setPositiveButton(R.string.commongenie_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });

                    dialog.setNeutralButton(R.string.commongenie_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if(roomStore != null) {
                                    String rname = roomNameInput.getText().toString().trim();

                                    // The name is trimmed, must be non-empty and must pass
                                    // isValidRoomName. A room is also only added while currentSsid
                                    // holds a value from the last loadRooms.
                                    if(!StringUtils.isNullOrEmpty(rname) && isValidRoomName(rname)) {
                                        if(!StringUtils.isNullOrEmpty(currentSsid)) {
                                            Date currentDate = new Date();
                                            Session room = new Session();
                                            room.setLabel(currentSsid);
                                            room.setTag(rname);
                                            // A priority and rank of -1 mark a room that has never
                                            // been tested; finishTest checks priority against -1
                                            // before it saves the old values.
                                            room.setPriority(-1);
                                            room.setRank(-1);
                                            room.setStartTime(currentDate);
                                            room.setEndTime(currentDate);
                                            int statusInt = roomStore.addRoom(room);

                                            // addRoom returns a string resource id. Success is
                                            // detected by comparing it with the success message
                                            // id, and the same id is shown as the toast in every
                                            // case.
                                            if (statusInt == R.string.wifi_analy_added_room_success) {
                                                // The room goes into the static list first.
                                                // loadRooms then takes its cached-list branch, so
                                                // the first room added to an empty list becomes
                                                // selected at position 0.
                                                rooms.add(room);
                                                loadRooms();
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                            }

                                            Toast.makeText(getContext(), statusInt, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getContext(),  R.string.wifi_analy_adding_room_fail, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getContext(), R.string.wifi_analy_room_name_check, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getContext(),  R.string.wifi_analy_adding_room_fail, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.setDismissOnClick(false);
                    dialog.show();
                } else {
                    Toast.makeText(getActivity(), R.string.wifi_analy_wifi_is_off, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), R.string.wifi_analy_wifi_is_off, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames selectedRoom through the same dialog layout as adding, with the current name filled
     * in; selectedRoom is read directly while the dialog is built.
     */
    private void showEditRoomDialog() {
        try {
            if(WifiHelper.getInstance().isWifiEnabled()) {
                if(!StringUtils.isNullOrEmpty(WifiHelper.getInstance().getConnectedSsid())) {
                    final CustomDialog dialog = CustomDialog.create(getActivity());
                    dialog.setContentLayout(R.layout.layout_add_room_view);

                    dialog.setTitle(R.string.wifi_analy_edit_room);

                    View view = dialog.getContentView();
                    final EditText roomNameInput = (EditText) view.findViewById(R.id.edit_add_room_name);
                    roomNameInput.setText(selectedRoom.getTag());

                    dialog.setPositiveButton(R.string.commongenie_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });

                    dialog.setNeutralButton(R.string.commongenie_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if(roomStore != null) {
                                    String rname = roomNameInput.getText().toString().trim();

                                    if(!StringUtils.isNullOrEmpty(rname) && isValidRoomName(rname)) {
                                        if(!StringUtils.isNullOrEmpty(currentSsid)) {
                                            Date currentDate = new Date();
                                            Session room = new Session();
                                            // Set room for updating
                                            room.setSessionId(selectedRoom.getSessionId());
                                            room.setLabel(selectedRoom.getLabel());
                                            room.setTag(rname);
                                            room.setPriority(selectedRoom.getPriority());
                                            // The stored rank is kept from the selected room's
                                            // current rank.
                                            room.setRank(selectedRoom.getRank());
                                            room.setStartIndex(selectedRoom.getStartIndex());
                                            room.setEndIndex(selectedRoom.getEndIndex());
                                            room.setStartTime(selectedRoom.getStartTime());
                                            // The copy keeps the id, label, priority, rank,
                                            // indexes and start time of the selected room; only
                                            // the name changes, and the end time becomes now.
                                            room.setEndTime(currentDate);

                                            int statusInt = roomStore.updateRoom(room);

                                            // On success only the in-memory name of selectedRoom
                                            // is updated; its end time is not changed in memory.
                                            if (statusInt == R.string.wifi_analy_edited_room_success) {
                                                selectedRoom.setTag(rname);

                                                roomAdapter.notifyDataSetChanged();

                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                            }

                                            Toast.makeText(getContext(), statusInt, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getContext(),  R.string.wifi_analy_editing_room_fail, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getContext(),  R.string.wifi_analy_room_name_check, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getContext(),  R.string.wifi_analy_editing_room_fail, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    dialog.setDismissOnClick(false);
                    dialog.show();
                } else {
                    Toast.makeText(getActivity(), R.string.wifi_analy_wifi_is_off, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), R.string.wifi_analy_wifi_is_off, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before deleting selectedRoom. The OK action sits on the negative
     * button and cancel sits on the positive button.
     */
    private void showDeleteRoomDialog() {
        try {
            if (WifiHelper.getInstance().isWifiEnabled()) {
                if (!StringUtils.isNullOrEmpty(WifiHelper.getInstance().getConnectedSsid())) {
                    final MessageDialog dialog = MessageDialog.create(getActivity());
                    dialog.setTitle(R.string.wifi_analy_delete_room);
                    String message = getResources().getString(R.string.wifi_analy_delete_room_msg);
                    // The message resource holds a "{roomname}" placeholder, which is replaced
                    // with the selected room's name.
                    dialog.setMessage(message.replace("{roomname}", selectedRoom.getTag()));

                    dialog.setPositiveButton(R.string.commongenie_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });

                    dialog.setNegativeButton(R.string.commongenie_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface _dialog, int which) {
                            try {
                                if (roomStore != null && selectedRoom != null) {
                                    int statusInt = roomStore.deleteRoom(selectedRoom.getSessionId());

                                    if (statusInt == R.string.wifi_analy_deleted_room_success) {
                                        // The room is removed by object from the static list. If
                                        // the list becomes empty, loadRooms queries the store
                                        // again for currentSsid.
                                        rooms.remove(selectedRoom);

                                        loadRooms();

                                        // With a selected position of 0, selIndex goes from -1 to
                                        // 0. If no rooms remain, the count is 0, so the range
                                        // check fails and selectedRoom becomes null.
                                        int selIndex = roomAdapter.getSelectedPosition() - 1;

                                        if(selIndex == -1) {
                                            selIndex = 0;
                                        }

                                        if(selIndex > -1 && selIndex < roomAdapter.getCount()) {
                                            selectedRoom = roomAdapter.getRoom(roomAdapter.getSelectedPosition());
                                        } else {
                                            selectedRoom = null;
                                        }

                                        if (roomAdapter != null) {
                                            roomAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    Toast.makeText(getContext(), statusInt, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getContext(), R.string.wifi_analy_deleting_room_fail, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                                Toast.makeText(getContext(), R.string.wifi_analy_deleting_room_fail, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    dialog.show();
                } else {
                    Toast.makeText(getActivity(), R.string.wifi_analy_wifi_is_off, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), R.string.wifi_analy_wifi_is_off, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole trimmed text must match: the first character is a letter or '#', and the rest are
     * letters, digits or spaces. For example, "Living Room 2" passes, while "2nd floor" fails on
     * its first character.
     */
    private boolean isValidRoomName(String text) {
        String pattern = "^[a-zA-Z[#]]{1}[a-zA-Z0-9[ ]]*";
        Pattern patternObj = Pattern.compile(pattern);
        java.util.regex.Matcher matcherObj = patternObj.matcher(text.trim());

        return matcherObj.matches();
    }

    private boolean ready = true;
    /**
     * Set by a room click and cleared in finishTest, so only the first scan result after a click
     * is recorded.
     */
    private boolean testPending = false;

    /**
     * Completes a pending test by saving the scan and link results into selectedRoom and
     * refreshing the list. It closes the loading dialog whether or not a test was pending, and it
     * catches Error as well so that closing the dialog never propagates a failure.
     */
    private void finishTest() {
        if(testPending) {
            try {
                roomAdapter.setCompactMode(false);
                testPending = false;

                if(selectedRoom != null) {
                    // Keep the previous priority and rank before storing
                    // the new strongest signal
                    if(selectedRoom.getPriority() != -1) {
                        // For example, a room that last tested with priority 60 and rank 72 gets
                        // start index 60 and end index 72 before the new values overwrite priority
                        // and rank.
                        selectedRoom.setStartIndex(selectedRoom.getPriority());
                        selectedRoom.setEndIndex(selectedRoom.getRank());
                    }

                    // The strongest value from ScanState becomes the priority. The connection's
                    // link speed, in Mbps as reported by WifiInfo, becomes the rank.
                    int strongest = ScanState.getInstance().getStrongest();

                    selectedRoom.setPriority(strongest);

                    // Read from the current connection at the moment the scan result arrives, not
                    // from the scan itself.
                    int bandwidth = WifiHelper.getInstance().getWifiManager().getConnectionInfo().getLinkSpeed();
                    selectedRoom.setRank(bandwidth);

                    if(roomStore != null) {
                        // The result code from updateRoom is ignored here, so no toast reports a
                        // failed save of test results.
                        roomStore.updateRoom(selectedRoom);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(roomAdapter != null) {
                    roomAdapter.notifyDataSetChanged();
                }
            }
        }

        // Runs even with no test pending, so any loading dialog still showing is closed on each
        // scan result.
        try {
            if(LoadingDialog.isShowing()) {
                LoadingDialog.dismissCurrent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with the index of the new scan result, which is not used here.
     */
    @Override
    public void onScanResult(int newIndex) {
        // The scan result is what completes a pending test started in onRoomClick.
        finishTest();
    }

    /**
     * Nothing happens when scanning stops; a pending test stays pending until a scan result
     * arrives.
     */
    @Override
    public void onScanStopped() {

    }

    /**
     * Refreshes the SSID label and the room list each time the fragment becomes visible. The store
     * is not re-queried while the static list still holds rooms.
     */
    @Override
    public void onFragmentVisible() {
        updateSsidText();
        loadRooms();
    }


    /**
     * Returns false when the press only closed an open sheet, and true otherwise, including when
     * the sheet was never created.
     */
    public boolean handleBackPressed() {
        boolean allowBack = true;
        try {
            if(materialSheetFab != null && materialSheetFab.isSheetVisible()) {
                allowBack = false;
                materialSheetFab.hideSheet();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return allowBack;
    }

    /**
     * Empties the shared static list, so the next loadRooms call, from any instance, fetches rooms
     * from the store again. The adapter is not refreshed here.
     */
    public void clearRooms() {
        try {
            if(rooms != null) {
                rooms.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
