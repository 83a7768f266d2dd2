/*
 * Keeps a local SQLite list of product names and serial numbers. onCreate makes one table, and
 * insert, getAll, deleteBySerialNum and deleteAll each open the database, run one operation and
 * close it in a finally block. Exceptions are printed and swallowed, so callers see only a false
 * result or an empty list, never a thrown error.
 */
package com.dalmerel.genie.product.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalmerel.genie.product.pojo.ProductNetworkItem;

import java.util.ArrayList;
import java.util.List;

public class PR_ProductsDBHelper extends SQLiteOpenHelper {

	public static final String DBNAME = "PR_Products";
	public static final int DB_VERSION = 1;

	public static final String TABLENAME = "PR_UnregisteredProducts";
	public static final String FIELD_ID = "id";
	public static final String FIELD_PRODUCTNAME = "ProductName";
	public static final String FIELD_SERIALNUM = "SerialNum";

	/**
	 * Lets the caller choose the name, cursor factory and version. The second constructor fixes
	 * the version at DB_VERSION and uses the default factory.
	 */
	public PR_ProductsDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public PR_ProductsDBHelper(Context context, String dbname) {
		super(context, dbname, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id is an INTEGER PRIMARY KEY, which SQLite treats as the rowid, so inserts that omit it
		// get a new id automatically. SQLite does not enforce the varchar lengths, and "if not
		// exists" keeps the statement from failing when the table is already there.
		String sql = "create table if not exists " + TABLENAME + "("
				+ FIELD_ID + " INTEGER PRIMARY KEY," + FIELD_PRODUCTNAME
				+ " varchar(50)," + FIELD_SERIALNUM + " varchar(20))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Adds one row from the item's name and serial. SQLite's insert returns -1 on failure, so any
	 * other row id counts as success. A null item returns false, and nothing stops two rows from
	 * having the same serial.
	 */
	public boolean insert(ProductNetworkItem info) {
		SQLiteDatabase db = null;
		boolean isSuccess = false;
		try {
			db = getWritableDatabase();
			long ver = -1;
			if (db != null && info != null) {
				ContentValues cv = new ContentValues();
				cv.put(FIELD_PRODUCTNAME, info.getProductName());
				cv.put(FIELD_SERIALNUM, info.getSerialNumber());
				ver = db.insert(TABLENAME, null, cv);
				if (ver != -1) {
					isSuccess = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return isSuccess;
	}

	public List<ProductNetworkItem> getAll() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<ProductNetworkItem> list = new ArrayList<ProductNetworkItem>();
		try {
			db = getReadableDatabase();
			if (db != null) {
				// Reads all columns, sorted by product name in ascending order, and copies only
				// the name and serial into each new item.
				cursor = db.query(TABLENAME, null, null,
						new String[] {}, null, null,
						FIELD_PRODUCTNAME + " ASC");
				while (cursor != null && cursor.moveToNext()) {
					cursor.getInt(cursor.getColumnIndex(FIELD_ID));
					String productName = cursor.getString(cursor
							.getColumnIndex(FIELD_PRODUCTNAME));
					String serialNum = cursor.getString(cursor
							.getColumnIndex(FIELD_SERIALNUM));
					ProductNetworkItem info = new ProductNetworkItem();
					info.setProductName(productName);
					info.setSerialNumber(serialNum);
					list.add(info);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	/**
	 * Removes every row whose serial matches exactly, binding the value as a parameter. Null or
	 * whitespace-only input returns false without opening the database, and true means at least
	 * one row was deleted.
	 */
	public boolean deleteBySerialNum(String SerialNum) {
		SQLiteDatabase db = null;
		boolean isSuccess = false;
		try {
			if (SerialNum != null && !"".equals(SerialNum.trim())) {
				db = getWritableDatabase();
				int ret = db.delete(TABLENAME, FIELD_SERIALNUM + "=?",
						new String[]{String.valueOf(SerialNum)});
				if (ret > 0) {
					isSuccess = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return isSuccess;
	}
	
	public boolean deleteAll(){
		SQLiteDatabase db = null;
		boolean isSuccess = false;
		try {
			db = getWritableDatabase();
			// A null where clause deletes every row. The result is true only if at least one row
			// was removed, so an already empty table gives false.
			int ret = db.delete(TABLENAME, null, new String[]{});
			if (ret > 0) {
				isSuccess = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return isSuccess;
	}

}
