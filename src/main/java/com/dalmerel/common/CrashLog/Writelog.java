/*
 * Appends a timestamped line of text to a per-folder log file on external storage, creating the
 * GenieR_log directory, the named subfolder and the file as needed. The write runs only while the
 * local flag in logout is true, and any exception or error is printed and swallowed, so callers
 * never see a failure.
 */
package com.dalmerel.common.CrashLog;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Writelog {

	private static DateFormat formatter = new SimpleDateFormat("yyyy_MM_dd");
	
	public static void logout(String content ,String Folder)
	{
		boolean isflag = false;
		if(isflag)
		{
			FileWriter out = null;
			try {
				formatter.format(new Date());

				String name = "log-"+Folder+".txt";

				// For Folder "net" the target is the external storage root plus
				// GenieR_log/net/log-net.txt, so the folder name serves as both directory and file
				// suffix.
				File file = new File(Environment
						.getExternalStorageDirectory().toString()
						+ File.separator
						+ "GenieR_log" + File.separator
						+ Folder + File.separator
						+ name);
				
				File exitpath = new File(Environment
						.getExternalStorageDirectory().toString()
						+ File.separator + "GenieR_log");
				
				File signpath = new File(Environment
						.getExternalStorageDirectory().toString()
						+ File.separator + "GenieR_log" + File.separator
						+ Folder);
				if (!exitpath.exists()) {
					exitpath.mkdirs();
				}
				if (!signpath.exists()) {
					signpath.mkdirs();
				}
				if (!file.exists()) {					
					file.createNewFile();
				}
				out = new FileWriter(file, true); // 如果追加方式用true
				
				// Each entry starts on a new line with a yyyy_MM_dd-HHmmss stamp, then "=>" and
				// the content.
				String str = "\n"+new SimpleDateFormat("yyyy_MM_dd-HHmmss").format(new Date())
						+ "=>"+content + "\n";
				out.write(str);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			catch (Error err) {
				err.printStackTrace();
			}
			finally {
				if(out != null)
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}		
	}	
}
