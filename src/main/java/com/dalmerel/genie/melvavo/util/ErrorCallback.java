/*
 * When run, tells the paste runnable's back object to show the error message with the stored id.
 */
package com.dalmerel.genie.melvavo.util;

class ErrorCallback implements Runnable {
    final FileOrDirectoryPasteRunnable paste;
    final int msgId;
    ErrorCallback(FileOrDirectoryPasteRunnable paste, int msgId) {
        this.paste = paste;
        this.msgId=msgId;
    }

    public void run() {
        paste.back.showErrorMessage(msgId);
    }
    
}
