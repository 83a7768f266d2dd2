package com.dalmerel.genie.melvavo.pojo;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;

/**
 * One entry of a folder listing on an SMB share: the jcifs file plus what the list shows for it.
 * The type and size label are worked out by Melvavo_Network_Fragment while listing, on its worker
 * thread, and set here; the thumbnail is set by its thumbnail task.
 */
public class Smb_FileInfo extends SmbFile implements Local_FileInfo {
	/**
	 * 0 (other) until the listing sets the real type.
	 */
	private int fileType = 0;
	/**
	 * null until the listing sets the label.
	 */
	private String fileSize;
	private WeakReference<Bitmap> cacheBitmap;

	/**
	 * No separate authentication is given, so any credentials have to be inside the URL, as in
	 * ClipboardItemFileInfo.
	 */
	public Smb_FileInfo(String url) throws MalformedURLException {
		super(url);
	}

	/**
	 * Logs on with the given authentication.
	 */
	public Smb_FileInfo(String url, NtlmPasswordAuthentication auth) throws MalformedURLException {
		super(url, auth);
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * The garbage collector may clear the bitmap at any time, so check both the reference and its
	 * get() for null.
	 */
	public WeakReference<Bitmap> getCacheBitmap() {
		return cacheBitmap;
	}

	public void setCacheBitmap(WeakReference<Bitmap> cacheBitmap) {
		this.cacheBitmap = cacheBitmap;
	}

	/**
	 * The server's modified time. jcifs keeps it from the last query for a few seconds; after that
	 * it asks the server again, and a failure gives 0 (shown as "N/A").
	 */
	public long getLastModifiedTime() {
		try {
			return lastModified();
		} catch (Exception e) {
			// Any exception, not only an SMB one, gives 0, so a listing never fails over a date.
			return 0L;
		}
	}

	/** Nothing marks an SMB image bad: one that fails to load keeps the photo icon. */
	public boolean isBad() {
		return false;
	}

	/** An SMB entry is never an SD card root. */
	public boolean isExtSdCardRootPath() {
		return false;
	}
}
