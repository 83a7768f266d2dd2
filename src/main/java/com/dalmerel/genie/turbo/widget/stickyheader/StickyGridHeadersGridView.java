/*
 * Turns any list adapter into a sectioned grid. setAdapter wraps the adapter in a
 * SectionedAdapter, and a CellAdapter flattens its sections into the cell sequence the GridView
 * draws: one header cell plus fillers that complete the header's row, then the section's items
 * padded with fillers to the end of their last row. The cell map built by CellAdapter.rebuild is
 * the shared state that turns grid positions back into adapter positions for clicks and the
 * visible-item queries. onMeasure picks up the resolved column count and rebuilds the map when it
 * changes. CellAdapter follows the source's changes only while the grid is registered with it.
 */
package com.dalmerel.genie.turbo.widget.stickyheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupedAdapter;
import unnamed.GroupedSectionAdapter;
import unnamed.SectionAdapterWrapper;
import unnamed.SectionedAdapter;

/**
 * Grid whose items are shown in sections, each section under a header row as wide as the grid.
 * The grid itself holds header and filler cells besides the items, so item click listeners and
 * getFirstVisibleDataItem / getLastVisibleDataItem report positions in the adapter that was set,
 * not grid cells. Headers scroll with their items.
 */
public class StickyGridHeadersGridView extends GridView {

