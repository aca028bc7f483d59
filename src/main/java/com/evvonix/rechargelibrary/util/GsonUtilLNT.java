/*
 * Serializes any object to JSON with a new default Gson instance.
 */
package com.evvonix.rechargelibrary.util;

import com.google.gson.Gson;

public class GsonUtilLNT {

    public static String toGson(Object object) {
        return new Gson().toJson(object);
    }
}
