package com.dalmerel.genie.main.adapter.recyclergrid;

/**
 * Interface for the ViewHolder of the List, for informing the ViewHolder about Selection / Clear
 *
 */
public interface ItemTouchHelperViewHolder {

    /**Called when the {@link ItemTouchHelper} first registers an item as being moved or swiped.
     *
     */
    void onItemSelected();

    /** Called when the {@link ItemTouchHelper} has completed the move or swipe, and the active item
     * state should be cleared.
     *
     */
    void onItemClear();
}
