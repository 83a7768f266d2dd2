/*
 * Plain holder of a folder's shown name, its path and whether it is the external SD card root, all
 * set through setters.
 */
package com.dalmerel.genie.turbo.pojo;

/**
 * One folder in the save-directory chooser.
 */
public class SelectDirectoryItem {

    private String name;
    private String path;
    /**
     * False unless set, so a plain folder needs no call.
     */
    private boolean extSdCardRootPath = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isExtSdCardRootPath() {
        return extSdCardRootPath;
    }

    public void setExtSdCardRootPath(boolean extSdCardRootPath) {
        this.extSdCardRootPath = extSdCardRootPath;
    }
}
