package com.dalmerel.wifianalytics.db;

import android.content.Context;

import com.dalmerel.wifianalytics.bo.WifiRoomSignalInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.RoomDatabase;
import unnamed.Session;

/**
 * The home test's rooms under the older names: the live room store (RoomDatabase), a room's
 * BSSID being its label and its name its tag.
 */
public class RoomSignalDatabaseHelper extends RoomDatabase {

	public RoomSignalDatabaseHelper(Context context) {
		super(context);
	}

	/** The rooms of one network, in the order they were added. */
	public List<WifiRoomSignalInfo> getRoomsByBSSID(String bssid) {
		List<WifiRoomSignalInfo> rooms = new ArrayList<WifiRoomSignalInfo>();
		for (Session session : getRoomsByLabel(bssid)) {
			// getRoomsByLabel yields plain Sessions, which cannot be cast to the subclass, so each
			// field is copied. A field added to Session must also be copied here.
			WifiRoomSignalInfo room = new WifiRoomSignalInfo();
			room.setSessionId(session.getSessionId());
			room.setLabel(session.getLabel());
			room.setTag(session.getTag());
			room.setStartTime(session.getStartTime());
			room.setEndTime(session.getEndTime());
			room.setPriority(session.getPriority());
			room.setRank(session.getRank());
			room.setStartIndex(session.getStartIndex());
			room.setEndIndex(session.getEndIndex());
			rooms.add(room);
		}
		return rooms;
	}

	/**
	 * The BSSID is matched as the label and the room name as the tag.
	 */
	public boolean isExistRoomByBssidAndRoomName(String bssid, String roomName) {
		return hasRoom(bssid, roomName);
	}

	public boolean addRoom(WifiRoomSignalInfo room) {
		return insertRoom(room);
	}

	public boolean deleteRoomById(String id) {
		return deleteRoom(id);
	}
}
