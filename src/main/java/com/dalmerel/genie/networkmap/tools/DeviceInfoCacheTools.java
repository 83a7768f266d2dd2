/*
 * Saves a String-to-String HashMap into an app-private file with Java serialization and reads it
 * back by the same file name. Reading returns null on any failure, and writing gives up silently
 * when the file cannot be opened.
 */
package com.dalmerel.genie.networkmap.tools;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.HashMap;

public class DeviceInfoCacheTools {
	 /**
     * 读取缓存的Map
     *
     * @param context
     * @param fileName
     * @return 缓存的Map，读取失败时为null
     */
    public static HashMap<String, String> ReadMapFromCache(Context context, String fileName) {
        HashMap<String, String> map = null;
        ObjectInputStream in = null;
        // A missing file, a bad stream header or any other open error yields null.
        try {
            in = new ObjectInputStream(context.openFileInput(fileName));
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
            return null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            Object obj = in.readObject();
            if (obj != null) {
                // Only the HashMap class is checked at runtime: a different stored class throws
                // ClassCastException, caught below, so null is returned, while non-String entries
                // would pass unnoticed here.
                map  =(HashMap<String, String>) obj;
            }
        } catch (OptionalDataException e) {
        } catch (ClassNotFoundException e) {
        } catch (Exception e) {
        }
        if (map == null) {
            return null;
        } else {
            return map;
        }
    }

    /**
     * 写入Map到缓存
     *
     * @param context
     * @param bean
     * @param fileName
     */
    public static void WriteMapToCache(Context context, HashMap<String, String> bean, String fileName) {
        ObjectOutputStream out;
        try {
            // MODE_PRIVATE replaces any existing file and keeps it private to the app.
            out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
        } catch (FileNotFoundException e) {
            return;
        } catch (IOException e) {
            return;
        }
        try {
            out.writeObject(bean);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file even when writeObject fails.
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
