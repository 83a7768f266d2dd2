package com.dalmerel.genie.turbo.eventBus;

/**
 * Posted when one item of a transfer is done: type 1 an item received (filename is the path it
 * was saved to), type 2 an item sent (filename is the local path sent). TurboService hands it to
 * TurboHistoryDBHelper.savaTurboHistory.
 */
public class TurboAcceptFinishEvent {
    /**
     * Only 1 and 2 are given a meaning; the value is not checked.
     */
    private int type;
    private String filename;

    public TurboAcceptFinishEvent(int type, String filename) {
        this.type = type;
        this.filename = filename;
    }

    public int getType() {
        return type;
    }

    public String getFilename() {
        return filename;
    }
}
