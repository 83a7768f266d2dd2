/*
 * Result reporting the outcome of a Cast load-media request: its type is always
 * GOOGLE_CAST_LOAD_MEDIA and its status is whatever the constructor received.
 */
package com.dalmerel.genie.googlecast.event;

import unnamed.ControlAction;
import unnamed.ControlResult;
import unnamed.ResultStatus;

public class LoadMediaEvent extends ControlResult {

    private ResultStatus status;

    public LoadMediaEvent(ResultStatus status) {
        this.status = status;
    }

    @Override
    public ControlAction getType() {
        return ControlAction.GOOGLE_CAST_LOAD_MEDIA;
    }

    @Override
    public ResultStatus getStatus() {
        return this.status;
    }
}
