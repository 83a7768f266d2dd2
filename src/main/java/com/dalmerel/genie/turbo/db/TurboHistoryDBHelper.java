/*
 * Keeps a local SQLite history of files this app has sent or received, with one row per file in
 * the single table TurboHistory. Writes go through insert, which savaTurboHistory calls after
 * turning a finished transfer event into a TurboHistoryInfo. Reads come back from getAll or
 * getAllByType, newest first, as newly built TurboHistoryInfo objects. Each public database method
 * opens the database through SQLiteOpenHelper, runs one statement or query, and closes the handle
 * in a finally block. Failures are printed and turned into false or an empty list rather than
 * thrown.
 */
package com.dalmerel.genie.turbo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.dalmerel.common.system.CommonContext;
import com.dalmerel.genie.turbo.eventBus.TurboAcceptFinishEvent;
import com.dalmerel.genie.turbo.pojo.TurboDefines;
import com.dalmerel.genie.turbo.pojo.TurboFileType;
import com.dalmerel.genie.turbo.pojo.TurboHistoryInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The constants below name the schema, and onCreate and every query here refer to columns only
 * through them, so renaming one changes both the table and the reads.
 */
public class TurboHistoryDBHelper extends SQLiteOpenHelper {
    /**
     * These are the values stored in the transporttype column: savaTurboHistory writes SEND for
     * event type 2 and RECEIVED for event type 1, and getAllByType and deleteAll(int) filter on
     * them.
     */
    public static final int TRANSPORTTYPE_SEND = 1;//发送
    public static final int TRANSPORTTYPE_RECEIVED = 2;//接收
    public static final String TABLENAME = "TurboHistory";
    public static final String FIELD_ID = "id";//主键
    public static final String FIELD_FILENAME = "filename";//文件名
    public static final String FIELD_FILEPATH = "filepath";//文件路径
    public static final String FIELD_TRANSPORTTYPE = "transporttype";//传送类型(1为发送,2为接收)
    /**
     * Holds the time as text in yyyy-MM-dd HH:mm:ss form; because every field is zero-padded and
     * fixed-width, sorting this column as text in the queries below matches time order, e.g.
     * 09:05:00 sorts before 10:00:00.
     */
    public static final String FIELD_UPDATEDATETIME = "updatedatetime";
    public static final String FIELD_FILESIZE = "filesize";//文件大小
    public static final String FIELD_FILETYPE = "filetype";//文件分类类型
    public static final String FIELD_THUMBPATH = "thumbpath";//缩略路径

