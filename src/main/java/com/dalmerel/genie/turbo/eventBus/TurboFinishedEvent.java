package com.dalmerel.genie.turbo.eventBus;

/**
 * Posted when a transfer ends; type is the finish code (TurboDefines.getTurboMessage gives its
 * text, 116 for a send that could not connect).
 */
public class TurboFinishedEvent {
    /**
     * A finish code from TurboDefines; any int is accepted and shown through getTurboMessage.
     */
    private int type;

    public TurboFinishedEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
