/*
 * Callback pair notified when a drag gesture begins and when it ends.
 */
package unnamed;

public interface DragStateListener {

    void onDragStarted();

    void onDragEnded();
}
