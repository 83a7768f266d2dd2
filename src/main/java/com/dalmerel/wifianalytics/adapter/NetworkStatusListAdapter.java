/*
 * Backs an ExpandableListView of scanned networks: each group is a NetworkstatusInfo, and its
 * children are the entries of that item's getSubwifilist. Group and child rows both show security
 * mode, SSID, channel, MAC, signal percent as a bar and as text, and RSSI with a dBm suffix. The
 * icon is chosen by initSignalStrengthICO from the signal percent and from whether any encryption
 * is set. Data comes in through the constructor or setData, while child counts and child items are
 * read from each group's sublist at bind time. Group and child rows use separate layouts and
 * holder classes, each cached in its view's tag.
 */
package com.dalmerel.wifianalytics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmerel.wifianalytics.R;
import com.dalmerel.wifianalytics.bo.NetworkstatusInfo;

import java.util.ArrayList;
import java.util.List;

public class NetworkStatusListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<NetworkstatusInfo> list = new ArrayList<NetworkstatusInfo>();
    private List<NetworkstatusInfo> subwifilist = new ArrayList<NetworkstatusInfo>();

    /**
     * Starts with no groups; rows appear after setData.
     */
    public NetworkStatusListAdapter(Context context) {
        this.context = context;
    }

    public NetworkStatusListAdapter(Context context, List<NetworkstatusInfo> datalist) {
        this.context = context;
        if (datalist != null) {
            list.addAll(datalist);
        }
    }

    /**
     * Replaces all groups and notifies the view; a null argument leaves zero groups.
     */
    public void setData(List<NetworkstatusInfo> datalist) {
        try {
            list.clear();
            if (datalist != null) {
                list.addAll(datalist);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it are not drawn until
     * notifyDataSetChanged runs.
     */
    public List<NetworkstatusInfo> getDataList() {
        return list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    /**
     * Any exception here, such as an out-of-range group or a null sublist, is logged and reported
     * as zero children, which also hides the expand arrow in getGroupView.
     */
    @Override
    public int getChildrenCount(int groupPostion) {
        try {
            return list.get(groupPostion).getSubwifilist().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public NetworkstatusInfo getGroup(int groupPostion) {
        try {
            return list.get(groupPostion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public NetworkstatusInfo getChild(int groupPostion, int childPostion) {
        try {
            // Returns null if the lookup throws, for example on a bad child index.
            return (NetworkstatusInfo) list.get(groupPostion).getSubwifilist().get(childPostion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPostion) {
        return groupPostion;
    }

    @Override
    public long getChildId(int groupPostion, int childPostion) {
        return groupPostion;
    }

    /**
     * Ids here come from positions, which shift when setData changes the list, so they are
     * reported as not stable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPostion, boolean isExpend, View convertView, ViewGroup parent) {
        try {
            NetworkViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_network_status_listview, null);
                viewHolder = new NetworkViewHolder();
                //Find
                viewHolder.network_status_item_wifi_icon = (ImageView) convertView.findViewById(R.id.network_status_item_wifi_icon);
                viewHolder.network_status_item_wifi_security = (TextView) convertView.findViewById(R.id.network_status_item_wifi_security);
                viewHolder.network_item_status_item_ssid = (TextView) convertView.findViewById(R.id.network_item_status_item_ssid);
                viewHolder.network_status_item_channel = (TextView) convertView.findViewById(R.id.network_status_item_channel);
                viewHolder.network_status_item_wifi_mac = (TextView) convertView.findViewById(R.id.network_status_item_wifi_mac);
                viewHolder.network_status_item_signal_progress = (ProgressBar) convertView.findViewById(R.id.network_status_item_signal_progress);
                viewHolder.level_percent = (TextView) convertView.findViewById(R.id.level_percent);
                viewHolder.network_status_item_signal_strength = (TextView) convertView.findViewById(R.id.network_status_item_signal_strength);
                viewHolder.network_status_item_ext = (ImageView) convertView.findViewById(R.id.network_status_item_ext);
                //Tag
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (NetworkViewHolder) convertView.getTag();
            }
            if (list != null && list.size() > 0) {
                NetworkstatusInfo info = list.get(groupPostion);
                if (info != null) {
                    //Assignment
                    viewHolder.network_status_item_wifi_security.setText(info.getWpamode().toString());
                    viewHolder.network_item_status_item_ssid.setText(info.getSsid());
                    viewHolder.network_status_item_channel.setText(String.valueOf(info.getChannel()));
                    viewHolder.network_status_item_wifi_mac.setText(info.getMac());
                    viewHolder.network_status_item_signal_progress.setProgress(info.getSingal());
                    viewHolder.level_percent.setText(info.getSingal() + "%");
                    // RSSI is joined to the dBm suffix resource, so -60 shows as -60 followed by
                    // that suffix.
                    viewHolder.network_status_item_signal_strength.setText(info.getRssi() + context.getResources().getString(R.string.wifi_analy_dbm));

                    // Groups with children show an arrow that points down when expanded and
                    // sideways when collapsed.
                    if (getChildrenCount(groupPostion) > 0) {
                        viewHolder.network_status_item_ext.setVisibility(View.VISIBLE);
                        if (isExpend) {
                            viewHolder.network_status_item_ext.setImageResource(R.mipmap.commongenie_down);
                        } else {
                            viewHolder.network_status_item_ext.setImageResource(R.mipmap.commongenie_next);
                        }
                        // Overwrites the channel number set above with "...", so this line must
                        // stay after that setText.
                        viewHolder.network_status_item_channel.setText("...");
                    } else {
                        // The arrow is hidden explicitly because a recycled group view may have
                        // had it visible.
                        viewHolder.network_status_item_ext.setVisibility(View.GONE);
                    }

                    //init signal strength icon
                    boolean isLocked = false;
                    // Any mode other than None picks a lock variant of the icon.
                    if (info.getWpamode() != NetworkstatusInfo.Encryption.None) {
                        isLocked = true;
                    }
                    initSignalStrengthICO(viewHolder.network_status_item_wifi_icon, info.getSingal(), isLocked);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }


    @Override
    public View getChildView(int groupPostion, int childPostion, boolean isLastChild, View convertView, ViewGroup parent) {
        try {
            SubViewHoder viewHoder;
            if (convertView == null) {
                // The layout is inflated with a null parent, so the layout params of its root
                // element are not applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_network_status_extender_listview, null);
                viewHoder = new SubViewHoder();

                // The grey background is set only at creation; recycled child views keep it.
                convertView.setBackgroundColor(Color.parseColor("#f2f2f2"));
                viewHoder.extender_item_signal_ico = (ImageView) convertView.findViewById(R.id.extender_item_wifi_icon);
                viewHoder.extender_item_wifi_security = (TextView) convertView.findViewById(R.id.extender_item_wifi_security);
                viewHoder.extender_item_ssid = (TextView) convertView.findViewById(R.id.extender_item_ssid);
                viewHoder.extender_item_channel = (TextView) convertView.findViewById(R.id.extender_item_channel);
                viewHoder.extender_item_wifi_mac = (TextView) convertView.findViewById(R.id.extender_item_wifi_mac);
                viewHoder.extender_item_signal_progress = (ProgressBar) convertView.findViewById(R.id.extender_item_signal_progress);
                viewHoder.extender_level_percent = (TextView) convertView.findViewById(R.id.extender_level_percent);
                viewHoder.extender_item_signal_strength = (TextView) convertView.findViewById(R.id.extender_item_signal_strength);

                convertView.setTag(viewHoder);
            } else {
                viewHoder = (SubViewHoder) convertView.getTag();
            }

            // Guards against a null or empty sublist before getChild; a bad child index makes
            // getChild return null, which the next check catches.
            if (list.get(groupPostion).getSubwifilist() != null && list.get(groupPostion).getSubwifilist().size() > 0) {
                NetworkstatusInfo info = getChild(groupPostion, childPostion);

                if (info != null) {
                    viewHoder.extender_item_wifi_security.setText(info.getWpamode().toString());
                    viewHoder.extender_item_ssid.setText(info.getSsid());
                    viewHoder.extender_item_channel.setText("" + info.getChannel());
                    viewHoder.extender_item_wifi_mac.setText(info.getMac());
                    viewHoder.extender_item_signal_progress.setProgress(info.getSingal());
                    viewHoder.extender_level_percent.setText(info.getSingal() + "%");
                    viewHoder.extender_item_signal_strength.setText(info.getRssi() + context.getResources().getString(R.string.wifi_analy_dbm));

                    //init signal strength icon
                    boolean isLocked = false;
                    if (info.getWpamode() != NetworkstatusInfo.Encryption.None) {
                        isLocked = true;
                    }
                    initSignalStrengthICO(viewHoder.extender_item_signal_ico, info.getSingal(), isLocked);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        return convertView;
    }


    /**
     * Every child row can be selected, so child click listeners on the list receive taps.
     */
    @Override
    public boolean isChildSelectable(int groupPostion, int childPostion) {
        return true;
    }

    /**
     * Maps a signal percent to one of three levels, each with a lock and a plain variant: 40 or
     * below is level 1, 41 to 79 is level 2, and 80 or above is level 3. For example, 40 gives
     * level 1, 41 gives level 2 and 80 gives level 3; negative values fall into level 1.
     */
    private void initSignalStrengthICO(ImageView ico, int precent, boolean isLock) {
        try {
            if (precent <= 40) {
                if (isLock) {
                    ico.setImageResource(R.mipmap.wa_wifi_signal_lock_1);
                } else {
                    ico.setImageResource(R.mipmap.wa_wifi_signal_1);
                }
            } else if (precent > 40 && precent < 80) {
                if (isLock) {
                    ico.setImageResource(R.mipmap.wa_wifi_signal_lock_2);
                } else {
                    ico.setImageResource(R.mipmap.wa_wifi_signal_2);
                }
            } else if (precent >= 80) {
                if (isLock) {
                    ico.setImageResource(R.mipmap.wa_wifi_signal_lock_3);
                } else {
                    ico.setImageResource(R.mipmap.wa_wifi_signal_3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder for group rows, stored in the row's tag by getGroupView.
     */
    private class NetworkViewHolder {
        ImageView network_status_item_wifi_icon;
        TextView network_status_item_wifi_security;
        TextView network_item_status_item_ssid;
        TextView network_status_item_channel;
        TextView network_status_item_wifi_mac;
        ProgressBar network_status_item_signal_progress;
        TextView level_percent;
        TextView network_status_item_signal_strength;
        ImageView network_status_item_ext;
    }

    /**
     * Holder for child rows; it is a separate class, so the getTag cast in getChildView expects a
     * view that getChildView itself created.
     */
    private class SubViewHoder {
        ImageView extender_item_signal_ico;
        TextView extender_item_wifi_security;
        TextView extender_item_ssid;
        TextView extender_item_channel;
        TextView extender_item_wifi_mac;
        ProgressBar extender_item_signal_progress;
        TextView extender_level_percent;
        TextView extender_item_signal_strength;
    }
}
