package com.dalmerel.genie.melvavo.pojo;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

/**
 * What FileListAdapter shows for one listed file or folder. getPath is also the key of the
 * selection (Melvavo_MainTab.selectedPaths). File types: 7 folder, 6 apk, 5 text, 4 archive,
 * 3 video, 2 audio, 1 image, 0 other.
 */
public interface Local_FileInfo {
	String getName();

	/**
	 * The selection is keyed by this value, so two entries of one listing must never share it.
	 */
	String getPath();

	/**
	 * One of the codes 0 to 7 listed above. Smb_FileInfo leaves it at 0 until the listing sets it.
	 */
	int getFileType();

	/** size label, e.g. "1.5KB", or the entry count of a folder */
	String getFileSize();

	/** milliseconds since 1970; 0 or less when unknown */
	long getLastModifiedTime();

	/** thumbnail of an image or apk, null until loaded */
	WeakReference<Bitmap> getCacheBitmap();

	/** true when an image could not be read, so it gets the broken-photo icon */
	boolean isBad();

	/** true for the root of an external SD card, which is shown but never selected */
	boolean isExtSdCardRootPath();
}
