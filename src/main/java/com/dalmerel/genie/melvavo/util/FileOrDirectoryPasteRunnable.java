package com.dalmerel.genie.melvavo.util;

import android.os.Handler;

import com.dalmerel.genie.melvavo.pojo.ClipboardItemInfo;
import com.dalmerel.genie.melvavo.pojo.FileOperationItem;
import com.dalmerel.genie.melvavo.pojo.File_Operation_Interface;

import java.util.List;

/**
 * The paste task of this package is the one in com.melvavo.util; this names it here and keeps its
 * callback reachable for FinishedCallback and ErrorCallback.
 */
public class FileOrDirectoryPasteRunnable extends com.melvavo.util.FileOrDirectoryPasteRunnable {

    /**
     * This is the same object that was handed to the superclass, kept here so this package's
     * callbacks can reach it directly.
     */
    final File_Operation_Interface back;

    public FileOrDirectoryPasteRunnable(Handler mHandler,
            ClipboardItemInfo.OperationType operationType,
            List<FileOperationItem> filepaths,
            ClipboardItemInfo.FileType currentFileType, String targetpath,
            ClipboardItemInfo.FileType targetFiletype,
            File_Operation_Interface back) {
        // The arguments pass through unchanged in the superclass's order: currentFileType is where
        // the paths are, targetFiletype is where they go.
        super(mHandler, operationType, filepaths, currentFileType, targetpath, targetFiletype, back);
        this.back = back;
    }
}
