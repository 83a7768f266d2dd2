/*
 * Appends a line of the form timestamp=>content plus CRLF to fileName.txt under the external
 * storage root, creating parent folders as needed. Errors are printed, not thrown.
 */
package com.dalmerel.genie.melvavo.util;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {
    /**
     * The root is read once, when the class loads.
     */
    private static final String LOG_FILE_PATH = Environment
            .getExternalStorageDirectory().getPath();// 默认路径

    public static void writeLog(String fileName, String content) {
        BufferedWriter bw = null;
        try {
            String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date());
            // Null or empty content and a null or blank name both return without writing anything.
            if (content == null || "".equals(content) || fileName == null
                    || "".equals(fileName.trim()))
                return;
            // This avoids a doubled separator: a root already ending in "/" gets only fileName +
            // ".txt".
            File file = new File(LOG_FILE_PATH.endsWith(File.separator) ? LOG_FILE_PATH + fileName + ".txt"
                    : LOG_FILE_PATH + File.separator + fileName + ".txt");
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();

            // Append mode keeps earlier entries, so the log only grows.
            FileWriter fw = new FileWriter(file, true);
            bw = new BufferedWriter(fw);
            bw.write(dateStr + "=>" + content + "\r\n");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedWriter flushes it and closes the FileWriter it wraps.
            if (bw != null)
                try {
                    bw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

    }

}
