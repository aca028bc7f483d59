/*
 * Drives one read-or-write session with the Bluetooth card reader returned by
 * QuinticReader.getInstance(). PowerOn stores the operation in the static tab and powers the
 * reader on. On success the power-on callback calls SynTime, which sends the current time in a
 * CMD_READ frame. CardCommandCallback then either hands the answer to a Function.write_* step
 * chosen by tab (type "R") or builds a framed reply for wListener (type "W"). A failed command
 * shows a toast, powers the reader off and sends message 103 to the caller's handler. State is
 * shared through static fields (tab, type, responsData and both listeners), so a second PowerOn
 * before the first session finishes changes the operation of the first.
 */
package com.evvonix.rechargelibrary.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.paycloud.quinticble.QuinticCallback;
import cn.paycloud.quinticble.QuinticException;
import cn.paycloud.quinticble.QuinticReader;

/**
 * 蓝牙读卡器: 上电, 同步时间并读卡, 按tab写卡, 断电
 */
public class PowerUtil {
    /**
     * Told of reader state: powerOperate(true, "") only while power-off reports progress; power-on
     * and power-off completions and their reported failures give (false, null), except a failed
     * quiet power-on, which reports nothing.
     */
    public static PowerListener powerListener;
    /**
     * Receives the result of a "W" pass: the display text, the framed reply and the values derived
     * from the card files; while it is null the frame is still built and then dropped.
     */
    public static WListener wListener;
    /** 读卡器最近一次的应答 */
    public static byte[] responsData;
    /** "R"读卡, "W"写卡 */
    public static String type = "";
    /** 当前操作, 见HandlerValue */
    public static int tab;

    public interface PowerListener {
        void powerOperate(boolean state, Object obj);
    }

    public interface WListener {
        void wcardSuccess(String msg, byte[] data, byte actionType, String allBuy, int hzNumber);
    }

    /**
     * 开始一次读写卡操作
     *
     * @param showFail 上电失败时是否提示
     */
    public static void PowerOn(Activity activity, Handler handler, int tab, boolean showFail) {
        // Stored statically because SynTime reads it only after the power-on callback fires, not
        // during this call; a later PowerOn before then replaces the operation of this one.
        PowerUtil.tab = tab;
        // showFail picks between two callbacks that act alike on success; only PowerOnCallback
        // reports a failed power-on to the listener and the user.
        QuinticReader.getInstance().powerOn(showFail ? new PowerOnCallback(activity, handler) : new QuietPowerOnCallback(activity, handler));
    }

    /** 设置读卡器时间并读卡 */
    public static void SynTime(Activity activity, Handler handler) {
        // The callback keeps its own copy of this value, so the reset of the static field at the
        // end of CardCommandCallback does not affect a command already sent.
        type = "R";
        // Local time in the default time zone as 12 digits, two-digit year down to seconds, turned
        // into bytes by Function.hexStringToBytes and sent as the data of the read command.
        byte[] time = Function.hexStringToBytes(new SimpleDateFormat("yyMMddHHmmss", Locale.CHINA).format(new Date()));
        // The activity serves as both activity and context of the callback, and the static tab is
        // read here, at send time.
        QuinticReader.getInstance().send(Function.frame(Function.CMD_READ, time),
                new CardCommandCallback(activity, type, tab, handler, activity));
    }

    public static void PowerOff(Context context, Handler handler, Activity activity) {
        // Only the activity reaches the callback; with a null activity the power-off still runs
        // but nothing is reported.
        QuinticReader.getInstance().powerOff(new PowerOffCallback(activity));
    }

    /**
     * Reports power-off to powerListener and the user; each of its callbacks returns early when no
     * activity was given.
     */
    private static class PowerOffCallback extends QuinticCallback<Void> {
        private final Activity activity;

        PowerOffCallback(Activity activity) {
            this.activity = activity;
        }

        public void onComplete(Void result) {
            super.onComplete(result);
            if(activity == null) {
                return;
            }

            // The listener and the Toast run on the UI thread through runOnUiThread, whatever
            // thread the reader calls back on.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if(PowerUtil.powerListener != null) {
                        PowerUtil.powerListener.powerOperate(false, null);
                    }

