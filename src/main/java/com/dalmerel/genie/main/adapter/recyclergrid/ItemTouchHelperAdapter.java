package com.dalmerel.genie.main.adapter.recyclergrid;

import com.dalmerel.genie.main.adapter.MainFunctionsRecyclerListAdapter;

/**
 * Interface for the Adapter for the list, to inform the list about active changes
 *
 */
public interface ItemTouchHelperAdapter {

    /**
     * Returns whether the move was applied; fromPosition and toPosition are adapter positions of
     * the dragged item and its target.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

    // 添加item点击事件
    void setOnItemClickListener(MainFunctionsRecyclerListAdapter.OnItemClickListener itemClickListener);
    // 添加item长按事件
    void setOnItemLongClickListener(MainFunctionsRecyclerListAdapter.OnItemLongClickListener itemLongClickListener);

}
