/*
 * Builds reader frames and starts card write operations on the Bluetooth reader. A frame is AA 55,
 * a command byte, the data, then 58 59 EE. Each public write_ method fixes a command byte and
 * calls write. write copies the 34-byte card read into LNT_Card's static fields, sets
 * PowerUtil.type to "W" and sends a frame carrying the in-card serial number through
 * QuinticReader. The reply goes to PowerUtil.CardCommandCallback. The hex helpers convert between
 * bytes and uppercase hex text.
 */
package com.evvonix.rechargelibrary.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import cn.paycloud.quinticble.QuinticReader;

/**
 * 读卡器的帧与写卡操作. 帧: AA 55 + 数据 + 58 59 EE
 */
public class Function {
    /** 帧头2字节加帧尾3字节 */
    public static final int Send_Key_CMD_LEN = 5;
    /** 同步时间并读卡 */
    static final byte CMD_READ = 0x01;

    public static String Bytes2HexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte value : b) {
            // Masking with 0xff keeps negative bytes as two digits, so -1 gives "FF".
            sb.append(String.format("%02X", value & 0xff));
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        // An odd-length string loses its last character; a non-hex pair throws
        // NumberFormatException.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    /** 只留下字母、数字、小数点和负号 */
    public static String StringFilter(String str) {
        // For example, "￥1,234.50" becomes "1234.50".
        return str.replaceAll("[^0-9A-Za-z.\\-]", "");
    }

    /** 把str中的target换成replacement */
    public static String StringFilter(String str, String target, String replacement) {
        return str.replace(target, replacement);
    }

    static byte[] frame(byte cmd, byte[] data) {
        // Five fixed bytes plus the command byte plus the data: 8 data bytes give a 14-byte frame.
        byte[] frame = new byte[Send_Key_CMD_LEN + 1 + data.length];
        // -86 and 85 are the header bytes AA 55; 88, 89 and -18 below are the trailer 58 59 EE.
        frame[0] = -86;
        frame[1] = 85;
        frame[2] = cmd;
        System.arraycopy(data, 0, frame, 3, data.length);
        frame[frame.length - 3] = 88;
        frame[frame.length - 2] = 89;
        frame[frame.length - 1] = -18;
        return frame;
    }

    /** 卡片数据的格式(共34字节, 多字节整数为小端) */
    static void readCard(byte[] data) {
        // data must hold at least 34 bytes, or ByteBuffer throws BufferUnderflowException. Fields
        // are read in order into fixed-size arrays, and the two ints are little-endian.
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        b.get(LNT_Card.File0006_Operator_SupplyUnit);
        b.get(LNT_Card.File0010_CardInsert_CardSerialNumber_InCard);
        // Card type and balance are single signed bytes.
        LNT_Card.File0012_CardInfo_CardType = b.get();
        LNT_Card.File0013_BanlanceInfo_SurplusAmount = b.get();
        b.get(LNT_Card.File0015_File_ExpendAmount);
        b.get(LNT_Card.File0015_File_ExpendRealAmount);
        b.get(LNT_Card.File0015_File_Presentation);
        LNT_Card.File0015_File_AllCardNumber = b.getInt();
        LNT_Card.File0015_File_OverNumber = b.getInt();
        b.get(LNT_Card.File0015_File_AllCardAmount);
        b.get(LNT_Card.File0015_File_AllOverAmount);
    }

    public static void write_DBP_usercard(byte[] result, Activity activity, Handler handler, Context context) {
        write((byte) 0x11, result, activity, handler, context);
    }

    public static void write_DBP_toll(byte[] result, Activity activity, Handler handler, Context context) {
        write((byte) 0x12, result, activity, handler, context);
    }

    public static void write_DBP_FORMAT(byte[] result, Activity activity, Handler handler, Context context) {
        write((byte) 0x13, result, activity, handler, context);
    }

    public static void write_DBP_reset(byte[] result, Activity activity, Handler handler, Context context) {
        write((byte) 0x15, result, activity, handler, context);
    }

    public static void write_reset_passwoed(byte[] result, Activity activity, Handler handler, Context context) {
        write((byte) 0x16, result, activity, handler, context);
    }

    public static void write_stopvalve(byte[] result, Activity activity, Handler handler, Context context) {
        write((byte) 0x17, result, activity, handler, context);
    }

    /** 读出的卡片数据填入LNT_Card, 再按卡内序列号发该操作的写卡命令 */
    private static void write(byte cmd, byte[] result, Activity activity, Handler handler, Context context) {
        // Must run before the send, because the frame carries the serial number that readCard
        // fills.
        readCard(result);
        // The callback below also gets "W", so its reply takes the write branch and builds the
        // result for wListener.
        PowerUtil.type = "W";
        QuinticReader.getInstance().send(frame(cmd, LNT_Card.File0010_CardInsert_CardSerialNumber_InCard),
                new PowerUtil.CardCommandCallback(activity, PowerUtil.type, PowerUtil.tab, handler, context));
    }
}
