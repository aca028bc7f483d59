package com.example.android.bluetoothlegatt.utils;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the BLE library's service helper. There is no radio here, so closing the
 * wearable's link only logs.
 */
public class ServiceUtils {

    public static void CLOSE_LINK_BLE(Context context) {
        Log.i("LINK", "close ble link");
    }
}
