/*
 * Lists Session objects as rooms, each row showing a name taken from the session's tag, a "now"
 * result, a "last" result and a test button. The owned room list is filled at construction and
 * replaced by setRooms. setSelectedPosition marks one row, which alone shows the test button on a
 * grey background, and a press on that button goes to the registered RoomClickListener with the
 * room and its position. compactMode starts true from the constructor and decides the "now" line:
 * in compact mode it always shows N/A.
 */
package unnamed;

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

import java.util.ArrayList;
import java.util.List;

public class RoomListAdapter extends BaseAdapter {
    private Context context;
    private List<Session> rooms = new ArrayList<>();
    /**
     * -1 means no row is selected, since no position equals it.
     */
    private int selectedPosition = -1;
    private boolean compactMode = false;
    private RoomClickListener roomClickListener;

    /**
     * Goes through getRoom, so a bad position yields null rather than an exception.
     */
    @Override
    public Object getItem(int position) {
        return getRoom(position);
    }

    public RoomListAdapter(Context context, List<Session> rooms) {
        this.context = context;
        if(rooms != null) {
            this.rooms.addAll(rooms);
        }
        this.compactMode = true;
    }

    /**
     * Takes effect on the next redraw; unlike setRooms and setSelectedPosition it does not call
     * notifyDataSetChanged itself.
     */
    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    public void setRooms(List<Session> rooms) {
        try {
            this.rooms.clear();
            if(rooms != null) {
                this.rooms.addAll(rooms);
            }

            this.notifyDataSetChanged();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // The redraw moves the button and highlight to the new row and clears them from the old
        // one.
        this.notifyDataSetChanged();
    }

    public void setRoomClickListener(RoomClickListener listener)
    {
        this.roomClickListener = listener;
    }

    public int getCount() {
        return this.rooms.size();
    }

    public Session getRoom(int position) {
        try {
            // An empty list returns null at once, and an out-of-range position in a non-empty list
            // is caught and also gives null.
            if (this.rooms != null && this.rooms.size() > 0) {
                return this.rooms.get(position);
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        final Session room;
        RoomViewHolder holder;
        try {
            if (view != null) {
                holder = (RoomViewHolder) view.getTag();
            } else {
                view = View.inflate(context, R.layout.item_home_testing_listview, null);
                holder = new RoomViewHolder();
                holder.mainView = (LinearLayout)view.findViewById(R.id.home_testing_item_main_view);
                holder.roomName = (TextView)view.findViewById(R.id.home_testing_room_name);
                holder.nowLabel = (TextView)view.findViewById(R.id.home_testing_now);
                holder.nowResult = (TextView)view.findViewById(R.id.home_testing_now_result);
                holder.lastLabel = (TextView)view.findViewById(R.id.home_testing_last);
                holder.lastResult = (TextView)view.findViewById(R.id.home_testing_last_result);
                holder.testButton = (AppCompatButton)view.findViewById(R.id.home_testing_test_btn);

                // A color state list lets the button's tint follow its pressed and enabled states;
                // it is applied once per inflated row.
                ColorStateList rippleColor = ContextCompat.getColorStateList(this.context, R.color.commongenie_button_colorbg_blue_selector);
                holder.testButton.setSupportBackgroundTintList(rippleColor);
                view.setTag(holder);
            }

            if (rooms != null && rooms.size() > 0) {
                room = rooms.get(position);
                holder.roomName.setText(room.getTag());
                String displayText;

                if(compactMode) {
                    displayText = "N/A";
                    holder.nowLabel.setText(displayText);
                    holder.nowResult.setText("");
                }
                else {
                    // A priority of -1 shows N/A; RoomManager gives default rooms this value when
                    // it seeds them.
                    if (room.getPriority() == -1) {
                        displayText = "N/A";
                        holder.nowLabel.setText(displayText);
                        holder.nowResult.setText("");
                    } else {
                        displayText = "Now:";
                        holder.nowLabel.setText(displayText);
                        displayText = this.context.getResources().getString(R.string.wifi_analy_test_signal_info);
                        // The resource template gets {0} replaced by the priority with a percent
                        // sign and {1} by the rank, so a priority of 72 and rank 3 fill in "72%"
                        // and "3".
                        displayText = displayText.replace("{0}", String.valueOf(room.getPriority()) + "%");
                        displayText = displayText.replace("{1}", String.valueOf(room.getRank()));
                        holder.nowResult.setText(displayText);
                    }
                }

                // Both branches render the last result the same way: a start index of -1 shows
                // N/A, otherwise {0} becomes the start index plus "%" and {1} the end index.
                if(compactMode) {
                    if (room.getStartIndex() == -1) {
                        displayText = "N/A";
                        holder.lastLabel.setText(displayText);
                        holder.lastResult.setText("");
                    } else {
                        displayText = "Last:";
                        holder.lastLabel.setText(displayText);
                        displayText = this.context.getResources().getString(R.string.wifi_analy_test_signal_info);
                        displayText = displayText.replace("{0}", String.valueOf(room.getStartIndex()) + "%");
                        displayText = displayText.replace("{1}", String.valueOf(room.getEndIndex()));
                        holder.lastResult.setText(displayText);
                    }
                }
                else {
                    if (room.getStartIndex() == -1) {
                        displayText = "N/A";
                        holder.lastLabel.setText(displayText);
                        holder.lastResult.setText("");
                    } else {
                        displayText = "Last:";
                        holder.lastLabel.setText(displayText);
                        displayText = this.context.getResources().getString(R.string.wifi_analy_test_signal_info);
                        displayText = displayText.replace("{0}", String.valueOf(room.getStartIndex()) + "%");
                        displayText = displayText.replace("{1}", String.valueOf(room.getEndIndex()));
                        holder.lastResult.setText(displayText);
                    }
                }

                // Both branches set the button visibility and background, so a recycled row never
                // keeps the highlight of the position it showed before.
                if(this.selectedPosition == position){
                    holder.testButton.setVisibility(View.VISIBLE);
                    view.setBackgroundColor(Color.parseColor("#f2f2f2"));
                }
                else{
                    holder.testButton.setVisibility(View.GONE);
                    view.setBackground(null);
                }

                // The listener is replaced on every bind so it captures this call's room and
                // position; with no listener registered the click does nothing.
                holder.testButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(roomClickListener != null) {
                            roomClickListener.onRoomClick(room, position);
                        }
                    }
                });
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }

    class RoomViewHolder {
        LinearLayout mainView;
        TextView roomName;
        TextView nowLabel;
        TextView nowResult;
        TextView lastLabel;
        TextView lastResult;
        AppCompatButton testButton;
    }

    /**
     * Receives the room and adapter position whose test button was pressed.
     */
    public interface RoomClickListener {
        void onRoomClick(Session room, int position);
    };
}
