package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of the signal graph: the levels, in dBm, one network had in the scans so far, oldest
 * first. id is the network's BSSID and label the name drawn beside the line.
 */
public class FoldLine {

	public String id;
	public String label;
	public int color;
	/**
	 * New lines start drawn; clearing this hides the line without dropping its values.
	 */
	public boolean visible = true;
	/**
	 * Starts empty, never null, so values can be appended at once.
	 */
	public List<Integer> values = new ArrayList<Integer>();

	public FoldLine(String id, String label, int color) {
		this.id = id;
		this.label = label;
		this.color = color;
	}
}
