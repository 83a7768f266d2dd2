/*
 * Stores products as rows of name and serial number in one SQLite table and reads them back as
 * PRInNetworkProductItem objects. onCreate builds the table the first time the helper opens a
 * database. insert, getAll, deleteBySerialNum and deleteAll each open the database themselves, do
 * one operation and close it in finally, so no connection outlives a call. Each of the four
 * catches every exception, prints it and reports failure through its return value: false, or an
 * empty or partial list.
 */
package com.meltanex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meltanex.pojo.PRInNetworkProductItem;

import java.util.ArrayList;
import java.util.List;

public class PR_ProductsDBHelper extends SQLiteOpenHelper
{

    public final static String DBNAME = "PR_Products";
    public static final int DB_VERSION = 1;

    public static final String TABLENAME = "PR_UnregisteredProducts";
    /**
     * Declared INTEGER PRIMARY KEY, so SQLite fills this column with the rowid whenever an insert
     * leaves it out.
     */
    public static final String FIELD_ID = "id";

    public static final String FIELD_PRODUCTNAME = "ProductName";
    public static final String FIELD_SERIALNUM = "SerialNum";

    public PR_ProductsDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    public PR_ProductsDBHelper(Context context, String name)
    {

        // Passes DB_VERSION (1), so onUpgrade is reached only when a caller opens an existing
        // database through the other constructor with a higher version.
        super(context, name, null, DB_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // "if not exists" lets the statement run against a database that already holds the table.
        // SerialNum has no unique constraint, so the same serial can be stored in several rows.
        String createSql = "create table if not exists " + TABLENAME + "("
                + FIELD_ID + " INTEGER PRIMARY KEY,"
                + FIELD_PRODUCTNAME + " varchar(50),"
                + FIELD_SERIALNUM + " varchar(20)"
                + ")";
        db.execSQL(createSql);
        System.out.println("create " + TABLENAME + " database");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }
    /**
     *
     * @param info
     * @return Return true if insert successfully
     */
    public boolean insert(PRInNetworkProductItem info)
    {
        // result starts false, so a null info, a null database or an exception all return false.
        boolean result = false;
        SQLiteDatabase database = null;
        try
        {
            database = getWritableDatabase();
            if (database != null && info != null)
            {
                    ContentValues values = new ContentValues();
                    values.put(FIELD_PRODUCTNAME, info.getProductName());
                    values.put(FIELD_SERIALNUM, info.getSerialNumber());
                    // The id column is not put, so SQLite assigns it. SQLiteDatabase.insert
                    // returns -1 on failure instead of throwing, which is why the returned id is
                    // checked below.
                    long resultid = database.insert(TABLENAME, null, values);
                    System.out.println("+++>"+resultid);
                    if (resultid != -1)
                    {
                        result = true;
                    }
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        } finally
        {
            if (database != null)
                database.close();
        }
        return result;
    }
    public List<PRInNetworkProductItem> getAll()
    {
        // The list is created before the try, so a failure part way returns the rows already read,
        // or an empty list.
        List<PRInNetworkProductItem> modelList = new ArrayList<PRInNetworkProductItem>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try
        {
            database = getReadableDatabase();
            if (database != null)
            {
                // Rows come back sorted by product name in ascending order. The empty
                // selection-args array goes with the null selection, so every row is returned.
                String orderBy = FIELD_PRODUCTNAME + " ASC";
                cursor = database.query(TABLENAME, null, null, new String[] {}, null, null, orderBy);
                while (cursor != null && cursor.moveToNext())
                {
                    int id = cursor.getInt(cursor.getColumnIndex(FIELD_ID));
                    String productName = cursor.getString(cursor.getColumnIndex(FIELD_PRODUCTNAME));
                    String serialNum = cursor.getString(cursor.getColumnIndex(FIELD_SERIALNUM));
                    // Only name and serial come from the row. The other fields keep the
                    // constructor defaults: icon -1 and both flags false.
                    PRInNetworkProductItem info = new PRInNetworkProductItem();
                    info.setProductName(productName);
                    info.setSerialNumber(serialNum);
                    modelList.add(info);
                }
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        } finally
        {
            // The cursor is closed before the database it reads from.
            if (cursor != null)
                cursor.close();
            if (database != null)
                database.close();
        }
        return modelList;
    }

    public boolean deleteBySerialNum(String serialNum)
    {
        boolean success = false;
        SQLiteDatabase database = null;
        try
        {
            // A null, empty or whitespace-only serial skips the delete and returns false without
            // opening the database; for example, "  " trims to "".
            if (serialNum != null && !"".equals(serialNum.trim()))
            {
                database = getWritableDatabase();
                // Matching is exact, with the serial bound as a parameter. Every row with that
                // serial is deleted, and success means at least one row was removed.
                int res = database.delete(TABLENAME, FIELD_SERIALNUM + "=?", new String[] { String.valueOf(serialNum) });
                if (res > 0)
                    success = true;
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        } finally
        {
            if (database != null)
                database.close();
        }
        return success;
    }

    public boolean deleteAll()
    {
        boolean success = false;
        SQLiteDatabase database = null;
        try
        {
            database = getWritableDatabase();
            // A null where clause deletes every row. res is the count removed, so an already empty
            // table returns false.
            int res = database.delete(TABLENAME, null, new String[] {});
            if (res > 0)
                success = true;
        } catch (Exception ex)
        {
            ex.printStackTrace();
        } finally
        {
            if (database != null)
                database.close();
        }
        return success;
    }

}
