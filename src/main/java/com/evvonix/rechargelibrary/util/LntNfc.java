/*
 * Wraps the tag from an NFC intent as IsoDep and exchanges APDUs with it as hex strings.
 */
package com.evvonix.rechargelibrary.util;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Handler;

import com.evvonix.connectfactorylibrary.ConnectFactoryImpl;

/**
 * 贴上的卡片, 通过IsoDep收发APDU
 */
public class LntNfc implements ConnectFactoryImpl {
    private final IsoDep isoDep;

    public LntNfc(Activity activity, Handler handler, Intent intent) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // With no tag in the intent isoDep stays null, and every transceive then returns null.
        this.isoDep = tag == null ? null : IsoDep.get(tag);
    }

    @Override
    public String transceive(String apdu) {
        if (isoDep == null) {
            return null;
        }
        try {
            if (!isoDep.isConnected()) {
                // Connects on first use and reuses the connection after that.
                isoDep.connect();
            }
            return Function.Bytes2HexString(isoDep.transceive(Function.hexStringToBytes(apdu)));
        } catch (Exception e) {
            LNTReData.LntLog("NFC", "transceive error " + e.getMessage());
            // I/O and parse errors are logged and returned as null rather than thrown.
            return null;
        }
    }
}
