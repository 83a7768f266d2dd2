/*
 * Feeds an expandable list of Wi-Fi networks: each group row is a WifiNetwork from the owned
 * groups list, and its children are that network's sub-networks. setGroups replaces the list and
 * triggers a redraw, while getGroup and getChild go through groupAt and childAt, which return null
 * instead of throwing for a bad position. Group and child rows are inflated from separate layouts
 * and recycled through separate holder classes. Both kinds bind security, SSID, channel,
 * capabilities, quality as bar and percent, and level in dBm, then pick a signal icon from the
 * quality and whether the network has any security.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NetworkStatusAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Filled only through setGroups; getGroups hands out this same list, so changes made through
     * that reference alter the adapter's data directly.
     */
    private List<WifiNetwork> groups = new ArrayList<>();
    private List<WifiNetwork> extenderGroups = new ArrayList<>();

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childAt(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupAt(groupPosition);
    }

    public NetworkStatusAdapter(Context context) {
        this.context = context;
    }

    public void setGroups(List<WifiNetwork> groups) {
        try {
            this.groups.clear();
            if(groups != null) {
                this.groups.addAll(groups);
            }

            this.notifyDataSetChanged();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<WifiNetwork> getGroups() {
        return this.groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;

        try {
            // A bad group position or a network whose sub-network list is null lands in the catch,
            // so that group is reported as having no children.
            count = groups.get(groupPosition).getSubNetworks().size();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        return count;
    }

    public WifiNetwork groupAt(int groupPosition) {
        WifiNetwork network = null;

        try {
            network = groups.get(groupPosition);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        return network;
    }

    /**
     * Both lookups share one guard: an out-of-range group or child position, or a null sub-network
     * list, yields null after the stack trace is printed.
     */
    public WifiNetwork childAt(int groupPosition, int childPosition) {
        WifiNetwork network = null;

        try {
            network = groups.get(groupPosition).getSubNetworks().get(childPosition);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return network;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift whenever setGroups changes the list, so they are
        // not declared stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        NetworkViewHolder holder;

        WifiNetwork network;
        try {
            if (convertView != null) {
                holder = (NetworkViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(this.context, R.layout.item_network_status_listview, null);
                holder = new NetworkViewHolder();
                holder.wifiIcon = convertView.findViewById(R.id.network_status_item_wifi_icon);
                holder.wifiSecurity = convertView.findViewById(R.id.network_status_item_wifi_security);
                holder.ssid = convertView.findViewById(R.id.network_item_status_item_ssid);
                holder.channel = convertView.findViewById(R.id.network_status_item_channel);
                holder.macAddress = convertView.findViewById(R.id.network_status_item_wifi_mac);
                holder.signalProgress = convertView.findViewById(R.id.network_status_item_signal_progress);
                holder.levelPercent = convertView.findViewById(R.id.level_percent);
                holder.signalStrength = convertView.findViewById(R.id.network_status_item_signal_strength);
                holder.extIcon = convertView.findViewById(R.id.network_status_item_ext);

                convertView.setTag(holder);
            }

            // The null and size checks guard the get below; a null network at the position leaves
            // the row unbound.
            if (groups != null && groups.size() > 0) {
                network = groups.get(groupPosition);
                if(network != null) {
                    holder.wifiSecurity.setText(network.getSecurity().toString());
                    holder.ssid.setText(network.getSsid());
                    holder.channel.setText(String.valueOf(network.getChannel()));
                    holder.macAddress.setText(network.getCapabilities());
                    holder.signalProgress.setProgress(network.getQuality());
                    holder.levelPercent.setText(network.getQuality() + "%");
                    holder.signalStrength.setText(network.getLevel() + context.getResources().getString(R.string.wifi_analy_dbm));
                    // getChildrenCount picks the row style: a group with sub-networks shows the
                    // expand icon, pointing down when expanded and forward when collapsed, and its
                    // channel text is overwritten with "...".
                    if (getChildrenCount(groupPosition) > 0) {
                        holder.extIcon.setVisibility(View.VISIBLE);
                        if (isExpanded) {
                            holder.extIcon.setImageResource(R.drawable.commongenie_down);
                        } else {
                            holder.extIcon.setImageResource(R.drawable.commongenie_next);
                        }
                        holder.channel.setText("...");
                    } else {
                        // Hiding the icon in this branch matters for recycled rows that last
                        // showed a group with children.
                        holder.extIcon.setVisibility(View.GONE);
                    }

                    // Any security type other than None counts as secured and selects the lock
                    // variant of the icon.
                    boolean secured = false;
                    if (network.getSecurity() != WifiNetwork.SecurityType.None) {
                        secured = true;
                    }

                    setSignalIcon(holder.wifiIcon, network.getQuality(), secured);
                }
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ExtenderViewHolder holder;
        WifiNetwork extenderNetwork;

        try {
            if (convertView != null) {
                holder = (ExtenderViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_network_status_extender_listview, null);
                holder = new ExtenderViewHolder();
                // The grey background is set only when the row is created, so recycled child rows
                // keep it without resetting it on each bind.
                convertView.setBackgroundColor(Color.parseColor("#f2f2f2"));

                holder.wifiIcon = convertView.findViewById(R.id.extender_item_wifi_icon);
                holder.wifiSecurity = convertView.findViewById(R.id.extender_item_wifi_security);
                holder.ssid = convertView.findViewById(R.id.extender_item_ssid);
                holder.channel = convertView.findViewById(R.id.extender_item_channel);
                holder.macAddress = convertView.findViewById(R.id.extender_item_wifi_mac);
                holder.signalProgress = convertView.findViewById(R.id.extender_item_signal_progress);
                holder.levelPercent = convertView.findViewById(R.id.extender_level_percent);
                holder.signalStrength = convertView.findViewById(R.id.extender_item_signal_strength);

                convertView.setTag(holder);
            }

            // A group without sub-networks leaves the row unbound; an out-of-range group position
            // throws here and is caught below.
            if (groups.get(groupPosition).getSubNetworks() != null && groups.get(groupPosition).getSubNetworks().size() > 0) {
                extenderNetwork = childAt(groupPosition, childPosition);
                if(extenderNetwork != null) {
                    holder.wifiSecurity.setText(extenderNetwork.getSecurity().toString());
                    holder.ssid.setText(extenderNetwork.getSsid());
                    holder.channel.setText("" + extenderNetwork.getChannel());
                    holder.macAddress.setText(extenderNetwork.getCapabilities());
                    holder.signalProgress.setProgress(extenderNetwork.getQuality());
                    holder.levelPercent.setText(extenderNetwork.getQuality() + "%");
                    holder.signalStrength.setText(extenderNetwork.getLevel() + context.getResources().getString(R.string.wifi_analy_dbm));

                    boolean secured = false;
                    if (extenderNetwork.getSecurity() != WifiNetwork.SecurityType.None) {
                        secured = true;
                    }

                    setSignalIcon(holder.wifiIcon, extenderNetwork.getQuality(), secured);
                }
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        catch(Error ex2) {
            ex2.printStackTrace();
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Picks one of three signal icons: quality at or below 40 gives the first, 41 to 79 the
     * second, 80 and above the third, and isSecured swaps in the lock variant. For example 40
     * gives icon 1, 41 gives icon 2 and 80 gives icon 3. Every int falls into one branch, so the
     * icon on a recycled row is always replaced.
     */
    private void setSignalIcon(ImageView imageView, int level, boolean isSecured) {
        try {
            if (level <= 40) {
                if (isSecured) {
                    imageView.setImageResource(R.drawable.wa_wifi_signal_lock_1);
                } else {
                    imageView.setImageResource(R.drawable.wa_wifi_signal_1);
                }
            } else if (level > 40 && level < 80) {
                if (isSecured) {
                    imageView.setImageResource(R.drawable.wa_wifi_signal_lock_2);
                } else {
                    imageView.setImageResource(R.drawable.wa_wifi_signal_2);
                }
            } else if (level >= 80) {
                if (isSecured) {
                    imageView.setImageResource(R.drawable.wa_wifi_signal_lock_3);
                } else {
                    imageView.setImageResource(R.drawable.wa_wifi_signal_3);
                }
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Caches the group row's views so recycled rows skip findViewById; extIcon is the one view the
     * child holder lacks.
     */
    class NetworkViewHolder {
        ImageView wifiIcon;
        TextView wifiSecurity;
        TextView ssid;
        TextView channel;
        TextView macAddress;
        TextView levelPercent;
        ProgressBar signalProgress;
        TextView signalStrength;
        ImageView extIcon;
    }

    class ExtenderViewHolder {
        ImageView wifiIcon;
        TextView wifiSecurity;
        TextView ssid;
        TextView channel;
        TextView macAddress;
        TextView levelPercent;
        ProgressBar signalProgress;
        TextView signalStrength;
    }
}
