/*
 * Keeps saved computer connections (id, name, IP, user name, password, anonymous flag) in one
 * SQLite table. Each add, delete, update or list call opens the database, does one operation and
 * closes it in a finally block. Errors are printed and reported as false or as a list of the rows
 * read so far, never thrown. A version change drops the table, so all saved entries are lost.
 */
package com.dalmerel.genie.melvavo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalmerel.genie.melvavo.pojo.ComputerConnInfo;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper{
	public final static String TABLE_NAME="ComputerInfo";
	
	/**
	 * Opening a database made under a lower number runs onUpgrade, which discards every stored
	 * row.
	 */
	public final static int DB_VERSION=6;
	
	public final static String COLUMN_ID="id";
	public final static String COLUMN_NAME="name";
	public final static String COLUMN_IP="ip";
	public final static String COLUMN_USERNAME="username";
	public final static String COLUMN_PASSWORD="password";
	public final static String COLUMN_ISANONYMOUS="isanonymous";

	public DatabaseHelper(Context context,
			String path, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, path, factory, version);
	}
	
	public DatabaseHelper(Context context,
			String path) {
		super(context, path, null, DB_VERSION);
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The id is the primary key, so inserting a second row with the same id fails.
		String CREATE_TABLE_SQL="create table if not exists "+TABLE_NAME+"(id varchar2(100) primary key," +
				"name varchar2(200)," +
				"ip varchar2(20)," +
				"username varchar2(50)," +
				"password varchar2(200)," +
				"isanonymous  BOOLEAN" +
				")";
		db.execSQL(CREATE_TABLE_SQL);

	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No data is migrated: the table is dropped and rebuilt empty.
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;  
	     db.execSQL(sql); 
	     onCreate(db);
	}
	
	public boolean addServer(ComputerConnInfo compuInfo){
		boolean flag=false;
		SQLiteDatabase db=null;
		try {
			ContentValues contentValues=new ContentValues();
			contentValues.put(COLUMN_ID, compuInfo.getId());
			contentValues.put(COLUMN_NAME, compuInfo.getName());
			contentValues.put(COLUMN_IP, compuInfo.getIp());
			contentValues.put(COLUMN_USERNAME, compuInfo.getUsername());
			contentValues.put(COLUMN_PASSWORD, compuInfo.getPassword());
			contentValues.put(COLUMN_ISANONYMOUS, compuInfo.isAnonymous());
			db=this.getWritableDatabase();
			// insert returns -1 on failure, for example on a duplicate id, which yields false.
			long rs=db.insert(TABLE_NAME, null, contentValues);
			if(rs!=-1){
				flag=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return flag;
	}
	
	public boolean deleteServer(String id){
		boolean flag=false;
		SQLiteDatabase db=null;
		try {
			
			db=this.getWritableDatabase();
			// True only when at least one row had this id; an unknown id gives false.
			long rs=db.delete(TABLE_NAME, COLUMN_ID+"=?", new String[]{id});
			if(rs>0){
				flag=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return flag;
	}
	
	public boolean updateServer(ComputerConnInfo compuInfo){
		boolean flag=false;
		SQLiteDatabase db=null;
		try {
			ContentValues contentValues=new ContentValues();
			contentValues.put(COLUMN_NAME, compuInfo.getName());
			contentValues.put(COLUMN_IP, compuInfo.getIp());
			contentValues.put(COLUMN_USERNAME, compuInfo.getUsername());
			contentValues.put(COLUMN_PASSWORD, compuInfo.getPassword());
			contentValues.put(COLUMN_ISANONYMOUS, compuInfo.isAnonymous());
			
			try {
				db=this.getWritableDatabase();
				// Rows are matched by id, and the id itself is never changed; if no row matches,
				// the result is false.
				long rs=db.update(TABLE_NAME, contentValues, COLUMN_ID+"=?", new String[]{compuInfo.getId()});
				if(rs>0){
					flag=true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return flag;
	}
	
	public List<ComputerConnInfo> getAllServers(){
		SQLiteDatabase db=null;
		Cursor cursor=null;
		List<ComputerConnInfo> dataList=new ArrayList<ComputerConnInfo>();
		try {
			db=this.getReadableDatabase();
			cursor=db.query(TABLE_NAME, null, null, null, null, null, "ip asc");
			while(cursor.moveToNext()){
				String id=cursor.getString(cursor.getColumnIndex(COLUMN_ID));
				String name=cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
				String ip=cursor.getString(cursor.getColumnIndex(COLUMN_IP));
				String username=cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME));
				String password=cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD));
				// The Boolean was stored as 1 or 0, so only 1 is read as anonymous.
				int isAnonymous=cursor.getInt(cursor.getColumnIndex(COLUMN_ISANONYMOUS));
				
				ComputerConnInfo cInfo=new ComputerConnInfo();
				cInfo.setId(id);
				cInfo.setIp(ip);
				cInfo.setName(name);
				cInfo.setUsername(username);
				cInfo.setPassword(password);
				cInfo.setAnonymous(isAnonymous==1);
				dataList.add(cInfo);
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
		}
		return dataList;
	}

}
