/*
 * Plain holder whose public fields are mirrored by getters and setters that do nothing else, so
 * reading or writing either way gives the same value.
 */
package com.dalmerel.genie.turbo.pojo;

import android.graphics.Bitmap;

/**
 * One music or video entry read from the media store; the pickers and their adapters read the
 * selected flag and the path directly.
 */
public class MediaInfo {

    public int id;
    public String filename;
    public String filepath;
    public long filesize;
    /**
     * False for a new entry until it is picked.
     */
    public boolean selected = false;
    /**
     * The default is null; the entry only holds a bitmap that is given to it and loads nothing
     * itself.
     */
    public Bitmap thumbBitmap;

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

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Bitmap getThumbBitmap() {
        return thumbBitmap;
    }

    public void setThumbBitmap(Bitmap thumbBitmap) {
        this.thumbBitmap = thumbBitmap;
    }
}
