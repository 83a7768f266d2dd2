// Stand-in for the Yalantis context-menu library, written from the project's callers.
package com.yalantis.contextmenu.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings for ContextMenuDialogFragment: the rows, the height of each row in pixels, whether a
 * tap outside closes the menu, and whether the menu fits the system windows. The animation
 * duration is kept but this stand-in shows the menu without animation.
 */
public class MenuParams {

    private int actionBarSize = 0;
    private List<MenuObject> menuObjects = new ArrayList<>();
    private boolean closableOutside = true;
    private boolean fitsSystemWindow = false;
    private int animationDuration = 0;

    public int getActionBarSize() {
        return actionBarSize;
    }

    public void setActionBarSize(int actionBarSize) {
        this.actionBarSize = actionBarSize;
    }

    public List<MenuObject> getMenuObjects() {
        return menuObjects;
    }

    public void setMenuObjects(List<MenuObject> menuObjects) {
        this.menuObjects = menuObjects;
    }

    public boolean isClosableOutside() {
        return closableOutside;
    }

    public void setClosableOutside(boolean closableOutside) {
        this.closableOutside = closableOutside;
    }

    public boolean isFitsSystemWindow() {
        return fitsSystemWindow;
    }

    public void setFitsSystemWindow(boolean fitsSystemWindow) {
        this.fitsSystemWindow = fitsSystemWindow;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }
}
