package com.evvonix.nfclibrary;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Handler;

import java.util.Arrays;

/**
 * Stand-in for the NFC library that reads a transit card's number. It selects the e-purse
 * application, reads file 0015 and sends what=0 with {"cardNo":"..."} (its last 8 bytes of the
 * application serial, in hex), or what=1 with the error text.
 */
public class NfcLogicalNo {
    private final Handler handler;

    public NfcLogicalNo(Context context, Handler handler) {
        this.handler = handler;
    }

    public void onNewIntent(Intent intent) {
        try {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            IsoDep isoDep = IsoDep.get(tag);
            isoDep.connect();
            check(isoDep.transceive(new byte[]{0x00, (byte) 0xA4, 0x00, 0x00, 0x02, 0x10, 0x01}));
            byte[] file15 = check(isoDep.transceive(new byte[]{0x00, (byte) 0xB0, (byte) 0x95, 0x00, 0x00}));
            StringBuilder cardNo = new StringBuilder();
            for (byte b : Arrays.copyOfRange(file15, 12, 20)) {
                cardNo.append(String.format("%02X", b & 0xff));
            }
            handler.obtainMessage(0, "{\"cardNo\":\"" + cardNo + "\"}").sendToTarget();
        } catch (Exception e) {
            handler.obtainMessage(1, "读取卡号失败").sendToTarget();
        }
    }

    private static byte[] check(byte[] response) throws Exception {
        int n = response.length;
        if (n < 2 || response[n - 2] != (byte) 0x90 || response[n - 1] != 0x00) {
            throw new Exception("status word");
        }
        return Arrays.copyOf(response, n - 2);
    }
}
