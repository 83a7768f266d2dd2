package com.dalmerel.android_genie_withoutsoap.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.ApplicationHolder;

/**
 * Reads the router-page configuration files (for example "dni/firmware/firmwareupdate.txt")
 * that ship in the app's assets.
 */
public class FileManage {

	/**
	 * Returns the whole file as UTF-8 text; throws when the asset is missing.
	 */
	public static String getFile(String filepath) throws IOException {
		InputStream in = ApplicationHolder.getApplication().getAssets().open(filepath);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// One read may return only part of the file, so this loops until read reports the end
			// with -1.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decoded as UTF-8 whatever the device's default charset is.
			return out.toString("UTF-8");
		} finally {
			// Closed even when reading fails.
			in.close();
		}
	}
}
