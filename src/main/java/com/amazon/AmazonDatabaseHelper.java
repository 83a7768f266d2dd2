/*
 * Caches extender records (id, model, country, url) in one SQLite table and returns them grouped
 * by model. addExtender replaces the whole table with the contents of a model-to-list map.
 * getExtenderList reads every row back into a map of the same shape. Each of the two public
 * methods opens its own database handle and closes it before returning, so callers hold no
 * connection between calls.
 */
package com.amazon;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLiteOpenHelper的子类，用于创建或者打开SQLite数据库
 */
public class AmazonDatabaseHelper extends SQLiteOpenHelper{

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs. That drops
     * the table, so every cached row is gone until addExtender runs again.
     */
    private static final int DATABASE_VERSION = 3; // 数据库版本

    /**
     * The same string is passed to the helper as the database file name and is used as the table
     * name in every statement.
     */
    public static final String TABLE_NAME = "wifiextender"; // 数据库名称


    /**
     * <b>功能说明：</b>构造函数
     * @param context
     */
    public AmazonDatabaseHelper(Context context) {
        super(context, TABLE_NAME, null, DATABASE_VERSION);
    }

    /**
     * <b>功能说明：</b>重写父类基类的抽象方法,创建数据库
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // All four columns are text and none is a key, so the table accepts duplicate rows. IF NOT
        // EXISTS lets onUpgrade call this straight after its drop.
        String sql = "create table if not exists " + TABLE_NAME
                + "(Id varchar(100),model varchar(100),country varchar(100),url varchar(100));";
        db.execSQL(sql);
        System.out.println("create a database");
    }

    /**
     * <b>功能说明：</b>重写父类基类的抽象方法,数据库版本升级时执行的方法
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);

        // 创建新表
        onCreate(db);
        System.out.println("");
    }

    /**
     * <b>功能说明：</b>获取extender列表
     * @return
     */
    public Map<String, List<AmazonJean>> getExtenderList() {
        SQLiteDatabase db = null;
        // Stays empty, not null, when the database cannot be opened or the table has no rows. An
        // exception partway through returns the rows grouped before it.
        Map<String, List<AmazonJean>> map = new HashMap<String, List<AmazonJean>>();
        try {
            db = getReadableDatabase();
            if (db != null) {
                Cursor cursor = db.query(TABLE_NAME, new String[] { "Id",
                        "model", "country", "url" },
                        null, null, null, null,
                        null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(cursor
                                .getColumnIndex("Id"));
                        String mod = cursor.getString(cursor
                                .getColumnIndex("model"));
                        String country = cursor.getString(cursor
                                .getColumnIndex("country"));
                        String url = cursor.getString(cursor
                                .getColumnIndex("url"));
                        AmazonJean info = new AmazonJean();
                        info.setId(id);
                        info.setModel(mod);
                        info.setCountry(country);
                        info.setUrl(url);
                        List<AmazonJean> list = null;
                        // Models are matched ignoring case and surrounding spaces, so rows with
                        // model "EX6100" and " ex6100 " are appended to one list. A null model
                        // throws here, and the catch below ends the read.
                        for (String knownModel : map.keySet()) {
                            if (knownModel.toUpperCase().trim().equals(mod.toUpperCase().trim())) {
                                list = map.get(knownModel);
                            }
                        }
                        if (list == null) {
                            list = new ArrayList<AmazonJean>();
                        }
                        list.add(info);
                        // The list is stored under this row's own model string, which may differ
                        // in case or spacing from the key it was found under.
                        map.put(mod, list);
                    }
                    cursor.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return map;
    }

    /**
     * <b>功能说明：</b>增加 extender信息入库
     * @param map
     * @return
     */
    public boolean addExtender(Map<String, List<AmazonJean>> map) {
        // Stays false for a null or empty map, which never opens the database. It becomes true
        // once any insert returns a row id, and any exception resets it to false.
        boolean added = false;
        if (map != null && map.size() > 0) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                if (db != null && map != null) {
                    if (map.size() > 0) {
                        // The table is replaced wholesale in one transaction. If an insert
                        // throws partway, the stored rows are left as they were.
                        db.beginTransaction();
                        cleartable(db);
                        for (String model : map.keySet()) {
                            List<AmazonJean> list = map.get(model);
                            for (AmazonJean info : list) {
                                ContentValues values = new ContentValues();
                                // Id, model and country are trimmed before storage, while the url
                                // is stored as given. A null in any of the trimmed three throws
                                // into the catch, so the method returns false.
                                values.put("Id", info.getId().trim());
                                values.put("model", info.getModel().trim());
                                values.put("country", info.getCountry().trim());
                                values.put("url", info.getUrl());
                                if (db != null
                                        && db.insert(TABLE_NAME, "Id=?",
                                                values) != -1) {
                                    // insert reports failure as -1 rather than throwing, so one
                                    // failed row does not undo the rows inserted around it.
                                    added = true;
                                }
                            }
                        }
                        db.setTransactionSuccessful();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                added = false;
            } finally {
                if (db != null) {
                    // endTransaction commits only if setTransactionSuccessful was reached and
                    // rolls back otherwise. It has to run before close.
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    db.close();
                }
            }
        }
        return added;
    }

    /**
     * <b>功能说明：</b>清空表
     * @param db
     */
    private void cleartable(SQLiteDatabase db) {
        long deleted = db.delete(TABLE_NAME, null, null);
    }

}
