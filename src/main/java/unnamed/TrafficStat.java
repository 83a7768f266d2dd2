/*
 * Holds one labelled pair of received and transmitted byte counts and builds the list of these
 * pairs for each traffic period. buildTrafficStats reads two-element arrays from a map keyed by
 * period name, putting index 1 into rxBytes and index 0 into txBytes.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrafficStat {
    private String label;

    public String getLabel() {
        return label;
    }

    public double getRxBytes() {
        return rxBytes;
    }

    public double getTxBytes() {
        return txBytes;
    }

    private double rxBytes;
    private double txBytes;

    public TrafficStat() {
    }

    public TrafficStat(String label, double rxBytes, double txBytes) {
        this.label = label;
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
    }

    /**
     * Builds entries in a fixed order: Today, Yesterday, Week, Month, LastMonth. Today and
     * Yesterday are added only when the map has a Today key, and Yesterday's array is read without
     * its own check. For example, a map holding only Week, Month and LastMonth yields three
     * entries. Only Resources.NotFoundException is caught; when it is thrown, the entries added so
     * far are returned.
     */
    public static List<TrafficStat> buildTrafficStats(Context context, Map<String, double[]> stats) {
        List<TrafficStat> list = new ArrayList<>();

        String label;
        double[] array;
        try {
            if (stats.containsKey("Today")) {
                label = context.getResources().getString(R.string.trafficmeter_today);
                array = stats.get("Today");
                list.add(new TrafficStat(label, array[1], array[0]));

                label = context.getResources().getString(R.string.trafficmeter_yesterday);
                array = stats.get("Yesterday");
                list.add(new TrafficStat(label, array[1], array[0]));
            }
            label = context.getResources().getString(R.string.trafficmeter_this_week);
            array = stats.get("Week");
            list.add(new TrafficStat(label, array[1], array[0]));
            label = context.getResources().getString(R.string.trafficmeter_this_month);
            array = stats.get("Month");
            list.add(new TrafficStat(label, array[1], array[0]));
            label = context.getResources().getString(R.string.trafficmeter_last_month);
            array = stats.get("LastMonth");
            list.add(new TrafficStat(label, array[1], array[0]));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return list;
    }


}
