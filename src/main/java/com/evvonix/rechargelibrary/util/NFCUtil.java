/*
 * Wraps the default NFC adapter for one activity and sets up foreground dispatch, so tags offering
 * IsoDep reach that activity while it is in front. The adapter is fetched once in the constructor
 * and is null on devices without NFC.
 */
package com.evvonix.rechargelibrary.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;

/**
 * NFC前台分发
 */
public class NFCUtil {
    private final Activity activity;
    private final NfcAdapter nfcAdapter;

    public NFCUtil(Activity activity) {
        this.activity = activity;
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
    }

    /** 手机是否有NFC */
    public boolean isSupportNFCFunction() {
        return nfcAdapter != null;
    }

    /** NFC是否已打开 */
    public boolean isNFCFFunctionOpen() {
        return nfcAdapter != null && nfcAdapter.isEnabled();
    }

    public NfcAdapter getNfcAdapter() {
        return nfcAdapter;
    }

    /** 贴卡后回到cls页面的onNewIntent */
    public PendingIntent getmPendingIntent(Class<?> cls) {
        // SINGLE_TOP delivers the tag to the running activity through onNewIntent instead of
        // creating a new instance.
        Intent intent = new Intent(activity, cls).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_MUTABLE lets the system fill the tag extras into this intent.
        return PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
    }

    /** 本页面在前台时接收贴卡 */
    public void enableForegroundDispatch() {
        // Call only when the adapter exists; on a device without NFC this throws
        // NullPointerException.
        nfcAdapter.enableForegroundDispatch(activity, getmPendingIntent(activity.getClass()), getmFilter(), getmTecList());
    }

    public void disableForegroundDispatch() {
        // Skipped when NFC is off or missing.
        if (isNFCFFunctionOpen()) {
            nfcAdapter.disableForegroundDispatch(activity);
        }
    }

    public static IntentFilter[] getmFilter() {
        // Only TECH_DISCOVERED intents are caught, limited to tags offering IsoDep.
        return new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
    }

    public static String[][] getmTecList() {
        return new String[][]{{IsoDep.class.getName()}};
    }
}
