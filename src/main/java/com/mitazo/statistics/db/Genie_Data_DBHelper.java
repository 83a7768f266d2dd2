/*
 * Manages one SQLite table of statistics rows, each tagged with a type string, with every column
 * except the integer id stored as text. insert, getAllByType and deleteByID each open the
 * database, run one statement and close it in finally. Errors are caught and printed, and callers
 * see false or an empty or partial list instead of an exception.
 */
package com.mitazo.statistics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mitazo.statistics.pojo.GenieDataInfo;

import java.util.ArrayList;
import java.util.List;

public class Genie_Data_DBHelper extends	SQLiteOpenHelper {
	
	/**
	 * Genie_statistics also uses this as the database file name.
	 */
	public static final String TABLENAME = "GenieBackgroundData";
	
	public static final String FIELD_ID = "id";
	/**
	 * The column is spelled datetype, and insert and getAllByType read and write it under that
	 * name.
	 */
	public static final String FIELD_DATATYPE = "datetype";
	public static final String FIELD_USERMAC = "usermac";
	public static final String FIELD_ROUTERMAC = "routermac";
	public static final String FIELD_VERSION = "version";
	public static final String FIELD_MODEL = "model";
	public static final String FIELD_REGION = "region";
	public static final String FIELD_SERIALNUMBER = "serialNumber";
	public static final String FIELD_NUMBER = "number";
	public static final String FIELD_OTHER = "other";
	public static final String FIELD_ISSEND = "issend";
	public static final String FIELD_GENIETIME = "genietime";
	
	/**
	 * Values stored in the datetype column and bound as the first condition in getAllByType.
	 */
	public static final String TYPE_USER = "USER";
	public static final String TYPE_ROUTER = "ROUTER";
	public static final String TYPE_FUNCTION = "FUNCTION";
	public static final String TYPE_SEARCH = "SEARCHS";
	
	public static final int TRANSPORTTYPE_SEND = 1;
	public static final int TRANSPORTTYPE_RECEIVED = 2;
	
	public Genie_Data_DBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		// id INTEGER PRIMARY KEY aliases SQLite's rowid, so insert gets an id assigned without
		// supplying one; SQLite does not enforce the varchar lengths.
		String sql = "create table if not exists " + Genie_Data_DBHelper.TABLENAME
				+ "(id INTEGER PRIMARY KEY," 
				+ Genie_Data_DBHelper.FIELD_DATATYPE + " varchar(10)," 
				+ Genie_Data_DBHelper.FIELD_USERMAC + " varchar(100)," 
				+ Genie_Data_DBHelper.FIELD_ROUTERMAC + " varchar(100)," 
				+ Genie_Data_DBHelper.FIELD_VERSION + " varchar(100)," 
				+ Genie_Data_DBHelper.FIELD_MODEL + " varchar(100)," 
				+ Genie_Data_DBHelper.FIELD_SERIALNUMBER + " varchar(100)," 
				+ Genie_Data_DBHelper.FIELD_NUMBER + " varchar(100)," 
				+ Genie_Data_DBHelper.FIELD_REGION + " varchar(50)," 
				+ Genie_Data_DBHelper.FIELD_OTHER + " varchar(200)," 
				+ Genie_Data_DBHelper.FIELD_ISSEND + " varchar(100)," 
				+ Genie_Data_DBHelper.FIELD_GENIETIME +" varchar(30)" 
				+ ")";
		db.execSQL(sql);

