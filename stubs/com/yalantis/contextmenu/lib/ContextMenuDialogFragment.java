// Stand-in for the Yalantis context-menu library, written from the project's callers: a plain
// dialog listing the menu objects, no animation.
package com.yalantis.contextmenu.lib;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import java.util.List;

/**
 * Shows one row per MenuObject (title with its icon on the right, its background and a divider
 * line under it). A tap on a row closes the menu and tells the listener the row's position.
 */
public class ContextMenuDialogFragment extends DialogFragment {

    private MenuParams menuParams = new MenuParams();
    private OnMenuItemClickListener itemClickListener;

    public static ContextMenuDialogFragment newInstance(MenuParams menuParams) {
        ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();
        fragment.menuParams = menuParams;
        return fragment;
    }

    public void setItemClickListener(OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(menuParams.isClosableOutside());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setFitsSystemWindows(menuParams.isFitsSystemWindow());
        List<MenuObject> menuObjects = menuParams.getMenuObjects();
        for (int i = 0; i < menuObjects.size(); i++) {
            final int position = i;
            MenuObject menuObject = menuObjects.get(i);
            TextView row = new TextView(getContext());
            row.setText(menuObject.getTitle());
            row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            row.setCompoundDrawablesWithIntrinsicBounds(null, null, menuObject.getDrawable(), null);
            if (menuObject.getBgResource() != 0) {
                row.setBackgroundResource(menuObject.getBgResource());
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (itemClickListener != null) {
                        itemClickListener.onMenuItemClick(v, position);
                    }
                }
            });
            int height = menuParams.getActionBarSize() > 0 ? menuParams.getActionBarSize() : ViewGroup.LayoutParams.WRAP_CONTENT;
            root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            if (menuObject.getDividerColor() != 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(ContextCompat.getColor(getContext(), menuObject.getDividerColor()));
                root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
        return root;
    }
}