                    LNTReData.LntLog("LNT", "断电完成");
                    Toast.makeText(activity, "断电完成", Toast.LENGTH_LONG).show();
                }
            });
        }

        public void onError(QuinticException ex) {
            super.onError(ex);
            if(activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if(PowerUtil.powerListener != null) {
                        PowerUtil.powerListener.powerOperate(false, null);
                    }

                    LNTReData.LntLog("LNT", "断电失败,请重试");
                    Toast.makeText(activity, "断电失败,请重试", Toast.LENGTH_LONG).show();
                }
            });
        }

        public void onProgress(int progress) {
            super.onProgress(progress);
            if(activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if(PowerUtil.powerListener != null) {
                        // The only place the listener gets true: progress marks the reader busy
                        // until completion or error sets it back to false.
                        PowerUtil.powerListener.powerOperate(true, "");
                    }

                    LNTReData.LntLog("LNT", "断电中");
                }
            });
        }
    }

    /**
     * Power-on callback used when showFail is false: success goes on to SynTime, while a failure
     * reaches only the base class, so neither listener nor toast hears of it and no command is
     * sent.
     */
    private static class QuietPowerOnCallback extends QuinticCallback<Void> {
        private final Activity activity;
        private final Handler handler;

        QuietPowerOnCallback(Activity activity, Handler handler) {
            this.activity = activity;
            this.handler = handler;
        }

        public void onComplete(Void result) {
            super.onComplete(result);
            if(activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if(PowerUtil.powerListener != null) {
                        PowerUtil.powerListener.powerOperate(false, null);
                    }

                    LNTReData.LntLog("LNT", "上电完成，请求数据中。。。");
                    // The read starts only after power-on completes, on the UI thread, using the
                    // static tab set by PowerOn.
                    PowerUtil.SynTime(activity, handler);
                }
            });
        }

        public void onError(QuinticException ex) {
            super.onError(ex);
        }
    }

    /**
     * Power-on callback like QuietPowerOnCallback, except that it also reports failure: the
     * listener gets false and a long toast is shown.
     */
    private static class PowerOnCallback extends QuinticCallback<Void> {
        private final Activity activity;
        private final Handler handler;

        PowerOnCallback(Activity activity, Handler handler) {
            this.activity = activity;
            this.handler = handler;
        }

        public void onComplete(Void result) {
            super.onComplete(result);
            if(activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if(PowerUtil.powerListener != null) {
                        PowerUtil.powerListener.powerOperate(false, null);
                    }

                    LNTReData.LntLog("LNT", "上电完成，请求数据中。。。");
                    PowerUtil.SynTime(activity, handler);
                }
            });
        }

        public void onError(QuinticException ex) {
            super.onError(ex);
            if(activity == null) {
                return;
            }

            // On failure the listener gets false and a long toast asks to retry; no power-off is
            // requested and no command is sent.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if(PowerUtil.powerListener != null) {
                        PowerUtil.powerListener.powerOperate(false, null);
                    }

                    LNTReData.LntLog("LNT", "上电失败,请重试");
                    Toast.makeText(activity, "上电失败,请重试", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Handles the reader's answer to a command. With type "R" it passes the bytes to a
     * Function.write_* step chosen by tab; with "W" it builds display text and a framed copy of
     * the answer for wListener; with any other type it powers off. type and tab are fixed at
     * construction, so later changes to the static fields do not affect it.
     */
    static class CardCommandCallback extends QuinticCallback<byte[]> {
        private final String type;
        private final int tab;
        private final Activity activity;
        private final Handler handler;
        private final Context context;

        CardCommandCallback(Activity activity, String type, int tab, Handler handler, Context context) {
            this.activity = activity;
            this.type = type;
            this.tab = tab;
            this.handler = handler;
            this.context = context;
        }

        public void onComplete(final byte[] result) {
            super.onComplete(result);
            // Without an activity the answer is dropped: responsData is not updated and the static
            // type is not reset.
            if(activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Saved before dispatch because the "W" branch frames this array, and it stays
                    // readable after the callback returns.
                    PowerUtil.responsData = result;
                    LNTReData.LntLog("LNT", "send ok " + Function.Bytes2HexString(result));
                    if(type.equals("R")) {
                        // Tabs 1, 2, 5, 6 and 7 each have their own write step; 3, 4 and any other
                        // value, for example 0 or 8, fall to the format step.
                        switch(tab) {
                            case HandlerValue.MSG_WHAT1:
                                Function.write_DBP_usercard(result, activity, handler, context);
                                break;
                            case HandlerValue.MSG_WHAT2:
                                Function.write_DBP_toll(result, activity, handler, context);
                                break;
                            case 3:
                            case 4:
                            default:
                                Function.write_DBP_FORMAT(result, activity, handler, context);
                                break;
                            case HandlerValue.resetEquipment:
                                Function.write_DBP_reset(result, activity, handler, context);
                                break;
                            case 6:
                                Function.write_reset_passwoed(result, activity, handler, context);
                                break;
                            case 7:
                                Function.write_stopvalve(result, activity, handler, context);
                        }
                    } else {
                        if(type.equals("W")) {
                            String msgStr = "";
                            String remainingSum = "0";
                            String allBuy = "0";
                            int hzNumber = 0;
                            byte bActionType = 0;
                            // Reply length is the answer plus Send_Key_CMD_LEN framing bytes, of
                            // which the code sets two at the start and three at the end.
                            int recvLength = Function.Send_Key_CMD_LEN + result.length;
                            switch(tab) {
                                case HandlerValue.MSG_WHAT1:
                                    // Supply unit as two unsigned, zero-padded fields: bytes 3 and
                                    // 12 give "03-12", and byte -1 gives 255 through the mask.
                                    String strProductionCation = String.format("%02d", LNT_Card.File0006_Operator_SupplyUnit[0] & 255) + "-" + String.format("%02d", LNT_Card.File0006_Operator_SupplyUnit[1] & 255);
                                    AppLog.LntLog("LNT", "供气单位:" + strProductionCation);
                                    AppLog.LntLog("LNT", "卡类型:" + Function.StringFilter(LNT_Card.File0012_CardInfo_CardType + ""));
                                    bActionType = LNT_Card.CARD_TYPE_CHARGE_CODE;
                                    // SurplusAmount counts hundredths, so 50 gives "0.50";
                                    // String.format uses the default locale, so the decimal
                                    // separator can differ between devices.
                                    remainingSum = Function.StringFilter(String.format("%01.2f", LNT_Card.File0013_BanlanceInfo_SurplusAmount / 100.0));
                                    AppLog.LntLog("LNT", "￥" + remainingSum);
                                    msgStr = "￥" + remainingSum + "\n" + strProductionCation + "\n";
                                    break;
                                // Builds the same text as the user-card case; only the action type
                                // differs.
                                case HandlerValue.MSG_WHAT2:
                                    String strProductionCation2 = String.format("%02d", LNT_Card.File0006_Operator_SupplyUnit[0] & 255) + "-" + String.format("%02d", LNT_Card.File0006_Operator_SupplyUnit[1] & 255);
                                    AppLog.LntLog("LNT", "供气单位:" + strProductionCation2);
                                    AppLog.LntLog("LNT", "卡类型:" + Function.StringFilter(LNT_Card.File0012_CardInfo_CardType + ""));
                                    bActionType = LNT_Card.CARD_TYPE_TOLL_CODE;
                                    String remainingSum2 = Function.StringFilter(String.format("%01.2f", LNT_Card.File0013_BanlanceInfo_SurplusAmount / 100.0));
                                    AppLog.LntLog("LNT", "￥" + remainingSum2);
                                    msgStr = "￥" + remainingSum2 + "\n" + strProductionCation2 + "\n";
                                    break;
                                case 3:
                                default:
                                    if((-89 & LNT_Card.File0012_CardInfo_CardType) == 9) {
                                        bActionType = LNT_Card.CARD_TYPE_FOURTH_CODE;
                                        byte[] resultByte1 = new byte[]{LNT_Card.File0015_File_ExpendAmount[3], LNT_Card.File0015_File_ExpendAmount[2], LNT_Card.File0015_File_ExpendAmount[1], LNT_Card.File0015_File_ExpendAmount[0], LNT_Card.File0015_File_ExpendRealAmount[1], LNT_Card.File0015_File_ExpendRealAmount[0], LNT_Card.File0015_File_Presentation[1], LNT_Card.File0015_File_Presentation[0]};
                                        AppLog.LntLog("LNT", "总购气量金额:" + "￥" + Function.Bytes2HexString(resultByte1) + "\n");
                                        AppLog.LntLog("LNT", "购气量:" + Function.StringFilter(String.format("%01.2f", LNT_Card.File0015_File_AllCardNumber / 100.0)) + "m");
                                        AppLog.LntLog("LNT", "赠气量:" + Function.StringFilter(String.format("%01.2f", LNT_Card.File0015_File_OverNumber / 100.0)) + "m");
                                        msgStr = msgStr + "\n" + "购气量:" + Function.StringFilter(String.format("%01.2f", LNT_Card.File0015_File_AllCardNumber / 100.0)) + "m";
                                        msgStr = msgStr + "\n" + "赠气量:" + Function.StringFilter(String.format("%01.2f", LNT_Card.File0015_File_OverNumber / 100.0)) + "m";
                                    } else {
                                        bActionType = LNT_Card.CARD_TYPE_FIFTH_CODE;
                                        // Each field's bytes go in reverse order, AllCardAmount
                                        // [3..0] then AllOverAmount [1,0], and the six are read as
                                        // one number: {1,0,0,0} and {2,0} give 000000010002, which
                                        // is 65538, shown as "655.38".
                                        byte[] resultByte3 = new byte[]{LNT_Card.File0015_File_AllCardAmount[3], LNT_Card.File0015_File_AllCardAmount[2], LNT_Card.File0015_File_AllCardAmount[1], LNT_Card.File0015_File_AllCardAmount[0], LNT_Card.File0015_File_AllOverAmount[1], LNT_Card.File0015_File_AllOverAmount[0]};
                                        AppLog.LntLog("LNT", "总购气量金额:" + "￥" + Function.Bytes2HexString(resultByte3) + "\n");
                                        // Six bytes give 12 hex digits, read as a long.
                                        // For example, "000000002710" parses to 10000 and formats
                                        // as "100.00".
                                        String temp = Function.Bytes2HexString(resultByte3);
                                        allBuy = Function.StringFilter(String.format("%01.2f", Long.parseLong(temp, 16) / 100.0));
                                        AppLog.LntLog("LNT", "￥" + allBuy);
                                        msgStr = "￥" + allBuy;
                                        // Byte 4 of the card serial chooses the second line: 127
                                        // (0x7F) shows the balance, and any other value shows
                                        // hzNumber taken from the balance byte.
                                        if(LNT_Card.File0010_CardInsert_CardSerialNumber_InCard[4] == 127) {
                                            remainingSum = Function.StringFilter(String.format("%01.2f", LNT_Card.File0013_BanlanceInfo_SurplusAmount / 100.0));
                                            AppLog.LntLog("LNT", "￥" + remainingSum);
                                            msgStr = msgStr + "\n" + "￥" + remainingSum + "\n";
                                        } else {
                                            // The balance byte's two hex digits, after
                                            // StringFilter with these two arguments, are parsed in
                                            // base 16: 0x0C gives 12 when the filter leaves "0C"
                                            // unchanged.
                                            hzNumber = Integer.parseInt(Function.StringFilter(Function.Bytes2HexString(new byte[]{LNT_Card.File0013_BanlanceInfo_SurplusAmount}), "020B", "20b"), 16);
                                            AppLog.LntLog("LNT", "合帐次数:" + hzNumber);
                                            msgStr = msgStr + "\n" + "合帐次数:" + hzNumber;
                                        }
                                    }
                                // Case 3 and default fall through into these empty cases; tabs 5
                                // and 6 land here directly and send empty text, action type 0,
                                // allBuy "0" and hzNumber 0.
                                case HandlerValue.resetEquipment:
                                case 6:
                            }

                            byte[] sendData = new byte[recvLength];
                            // Header 0xAA 0x55 goes at indices 0 and 1, the answer from index 2,
                            // and 0x58 0x59 0xEE in the last three bytes; any length
                            // Send_Key_CMD_LEN adds beyond these five stays zero between answer
                            // and trailer. For example, a 10-byte answer with a Send_Key_CMD_LEN
                            // of 5 gives a 15-byte frame with the answer at indices 2 to 11.
                            sendData[0] = -86;
                            sendData[1] = 85;
                            System.arraycopy(PowerUtil.responsData, 0, sendData, 2, PowerUtil.responsData.length);
                            sendData[recvLength - 3] = 88;
                            sendData[recvLength - 2] = 89;
                            sendData[recvLength - 1] = -18;
                            if(PowerUtil.wListener != null) {
                                PowerUtil.wListener.wcardSuccess(msgStr, sendData, bActionType, allBuy, hzNumber);
                            }

                        } else {
                            // Neither "R" nor "W": the listener is set to false and the reader is
                            // powered off.
                            LNTReData.LntLog("LNT", "type is null");
                            if(PowerUtil.powerListener != null) {
                                PowerUtil.powerListener.powerOperate(false, null);
                            }

                            PowerUtil.PowerOff(context, handler, activity);
                        }
                    }
                    // Reset after every branch so the next SynTime sets it afresh; this callback
                    // has already used its own copy.
                    PowerUtil.type = "";
                }
            });
        }

        public void onError(QuinticException ex) {
            super.onError(ex);
            if(activity == null) {
                return;
            }

            // Failure handling runs on the UI thread in CardCommandErrorTask; with no activity the
            // error reaches only the base class and no power-off is requested.
            activity.runOnUiThread(new CardCommandErrorTask(ex, activity, context, handler));
        }
    }

    /**
     * Error path of CardCommandCallback, run on the UI thread.
     */
    private static class CardCommandErrorTask implements Runnable {
        private final QuinticException error;
        private final Activity activity;
        private final Context context;
        private final Handler handler;

        CardCommandErrorTask(final QuinticException error, final Activity activity, final Context context, final Handler handler) {
            this.error = error;
            this.activity = activity;
            this.context = context;
            this.handler = handler;
        }

        /**
         * Runs in this order: log, toast, power-off request, then message 103 to the handler. A
         * null exception message appears as "null" in both the log and the toast.
         */
        public void run() {
            LNTReData.LntLog("LNT", "send error " + error.getMessage());
            Toast.makeText(activity, "#2 过程失败" + error.getMessage(), Toast.LENGTH_LONG).show();
            PowerUtil.PowerOff(context, handler, activity);
            Message msg = new Message();
            msg.what = 103;
            handler.sendMessage(msg);
        }
    }
}
