/*
 * Plain holder with private fields and matching getters and setters that do nothing else. The
 * fields up to thumbPath describe the stored transfer; thumbBitmap and checked hold screen state
 * and are kept apart from them.
 */
package com.dalmerel.genie.turbo.pojo;

import android.graphics.Bitmap;

import java.util.Date;

/**
 * One row of the turbo transfer history: a file received (transporttype 1) or sent (2), its
 * TurboFileType and when the transfer ended; the list screens keep a thumbnail and a check mark on it.
 */
public class TurboHistoryInfo {

    private int id;
    private String filename;
    private String filepath;
    /**
     * Uses the same 1 and 2 as the type of TurboAcceptFinishEvent.
     */
    private int transporttype;
    /**
     * Time the transfer ended; null until it is set.
     */
    private Date updatedatetime;
    private long filesize;
    /**
     * One of the TurboFileType values, like those TurboDefines.getFileType gives from a name's
     * extension, for example "song.MP3" gives TYPE_MUSIC.
     */
    private int fileType;
    /**
     * Path of an image for the thumbnail, separate from thumbBitmap, which starts as null.
     */
    private String thumbPath;
    private Bitmap thumbBitmap;
    /**
     * Starts as false for a new row.
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public int getTransporttype() {
        return transporttype;
    }

    public void setTransporttype(int transporttype) {
        this.transporttype = transporttype;
    }

    public Date getUpdatedatetime() {
        return updatedatetime;
    }

    public void setUpdatedatetime(Date updatedatetime) {
        this.updatedatetime = updatedatetime;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public Bitmap getThumbBitmap() {
        return thumbBitmap;
    }

    public void setThumbBitmap(Bitmap thumbBitmap) {
        this.thumbBitmap = thumbBitmap;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
