/*
 * Adapter contract for main function items: report a removal at a position or a move from start to
 * end, and accept click and long-click listeners typed by MainFunctionsRecyclerListAdapter.
 */
package unnamed;

import com.dalmerel.genie.main.adapter.MainFunctionsRecyclerListAdapter;

public interface MainFunctionItemListener {

    void onItemRemoved(int position);

    boolean onItemMove(int start, int end);

    void setOnItemClickListener(MainFunctionsRecyclerListAdapter.OnItemClickListener onRecyclerViewItemClickListener);

    void setOnItemLongClickListener(MainFunctionsRecyclerListAdapter.OnItemLongClickListener onRecyclerViewItemLongClickListener);
}
