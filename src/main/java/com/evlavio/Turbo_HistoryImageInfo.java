/*
 * Holds one history image's path, bitmap, byte size, name and loading flag.
 */
package com.evlavio;

import android.graphics.Bitmap;

public class Turbo_HistoryImageInfo
{
    public String path;
    public Bitmap bitmap;
    public long size;
    public String name;
    public boolean isLoading = false;

}
