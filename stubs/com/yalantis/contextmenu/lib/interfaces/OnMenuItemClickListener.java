// Stand-in for the Yalantis context-menu library, written from the project's callers.
package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

/**
 * Told which menu row was tapped: position is the row's index in MenuParams' menu objects.
 */
public interface OnMenuItemClickListener {

    void onMenuItemClick(View clickedView, int position);
}
