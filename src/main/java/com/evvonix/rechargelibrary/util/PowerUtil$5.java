package com.evvonix.rechargelibrary.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import cn.paycloud.quinticble.QuinticCallback;
import cn.paycloud.quinticble.QuinticException;

/**
 * Callback for a card command exchange. Type "R" passes the response to a write routine chosen by
 * tab. Type "W" wraps the response in a frame for wListener. Any other type powers off.
 */
class PowerUtil$5 extends QuinticCallback<byte[]> {
    private final String val$type;
    private final int val$tab;
    private final Activity val$activity;
    private final Handler val$handler;
    private final Context val$context;

    PowerUtil$5(Activity activity, String type, int tab, Handler handler, Context context) {
        this.val$activity = activity;
        this.val$type = type;
        this.val$tab = tab;
        this.val$handler = handler;
        this.val$context = context;
    }

    public void onComplete(final byte[] result) {
        super.onComplete(result);
        if(this.val$activity == null) {
            return;
        }

        this.val$activity.runOnUiThread(new Runnable() {
            public void run() {
                // Stored before branching because the "W" path copies the frame body from
                // responsData, so its length always equals result.length.
                PowerUtil.responsData = result;
                LNTReData.LntLog("LNT", "send ok " + Function.Bytes2HexString(result));
                    // type must be non-null, or equals throws on the UI thread.
                    if(PowerUtil$5.this.val$type.equals("R")) {
            // Tabs 3, 4 and any unlisted value go to write_DBP_FORMAT. The HandlerValue constants
            // must differ from 3, 4, 6 and 7, or the labels collide and the switch does not
            // compile.
            switch(PowerUtil$5.this.val$tab) {
                case HandlerValue.MSG_WHAT1:
                    Function.write_DBP_usercard(result, PowerUtil$5.this.val$activity, PowerUtil$5.this.val$handler, PowerUtil$5.this.val$context);
                    break;
                case HandlerValue.MSG_WHAT2:
                    Function.write_DBP_toll(result, PowerUtil$5.this.val$activity, PowerUtil$5.this.val$handler, PowerUtil$5.this.val$context);
                    break;
                case 3:
                case 4:
                default:
                    Function.write_DBP_FORMAT(result, PowerUtil$5.this.val$activity, PowerUtil$5.this.val$handler, PowerUtil$5.this.val$context);
                    break;
                case HandlerValue.resetEquipment:
                    Function.write_DBP_reset(result, PowerUtil$5.this.val$activity, PowerUtil$5.this.val$handler, PowerUtil$5.this.val$context);
                    break;
                case 6:
                    Function.write_reset_passwoed(result, PowerUtil$5.this.val$activity, PowerUtil$5.this.val$handler, PowerUtil$5.this.val$context);
                    break;
                case 7:
                    Function.write_stopvalve(result, PowerUtil$5.this.val$activity, PowerUtil$5.this.val$handler, PowerUtil$5.this.val$context);
            }
        } else {
                        if(PowerUtil$5.this.val$type.equals("W")) {
                            // Tabs that set nothing, such as resetEquipment and 6, reach wListener
                            // with these defaults: empty message, action type 0, "0" and 0.
                            String msgStr = "";
                            String remainingSum = "0";
                            String allBuy = "0";
                            int hzNumber = 0;
                            byte bActionType = 0;
                            // Frame length is Send_Key_CMD_LEN plus the response length. The body
                            // starts at index 2 and the last 3 bytes are a trailer. For example,
                            // with Send_Key_CMD_LEN 5 and a 10-byte response, recvLength is 15,
                            // the body is 2..11 and the trailer is 12..14.
                            int recvLength = Function.Send_Key_CMD_LEN + result.length;
                            switch(PowerUtil$5.this.val$tab) {
                                case HandlerValue.MSG_WHAT1:
                                    // Each supply-unit byte is read unsigned and zero-padded, so
                                    // {3, 12} gives "03-12".
                                    String strProductionCation = String.format("%02d", new Object[]{LNT_Card.File0006_Operator_SupplyUnit[0] & 255}) + "-" + String.format("%02d", new Object[]{LNT_Card.File0006_Operator_SupplyUnit[1] & 255});
                                    AppLog.LntLog("LNT", "供气单位:" + strProductionCation);
                                    AppLog.LntLog("LNT", "卡类型:" + Function.StringFilter(LNT_Card.File0012_CardInfo_CardType + ""));
                                    bActionType = LNT_Card.CARD_TYPE_CHARGE_CODE;
                                    // Amounts are stored in hundredths: 12345 formats as "123.45".
                                    remainingSum = Function.StringFilter(String.format("%01.2f", new Object[]{Double.valueOf((double)LNT_Card.File0013_BanlanceInfo_SurplusAmount / 100.0D)}));
                                    AppLog.LntLog("LNT", "￥" + remainingSum);
                                    msgStr = "￥" + remainingSum + "\n" + strProductionCation + "\n";
                                    break;
                                case HandlerValue.MSG_WHAT2:
                                    String strProductionCation2 = String.format("%02d", new Object[]{LNT_Card.File0006_Operator_SupplyUnit[0] & 255}) + "-" + String.format("%02d", new Object[]{LNT_Card.File0006_Operator_SupplyUnit[1] & 255});
                                    AppLog.LntLog("LNT", "供气单位:" + strProductionCation2);
                                    AppLog.LntLog("LNT", "卡类型:" + Function.StringFilter(LNT_Card.File0012_CardInfo_CardType + ""));
                                    bActionType = LNT_Card.CARD_TYPE_TOLL_CODE;
                                    String remainingSum2 = Function.StringFilter(String.format("%01.2f", new Object[]{Double.valueOf((double)LNT_Card.File0013_BanlanceInfo_SurplusAmount / 100.0D)}));
                                    AppLog.LntLog("LNT", "￥" + remainingSum2);
                                    msgStr = "￥" + remainingSum2 + "\n" + strProductionCation2 + "\n";
                                    break;
                                case 3:
                                // Tab 3 and unlisted tabs fill the message from file 0015, then
                                // fall through into the empty resetEquipment and 6 labels.
                                default:
                                    if((-89 & LNT_Card.File0012_CardInfo_CardType) == 9) {
                                        bActionType = LNT_Card.CARD_TYPE_FOURTH_CODE;
                                        // Bytes are taken highest index first, so the hex string
                                        // shows each little-endian field most significant byte
                                        // first.
                                        byte[] resultByte1 = new byte[]{LNT_Card.File0015_File_ExpendAmount[3], LNT_Card.File0015_File_ExpendAmount[2], LNT_Card.File0015_File_ExpendAmount[1], LNT_Card.File0015_File_ExpendAmount[0], LNT_Card.File0015_File_ExpendRealAmount[1], LNT_Card.File0015_File_ExpendRealAmount[0], LNT_Card.File0015_File_Presentation[1], LNT_Card.File0015_File_Presentation[0]};
                                        AppLog.LntLog("LNT", "总购气量金额:" + "￥" + Function.Bytes2HexString(resultByte1) + "\n");
                                        AppLog.LntLog("LNT", "购气量:" + Function.StringFilter(String.format("%01.2f", new Object[]{Double.valueOf((double)LNT_Card.File0015_File_AllCardNumber / 100.0D)})) + "m");
                                        AppLog.LntLog("LNT", "赠气量:" + Function.StringFilter(String.format("%01.2f", new Object[]{Double.valueOf((double)LNT_Card.File0015_File_OverNumber / 100.0D)})) + "m");
                                        // msgStr is still empty here, so the message starts with a
                                        // newline.
                                        msgStr = msgStr + "\n" + "购气量:" + Function.StringFilter(String.format("%01.2f", new Object[]{Double.valueOf((double)LNT_Card.File0015_File_AllCardNumber / 100.0D)})) + "m";
                                        msgStr = msgStr + "\n" + "赠气量:" + Function.StringFilter(String.format("%01.2f", new Object[]{Double.valueOf((double)LNT_Card.File0015_File_OverNumber / 100.0D)})) + "m";
                                    } else {
                                        bActionType = LNT_Card.CARD_TYPE_FIFTH_CODE;
                                        byte[] resultByte3 = new byte[]{LNT_Card.File0015_File_AllCardAmount[3], LNT_Card.File0015_File_AllCardAmount[2], LNT_Card.File0015_File_AllCardAmount[1], LNT_Card.File0015_File_AllCardAmount[0], LNT_Card.File0015_File_AllOverAmount[1], LNT_Card.File0015_File_AllOverAmount[0]};
                                        AppLog.LntLog("LNT", "总购气量金额:" + "￥" + Function.Bytes2HexString(resultByte3) + "\n");
                                        // Six bytes give 12 hex digits, read as a long.
                                        // For example, "000000002710" parses to 10000 and formats
                                        // as "100.00".
                                        String temp = Function.Bytes2HexString(resultByte3);
                                        allBuy = Function.StringFilter(String.format("%01.2f", new Object[]{Double.valueOf((double)Long.parseLong(temp, 16) / 100.0D)}));
                                        AppLog.LntLog("LNT", "￥" + allBuy);
                                        msgStr = "￥" + allBuy;
                                        // Byte 4 of the in-card serial decides whether the balance
                                        // or the 合帐次数 count is appended.
                                        if(LNT_Card.File0010_CardInsert_CardSerialNumber_InCard[4] == 127) {
                                            remainingSum = Function.StringFilter(String.format("%01.2f", new Object[]{Double.valueOf((double)LNT_Card.File0013_BanlanceInfo_SurplusAmount / 100.0D)}));
                                            AppLog.LntLog("LNT", "￥" + remainingSum);
                                            msgStr = msgStr + "\n" + "￥" + remainingSum + "\n";
                                        } else {
                                            hzNumber = Integer.parseInt(Function.StringFilter(Function.Bytes2HexString(new byte[]{LNT_Card.File0013_BanlanceInfo_SurplusAmount}), "020B", "20b"), 16);
                                            AppLog.LntLog("LNT", "合帐次数:" + hzNumber);
                                            msgStr = msgStr + "\n" + "合帐次数:" + hzNumber;
                                        }
                                    }
                                case HandlerValue.resetEquipment:
                                case 6:
                            }

                            // The copied body and the trailer stay apart only when
                            // Send_Key_CMD_LEN is at least 5 (2 header bytes plus 3 trailer
                            // bytes).
                            byte[] sendData = new byte[recvLength];
                            sendData[0] = -86;
                            sendData[1] = 85;
                            System.arraycopy(PowerUtil.responsData, 0, sendData, 2, PowerUtil.responsData.length);
                            sendData[recvLength - 3] = 88;
                            sendData[recvLength - 2] = 89;
                            sendData[recvLength - 1] = -18;
                            // Without wListener the frame is built and then discarded.
                            if(PowerUtil.wListener != null) {
                                PowerUtil.wListener.wcardSuccess(msgStr, sendData, bActionType, allBuy, hzNumber);
                            }

                        } else {
                            // Reached for any type other than "R" or "W", including empty.
                            LNTReData.LntLog("LNT", "type is null");
                            if(com.evvonix.rechargelibrary.util.PowerUtil.powerListener != null) {
                                com.evvonix.rechargelibrary.util.PowerUtil.powerListener.powerOperate(false, (Object)null);
                            }

                            PowerUtil.PowerOff(PowerUtil$5.this.val$context, PowerUtil$5.this.val$handler, PowerUtil$5.this.val$activity);
                        }
                    }
                // Cleared after every response on this path, whichever branch ran.
                PowerUtil.type = "";
            }
        });
    }

    public void onProgress(int progress) {
        super.onProgress(progress);
        // The progress value is not used.
        int currentProgress = progress;
    }

    public void onError(QuinticException ex) {
        super.onError(ex);
        if(this.val$activity == null) {
            return;
        }

        this.val$activity.runOnUiThread(new PowerUtil$5$2(this, ex, this.val$activity, this.val$context, this.val$handler));
    }
}
