/*
 * Backs a checkbox list of Wi-Fi networks in which the user picks networks by BSSID, keeping two
 * selections: a working one that the checkboxes show and toggle, and a confirmed one that callers
 * read. setDataList loads rows and resets the working selection to the confirmed one. Clicks,
 * setSelected and selectOrUnselectAll edit the working selection; determineSelected commits it,
 * while cancelSelected empties it until the next setDataList. getSelectedWifiList returns the
 * confirmed BSSIDs, falling back to the connected network's BSSID when none are confirmed.
 */
package com.dalmerel.wifianalytics.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import unnamed.StringUtils;
import com.dalmerel.wifianalytics.R;
import com.dalmerel.wifianalytics.bo.NetworkstatusInfo;
import com.dalmerel.wifianalytics.bo.WifiDataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for select wifi networks
 */
public class SelectWiFiNetworkListAdapter extends BaseAdapter {

    /**
     * current selected name
     */
    private String selectname = "";

    /**
     * Confirmed collection of selected BSSIDs
     */
    private List<String> selectedWifiList = new ArrayList<String>();
    /**
     * Collection of BSSIDs selected while editing, not yet confirmed
     */
    private List<String> tempSelectedWifiList = new ArrayList<String>();

    /**
     * Holds the single BSSID returned by getSelectedWifiList when nothing is confirmed; it is
     * cleared and refilled each time that case applies.
     */
    private List<String> ownlist = new ArrayList<String>();

    /**
     * context of select wifi networks activity
     */
    private Context context;

    /**
     * list of WiFi information item to be displayed
     */
    private List<NetworkstatusInfo> list;

    /**
     * constructor
     *
     * @param context activity context
     * @param list    list of item data
     */
    public SelectWiFiNetworkListAdapter(Context context,
                                        List<NetworkstatusInfo> list) {
        this.context = context;
        // The caller's list object itself is kept, so setDataList later clears and refills that
        // same list.
        this.list = list;
    }

    /**
     * Replaces the rows and resets the working selection to a copy of the confirmed one, so
     * toggles not committed by determineSelected are discarded whenever data is reloaded. A null
     * argument leaves the adapter with no rows.
     */
    public void setDataList(List<NetworkstatusInfo> list) {
        try {
            // The new list is copied first, so passing this.list itself does not empty it.
            list = list != null ? new ArrayList<NetworkstatusInfo>(list) : null;
            this.list.clear();
            tempSelectedWifiList.clear();
            tempSelectedWifiList.addAll(selectedWifiList);
            if (list != null) {
                this.list.addAll(list);
            }

            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Only BSSIDs of rows currently in the list are added or removed; working selections for
     * networks not shown are left as they are. The contains check keeps each BSSID at most once,
     * so selecting all twice adds nothing new.
     */
    public void selectOrUnselectAll(boolean isSetSelected) {
        try {
            for (NetworkstatusInfo netwrokstatusinfo :
                    list) {
                if (isSetSelected) {
                    if (!tempSelectedWifiList.contains(netwrokstatusinfo.getBssid())) {
                        tempSelectedWifiList.add(netwrokstatusinfo.getBssid());
                    }
                } else {
                    if (tempSelectedWifiList.contains(netwrokstatusinfo.getBssid())) {
                        tempSelectedWifiList.remove(netwrokstatusinfo.getBssid());
                    }
                }
            }

            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Commits the working selection by copying it into the confirmed list, so later toggles do not
     * change what getSelectedWifiList returns until this runs again.
     */
    public void determineSelected() {
        try
        {
            selectedWifiList.clear();
            selectedWifiList.addAll(tempSelectedWifiList);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Empties only the working selection; the confirmed list is kept, and the next setDataList
     * copies it back into the working selection.
     */
    public void cancelSelected() {
        try
        {
            tempSelectedWifiList.clear();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns the confirmed list object itself rather than a copy. When the fallback applies, the
     * connected BSSID is also added to the confirmed list, so later calls return that list
     * directly with one entry.
     */
    public List<String> getSelectedWifiList() {
        List<String> list = selectedWifiList;
        // nothing selected yet: fall back to the currently connected network
        if ((list.size() == 0) && (!StringUtils.isNullOrEmpty(WifiDataInfo.CreateInstacnce().getCurrertbssid()))) {
            ownlist.clear();
            ownlist.add(WifiDataInfo.CreateInstacnce().getCurrertbssid());
            selectedWifiList.addAll(ownlist);
            list = ownlist;
        }
        return list;
    }

    /**
     * Toggles one network's BSSID in the working selection: a present BSSID is removed, an absent
     * one added. No refresh is requested here because the clicked checkbox has already changed its
     * own checked state.
     */
    public void setSelected(NetworkstatusInfo networkstatusInfo) {
        if (networkstatusInfo != null) {
            try {
                if (tempSelectedWifiList.contains(networkstatusInfo.getBssid())) {
                    tempSelectedWifiList.remove(networkstatusInfo.getBssid());
                } else {
                    tempSelectedWifiList.add(networkstatusInfo.getBssid());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public String getSelectname() {
        return selectname;
    }

    public void setSelectname(String selectname) {
        this.selectname = selectname;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NetworkstatusInfo getItem(int position) {
        try {
            // Positions outside the list give null instead of throwing.
            if (position > -1 && position < list.size()) {
                return list.get(position);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            SelectWiFiNetworkListAdapterViewHolder viewHolder = null;
            // A new row is inflated and its child views cached in a holder only when no recycled
            // view is passed in; a recycled view reads its holder back from the view tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_select_wifi_network, null);
                viewHolder = new SelectWiFiNetworkListAdapterViewHolder();
                viewHolder.selected_checkbox = (AppCompatCheckBox) convertView
                        .findViewById(R.id.item_select_wifi_network_checkbox);
                // The listener is attached once per inflated view, so it reads the row's item from
                // the checkbox tag, which is reset on every bind below; a recycled checkbox
                // therefore toggles the row it currently shows.
                viewHolder.selected_checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            NetworkstatusInfo networkstatusInfo = (NetworkstatusInfo) view.getTag();
                            setSelected(networkstatusInfo);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                viewHolder.selected_ssid = (TextView) convertView
                        .findViewById(R.id.item_select_network_ssid);
                viewHolder.selected_mac = (TextView) convertView
                        .findViewById(R.id.item_select_network_mac);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SelectWiFiNetworkListAdapterViewHolder) convertView.getTag();
            }

            if (list != null && list.size() > 0) {
                NetworkstatusInfo networkstatusInfo = getItem(position);
                viewHolder.selected_ssid.setText(networkstatusInfo.getSsid());
                // Checked state comes from the working selection, not the confirmed one, so
                // toggles not yet committed survive scrolling.
                if (tempSelectedWifiList.contains(networkstatusInfo.getBssid())) {
                    viewHolder.selected_checkbox.setChecked(true);
                } else {
                    viewHolder.selected_checkbox.setChecked(false);
                }
                viewHolder.selected_checkbox.setTag(networkstatusInfo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    private class SelectWiFiNetworkListAdapterViewHolder {
        /*
        selected box
         */
        AppCompatCheckBox selected_checkbox;
        /*
        selected item's ssid
         */
        TextView selected_ssid;
        /*
        selected item's mac
         */
        TextView selected_mac;

    }
}
