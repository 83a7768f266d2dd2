package com.dalmerel.genie.turbo.pojo;

import android.graphics.Bitmap;

/**
 * One image of an album in the photo picker; addDate is in milliseconds and groups the grid by
 * month.
 */
public class TBPhotoInfo {

    public int id;
    public String filePath;
    public long filesize;
    public long addDate;
    /**
     * New photos start unselected; the picker flips this field directly.
     */
    public boolean isSelected = false;
    public Bitmap bitmap;
}
