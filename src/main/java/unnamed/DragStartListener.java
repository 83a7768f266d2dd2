/*
 * Callback that asks a list to start dragging the given row.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public interface DragStartListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
