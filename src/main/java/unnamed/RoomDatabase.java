/*
 * Maps Session objects to rows of the Rooms table and back. toValues and toDate are the two halves
 * of that mapping, with times stored as epoch milliseconds. Each public method runs a single
 * query, insert, update or delete. It closes the cursor and handle in finally, and on any
 * exception prints the trace and returns its default: an empty list or false. Callers therefore
 * cannot tell a database error from "no rows".
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stores the home-test rooms in the Rooms table: one row per Session, keyed by its session id.
 * label is the network the room belongs to and tag the room's name. Each method opens and then
 * closes its own database handle.
 */
public class RoomDatabase extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "wifi_analytics_rooms.db";
	/**
	 * onCreate runs only when the database file is new. Because onUpgrade is empty, raising this
	 * version leaves an existing Rooms table's columns as they are.
	 */
	private static final int DATABASE_VERSION = 1;

	public RoomDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists Rooms"
				+ "(sessionid varchar(64) PRIMARY KEY,"
				+ "label varchar(200),"
				+ "tag varchar(200),"
				+ "starttime INTEGER,"
				+ "endtime INTEGER,"
				+ "priority INTEGER,"
				+ "rank INTEGER,"
				+ "startindex INTEGER,"
				+ "endindex INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Rooms of one label in the order they were added.
	 */
	public List<Session> getRoomsByLabel(String label) {
		List<Session> rooms = new ArrayList<Session>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();
			// rowid is the id SQLite gives each row as it is inserted, so sorting on it returns
			// rooms in the order they were added.
			cursor = db.query("Rooms", null, "label=?", new String[]{label}, null, null, "rowid");
			while (cursor.moveToNext()) {
				Session room = new Session();
				room.setSessionId(cursor.getString(cursor.getColumnIndex("sessionid")));
				room.setLabel(cursor.getString(cursor.getColumnIndex("label")));
				room.setTag(cursor.getString(cursor.getColumnIndex("tag")));
				// A null starttime or endtime column becomes a null Date here, mirroring toValues.
				room.setStartTime(toDate(cursor, "starttime"));
				room.setEndTime(toDate(cursor, "endtime"));
				room.setPriority(cursor.getInt(cursor.getColumnIndex("priority")));
				room.setRank(cursor.getInt(cursor.getColumnIndex("rank")));
				room.setStartIndex(cursor.getInt(cursor.getColumnIndex("startindex")));
				room.setEndIndex(cursor.getInt(cursor.getColumnIndex("endindex")));
				rooms.add(room);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return rooms;
	}

	public boolean hasRoom(String label, String tag) {
		boolean found = false;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();
			cursor = db.query("Rooms", new String[]{"sessionid"}, "label=? and tag=?", new String[]{label, tag}, null, null, null);
			// Only whether any row matched is used. The sessionid column is fetched just to keep
			// the query small.
			found = cursor.getCount() > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return found;
	}

	public boolean insertRoom(Session room) {
		boolean ret = false;
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			ContentValues values = toValues(room);
			// Only inserts set the key. Since sessionid is the primary key, a second insert with
			// the same id fails, insert returns -1, and the method returns false.
			values.put("sessionid", room.getSessionId());
			ret = db.insert("Rooms", null, values) != -1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return ret;
	}

	public boolean updateRoom(Session room) {
		boolean ret = false;
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			// Rewrites every column but the key. It returns false when no row has this session id,
			// because update does not insert one.
			ret = db.update("Rooms", toValues(room), "sessionid=?", new String[]{room.getSessionId()}) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return ret;
	}

	public boolean deleteRoom(String sessionId) {
		boolean ret = false;
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			// Returns false both when no row matched and when the delete threw.
			ret = db.delete("Rooms", "sessionid=?", new String[]{sessionId}) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return ret;
	}

	private ContentValues toValues(Session room) {
		ContentValues values = new ContentValues();
		values.put("label", room.getLabel());
		values.put("tag", room.getTag());
		// Times are kept as milliseconds; a room that has none stores null.
		values.put("starttime", room.getStartTime() != null ? room.getStartTime().getTime() : null);
		values.put("endtime", room.getEndTime() != null ? room.getEndTime().getTime() : null);
		values.put("priority", room.getPriority());
		values.put("rank", room.getRank());
		values.put("startindex", room.getStartIndex());
		values.put("endindex", room.getEndIndex());
		return values;
	}

	private Date toDate(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		// isNull is checked first because reading a null column with getLong gives 0. That 0 would
		// become a Date at the epoch instead of null.
		return cursor.isNull(index) ? null : new Date(cursor.getLong(index));
	}
}
