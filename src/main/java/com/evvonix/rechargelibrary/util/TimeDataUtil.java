/*
 * Formats the current device time in the default time zone as a 24-hour "yyyy-MM-dd HH:mm:ss"
 * string.
 */
package com.evvonix.rechargelibrary.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeDataUtil {

    /** yyyy-MM-dd HH:mm:ss */
    public static String getSysTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