    private SectionedAdapter sections;
    private CellAdapter cells;
    /**
     * Column count used by rebuild. It starts at 1, so a map built before the first measure has no
     * fillers, and it only ever takes positive values, which keeps the modulo in rebuild from
     * dividing by zero.
     */
    private int columns = 1;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // a keyed adapter is grouped by its keys; a plain one is shown without headers
        if (adapter instanceof SectionedAdapter) {
            sections = (SectionedAdapter) adapter;
        } else if (adapter instanceof GroupedAdapter) {
            sections = new GroupedSectionAdapter((GroupedAdapter) adapter);
        } else if (adapter != null) {
            sections = new SectionAdapterWrapper(adapter);
        } else {
            sections = null;
        }
        // A fresh CellAdapter is built on every call, and its constructor builds the map with the
        // current column count. A null adapter leaves cells null, so clicks are dropped and the
        // visible-item queries return 0.
        cells = sections == null ? null : new CellAdapter(sections);
        super.setAdapter(cells);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int dataPosition = cells == null ? -1 : cells.dataPosition(position);
                // header and filler cells are not items
                if (dataPosition >= 0) {
                    listener.onItemClick(parent, view, dataPosition, id);
                }
            }
        });
    }

    /**
     * Adapter position of the first item shown, or 0 when only headers are shown.
     */
    public int getFirstVisibleDataItem() {
        if (cells == null) {
            return 0;
        }
        // Scans forward from the first visible cell to the end of the map, not just the visible
        // range, so when every visible cell is a header or filler the next item below is reported.
        // With 3 columns and a header row on top, cells 0 to 2 are skipped and cell 3 gives
        // adapter position 0.
        for (int i = getFirstVisiblePosition(); i >= 0 && i < cells.getCount(); i++) {
            int dataPosition = cells.dataPosition(i);
            if (dataPosition >= 0) {
                return dataPosition;
            }
        }
        return 0;
    }

    /**
     * Adapter position of the last item shown, or 0 when only headers are shown.
     */
    public int getLastVisibleDataItem() {
        if (cells == null) {
            return 0;
        }
        // The last visible position is clamped to the end of the map, since a rebuild may have
        // made the map shorter than what the grid last laid out. The scan then walks back to the
        // nearest item cell.
        for (int i = Math.min(getLastVisiblePosition(), cells.getCount() - 1); i >= 0; i--) {
            int dataPosition = cells.dataPosition(i);
            if (dataPosition >= 0) {
                return dataPosition;
            }
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getNumColumns is read after super.onMeasure because only then has an auto-fit grid
        // worked out its count; a value of 0 or less leaves the map untouched.
        int numColumns = getNumColumns();
        // the header rows depend on the column count, which an auto-fit grid knows only now
        if (numColumns > 0 && numColumns != columns) {
            columns = numColumns;
            if (cells != null) {
                // The map is rebuilt before notifying, so the grid reads the new count. Going from
                // 2 to 3 columns, a section of 4 items grows from 6 cells (header, filler, 4
                // items) to 9 (header, 2 fillers, 4 items, 2 fillers).
                cells.rebuild();
                cells.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fillers are -1 and headers start at -2 for section 0, so the two negative kinds never
     * collide and every non-negative cell is an adapter position.
     */
    private static final int CELL_FILLER = -1;

    /**
     * Lays the sections out as grid cells: a header cell followed by fillers up to the row end,
     * then the section's items, then fillers up to the row end. A cell holds its adapter
     * position, CELL_FILLER, or -(section + 2) for a header.
     */
    private class CellAdapter extends BaseAdapter {

        private final SectionedAdapter source;
        private int[] cellMap = new int[0];
        private View lastView;
        /**
         * Number of observers the grid has registered; the source observer stays attached while
         * this is above zero.
         */
        private int observers;
        private final DataSetObserver sourceObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                // The map is rebuilt before forwarding, so when the grid re-reads getCount it sees
                // the map for the new data.
                rebuild();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                rebuild();
                notifyDataSetInvalidated();
            }
        };

        CellAdapter(SectionedAdapter source) {
            this.source = source;
            rebuild();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            // follow the source only while the grid observes this adapter
            if (observers++ == 0) {
                source.registerDataSetObserver(sourceObserver);
                rebuild();
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            if (--observers == 0) {
                source.unregisterDataSetObserver(sourceObserver);
            }
        }

        void rebuild() {
            List<Integer> map = new ArrayList<Integer>();
            int sectionCount = source.getSectionCount();
            if (sectionCount == 0) {
                for (int i = 0; i < source.getCount(); i++) {
                    map.add(i);
                }
            } else {
                int position = 0;
                // Trace with 3 columns and sections of 2 and 4 items: section 0 gives -2, F, F, 0,
                // 1, F, and section 1 gives -3, F, F, 2, 3, 4, 5, F, F, for 15 cells in all.
                // position carries the running adapter position across sections.
                for (int section = 0; section < sectionCount; section++) {
                    map.add(-(section + 2));
                    for (int c = 1; c < columns; c++) {
                        map.add(CELL_FILLER);
                    }
                    int count = source.getSectionItemCount(section);
                    for (int i = 0; i < count; i++) {
                        map.add(position + i);
                    }
                    position += count;
                    // rest is the number of items in the last row. When it is 0 the row is already
                    // full and no fillers are added, so an empty section yields only its header
                    // row.
                    int rest = count % columns;
                    if (rest != 0) {
                        for (int c = rest; c < columns; c++) {
                            map.add(CELL_FILLER);
                        }
                    }
                }
            }
            int[] result = new int[map.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = map.get(i);
            }
            // The finished array is assigned in one step, so getCount and getView see either the
            // old map or the new one, never a partly built list.
            cellMap = result;
        }

        int dataPosition(int cell) {
            if (cell < 0 || cell >= cellMap.length) {
                return -1;
            }
            return cellMap[cell] >= 0 ? cellMap[cell] : -1;
        }

        @Override
        public int getCount() {
            return cellMap.length;
        }

        @Override
        public Object getItem(int position) {
            int dataPosition = dataPosition(position);
            return dataPosition >= 0 ? source.getItem(dataPosition) : null;
        }

        @Override
        public long getItemId(int position) {
            int dataPosition = dataPosition(position);
            return dataPosition >= 0 ? source.getItemId(dataPosition) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return dataPosition(position) >= 0;
        }

        @Override
        public int getViewTypeCount() {
            // Source view types keep their numbers 0 to n-1, headers get n and fillers get n+1, so
            // recycled views never move between source rows and these cells. The source's types
            // must stay within 0 to n-1.
            return source.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // A position past the end of the map counts as a filler, so this never indexes outside
            // the array.
            int cell = position < cellMap.length ? cellMap[position] : CELL_FILLER;
            if (cell >= 0) {
                return source.getItemViewType(cell);
            }
            return cell == CELL_FILLER ? source.getViewTypeCount() + 1 : source.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cell = cellMap[position];
            View view;
            if (cell >= 0) {
                view = source.getView(cell, convertView, parent);
            } else if (cell == CELL_FILLER) {
                FillerView filler = convertView instanceof FillerView ? (FillerView) convertView
                        : new FillerView(getContext());
                // cells of a row are made from left to right, so the last view made is in this row
                filler.heightOf = lastView;
                view = filler;
            } else {
                HeaderView header = convertView instanceof HeaderView ? (HeaderView) convertView
                        : new HeaderView(getContext());
                // The header's first child is offered back to getSectionView for reuse. If the
                // same view comes back it stays in place; otherwise the old child is removed and
                // the new one, when not null, is added.
                View reusable = header.getChildCount() > 0 ? header.getChildAt(0) : null;
                View content = source.getSectionView(-(cell + 2), reusable, header);
                if (content != reusable) {
                    header.removeAllViews();
                    if (content != null) {
                        header.addView(content);
                    }
                }
                view = header;
            }
            // Set for every kind of cell, so a filler after a header copies the header's height
            // and a filler after the last items copies the last item's height. A filler after
            // another filler points to that filler.
            lastView = view;
            return view;
        }
    }

    /**
     * Header cell; it is as wide as the grid, so it covers its whole row.
     */
    private class HeaderView extends FrameLayout {

        HeaderView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's content width rather than the column width, so the header draws
            // across the filler cells of its row.
            int width = StickyGridHeadersGridView.this.getWidth()
                    - StickyGridHeadersGridView.this.getPaddingLeft()
                    - StickyGridHeadersGridView.this.getPaddingRight();
            if (width <= 0) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * Empty cell that fills a row; it takes the height of the cell before it in the row.
     */
    private static class FillerView extends View {

        View heightOf;

        FillerView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height is read when this view is measured, so it reflects whatever the other
            // view last measured. With no reference, or a reference to itself, the height is 0.
            int height = heightOf != null && heightOf != this ? heightOf.getMeasuredHeight() : 0;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }
}
