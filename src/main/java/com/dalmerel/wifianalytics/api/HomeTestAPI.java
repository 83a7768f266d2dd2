/*
 * Manages room records stored per network BSSID through RoomSignalDatabaseHelper and reports
 * outcomes as string resource ids for the UI to show. One shared instance is created on the first
 * CreateInstance call and reused afterwards; creating it reads the default room names and builds
 * the database helper from WifiInfoManager's context, so that context must already be available.
 * getAllRooms seeds the default rooms the first time a network has none, and the add, update and
 * delete methods each return a success or failure message id.
 */
package com.dalmerel.wifianalytics.api;

import unnamed.StringUtils;
import com.dalmerel.wifianalytics.R;
import com.dalmerel.wifianalytics.bo.WifiRoomSignalInfo;
import com.dalmerel.wifianalytics.data.WifiInfoManager;
import com.dalmerel.wifianalytics.db.RoomSignalDatabaseHelper;

import java.util.List;

/**
 * Home test interface
 */
public class HomeTestAPI {
    private String[] initRoomName = null;
    private static HomeTestAPI homeTestAPI = null;

    private HomeTestAPI() {
        // Field initializers, including the database helper declared below, run before this body,
        // so both steps depend on WifiInfoManager's context at first creation.
        initRoomName = WifiInfoManager.getInstance().getContext().getResources().getStringArray(R.array.wifi_analy_init_room_name);
    }

    public static HomeTestAPI CreateInstance() {
        if (homeTestAPI == null) {
            homeTestAPI = new HomeTestAPI();
        }
        return homeTestAPI;
    }

    /**
     * room database helper
     */
    private RoomSignalDatabaseHelper roomSignalDatabaseHelper = new RoomSignalDatabaseHelper(
            WifiInfoManager.getInstance().getContext());

    /**
     * Seeding happens only for a non-empty BSSID with at least one default name; each default room
     * is stored with -1 for signal level and link speed, and the list is then read again from the
     * database. With an empty BSSID or no default names, the empty query result is returned.
     */
    public List<WifiRoomSignalInfo> getAllRooms(String bssid) {
        List<WifiRoomSignalInfo> list = roomSignalDatabaseHelper.getRoomsByBSSID(bssid);
        // no rooms stored for this network yet: create the default rooms
        if (list.size() == 0 && !StringUtils.isNullOrEmpty(bssid)) {
            if (initRoomName != null && initRoomName.length > 0) {
                for (String roomname :
                        initRoomName) {
                    WifiRoomSignalInfo wifiRoomSignalInfo = new WifiRoomSignalInfo();
                    wifiRoomSignalInfo.setBSSID(bssid);
                    wifiRoomSignalInfo.setRoomName(roomname);
                    wifiRoomSignalInfo.setSignalLevel(-1);
                    wifiRoomSignalInfo.setSignalLinkSpeed(-1);
                    roomSignalDatabaseHelper.addRoom(wifiRoomSignalInfo);
                }
                list = roomSignalDatabaseHelper.getRoomsByBSSID(bssid);
            }
        }
        return list;
    }

    /**
     * add new room to database
     *
     * @param newroom room to add
     * @return text res id
     */
    public int addRoom(WifiRoomSignalInfo newroom) {
        // Starts as the failure message, which is also what is returned when the helper is null or
        // the insert reports false.
        int stringID = R.string.wifi_analy_adding_room_fail;
        if (roomSignalDatabaseHelper != null) {
            // A room name already used for the same BSSID is rejected before any insert is
            // attempted.
            if (roomSignalDatabaseHelper.isExistRoomByBssidAndRoomName(newroom.getBSSID(), newroom.getRoomName())) {
                stringID = R.string.wifi_analy_room_name_existence;
                return stringID;
            }
            if (roomSignalDatabaseHelper.addRoom(newroom)) {
                stringID = R.string.wifi_analy_added_room_success;
            }
        }
        return stringID;
    }

    /**
     * update room infomation to database
     *
     * @param roominfo room to update
     * @return text res id
     */
    public int updateRoom(WifiRoomSignalInfo roominfo) {
        int stringID = R.string.wifi_analy_editing_room_fail;
        if (roomSignalDatabaseHelper != null) {
            if (roomSignalDatabaseHelper.updateRoom(roominfo)) {
                stringID = R.string.wifi_analy_edited_room_success;

            }
        }
        return stringID;
    }

    /**
     * delete room from database
     *
     * @param ID id of the room to delete
     * @return text res id
     */
    public int deleteRoom(String ID) {
        // The outcome depends only on the helper's boolean result for this id.
        int stringID = R.string.wifi_analy_deleting_room_fail;
        if (roomSignalDatabaseHelper != null) {
            if (roomSignalDatabaseHelper.deleteRoomById(ID)) {
                stringID = R.string.wifi_analy_deleted_room_success;
            }
        }
        return stringID;
    }


}
