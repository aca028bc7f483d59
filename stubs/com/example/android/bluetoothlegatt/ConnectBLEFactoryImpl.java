package com.example.android.bluetoothlegatt;

import android.content.Context;

import com.evvonix.connectfactorylibrary.ConnectFactoryImpl;

/**
 * Stand-in for the BLE library's card link: APDUs go through the host's BLEProvider.
 * Without a provider there is no link and every APDU fails.
 */
public class ConnectBLEFactoryImpl implements ConnectFactoryImpl {
    private final BLEProvider provider;

    private ConnectBLEFactoryImpl(BLEProvider provider) {
        this.provider = provider;
    }

    public static ConnectBLEFactoryImpl getInstance(Context context, BLEProvider provider) {
        return new ConnectBLEFactoryImpl(provider);
    }

    @Override
    public String transceive(String apdu) {
        byte[] answer = provider == null ? null : provider.send(toBytes(apdu));
        if (answer == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : answer) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] toBytes(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }
}
