/*
 * Array adapter that lists device type enum values in a view. Every row, whether in the closed
 * view or the dropdown, is tagged with its type key so callers can read the type from the view.
 * The dropdown rows, and the closed Spinner's row for the selected position, show the text from
 * getStrID; any other closed row keeps the text ArrayAdapter gives it.
 */
package com.talvorix.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalmerel.Enum_DeviceType;

public class DeviceTypeAdapter extends ArrayAdapter<Enum_DeviceType> {
	public DeviceTypeAdapter(Context context, int textViewResourceId, Enum_DeviceType[] objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (view != null) {
			Enum_DeviceType deviceType = getItem(position);
			if (deviceType != null) {
				view.setTag(deviceType.getTypeKey());
				// The label is swapped only when the parent is a Spinner and this row is its
				// current selection.
				if (parent != null && parent instanceof Spinner && ((Spinner) parent).getSelectedItemPosition() == position) {				
					TextView textView = (TextView) view.findViewById(android.R.id.text1);
					if (textView != null) {
						textView.setText(deviceType.getStrID());
					}
				}
			}
		}

		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = super.getDropDownView(position, convertView, parent);
		if (view != null) {
			Enum_DeviceType deviceType = getItem(position);
			if (deviceType != null) {
				// Dropdown rows always get the getStrID text, whatever the parent is.
				view.setTag(deviceType.getTypeKey());
				TextView textView = (TextView) view.findViewById(android.R.id.text1);
				if (textView != null) {
					textView.setText(deviceType.getStrID());
				}
			}
		}

		return view;
	}
}
