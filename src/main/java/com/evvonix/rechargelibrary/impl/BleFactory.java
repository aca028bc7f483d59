/*
 * Maps a connection type to a link. NFC, OMA and any value below RechargeUtil.BLUETOOTH return
 * null; every other type gets the Bluetooth factory instance for RechargeUtil.mProvider.
 */
package com.evvonix.rechargelibrary.impl;

import android.content.Context;

import com.evvonix.connectfactorylibrary.ConnectFactoryImpl;
import com.example.android.bluetoothlegatt.ConnectBLEFactoryImpl;

/**
 * 按连接类型取蓝牙连接
 */
public class BleFactory {

    /**
     * 蓝牙类型(蓝牙、手环及204以上的穿戴设备)通过RechargeUtil.mProvider连接, NFC和OMA返回null
     */
    public static ConnectFactoryImpl getConnectFactory(int type, Context context) {
        // Callers must expect null here; ConnectionActivity keeps the null, and its first send
        // then fails as a connection failure.
        if (type == RechargeUtil.NFC || type == RechargeUtil.OMA || type < RechargeUtil.BLUETOOTH) {
            return null;
        }
        return ConnectBLEFactoryImpl.getInstance(context, RechargeUtil.mProvider);
    }
}
