/*
 * Lets the user tick networks in a list, tracked by BSSID in two lists: workingSelection holds the
 * ticks being edited and savedSelection the last committed set. setNetworks reloads the rows and
 * resets the working set from the saved one. Checkbox clicks and selectAll change only the working
 * set, commitSelection copies it into the saved set, and cancelSelection empties it.
 * getSelectedSsids returns the saved set, seeding it with the current MAC address from ScanState
 * when nothing has been saved.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SelectNetworkAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is kept by reference and later cleared and refilled in place by
     * setNetworks, so the caller's list changes along with it.
     */
    private List<WifiNetwork> networks;
    private String searchText = "";
    private List<String> savedSelection = new ArrayList<>();
    private List<String> workingSelection = new ArrayList<>();
    private List<String> defaultSsids = new ArrayList<>();


    @Override
    public Object getItem(int position) {
        return getNetwork(position);
    }

    public SelectNetworkAdapter(Context context, List<WifiNetwork> networks) {
        this.context = context;
        this.networks = networks;
    }

    public void setNetworks(List<WifiNetwork> networks) {
        try {
            // Copying first matters when the argument is the same list object the adapter holds:
            // without the copy, the clear below would empty the argument too and nothing would be
            // added back.
            networks = networks != null ? new ArrayList<>(networks) : null;
            this.networks.clear();
            // Each reload drops unsaved ticks, so the checkboxes show the committed selection
            // again.
            this.workingSelection.clear();
            this.workingSelection.addAll(this.savedSelection);

            if(networks != null) {
                this.networks.addAll(networks);
            }

            this.notifyDataSetChanged();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only the BSSIDs of the networks now listed are added or removed, so selections for networks
     * not in the list are left alone; the contains check keeps duplicates out of the working list.
     */
    public void selectAll(boolean select) {
        try {
            for (WifiNetwork wifiNetwork : this.networks) {
                if (select) {
                    if (!this.workingSelection.contains(wifiNetwork.getBssid())) {
                        this.workingSelection.add(wifiNetwork.getBssid());
                    }
                } else {
                    if (this.workingSelection.contains(wifiNetwork.getBssid())) {
                        this.workingSelection.remove(wifiNetwork.getBssid());
                    }
                }
            }

            notifyDataSetChanged();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public void commitSelection() {
        try {
            this.savedSelection.clear();
            this.savedSelection.addAll(this.workingSelection);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public void cancelSelection() {
        try {
            this.workingSelection.clear();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public List<String> getSelectedSsids() {
        List<String> selectedSsids;
        // Falls back to the current network when nothing has been committed yet
        if(this.savedSelection.size() == 0 && !StringUtils.isNullOrEmpty(ScanState.getInstance().getCurrentMacAddress())) {
            this.defaultSsids.clear();
            this.defaultSsids.add(ScanState.getInstance().getCurrentMacAddress());
            this.savedSelection.addAll(this.defaultSsids);
            selectedSsids = this.defaultSsids;
        } else {
            selectedSsids = this.savedSelection;
        }

        return selectedSsids;
    }

    /**
     * Flips one BSSID in the working set without a redraw, since the clicked checkbox already
     * shows its new state.
     */
    public void toggleNetwork(WifiNetwork wifiNetwork) {
        try {
            if(wifiNetwork != null) {
                if(this.workingSelection.contains(wifiNetwork.getBssid())) {
                    this.workingSelection.remove(wifiNetwork.getBssid());
                }
                else {
                    this.workingSelection.add(wifiNetwork.getBssid());
                }
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public int getCount() {
        return this.networks.size();
    }

    public WifiNetwork getNetwork(int position) {
        try {
            // Out-of-range positions, including -1, return null rather than throwing.
            if (position > -1 && position < this.networks.size()) {
                return this.networks.get(position);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent) {
        WifiNetwork wifiNetwork;
        SelectViewHolder viewHolder;

        try {
            if(view == null) {
                view = View.inflate(this.context, R.layout.item_select_wifi_network, null);
                viewHolder = new SelectViewHolder();
                viewHolder.checkBox = (AppCompatCheckBox)view.findViewById(R.id.item_select_wifi_network_checkbox);
                // The listener is attached once at inflation and finds its network through the
                // checkbox tag, which each bind below updates, so a recycled row toggles the
                // network it now shows.
                viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            WifiNetwork wifiNetwork = (WifiNetwork) v.getTag();
                            toggleNetwork(wifiNetwork);
                        }
                        catch(Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                viewHolder.ssidText = (TextView)view.findViewById(R.id.item_select_network_ssid);
                viewHolder.macText = (TextView)view.findViewById(R.id.item_select_network_mac);

                view.setTag(viewHolder);
            }
            else {
                viewHolder = (SelectViewHolder)view.getTag();
            }

            if(this.networks != null && this.networks.size() > 0) {

                wifiNetwork = getNetwork(position);
                viewHolder.ssidText.setText(wifiNetwork.getSsid());

                // The check state is set from workingSelection on every bind, so a recycled row
                // does not keep the previous row's tick.
                if(this.workingSelection.contains(wifiNetwork.getBssid())) {
                    viewHolder.checkBox.setChecked(true);
                }
                else {
                    viewHolder.checkBox.setChecked(false);
                }
                viewHolder.checkBox.setTag(wifiNetwork);
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }

    class SelectViewHolder {
        AppCompatCheckBox checkBox;
        TextView ssidText;
        TextView macText;
    }
}
