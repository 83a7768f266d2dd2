/*
 * List item for a folder. It renders with an icon, a child count and an arrow, and offers a helper
 * that pulls the image items out of a list of entries. childCount is only stored here and is set
 * from outside.
 */
package com.dalmerel.media.abs.model;

import com.dalmerel.media.abs.viewInterface.ItemViewInterface;

import java.util.ArrayList;
import java.util.List;

public abstract class MediaFolder extends CustomListItem {

    protected int childCount;

    /**
     * Draws the base item first, then adds the folder-only parts; the arrow is shown here, where
     * MediaItem hides it.
     */
    @Override
    public void renderSelf(ItemViewInterface itemViewInterface) {
        super.renderSelf(itemViewInterface);
        itemViewInterface.setIcon(getIconId());
        itemViewInterface.setChildCount(childCount);
        itemViewInterface.showArrowIcon();
    }





    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    /**
     * Reads only the given list, not this folder: keeps MediaItem entries whose type is IMAGE in
     * list order, and returns an empty list for null or no matches.
     */
    public List<MediaItem> getAllImage(List<CustomListItem> data) {
        List<MediaItem> images = new ArrayList<MediaItem>();
        if (data != null) {
            for (CustomListItem item : data) {
                if (item instanceof MediaItem) {
                    if (((MediaItem) item).getMediaType() == MediaItem.MediaType.IMAGE) {
                        images.add((MediaItem) item);
                    }
                }
            }

        }


        return images;
    }


}
