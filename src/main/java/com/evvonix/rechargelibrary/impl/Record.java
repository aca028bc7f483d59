/*
 * Reads the card's transaction records on a background thread and delivers them to a
 * RecordCallbackInterface on the UI thread. Both public entry points ignore their context and type
 * arguments and call query with LNTReData.connectFactoryImpl, which must already be set. query
 * selects the application through Balance, then reads records one by one until the card answers
 * 6A83, turning each into a map through parse. An optional progress dialog is shown before the
 * thread starts and dismissed before the callback runs.
 */
package com.evvonix.rechargelibrary.impl;

import android.app.Activity;
import android.content.Context;

import com.evvonix.connectfactorylibrary.ConnectFactoryImpl;
import com.evvonix.rechargelibrary.util.LNTReData;
import com.evvonix.rechargelibrary.view.DialogWaitNfc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 读交易记录(电子钱包18文件)
 */
public class Record {

    public void queryRecord(Activity activity, Context context, int type, boolean isShowProgress, RecordCallbackInterface inter) {
        query(activity, LNTReData.connectFactoryImpl, isShowProgress, inter);
    }

    public void queryBleRecord(Activity activity, Context context, int type, boolean isShowProgress, RecordCallbackInterface inter) {
        query(activity, LNTReData.connectFactoryImpl, isShowProgress, inter);
    }

    /** 在后台从第1条记录读起, 直到卡片没有更多记录(6A83) */
    public void query(final Activity activity, final ConnectFactoryImpl link, boolean isShowProgress, final RecordCallbackInterface inter) {
        // A null dialog means no progress UI; every later use checks for null.
        final DialogWaitNfc dialog = isShowProgress ? Balance.waitDialog(activity) : null;
        if (dialog != null) {
            dialog.showProgressBar("正在读取交易记录...");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Filled only on the worker thread and handed to the UI thread after the loop has
                // ended.
                final List<HashMap<String, String>> records = new ArrayList<HashMap<String, String>>();
                String error = null;
                try {
                    Balance.send(link, Balance.SELECT);
                    for (int i = 1; ; i++) {
                        // READ RECORD by record number, written as two hex digits: record 1 sends
                        // 00B201C400 and record 11 sends 00B20BC400.
                        String response = link.transceive(String.format("00B2%02XC400", i));
                        // Only status 6A83 stops the loop normally; a null response is not a stop
                        // and goes on to Balance.check.
                        if (response != null && response.endsWith("6A83")) {
                            break;
                        }
                        // An exception from check or parse ends the loop, and the records read so
                        // far are not delivered.
                        records.add(parse(Balance.check(response)));
                        if (dialog != null) {
                            // Progress grows by 10 per record, reaching 100 after the tenth
                            // record.
                            dialog.setprogressBar(i * 10);
                        }
                    }
                } catch (Exception e) {
                    // String.valueOf turns a null message into "null", so every exception still
                    // counts as a failure.
                    error = String.valueOf(e.getMessage());
                }
                final String fail = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (fail != null) {
                            inter.onFail(fail);
                        } else {
                            inter.onSuccess(records);
                        }
                    }
                });
            }
        }).start();
    }

    /** 记录: 交易序号2 透支限额3 金额4 类型1 终端6 日期4 时间3 */
    private static HashMap<String, String> parse(String record) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Offsets count hex characters. Characters 10 to 18 hold the amount in hundredths, so
        // 000003E8 gives 1000 and "10.00". A record shorter than 46 characters throws and is
        // reported through onFail.
        map.put("amount", LNTReData.formatTwoDecimals(Long.parseLong(record.substring(10, 18), 16) / 100.0));
        // Type byte 02 is labelled a recharge; every other value is labelled spending.
        map.put("type", record.substring(18, 20).equals("02") ? "充值" : "消费");
        map.put("date", record.substring(32, 40));
        map.put("time", record.substring(40, 46));
        return map;
    }
}
