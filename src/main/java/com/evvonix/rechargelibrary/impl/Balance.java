/*
 * Reads a transit card's number and balance over any ConnectFactoryImpl link by sending hex
 * command strings and checking the 9000 status word. query runs the read on a new thread. On the
 * UI thread it then stores the card number through LNTReData.setLjid and the balance in
 * LNTReData.sh_balance before calling the callback. ConnectionActivity also calls send, check,
 * readCardNo and readBalance directly. readCardNo must run before readBalance because it sends the
 * application select.
 */
package com.evvonix.rechargelibrary.impl;

import android.app.Activity;
import android.content.Context;

import com.evvonix.connectfactorylibrary.ConnectFactoryImpl;
import com.evvonix.rechargelibrary.util.CPResourceUtil;
import com.evvonix.rechargelibrary.util.LNTReData;
import com.evvonix.rechargelibrary.view.DialogCollections;
import com.evvonix.rechargelibrary.view.DialogListener;
import com.evvonix.rechargelibrary.view.DialogWaitNfc;

/**
 * 读卡号和余额(电子钱包指令)
 */
public class Balance {
    /** 选择电子钱包应用(DF 1001) */
    static final String SELECT = "00A40000021001";
    /** 读0015文件(应用基本数据) */
    static final String READ_0015 = "00B0950000";
    /** 读余额 */
    static final String GET_BALANCE = "805C000204";

    /**
     * Both overloads read through the connection stored in LNTReData.connectFactoryImpl.
     */
    public void queryBalance(Activity activity, Context context, int type, boolean flag, boolean isShowing, BalanceCallbackInterface inter) {
        query(activity, LNTReData.connectFactoryImpl, type, flag, isShowing, inter);
    }

    public void queryBleBalance(Activity activity, Context context, int type, boolean flag, boolean isShowing, BalanceCallbackInterface inter) {
        query(activity, LNTReData.connectFactoryImpl, type, flag, isShowing, inter);
    }

    /**
     * 在后台读卡: 卡号存入该连接类型的ljid, 余额(元)存入sh_balance
     *
     * @param flag 广州市为true, 否则显示UI时另外弹出余额
     */
    public void query(final Activity activity, final ConnectFactoryImpl link, final int type, final boolean flag,
                      final boolean isShowing, final BalanceCallbackInterface inter) {
        // isShowing controls both this progress dialog and the later balance pop-up.
        final DialogWaitNfc dialog = isShowing ? waitDialog(activity) : null;
        if (dialog != null) {
            dialog.showProgressBar("正在读取余额...");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] card;
                try {
                    // Any error becomes a null card number plus the message, so the UI-thread part
                    // needs only one check.
                    card = new String[]{readCardNo(link), LNTReData.formatTwoDecimals(readBalance(link) / 100.0)};
                } catch (Exception e) {
                    card = new String[]{null, e.getMessage()};
                }
                final String[] result = card;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // On failure nothing in LNTReData is changed.
                        if (result[0] == null) {
                            inter.onFail(result[1]);
                            return;
                        }
                        LNTReData.setLjid(type, result[0]);
                        LNTReData.sh_balance = result[1];
                        // With isShowing true and flag false, the balance dialog opens before
                        // onSuccess runs; flag true suppresses it.
                        if (isShowing && !flag) {
                            showBalance(activity, result[0], result[1], null);
                        }
                        inter.onSuccess(result[0], result[1]);
                    }
                });
            }
        }).start();
    }

    /** 弹出卡号和余额, 确定时回调listener(可为null) */
    public static void showBalance(Activity activity, String cardNo, String balance, DialogListener listener) {
        DialogCollections balanceDialog = new DialogCollections(activity);
        balanceDialog.setDialogTextGravity("卡号：" + cardNo + "\n余额：" + balance + " 元");
        balanceDialog.setDialogListener(listener);
        balanceDialog.showReturnDialog();
    }

    static DialogWaitNfc waitDialog(Context context) {
        return new DialogWaitNfc(context, CPResourceUtil.getDrawableId(context, "lntsdk_nfc_wait"), "");
    }

    /** 发送指令, 返回去掉状态字9000的数据; 连接失败或状态字不是9000时抛出异常 */
    public static String send(ConnectFactoryImpl link, String apdu) throws Exception {
        return check(link == null ? null : link.transceive(apdu));
    }

    public static String check(String response) throws Exception {
        // A null reply, or fewer than 4 hex chars, has no status word and counts as a connection
        // failure.
        if (response == null || response.length() < 4) {
            throw new Exception("卡片连接失败");
        }
        // The last 4 chars are the status word: "000004D29000" returns "000004D2", and any other
        // status throws with its code in the message.
        String sw = response.substring(response.length() - 4);
        if (!sw.equals("9000")) {
            throw new Exception("读写卡失败(" + sw + ")");
        }
        return response.substring(0, response.length() - 4);
    }

    /** 选择应用并读卡号: 0015文件第12到19字节 */
    public static String readCardNo(ConnectFactoryImpl link) throws Exception {
        send(link, SELECT);
        // Response chars 24–40 are bytes 12 to 19, giving 16 hex chars of card number. A shorter
        // reply throws StringIndexOutOfBoundsException, which query and CardStep both catch as
        // Exception.
        return send(link, READ_0015).substring(24, 40);
    }

    /** 余额(分) */
    public static long readBalance(ConnectFactoryImpl link) throws Exception {
        // Parses the whole data part as hex cents: "000004D2" gives 1234.
        return Long.parseLong(send(link, GET_BALANCE), 16);
    }
}
