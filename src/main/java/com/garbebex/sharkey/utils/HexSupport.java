/*
 * Converts a byte array to a hex string by delegating to Function.Bytes2HexString.
 */
package com.garbebex.sharkey.utils;

import com.evvonix.rechargelibrary.util.Function;

public class HexSupport {

    public static String toHexFromBytes(byte[] bytes) {
        return Function.Bytes2HexString(bytes);
    }
}
