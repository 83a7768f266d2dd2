/*
 * Holds the display state of a progress bar: a maximum, file name, size text, percent value,
 * result code and a TurboDefines.BarState, which start at 100, empty, empty, 0, -1 and Start.
 */
package com.dalmerel.genie.turbo.eventBus;

import com.dalmerel.genie.turbo.pojo.TurboDefines;

public class TurboProgressBarEvent {
    private int bar_Max = 100;

    private String filename = "";
    private String filesize = "";

    private int filebar = 0;
    private int code = -1;

    private TurboDefines.BarState barState = TurboDefines.BarState.Start;

    public int getBar_Max() {
        return bar_Max;
    }

    public void setBar_Max(int bar_Max) {
        this.bar_Max = bar_Max;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;

    }

    /**
     * Adds parentheses on every read, e.g. a stored 2MB comes back as (2MB) and an unset size as
     * ().
     */
    public String getFilesize() {
        return "(" + filesize + ")";
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public int getFileBar() {
        return filebar;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Formats the raw value as a percent label, e.g. 45 becomes 45%; it is not scaled by bar_Max.
     */
    public String getFileBarStr() {
        return filebar + "%";
    }

    public void setFilebar(int filebar) {
        this.filebar = filebar;
    }

    public TurboDefines.BarState getBarState() {
        return barState;
    }

    public void setBarState(TurboDefines.BarState barState) {
        this.barState = barState;
    }
}
