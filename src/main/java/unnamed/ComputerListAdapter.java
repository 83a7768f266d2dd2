/*
 * Feeds ComputerConnInfo entries to an Android AdapterView, inflating one of two row layouts
 * chosen by viewMode and labeling each row with the entry's name, or its IP when the name is
 * empty. setViewMode only stores the mode, and getView reads it on each call, so rows built
 * afterwards use the new layout.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.genie.melvavo.pojo.ComputerConnInfo;

import java.util.ArrayList;
import java.util.List;

public class ComputerListAdapter extends BaseAdapter{
    private List<ComputerConnInfo> computers = new ArrayList<ComputerConnInfo>();
    private LayoutInflater inflater;
    private int viewMode  = 0;

    public ComputerListAdapter(Activity activity,List<ComputerConnInfo> computerItems ){
        // The caller's list is kept by reference, so getCount and getView read its current
        // contents on every call.
        this.computers = computerItems;
        this.inflater = activity.getLayoutInflater();
    }

    public int getCount() {
        return computers.size();
    }

    /**
     * Returns the position itself, not the ComputerConnInfo; the entry is reachable as the row
     * view's tag.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position){
        return position;
    }

    public void setViewMode(int viewMode) {
        this.viewMode=viewMode;
    }

    public int getViewMode() {
        return this.viewMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view = null;
        if(viewMode==1){
            if(convertView==null) {
                view=inflater.inflate(R.layout.melvavo_computerinfo_h, null);
            }else{
                // A recycled view is reused only when its id matches the _h layout's id; any other
                // recycled view is replaced by a freshly inflated _h row.
                if(convertView.getId() !=R.id.melvavo_computerinfo_h){
                    view=inflater.inflate(R.layout.melvavo_computerinfo_h, null);
                }else {
                    view = convertView;
                }
            }
        }else {
            if (convertView == null) {
                view = inflater.inflate(R.layout.melvavo_computerinfo, null);
            } else {
                if (convertView.getId() != R.id.melvavo_computerinfo_v) {
                    view = inflater.inflate(R.layout.melvavo_computerinfo, null);
                } else {
                    view = convertView;
                }
            }
        }

        ImageView ico = (ImageView) view.findViewById(R.id.computerico);
        TextView nameTxt = (TextView) view.findViewById(R.id.computername);
        if(!"".equals(computers.get(position).getName())){
        	String str = computers.get(position).getName();
        	// Names over 15 characters are cut to the first 15 plus "...", so a 20-character name
        	// shows as 18 characters.
        	if(computers.get(position).getName().length()>15) {
        		str = str.substring(0, 15) + "...";
        	}
            nameTxt.setText(str);
        }else{
            nameTxt.setText(computers.get(position).getIp());
        }
        // The row's tag holds the ComputerConnInfo for this position.
        view.setTag(computers.get(position));
        return view;
    }


}
