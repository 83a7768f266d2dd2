/*
 * Converts between millisecond durations and HH:MM:SS text.
 */
package com.dalmerel.media.abs.utils;

public class TimeUtils {

    /**
     * Example: 3725000 ms gives 3725 s, hour 1, min 2, sec 5, so "01:02:05"; under an hour the
     * hours field is written as 00, and fractions of a second are dropped.
     */
    public static String formatTime(long millisec) {
        int sec = (int) (millisec / 1000);
        int hour = sec / 3600;
        sec = sec % 3600;

        int min = sec / 60;

        sec = sec % 60;


        String time;

        if (hour > 0) {
            time = String.format("%02d:%02d:%02d", hour, min, sec);
        } else {
            time = String.format("00:%02d:%02d", min, sec);
        }


        return time;
    }

    /**
     * Segments are indexed from the start, so the first is always read as hours: "01:02:05" gives
     * 3725000; segments past the third are ignored and non-numeric text throws
     * NumberFormatException.
     */
    public static int formatTime(String time) {
        String[] segs = time.split(":");
        int result = 0;
        int len = segs.length-1;
        for(int i=len;i>=0;i--){
            if(i==2){
                result += Integer.valueOf(segs[i]);
            }
            if(i==1){
                result += (Integer.valueOf(segs[i])*60);
            }
            if(i==0){
                result += (Integer.valueOf(segs[i])*60*60);
            }
        }
        return  result*1000;
    }
}
