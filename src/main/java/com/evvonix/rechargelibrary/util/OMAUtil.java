/*
 * Exchanges APDUs with the phone's secure element through OMAPI. The constructor starts an
 * SEService and stores it in LNTReData. transceive opens a logical channel to the AID on the first
 * reader with a secure element present. The channel sits in a static field shared by all instances
 * until closeConnect closes it and shuts the service down.
 */
package com.evvonix.rechargelibrary.util;

import android.content.Context;
import android.se.omapi.Channel;
import android.se.omapi.Reader;
import android.se.omapi.SEService;

import com.evvonix.connectfactorylibrary.ConnectFactoryImpl;

import java.util.concurrent.Executor;

/**
 * 手机安全芯片(OMA), 通过打开的逻辑通道收发APDU
 */
public class OMAUtil implements ConnectFactoryImpl {
    /** 电子钱包应用AID */
    private static final String AID = "A000000632010105";
    private static Channel channel;

    /** 连接安全芯片服务, 连上后回调listener */
    public OMAUtil(Context context, Executor executor, SEService.OnConnectedListener listener) {
        LNTReData.mSEService = new SEService(context, executor, listener);
    }

    @Override
    public String transceive(String apdu) {
        try {
            if (channel == null) {
                // mSEService must already be connected; a null service throws here, and the call
                // returns null.
                for (Reader reader : LNTReData.mSEService.getReaders()) {
                    if (reader.isSecureElementPresent()) {
                        channel = reader.openSession().openLogicalChannel(Function.hexStringToBytes(AID));
                        break;
                    }
                }
            }
            // If no reader has a secure element, channel stays null and this throws, so the call
            // returns null.
            return Function.Bytes2HexString(channel.transmit(Function.hexStringToBytes(apdu)));
        } catch (Exception e) {
            LNTReData.LntLog("OMA", "transmit error " + e.getMessage());
            return null;
        }
    }

    /** 关闭通道和服务 */
    public static void closeConnect() {
        if (channel != null) {
            channel.close();
            // Cleared so that the next transceive opens a fresh channel.
            channel = null;
        }
        if (LNTReData.mSEService != null) {
            LNTReData.mSEService.shutdown();
            LNTReData.mSEService = null;
        }
    }
}
