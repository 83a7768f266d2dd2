// Stand-in for the Yalantis context-menu library, written from the project's callers.
package com.yalantis.contextmenu.lib;

import android.graphics.drawable.Drawable;

/**
 * One row of the context menu: an optional title, an icon, a background and a divider colour.
 */
public class MenuObject {

    private String title;
    private Drawable drawable;
    private int bgResource;
    private int dividerColor;

    public MenuObject() {
        this("");
    }

    public MenuObject(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public int getBgResource() {
        return bgResource;
    }

    /** A drawable resource id for the row background. */
    public void setBgResource(int bgResource) {
        this.bgResource = bgResource;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    /** A colour resource id for the line under the row. */
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }
}
