/*
 * Operations a list row offers: title, icon from a URL or a resource id, count or size text, and
 * arrow and selection-mark visibility.
 */
package com.dalmerel.media.abs.viewInterface;

/**
 * listview每一项的配置接口
 */

public interface ItemViewInterface {

    void setTitle(String title);

    void setIcon(String url);

    void setIcon(int iconId);

    void setChildCount(int count);

    void setSize(long size);

    void  hideChildOrCount();

    void hideArrowIcon();

    void showArrowIcon();

    void setSelected();

    void unselected();
}
