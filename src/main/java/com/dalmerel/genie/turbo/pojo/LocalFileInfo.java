package com.dalmerel.genie.turbo.pojo;

import java.io.File;

/**
 * A local file or folder shown in the turbo file picker; the size text is prepared by the loader,
 * and the external SD card root is flagged so it gets its own icon.
 */
public class LocalFileInfo extends File {

    /**
     * Null until the loader calls setFileSize; it is display text, not the file's length.
     */
    private String fileSize;
    private boolean extSdCardRootPath = false;

    public LocalFileInfo(String path) {
        super(path);
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isExtSdCardRootPath() {
        return extSdCardRootPath;
    }

    /**
     * Changes only the icon; the file is still the one the path names.
     */
    public void setExtSdCardRootPath(boolean extSdCardRootPath) {
        this.extSdCardRootPath = extSdCardRootPath;
    }
}