    /**
     * @param context       运行上下文
     * @param name          数据库名称
     * @param cursorFactory 游标工厂
     * @param version       版本
     */
    public TurboHistoryDBHelper(Context context, String name,
                                SQLiteDatabase.CursorFactory cursorFactory,
                                int version) {
        super(context, name, cursorFactory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is INTEGER PRIMARY KEY, so SQLite fills it with the row id when insert
        // leaves it out, and the "if not exists" guard makes a repeated run harmless.
        String createTableSql = "create table if not exists "
                + TABLENAME + "(" + FIELD_ID + " INTEGER PRIMARY KEY,"
                + FIELD_FILENAME + " varchar(200),"
                + FIELD_FILEPATH + " varchar(500),"
                + FIELD_TRANSPORTTYPE + " integer,"
                + FIELD_FILESIZE + " INTEGER,"
                + FIELD_FILETYPE + " INTEGER,"
                + FIELD_THUMBPATH + " varchar(500),"
                + FIELD_UPDATEDATETIME + " datetime)";
        db.execSQL(createTableSql);
    }

    /**
     * Does nothing on a version change, so the table keeps whatever columns it was created with.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 向数据库中插入一条记录
     *
     * @param transportHistory 代表数据表的实体对象
     * @return 插入成功返回true
     */
    public boolean insert(TurboHistoryInfo transportHistory) {
        // Stays false unless a row is actually written; a null argument, a null database or any
        // exception leaves it false.
        boolean flag = false;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = getWritableDatabase();
            // 如果参数不为null而且SqliteDatabase对象已创建
            if (sqLiteDatabase != null && transportHistory != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(FIELD_FILENAME, transportHistory.getFilename());
                contentValues.put(FIELD_FILEPATH, transportHistory.getFilepath());
                contentValues.put(FIELD_TRANSPORTTYPE, transportHistory.getTransporttype());
                // A new SimpleDateFormat is built on each call; its pattern must match the one
                // used for parsing in getAll and getAllByType, or those reads fall back to the
                // current time.
                contentValues.put(FIELD_UPDATEDATETIME, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(transportHistory.getUpdatedatetime()));
                contentValues.put(FIELD_FILESIZE, transportHistory.getFilesize());
                contentValues.put(FIELD_FILETYPE, transportHistory.getFileType());
                contentValues.put(FIELD_THUMBPATH, transportHistory.getThumbPath());
                // No id is put, so SQLite assigns the next row id; insert returns -1 on a failed
                // write instead of throwing, and the check below turns that into false.
                long id = sqLiteDatabase.insert(TABLENAME, null, contentValues);
                if (id != -1) {
                    flag = Boolean.TRUE;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed after every single insert, and the next call reopens it
            // through getWritableDatabase.
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
        return flag;
    }

    /**
     * 获得所有的TurboHistoryInfo信息
     */
    public List<TurboHistoryInfo> getAll() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<TurboHistoryInfo> transportHistoryInfoList = new ArrayList<>();
        try {
            db = getReadableDatabase();
            if (db != null) {
                String selection = null;
                // A null selection means no WHERE clause, so every row is returned; the empty args
                // array has no placeholders to bind.
                String[] selectionArgs = {};
                String sortOrder = FIELD_UPDATEDATETIME + " DESC";
                cursor = db.query(TABLENAME, null, selection, selectionArgs, null, null, sortOrder);
                while (cursor != null && cursor.moveToNext()) {
                    // Column indexes are looked up by name on each row, so the order of columns in
                    // the table does not matter here.
                    int id = cursor.getInt(cursor.getColumnIndex(FIELD_ID));
                    String filename = cursor.getString(cursor.getColumnIndex(FIELD_FILENAME));
                    String filepath = cursor.getString(cursor.getColumnIndex(FIELD_FILEPATH));
                    int transportType = cursor.getInt(cursor.getColumnIndex(FIELD_TRANSPORTTYPE));
                    String updatedatetime = cursor.getString(cursor.getColumnIndex(FIELD_UPDATEDATETIME));
                    long filesize = cursor.getLong(cursor.getColumnIndex(FIELD_FILESIZE));
                    int filetype = cursor.getInt(cursor.getColumnIndex(FIELD_FILETYPE));
                    String thumbpath = cursor.getString(cursor.getColumnIndex(FIELD_THUMBPATH));

                    Date UpdateDateTime = null;
                    // A stored time that does not parse leaves UpdateDateTime null; the parse
                    // error is swallowed and the row is still returned.
                    try {
                        UpdateDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(updatedatetime);
                    } catch (Exception e) {

                    }
                    TurboHistoryInfo transportHistoryInfo = new TurboHistoryInfo();
                    transportHistoryInfo.setId(id);
                    transportHistoryInfo.setFilename(filename);
                    transportHistoryInfo.setFilepath(filepath);
                    transportHistoryInfo.setTransporttype(transportType);
                    // Such rows get the current time, so the caller sees them dated now, even
                    // though the query sorted them by their stored text.
                    if (UpdateDateTime == null) {
                        UpdateDateTime = new Date();
                    }
                    transportHistoryInfo.setUpdatedatetime(UpdateDateTime);
                    transportHistoryInfo.setFilesize(filesize);
                    transportHistoryInfo.setFileType(filetype);
                    transportHistoryInfo.setThumbPath(thumbpath);

                    transportHistoryInfoList.add(transportHistoryInfo);
                }
            }
        } catch (Exception e) {
            // If an exception happens midway, the rows already read are kept and returned, so a
            // partial list is possible.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return transportHistoryInfoList;
    }

    /**
     * Builds the same mapping as getAll, limited to rows whose transporttype equals iType; e.g.
     * TRANSPORTTYPE_RECEIVED (2) gives only received files, newest first, and a value no row has
     * gives an empty list.
     */
    public List<TurboHistoryInfo> getAllByType(int iType) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<TurboHistoryInfo> transportHistoryInfoList = new ArrayList<>();
        try {
            db = getReadableDatabase();
            if (db != null) {
                // The integer is written straight into the WHERE text, so no selection args are
                // bound.
                String selection = FIELD_TRANSPORTTYPE + "=" + iType;
                String[] selectionArgs = null;
                String sortOrder = FIELD_UPDATEDATETIME + " DESC";
                cursor = db.query(TABLENAME, null, selection, selectionArgs, null, null, sortOrder);
                while (cursor != null && cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(FIELD_ID));
                    String filename = cursor.getString(cursor.getColumnIndex(FIELD_FILENAME));
                    String filepath = cursor.getString(cursor.getColumnIndex(FIELD_FILEPATH));
                    int transportType = cursor.getInt(cursor.getColumnIndex(FIELD_TRANSPORTTYPE));
                    String updatedatetime = cursor.getString(cursor.getColumnIndex(FIELD_UPDATEDATETIME));
                    long filesize = cursor.getLong(cursor.getColumnIndex(FIELD_FILESIZE));
                    int filetype = cursor.getInt(cursor.getColumnIndex(FIELD_FILETYPE));
                    String thumbpath = cursor.getString(cursor.getColumnIndex(FIELD_THUMBPATH));
                    Date UpdateDateTime = null;
                    try {
                        UpdateDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(updatedatetime);
                    } catch (Exception e) {

                    }
                    TurboHistoryInfo transportHistoryInfo = new TurboHistoryInfo();
                    transportHistoryInfo.setId(id);
                    transportHistoryInfo.setFilename(filename);
                    transportHistoryInfo.setFilepath(filepath);
                    transportHistoryInfo.setTransporttype(transportType);
                    if (UpdateDateTime == null) {
                        UpdateDateTime = new Date();
                    }
                    transportHistoryInfo.setUpdatedatetime(UpdateDateTime);
                    transportHistoryInfo.setFilesize(filesize);
                    transportHistoryInfo.setFileType(filetype);
                    transportHistoryInfo.setThumbPath(thumbpath);

                    transportHistoryInfoList.add(transportHistoryInfo);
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
        return transportHistoryInfoList;
    }

    /**
     * Removes the single row with this primary key and returns true only if a row was deleted, so
     * an unknown id gives false.
     */
    public boolean deleteByID(int id) {
        boolean bSucces = false;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            String whereClause = FIELD_ID + "=?";
            String[] whereArgs = {String.valueOf(id)};
            int iret = db.delete(TABLENAME, whereClause, whereArgs);
            if (iret > 0) {
                bSucces = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return bSucces;
    }

    /**
     * The argument is compared with transporttype, not with the primary key, so
     * deleteAll(TRANSPORTTYPE_SEND) removes every sent entry; false means nothing matched or the
     * delete failed.
     */
    public boolean deleteAll(int id) {
        boolean bSucces = false;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            String whereClause = FIELD_TRANSPORTTYPE + "=?";
            String[] whereArgs = {String.valueOf(id)};
            int iret = db.delete(TABLENAME, whereClause, whereArgs);
            if (iret > 0) {
                bSucces = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return bSucces;
    }

    /**
     * A null whereClause deletes every row; on a table that is already empty the count is 0 and
     * the method returns false, so false alone does not mean an error.
     */
    public boolean deleteAll() {
        boolean bSucces = false;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            String whereClause = null;
            String[] whereArgs = {};
            int iret = db.delete(TABLENAME, whereClause, whereArgs);
            if (iret > 0) {
                bSucces = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return bSucces;
    }

    /**
     * Records a finished transfer only when its file still exists on disk: event type 1 is stored
     * as received, type 2 as sent, and any other type writes nothing. The result of insert is not
     * checked, and any exception, such as from a null filename, is printed and dropped.
     */
    public void savaTurboHistory(TurboAcceptFinishEvent turboAcceptFinishEvent) {
        try {
            if (turboAcceptFinishEvent.getType() == 1) {
                File file_save = new File(turboAcceptFinishEvent.getFilename());
                if (file_save.exists()) {
                    TurboHistoryInfo turboHistoryInfo = new TurboHistoryInfo();
                    turboHistoryInfo.setFilename(file_save.getName());
                    turboHistoryInfo.setFilepath(file_save.getPath());
                    turboHistoryInfo.setFilesize(file_save.length());
                    // Directories are stored as TYPE_FOLDER, while files are classified from their
                    // name by TurboDefines.getFileType.
                    if (file_save.isDirectory()) {
                        turboHistoryInfo.setFileType(TurboFileType.TYPE_FOLDER);
                    } else {
                        turboHistoryInfo.setFileType(TurboDefines.getFileType(file_save.getName()));
                    }
                    turboHistoryInfo.setTransporttype(TRANSPORTTYPE_RECEIVED);
                    turboHistoryInfo.setUpdatedatetime(new Date());
                    // insert opens and closes the database by itself, so nothing needs releasing
                    // in this method.
                    insert(turboHistoryInfo);

                    //刷新媒体库
                    if (turboHistoryInfo.getFileType() == TurboFileType.TYPE_MUSIC ||
                            turboHistoryInfo.getFileType() == TurboFileType.TYPE_VIDEO) {
                        // Only received music and video are handed to the media scanner, so they
                        // appear in the system media store; the completion callback does nothing,
                        // and sent files are never scanned.
                        MediaScannerConnection.scanFile(CommonContext.getInstance(), new String[]{turboAcceptFinishEvent.getFilename()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                    }

                }
            } else if (turboAcceptFinishEvent.getType() == 2) {
                File file_save = new File(turboAcceptFinishEvent.getFilename());
                if (file_save.exists()) {
                    TurboHistoryInfo turboHistoryInfo = new TurboHistoryInfo();
                    turboHistoryInfo.setFilename(file_save.getName());
                    // Unlike the received branch, this stores the path exactly as given in the
                    // event rather than File.getPath(), which java.io.File normalises, for example
                    // by dropping a trailing separator.
                    turboHistoryInfo.setFilepath(turboAcceptFinishEvent.getFilename());
                    turboHistoryInfo.setFilesize(file_save.length());
                    if (file_save.isDirectory()) {
                        turboHistoryInfo.setFileType(TurboFileType.TYPE_FOLDER);
                    } else {
                        turboHistoryInfo.setFileType(TurboDefines.getFileType(file_save.getName()));
                    }
                    turboHistoryInfo.setTransporttype(TRANSPORTTYPE_SEND);
                    turboHistoryInfo.setUpdatedatetime(new Date());
                    insert(turboHistoryInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
