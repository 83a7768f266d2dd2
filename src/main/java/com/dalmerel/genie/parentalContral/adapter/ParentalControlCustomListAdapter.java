/*
 * Shows each string from an array as a checkbox row and keeps the positions of checked rows in
 * selectList. Clicking a box adds or removes its position and rewrites the static ok button of
 * ParentalControlsCustomActivity to show the count. getView restores each box's checked state from
 * the same list. getSelectList or setSelectList must run before rows are drawn, because getView
 * and the click handler use selectList directly without creating it.
 */
package com.dalmerel.genie.parentalContral.adapter;

import android.app.Activity;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalmerel.genie.parentalContral.ParentalControlsCustomActivity;
import com.dalmerel.genie.parentalContral.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 1.客户列表
 */
public class ParentalControlCustomListAdapter extends BaseAdapter
{
    private Activity activity;
    private List<String> customlist = null;
    private List<Integer> selectList;
    private String info;

    public ParentalControlCustomListAdapter(Activity activity, String[] customsArray)
    {
        super();
        this.activity = activity;
        // Arrays.asList gives a fixed-size list backed by the given array, so later changes to the
        // array's elements show up here.
        customlist = Arrays.asList(customsArray);
    }

    @Override
    public int getCount()
    {
        return null != customlist ? customlist.size() : 0;
    }

    public List<Integer> getSelectList()
    {
        // Created lazily, so the first call here also makes the list available to getView and the
        // click handler.
        if (null == selectList)
            selectList = new ArrayList<>();
        return selectList;
    }

    public void setSelectList(List<Integer> selectList)
    {
        this.selectList = selectList;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        try {
            if (null != customlist && null != activity && position < customlist.size()) {
                // A new row is inflated on every call and convertView is ignored, so each row gets
                // its own checkbox and listener.
                convertView = activity.getLayoutInflater().inflate(R.layout.layout_custom_item_view, null);
                AppCompatCheckBox selectedbox = (AppCompatCheckBox) convertView.findViewById(R.id.plc_custom_select);
                info = customlist.get(position);

                selectedbox.setText(info);

                // The row position is stored in the checkbox tag and read back as an Integer in
                // the click handler.
                selectedbox.setTag(position);
                selectedbox.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        try {
                            Integer index = (Integer) v.getTag();
                            AppCompatCheckBox selectedbox = (AppCompatCheckBox) v;

                            if (selectedbox.isChecked()) {
                                if (!selectList.contains(index)) {
                                    selectList.add(index);
                                }
                            } else {
                                if (selectList.contains(index)) {
                                    // index is an Integer, so remove(Object) runs and deletes that
                                    // value, not the element at that index: for [3, 5] and index 3
                                    // the list becomes [5].
                                    selectList.remove(index);
                                }
                            }

                            if (null != ParentalControlsCustomActivity.okButton) {
                                int size = selectList.size();
                                // With two rows checked the label becomes the ok string followed
                                // by "(2)". With none it falls back to the plain ok string.
                                if (size > 0) {
                                    ParentalControlsCustomActivity.okButton.setText(activity.getString(R.string.commongenie_ok) + "(" + String.valueOf(size) + ")");
                                } else {
                                    ParentalControlsCustomActivity.okButton.setText(R.string.commongenie_ok);
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });


                // setChecked does not fire an OnClickListener, so restoring the state here leaves
                // selectList unchanged.
                if (selectList.contains(position)) {
                    selectedbox.setChecked(true);
                } else {
                    selectedbox.setChecked(false);
                }


            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return convertView;
    }


}