		System.out.println("create "+Genie_Data_DBHelper.TABLENAME+" database");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}


	
	/**
	 * Returns true only when db.insert returns a row id other than -1; a null info opens and
	 * closes the database but writes nothing and returns false.
	 */
	public boolean insert(GenieDataInfo info) {

		boolean isInsertSuccess = false;
		SQLiteDatabase db = null;
		
		try {
			// The first call creates the database file and runs onCreate.
			db = this.getWritableDatabase();
			if (null == db) {
				return isInsertSuccess;
			}
			
			if (info != null) {
				ContentValues values = new ContentValues();
				
				values.put(FIELD_DATATYPE, info.getDatetype());
				values.put(FIELD_USERMAC, info.getUsermac());
				values.put(FIELD_ROUTERMAC, info.getRoutermac());
				values.put(FIELD_VERSION, info.getVersion());
				values.put(FIELD_MODEL, info.getModel());
				values.put(FIELD_SERIALNUMBER, info.getSerialNumber());
				values.put(FIELD_NUMBER, info.getNumber());
				values.put(FIELD_REGION, info.getRegion());
				values.put(FIELD_OTHER, info.getOther());
				values.put(FIELD_ISSEND, info.getIssend());
				values.put(FIELD_GENIETIME, info.getGenietime());
				
				long id = db.insert(TABLENAME, null, values);
				
				System.out.println("+++>"+id);
				
				if (id != -1) {
					isInsertSuccess = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		
		return isInsertSuccess;
	}
	
	/**
	 * @param where
	 * 追加到查询条件后的片段，如 " and region=..."
	 * @return	所有符合{@code type}和{@code where}的list，按genietime降序
	 * */
	public List<GenieDataInfo> getAllByType(String type,String where[]){
		
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<GenieDataInfo> list = new ArrayList<GenieDataInfo>();
		
		try {
			db = this.getReadableDatabase();
			if (db != null) {
				// type is bound as a parameter, while where fragments are concatenated as raw SQL
				// and must bring their own leading " and" and quoting; for example, ROUTER with "
				// and routermac = 'x'" gives datetype=? and routermac = 'x'.
				String selection = FIELD_DATATYPE + "=?";
				
				if (where != null && where.length > 0) {
					for (int i = 0; i < where.length; i++) {
						selection += where[i];
					}
				}
				
				// Passing null columns selects every column; genietime is text, so rows are sorted
				// by string comparison, newest first only when times share one fixed format.
				cursor = db.query(TABLENAME, null, selection,
						new String[] {type}, null, null, (FIELD_GENIETIME + " " + "DESC"));
				
				while (cursor !=null && cursor.moveToNext()) {
					
					// The integer id is read as a string, and SQLite converts it.
					String id = cursor.getString(cursor.getColumnIndex(FIELD_ID));
					String datatype = cursor.getString(cursor.getColumnIndex(FIELD_DATATYPE));
					String usermac = cursor.getString(cursor.getColumnIndex(FIELD_USERMAC));
					String routermac = cursor.getString(cursor.getColumnIndex(FIELD_ROUTERMAC));
					String version = cursor.getString(cursor.getColumnIndex(FIELD_VERSION));
					String model = cursor.getString(cursor.getColumnIndex(FIELD_MODEL));
					String serialNumber =cursor.getString(cursor.getColumnIndex(FIELD_SERIALNUMBER)); 
					String number = cursor.getString(cursor.getColumnIndex(FIELD_NUMBER));	
					String region = cursor.getString(cursor.getColumnIndex(FIELD_REGION));
					String other = cursor.getString(cursor.getColumnIndex(FIELD_OTHER));
					String issend = cursor.getString(cursor.getColumnIndex(FIELD_ISSEND));
					String genietime = cursor.getString(cursor.getColumnIndex(FIELD_GENIETIME));
					
					GenieDataInfo info = new GenieDataInfo();
					info.setId(id);
					info.setDatetype(datatype);
					info.setUsermac(usermac);
					info.setRoutermac(routermac);
					info.setVersion(version);
					info.setModel(model);
					info.setSerialNumber(serialNumber);
					info.setNumber(number);
					info.setRegion(region);
					info.setOther(other);
					info.setIssend(issend);
					info.setGenietime(genietime);
					
					list.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		// The list is empty when nothing matches or the database cannot open; after an exception
		// mid-read, it holds only the rows read before the failure.
		return list;
	}
	
	public boolean deleteByID(String id) {
		
		boolean isDeleteSuccess = false;
		SQLiteDatabase db = null;
		
		try {
			db = this.getWritableDatabase();

			// String.valueOf turns a null id into the text null, which matches no integer id, so
			// the method returns false.
			int rows = db.delete(TABLENAME, "id=?", new String[]{String.valueOf(id)});
			// The method reports success only when at least one row was removed.
			if (rows > 0) {
				isDeleteSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return isDeleteSuccess;
	}
}
