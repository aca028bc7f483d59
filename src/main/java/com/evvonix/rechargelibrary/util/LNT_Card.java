/*
 * Static holder for a single card read. Function.readCard overwrites the fields and PowerUtil's
 * write-reply handling reads them, so they hold only the most recent card.
 */
package com.evvonix.rechargelibrary.util;

/**
 * 读卡器读出的卡片数据, 由Function.readCard填写
 */
public class LNT_Card {
    public static final byte CARD_TYPE_CHARGE_CODE = 1;
    public static final byte CARD_TYPE_TOLL_CODE = 2;
    public static final byte CARD_TYPE_FOURTH_CODE = 4;
    public static final byte CARD_TYPE_FIFTH_CODE = 5;

    /** 供气单位 */
    public static byte[] File0006_Operator_SupplyUnit = new byte[2];
    /** 卡内序列号 */
    public static byte[] File0010_CardInsert_CardSerialNumber_InCard = new byte[8];
    /** 卡类型 */
    public static byte File0012_CardInfo_CardType;
    /** 剩余金额 */
    public static byte File0013_BanlanceInfo_SurplusAmount;
    /**
     * Multi-byte arrays keep the little-endian order as read; PowerUtil reverses them for display.
     */
    public static byte[] File0015_File_ExpendAmount = new byte[4];
    public static byte[] File0015_File_ExpendRealAmount = new byte[2];
    public static byte[] File0015_File_Presentation = new byte[2];
    /** 购气量 */
    public static int File0015_File_AllCardNumber;
    /** 赠气量 */
    public static int File0015_File_OverNumber;
    public static byte[] File0015_File_AllCardAmount = new byte[4];
    public static byte[] File0015_File_AllOverAmount = new byte[2];
}
