/*
 * Shared date patterns and a helper that formats a Date with whichever one is passed.
 */
package com.dalmerel.media.abs.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * Z appends a numeric zone offset; the dlna pattern below omits the zone entirely.
     */
    public static final SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    public static final SimpleDateFormat dlnaDateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    public static final SimpleDateFormat dropboxdateformat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z");
    private DateUtils() {
    }

    public static String format(Date date, SimpleDateFormat dateFormat) {
        return dateFormat.format(date);
    }
	
}
