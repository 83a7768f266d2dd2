/*
 * Orders ChannelStat objects by ascending channel number. Equal channels yield 1, and a failed
 * cast is logged and yields -1.
 */
package unnamed;

import java.util.Comparator;

public class ChannelStatComparator implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {

		int ret = -1;

		try {

			ChannelStat n1 = (ChannelStat) o1;
			ChannelStat n2 = (ChannelStat) o2;

			if (n1.getChannel() < n2.getChannel()) {
				ret = -1;
			} else {
				ret = 1;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

}
