package com.dalmerel.genie.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.genie.main.adapter.recyclergrid.ItemTouchHelperAdapter;
import com.dalmerel.genie.main.adapter.recyclergrid.ItemTouchHelperViewHolder;

import java.util.List;

import unnamed.DragStartListener;
import unnamed.MainFunctionItem;

/**
 * Tiles of the main screen's editable function grid. A tile can be dragged to another place
 * (SimpleItemTouchHelperCallback calls onItemMove) or swiped away (onItemDismiss asks the delete
 * listener first). The list is the caller's own, so when the caller refills it in place the next
 * bind shows the new items.
 */
public class MainFunctionsRecyclerListAdapter extends RecyclerView.Adapter<MainFunctionsRecyclerListAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {

    private Context context;
    private DragStartListener dragStartListener;
    private List<MainFunctionItem> items;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private OnItemDeleteListener itemDeleteListener;
    /**
     * Set while the adapter is attached; used to reach the tiles on screen.
     */
    private RecyclerView recyclerView;

    /**
     * The list is kept by reference, not copied; a null list shows no tiles.
     */
    public MainFunctionsRecyclerListAdapter(Context context, DragStartListener dragStartListener, List<MainFunctionItem> items) {
        this.context = context;
        this.dragStartListener = dragStartListener;
        this.items = items;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cleared so that a detached adapter holds no RecyclerView; resetItemState then does
        // nothing.
        this.recyclerView = null;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the layout params resolve, but the view is not attached; the
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.main_function_item_view, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        MainFunctionItem item = items.get(position);
        holder.nameView.setText(item.getTitle());
        // -1 means no icon resource, and then no image is set here.
        if (item.getIconRes() != -1) {
            holder.iconView.setImageResource(item.getIconRes());
        }

        // The position is read at click time, since a drag may have moved the tile since it was
        // bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holder.getAdapterPosition();
                if (itemClickListener != null && current != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, current, items.get(current));
                }
            }
        });

        // Returns false, so the long press still reaches the ItemTouchHelper, which starts the
        // drag.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int current = holder.getAdapterPosition();
                // NO_POSITION comes while the tile is being removed or updates are pending, and
                // the press is then ignored.
                if (current == RecyclerView.NO_POSITION) {
                    return false;
                }
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(v, current, items.get(current));
                }
                if (dragStartListener != null) {
                    // Lets the owner start a drag for this holder as well.
                    dragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Remove, then insert at toPosition: moving A from 0 to 2 in [A, B, C] gives [B, C, A],
        // which matches notifyItemMoved.
        items.add(toPosition, items.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        // Always true, so the helper treats every move as done and keeps following the drag.
        return true;
    }

    /**
     * The tile leaves the list only when the delete listener returns true; otherwise it is bound
     * again and comes back.
     */
    @Override
    public void onItemDismiss(int position) {
        // view stays null when the tile is off screen or the adapter is detached, so the delete
        // listener must accept null.
        View view = null;
        if (recyclerView != null) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                view = holder.itemView;
            }
        }
        // Without a delete listener, a swiped tile is never removed; it is bound again instead.
        if (itemDeleteListener != null && itemDeleteListener.onItemDelete(view, position, items.get(position))) {
            items.remove(position);
            notifyItemRemoved(position);
        } else {
            // Rebinding the same position brings the swiped-away view back into place.
            notifyItemChanged(position);
        }
    }

    /**
     * Clears the picked-up look of any tile on screen, for a drag that ended without the helper
     * clearing it.
     */
    public void resetItemState() {
        if (recyclerView == null) {
            return;
        }
        // Only tiles attached to the RecyclerView right now are reached.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            // Holders of any other type are skipped.
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).onItemClear();
            }
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener itemDeleteListener) {
        this.itemDeleteListener = itemDeleteListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, MainFunctionItem item);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, MainFunctionItem item);
    }

    public interface OnItemDeleteListener {
        /**
         * Returns true to take the tile out of the list, false to keep it.
         */
        boolean onItemDelete(View view, int position, MainFunctionItem item);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        ImageView iconView;
        TextView nameView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in main_function_item_view; binding uses these views with no
            // null check.
            iconView = (ImageView) itemView.findViewById(R.id.main_functionitem_ico);
            nameView = (TextView) itemView.findViewById(R.id.main_functionitem_name);
        }

        /**
         * A picked-up tile is shown half transparent until it is dropped.
         */
        @Override
        public void onItemSelected() {
            itemView.setAlpha(0.5f);
        }

        @Override
        public void onItemClear() {
            // Full opacity undoes the 0.5 that onItemSelected set.
            itemView.setAlpha(1f);
        }
    }
}
