/*
 * When run, calls Callback_Finished on the paste runnable's back object to report that the paste
 * is done.
 */
package com.dalmerel.genie.melvavo.util;

class FinishedCallback implements Runnable {
    final FileOrDirectoryPasteRunnable paste;

    FinishedCallback(FileOrDirectoryPasteRunnable paste) {
        this.paste = paste;
    }

    public void run() {
        paste.back.Callback_Finished();
    }
}
