/*
 * Backs a list of checkboxes, one per WiFiAnalyticsFoldLineHelp item, each labelled "SSID(BSSID)".
 * A click records the box's new state in map as a pending choice. getSelectState folds those
 * pending choices into listStr, which holds the committed selection, and then empties map.
 * clearList and setSelectAll first copy the current state into listStrTmpe or mapTemp, and
 * recoveryData and recoveryMapData copy it back.
 */
package com.pelnolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.chart.widget.WiFiAnalyticsFoldLineHelp;
import com.dalmerel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Multiple-choice list adapter for selecting networks.
 */
class WiFiAnalyticsMyMultipleChoiceAdapter extends BaseAdapter {
    private Context context;
    private int layout;
    private List<WiFiAnalyticsFoldLineHelp> listAdapter;
    List<WiFiAnalyticsFoldLineHelp> listStr = new ArrayList<WiFiAnalyticsFoldLineHelp>();
    List<WiFiAnalyticsFoldLineHelp> listStrTmpe = new ArrayList<WiFiAnalyticsFoldLineHelp>();
    /**
     * Pending check states keyed by item; while present, an entry overrides listStr when a row is
     * drawn.
     */
    Map<WiFiAnalyticsFoldLineHelp, Boolean> map = new HashMap<WiFiAnalyticsFoldLineHelp, Boolean>();
    Map<WiFiAnalyticsFoldLineHelp, Boolean> mapTemp = new HashMap<WiFiAnalyticsFoldLineHelp, Boolean>();

    public WiFiAnalyticsMyMultipleChoiceAdapter(Context context, List<WiFiAnalyticsFoldLineHelp> sidList, int layout) {
        this.context = context;
        this.listAdapter = new ArrayList<WiFiAnalyticsFoldLineHelp>();
        // The caller's list itself is kept, replacing the ArrayList just created, so later changes
        // to sidList appear in getCount and getView.
        this.listAdapter = sidList;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return listAdapter.size();
    }

    @Override
    public Object getItem(int position) {
        return listAdapter.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckBox chb;
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(layout, null);
            chb = (CheckBox) convertView.findViewById(R.id.ssidlist);
            // The CheckBox is stored as the row's tag so that a recycled row can skip
            // findViewById.
            convertView.setTag(chb);

        } else {
            chb = (CheckBox) convertView.getTag();
        }
        // label as "SSID(BSSID)"
        String str = listAdapter.get(position).SSID + "(" + listAdapter.get(position).BSSID + ")";
        final String strChb;
        if (str != null && !(str.equals(""))) {
        	strChb = str.replace("\"", "");
        } else {
            strChb = "";
        }
        // Labels of 27 characters or more are cut to their first 27 plus "...", so a 30-character
        // label shows 27 characters and then "...".
        if (strChb.length() >= 27) {
            chb.setText(strChb.substring(0, 27) + "...");
        } else {
            chb.setText(strChb);
        }
        // The committed selection sets the box first, then any pending entry in map replaces it.
        if (listStr.contains(listAdapter.get(position))) {
            chb.setChecked(true);
        } else {
            chb.setChecked(false);
        }
        if (map != null && map.containsKey(listAdapter.get(position))) {
            chb.setChecked(map.get(listAdapter.get(position)));
        }
        chb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cb = (CheckBox) view;
                // show the full, untruncated label once clicked
                cb.setLines(5);
                cb.setText(strChb);
                if (map.containsKey(listAdapter.get(position))) {
                    map.remove(listAdapter.get(position));
                }
                // The click has already toggled the box, so isChecked() gives the new state, which
                // replaces any earlier pending entry for this item.
                map.put(listAdapter.get(position), cb.isChecked());
            }
        });
        return convertView;
    }

    public void clearMapElement() {
        map.clear();
    }
    // get check select element
    public  List<WiFiAnalyticsFoldLineHelp> getSelectState() {
        if (map != null) {
            Set<Map.Entry<WiFiAnalyticsFoldLineHelp, Boolean>> sets = map.entrySet();
            Iterator<Map.Entry<WiFiAnalyticsFoldLineHelp, Boolean>> it = sets.iterator();

            // For example, if listStr is [A] and map is {A=false, B=true}, listStr becomes [B]; a
            // true entry for an item already listed leaves listStr unchanged.
            while (it.hasNext()) {
                Map.Entry<WiFiAnalyticsFoldLineHelp, Boolean> entry =
                        it.next();
                if (listStr.contains(entry.getKey())) {
                    if (!entry.getValue()) {
                        listStr.remove(entry.getKey());
                    }
                } else {
                    if (entry.getValue()) {
                        listStr.add(entry.getKey());
                    }
                }
            }
        }
        // After the merge, rows are drawn from listStr alone until the next click.
        map.clear();
        return listStr;
    }

    // back up and clear the selected list
    public void clearList() {
        // The backup is taken only when listStr is non-empty, so clearing an empty list keeps the
        // earlier backup in listStrTmpe.
        if (listStr != null && listStr.size() > 0) {
            listStrTmpe.clear();
            listStrTmpe.addAll(listStr);
            listStr.clear();
        }
    }

    // select all
    public void setSelectAll() {
        // Pending states are saved to mapTemp before every item is marked true, so recoveryMapData
        // can undo select-all.
        if (map != null && map.size() > 0) {
            mapTemp.clear();
            mapTemp.putAll(map);
            map.clear();
        }
        for (WiFiAnalyticsFoldLineHelp fold : listAdapter) {
            map.put(fold, true);
        }
    }

    // clear all
    public void setClearAll() {
        if (map != null && map.size() > 0) {
            map.clear();
        }
    }

    public void recoveryMapData() {
        // Restores only from a non-empty backup and then empties it, so each backup can be
        // restored once.
        if (mapTemp != null && mapTemp.size() > 0) {
            map.clear();
            map.putAll(mapTemp);
            mapTemp.clear();
        }
    }

    public void recoveryData() {
        // Same pattern for the committed list: an empty listStrTmpe leaves listStr untouched.
        if (listStrTmpe != null && listStrTmpe.size() > 0) {
            listStr.clear();
            listStr.addAll(listStrTmpe);
            listStrTmpe.clear();
        }
    }

    public void setlistStr(List<WiFiAnalyticsFoldLineHelp> temlist){
    	// Replaces the committed selection with temlist's elements; a null temlist makes addAll
    	// throw NullPointerException.
    	if (listStr != null && listStr.size() > 0) {
    		listStr.clear();
    	}
    	if(listStr == null) {
    		listStr = new ArrayList<WiFiAnalyticsFoldLineHelp>();
    	}
    	listStr.addAll(temlist);
    }

    public List<WiFiAnalyticsFoldLineHelp> getAllElement(){
    	// Returns the list given to the constructor, not a copy.
    	return this.listAdapter;
    }
}
