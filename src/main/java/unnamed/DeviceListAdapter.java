/*
 * Keeps an in-memory list of connected devices and shows each one as a row with its name, IP and a
 * type icon. addDevice and removeDevice change the list and call notifyDataSetChanged so the
 * attached view redraws. clearDevices empties the list without notifying. Adding matches devices
 * by equals, while removing and the presence check match them by IP string. getView inflates rows
 * through the activity's layout inflater and reuses a tag-stored holder for recycled rows.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.genie.turbo.pojo.TurboDeviceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 已连接的设备列表Adapter
 */
public class DeviceListAdapter extends BaseAdapter {

    /**
     * Starts empty and is only changed through the methods below, so the null checks on it never
     * fail here.
     */
    private List<TurboDeviceInfo> devices = new ArrayList<TurboDeviceInfo>();

    private Activity activity = null;

    public Object getItem(int position) {
        return getDevice(position);
    }

    public DeviceListAdapter(Activity activity) {
        super();

        this.activity = activity;
    }

    public void addDevice(TurboDeviceInfo d) {
        // The duplicate test uses contains, that is equals on the device object, so re-adding a
        // device already in the list is ignored and causes no redraw.
        if (devices != null && !devices.contains(d)) {
            devices.add(d);
            this.notifyDataSetChanged();
        }
    }

    public void removeDevice(TurboDeviceInfo d) {
        if (devices != null) {

            // Removing through the iterator lets every entry with the given IP be dropped in one
            // pass without a ConcurrentModificationException.
            Iterator<TurboDeviceInfo> it = devices.iterator();
            while (it.hasNext()) {
                TurboDeviceInfo e = it.next();
                if (e.getIp().equals(d.getIp())) {
                    it.remove();
                }
            }
            // The view is notified even when no entry matched.
            this.notifyDataSetChanged();
        }
    }

    public boolean isDeviceAbsent(String ip) {
        // The list holds device objects, so each entry's IP is compared with the given string.
        if (devices != null) {
            for (TurboDeviceInfo e : devices) {
                // A null ip never matches, so isDeviceAbsent(null) returns true, and an empty list
                // also returns true.
                if (ip != null && ip.equals(e.getIp())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Unlike addDevice and removeDevice, this does not call notifyDataSetChanged, so the caller
     * must trigger a redraw if one is needed.
     */
    public void clearDevices() {
        if (devices != null) {
            devices.clear();
        }
    }

    @Override
    public int getCount() {
        return devices != null ? devices.size() : 0;
    }

    public TurboDeviceInfo getDevice(int position) {
        // Returns null for any position at or past the end, and getItem passes that null through.
        return devices != null && position < devices.size() ? devices .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The empty branch means binding goes on only when the list, the activity and the position
        // are all valid. Otherwise convertView is returned as given, which may be null.
        if (devices != null && activity != null && position < devices.size()) {
        } else {
            return convertView;
        }

        View view = convertView;
        DeviceHolder holder = null;
        if (view == null) {

            view = activity.getLayoutInflater().inflate(
                    R.layout.turbo_device_item_view, null);
            holder = new DeviceHolder();
            holder.nameView = (TextView) view
                    .findViewById(R.id.tb_list_devicename);
            holder.ipView = (TextView) view
                    .findViewById(R.id.tb_list_ip);
            holder.typeIcon = (ImageView) view
                    .findViewById(R.id.tb_list_ico);

            view.setTag(holder);
        } else {
            holder = (DeviceHolder) view.getTag();
        }

        TurboDeviceInfo device = devices.get(position);
        if (device != null) {
            String deviceName = device.getDeviceName();
            if (deviceName != null) {
                // Strips bracketed tags made of letters, digits and underscores, so "Phone[ab_1]"
                // becomes "Phone".
                deviceName = deviceName.replaceAll("\\[[a-zA-Z_0-9]*\\]", "");
            }
            if (holder.ipView != null) {
                holder.nameView.setText(deviceName);
            }

            if (holder.ipView != null) {
                holder.ipView.setText(device.getIp());
            }

            if (holder.typeIcon != null) {

                // parseDeviceType maps the device type to a drawable id, and a non-positive result
                // leaves the icon as it was.
                int iconResId = TransferState.parseDeviceType(device.getType());
                if (iconResId > 0) {
                    holder.typeIcon.setImageResource(iconResId);
                }
            }
        }
        return view;
    }

    /**
     * Row holder for the three child views, stored in the row's tag.
     */
    class DeviceHolder {
        TextView nameView;
        TextView ipView;
        ImageView typeIcon;
    }

}
