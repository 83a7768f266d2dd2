package com.dalmerel.dlna.mediaserver;

import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.Item;

/**
 * One node of the local content tree: a container, or an item backed by a file on the phone.
 */
public class ContentNode {
    private Container container;
    private Item item;
    private String fullPath;

    /**
     * A container node has no file path and isItem is false.
     */
    public ContentNode(Container container) {
        this.container = container;
    }

    public ContentNode(Item item, String fullPath) {
        this.item = item;
        this.fullPath = fullPath;
    }

    public Container getContainer() {
        return container;
    }

    public Item getItem() {
        return item;
    }

    public String getFullPath() {
        return fullPath;
    }

    /**
     * Only the item field decides the kind; each node holds either a container or an item.
     */
    public boolean isItem() {
        return item != null;
    }
}
