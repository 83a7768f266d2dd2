/*
 * Gives one shared access point to room storage: on the first getInstance it opens a RoomDatabase
 * on the WifiHelper context and loads a default room-name array, so that context must be ready
 * before then. Rooms are fetched per label, and the defaults are inserted the first time a
 * non-empty label has none. The add, update and delete calls report their outcome as a string
 * resource id that the caller can display.
 */
package unnamed;

import java.util.List;

public class RoomManager {
    private static RoomManager instance;
    private RoomDatabase roomDatabase;
    private String[] defaultRoomNames = null;

    private RoomManager() {
        this.roomDatabase = new RoomDatabase(WifiHelper.getInstance().getContext());
        this.defaultRoomNames = WifiHelper.getInstance().getContext().getResources().getStringArray(R.array.wifi_analy_init_room_name);
    }

    public static RoomManager getInstance() {
        if(instance == null) {
            instance = new RoomManager();
        }

        return instance;
    }

    public List<Session> getRooms(String label) {
        List<Session> rooms = this.roomDatabase.getRoomsByLabel(label);
        // Seed the default rooms the first time a label is used
        if(rooms.size() == 0 && !StringUtils.isNullOrEmpty(label)) {
            if(this.defaultRoomNames != null && this.defaultRoomNames.length > 0) {
                for(String roomName : this.defaultRoomNames) {
                    Session room = new Session();
                    room.setLabel(label);
                    room.setTag(roomName);
                    // Priority and rank of -1 make RoomListAdapter show N/A for the room's current
                    // result.
                    room.setPriority(-1);
                    room.setRank(-1);
                    this.roomDatabase.insertRoom(room);
                }

                // Re-read after inserting so the returned sessions come from the database rather
                // than the local objects built above.
                rooms = this.roomDatabase.getRoomsByLabel(label);
            }
        }

        return rooms;
    }

    public int addRoom(Session session) {
        int result = R.string.wifi_analy_adding_room_fail;
        if(this.roomDatabase != null) {
            // A room with the same label and tag is refused without an insert, and the existence
            // message is returned instead.
            if(this.roomDatabase.hasRoom(session.getLabel(), session.getTag())) {
                result = R.string.wifi_analy_room_name_existence;
            }
            else {
                if(this.roomDatabase.insertRoom(session)) {
                    result = R.string.wifi_analy_added_room_success;
                }
            }
        }

        return result;
    }

    public int updateRoom(Session session) {
        int result = R.string.wifi_analy_editing_room_fail;
        if(this.roomDatabase != null) {
            if(this.roomDatabase.updateRoom(session)) {
                result = R.string.wifi_analy_edited_room_success;
            }
        }

        return result;
    }

    public int deleteRoom(String sessionId) {
        int result = R.string.wifi_analy_deleting_room_fail;
        if(this.roomDatabase != null) {
            if(this.roomDatabase.deleteRoom(sessionId)) {
                result = R.string.wifi_analy_deleted_room_success;
            }
        }

        return result;
    }


}
