/*
 * Forwards log calls to LNTReData.LntLog, which logs at info level.
 */
package com.evvonix.rechargelibrary.util;

public class AppLog {

    public static void LntLog(String tag, String msg) {
        LNTReData.LntLog(tag, msg);
    }
}
