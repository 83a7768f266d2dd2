/*
 * Stores and reads transfer history rows in one SQLite table, TurboHistory, which onCreate
 * creates. Each public method opens the database itself and closes it in a finally block, so
 * callers hold no connection between calls. A failure gives false or an empty or partial list
 * instead of an exception. recordTransfer turns a TransferRequest for an existing file into a
 * TurboHistoryInfo and saves it through insertRecord. queryByTransportType maps rows back into
 * TurboHistoryInfo objects, newest first.
 */
package unnamed;

import android.content.ContentValues;
import com.dalmerel.common.system.CommonContext;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.dalmerel.genie.turbo.pojo.TurboDefines;
import com.dalmerel.genie.turbo.pojo.TurboHistoryInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryDbHelper extends SQLiteOpenHelper
{

    public HistoryDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // id is an INTEGER PRIMARY KEY, so SQLite assigns it when insertRecord leaves it out.
        // updatedatetime holds text in the format insertRecord writes.
        db.execSQL("create table if not exists TurboHistory"
                + "(id INTEGER PRIMARY KEY,"
                + "filename varchar(200),"
                + "filepath varchar(500),"
                + "transporttype integer,"
                + "filesize INTEGER,"
                + "filetype INTEGER,"
                + "thumbpath varchar(500),"
                + "updatedatetime datetime)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    /**
     * Returns true only when a row was inserted. A null historyInfo or a database that fails to
     * open gives false with nothing written.
     */
    public boolean insertRecord(TurboHistoryInfo historyInfo)
    {
        boolean ret = false;
        SQLiteDatabase db = null;

        try
        {
            db = this.getWritableDatabase();
            if(db != null && historyInfo != null)
            {
                ContentValues values = new ContentValues();
                values.put("filename", historyInfo.getFilename());
                values.put("filepath", historyInfo.getFilepath());
                values.put("transporttype", historyInfo.getTransporttype());

                // The fixed-width text, for example "2015-03-07 14:05:09", sorts as text in time
                // order, and the DESC ordering in queryByTransportType relies on that. A null date
                // throws here, and the method then returns false.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String addTimeStr = simpleDateFormat.format(historyInfo.getUpdatedatetime());
                values.put("updatedatetime", addTimeStr);
                values.put("filesize", historyInfo.getFilesize());
                values.put("filetype", historyInfo.getFileType());
                values.put("thumbpath", historyInfo.getThumbPath());
                // insert signals failure by returning -1 rather than throwing, which is why the id
                // is checked.
                long rowId = db.insert("TurboHistory", null, values);
                if(rowId != -1)
                    ret = true;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(db != null)
                db.close();
        }
        return ret;
    }

    /**
     * Returns an empty list when no row matches or the database cannot be opened. An exception
     * partway through keeps the rows already mapped.
     */
    public List<TurboHistoryInfo> queryByTransportType(int transportType)
    {
        SQLiteDatabase db = null;
        List<TurboHistoryInfo> list = new ArrayList<TurboHistoryInfo>();

        Cursor cursor = null;
        try
        {
            db = this.getReadableDatabase();
            if(db != null)
            {
                // The type is an int, so the concatenation gives a plain numeric condition such as
                // "transporttype=2".
                cursor = db.query("TurboHistory", null, "transporttype="+transportType, null, null, null, "updatedatetime DESC");
                while(cursor != null && cursor.moveToNext())
                {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String filename = cursor.getString(cursor.getColumnIndex("filename"));
                    String filepath = cursor.getString(cursor.getColumnIndex("filepath"));
                    int transType = cursor.getInt(cursor.getColumnIndex("transporttype"));
                    String updatedatetime = cursor.getString(cursor.getColumnIndex("updatedatetime"));
                    long filesize = cursor.getLong(cursor.getColumnIndex("filesize"));
                    int filetype = cursor.getInt(cursor.getColumnIndex("filetype"));
                    String thumbpath = cursor.getString(cursor.getColumnIndex("thumbpath"));

                    Date date = null;
                    try
                    {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // Text that does not parse leaves date null, and the row is then stamped
                        // with the current time instead of being skipped.
                        date = simpleDateFormat.parse(updatedatetime);
                    }
                    catch(Exception e)
                    {

                    }

                    TurboHistoryInfo historyInfo = new TurboHistoryInfo();
                    historyInfo.setId(id);
                    historyInfo.setFilename(filename);
                    historyInfo.setFilepath(filepath);
                    historyInfo.setTransporttype(transType);
                    if(date == null)
                        date = new java.util.Date();

                    historyInfo.setUpdatedatetime(date);
                    historyInfo.setFilesize(filesize);
                    historyInfo.setFileType(filetype);
                    historyInfo.setThumbPath(thumbpath);

                    list.add(historyInfo);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The cursor is closed before the database it reads from.
            if(cursor != null)
                cursor.close();

            if(db != null)
                db.close();
        }
        return list;
    }

    /**
     * Returns true only if at least one row was removed. No matching rows gives false, the same as
     * an error.
     */
    public boolean deleteByTransportType(int transportType)
    {
        boolean ret = false;

        SQLiteDatabase db = null;

        try
        {
            db = this.getWritableDatabase();
            int rows = db.delete("TurboHistory", "transporttype=?", new String[]{String.valueOf(transportType)});
            if(rows > 0)
                ret = true;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(db != null)
                db.close();
        }
        return ret;
    }

    /**
     * Only request types 1 and 2 record anything, and only when the path exists; other types and
     * missing files are ignored. The stored transport type is the reverse of the request's: 1 is
     * saved as 2, and 2 as 1.
     */
    public void recordTransfer(TransferRequest request)
    {
        try
        {
            if (request.getTransportType() == 1)
            {
                File file = new File(request.getPath());
                if (file.exists())
                {
                    TurboHistoryInfo historyInfo = new TurboHistoryInfo();
                    historyInfo.setFilename(file.getName());
                    historyInfo.setFilepath(file.getPath());
                    historyInfo.setFilesize(file.length());
                    // A directory is stored as file type 8; a file gets a type from TurboDefines
                    // based on its name.
                    if (file.isDirectory())
                        historyInfo.setFileType(8);
                    else
                        historyInfo.setFileType(TurboDefines.getFileType(file.getName()));
                    historyInfo.setTransporttype(2);
                    historyInfo.setUpdatedatetime(new Date());
                    insertRecord(historyInfo);
                    // Only in this branch, file types 2 and 3 are also handed to the media scanner
                    // after insertRecord returns, with a completion listener that does nothing.
                    if (historyInfo.getFileType() == 2 || historyInfo.getFileType() == 3)
                    {
                        MediaScannerConnection.scanFile(CommonContext.getInstance(), new String[] { request.getPath() }, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                    }
                }
            }
            else if (request.getTransportType() == 2)
            {
                File file = new File(request.getPath());
                if (file.exists())
                {
                    TurboHistoryInfo historyInfo = new TurboHistoryInfo();
                    historyInfo.setFilename(file.getName());
                    // This branch stores the request's path exactly as given, while the type 1
                    // branch stores File.getPath(), which java.io.File may have normalised.
                    historyInfo.setFilepath(request.getPath());
                    historyInfo.setFilesize(file.length());
                    if (file.isDirectory())
                        historyInfo.setFileType(8);
                    else
                        historyInfo.setFileType(TurboDefines.getFileType(file.getName()));
                    historyInfo.setTransporttype(1);
                    historyInfo.setUpdatedatetime(new Date());
                    insertRecord(historyInfo);
                }
            }
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
    }
}
