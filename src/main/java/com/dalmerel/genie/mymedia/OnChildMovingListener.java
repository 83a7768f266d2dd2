/*
 * Declares callbacks for the start and end of a drag.
 */
package com.dalmerel.genie.mymedia;

public interface OnChildMovingListener {
    void startDrag();
    void stopDrag();
}
