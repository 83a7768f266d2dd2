/*
 * Shows one row per room with its current and last signal readings, and lets one row be picked to
 * reveal a test button. getView binds rows from the adapter's own list, reading isFirstInit to
 * decide whether the current reading is shown and selected to decide which row gets the button and
 * grey background. setData and setSelected call notifyDataSetChanged themselves; setFirstInit does
 * not, so a redraw must follow it before visible rows change. Tapping a row's button passes that
 * row's item and position to the listener registered with setOnTestClickLinster.
 */
package com.dalmerel.wifianalytics.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.wifianalytics.R;
import com.dalmerel.wifianalytics.bo.WifiRoomSignalInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeTestingListAdapter extends BaseAdapter {
    private Context context;
    private List<WifiRoomSignalInfo> list = new ArrayList<WifiRoomSignalInfo>();
    /**
     * -1 means no row is selected, since list positions start at 0.
     */
    private int selected = -1;                      //Current Selected View
    /**
     * The constructor sets this true, so the "now" column shows N/A until a caller sets it to
     * false.
     */
    private boolean isFirstInit = false;            //Is first init
    private HomeTestOnClickLinstener onClickLinstener;

    /**
     * Callback for the per-row test button; it receives the bound item and its list position.
     */
    public interface HomeTestOnClickLinstener {
        public void onClick(WifiRoomSignalInfo roomSignalInfo, int position);
    }

    public HomeTestingListAdapter(Context context, List<WifiRoomSignalInfo> datalist) {
        this.context = context;
        if (datalist != null) {
            list.addAll(datalist);
        }
        isFirstInit = true;
    }

    /**
     * Does not redraw by itself; visible rows keep the old state until setData, setSelected or
     * notifyDataSetChanged runs.
     */
    public void setFirstInit(boolean firstinit) {
        isFirstInit = firstinit;
    }

    public void setData(List<WifiRoomSignalInfo> datalist) {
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

    public int getSelected() {
        return selected;
    }

    /**
     * Any int is accepted; a value that matches no position, such as -1, hides the button on every
     * row.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public void setOnTestClickLinster(HomeTestOnClickLinstener linstener) {
        this.onClickLinstener = linstener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public WifiRoomSignalInfo getItem(int i) {
        // Returns null for an empty list, and also for an out-of-range index, because the
        // exception is caught and logged.
        try {
            if (list != null && list.size() > 0) {
                return list.get(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            HomeTestingViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_home_testing_listview, null);
                viewHolder = new HomeTestingViewHolder();
                //Find
                viewHolder.home_testing_item_main_view = (LinearLayout) convertView.findViewById(R.id.home_testing_item_main_view);
                viewHolder.home_testing_room_name = (TextView) convertView.findViewById(R.id.home_testing_room_name);
                viewHolder.home_testing_now = (TextView) convertView.findViewById(R.id.home_testing_now);
                viewHolder.home_testing_now_result = (TextView) convertView.findViewById(R.id.home_testing_now_result);
                viewHolder.home_testing_last = (TextView) convertView.findViewById(R.id.home_testing_last);
                viewHolder.home_testing_last_result = (TextView) convertView.findViewById(R.id.home_testing_last_result);
                viewHolder.home_testing_test_btn = (AppCompatButton) convertView.findViewById(R.id.home_testing_test_btn);

                // The tint is applied once, when the row is created; recycled rows keep it.
                ColorStateList colorStateList = ContextCompat.getColorStateList(context, R.color.commongenie_button_colorbg_blue_selector);
                viewHolder.home_testing_test_btn.setSupportBackgroundTintList(colorStateList);
                //Tag
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (HomeTestingViewHolder) convertView.getTag();
            }
            if (list != null && list.size() > 0) {
                final WifiRoomSignalInfo info = list.get(position);
                //Assignment
                viewHolder.home_testing_room_name.setText(info.getRoomName());

                // While first init holds, the current reading stays hidden even if the item has
                // one.
                if (isFirstInit) {              //Is first Init
                    viewHolder.home_testing_now.setText("N/A");
                    viewHolder.home_testing_now_result.setText("");
                } else {
                    // A signal level of -1 marks a room that has no current reading.
                    if (info.getSignalLevel() == -1) {
                        viewHolder.home_testing_now.setText("N/A");
                        viewHolder.home_testing_now_result.setText("");
                    } else {
                        viewHolder.home_testing_now.setText("Now:");
                        String signal_info = context.getResources().getString(R.string.wifi_analy_test_signal_info);
                        // The string resource holds {0} and {1} placeholders; for level 75 and
                        // link speed 65, {0} becomes "75%" and {1} becomes "65".
                        signal_info = signal_info.replace("{0}", String.valueOf(info.getSignalLevel()) + "%");
                        signal_info = signal_info.replace("{1}", String.valueOf(info.getSignalLinkSpeed()));
                        viewHolder.home_testing_now_result.setText(signal_info);
                    }
                }

                // The last reading is shown the same way in both branches: N/A for -1, otherwise
                // the filled template.
                if (isFirstInit) {
                    if (info.getLastSignalLevel() == -1) {
                        viewHolder.home_testing_last.setText("N/A");
                        viewHolder.home_testing_last_result.setText("");
                    } else {
                        viewHolder.home_testing_last.setText("Last:");
                        String signal_info = context.getResources().getString(R.string.wifi_analy_test_signal_info);
                        signal_info = signal_info.replace("{0}", String.valueOf(info.getLastSignalLevel()) + "%");
                        signal_info = signal_info.replace("{1}", String.valueOf(info.getLastSignalLinkSpeed()));
                        viewHolder.home_testing_last_result.setText(signal_info);
                    }
                } else {
                    if (info.getLastSignalLevel() == -1) {
                        viewHolder.home_testing_last.setText("N/A");
                        viewHolder.home_testing_last_result.setText("");
                    } else {
                        viewHolder.home_testing_last.setText("Last:");
                        String signal_info = context.getResources().getString(R.string.wifi_analy_test_signal_info);
                        signal_info = signal_info.replace("{0}", String.valueOf(info.getLastSignalLevel()) + "%");
                        signal_info = signal_info.replace("{1}", String.valueOf(info.getLastSignalLinkSpeed()));
                        viewHolder.home_testing_last_result.setText(signal_info);
                    }
                }

                // Both branches set the visibility and the background because a recycled row may
                // still carry the selected look from another position.
                if (selected == position) {
                    viewHolder.home_testing_test_btn.setVisibility(View.VISIBLE);
                    convertView.setBackgroundColor(Color.parseColor("#f2f2f2"));
                } else {
                    viewHolder.home_testing_test_btn.setVisibility(View.GONE);
                    convertView.setBackground(null);
                }

                // The listener is replaced on every bind, so the captured info and position belong
                // to the row now shown and not to the one the recycled view held before.
                viewHolder.home_testing_test_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener registered, taps on the button do nothing.
                        if (onClickLinstener != null) {
                            onClickLinstener.onClick(info, position);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    private class HomeTestingViewHolder {
        LinearLayout home_testing_item_main_view;
        TextView home_testing_room_name;
        TextView home_testing_now;
        TextView home_testing_now_result;
        TextView home_testing_last;
        TextView home_testing_last_result;
        AppCompatButton home_testing_test_btn;
    }
}
