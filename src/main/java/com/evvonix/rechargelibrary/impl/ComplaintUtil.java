/*
 * Opens the ComplaintSubmit screen for the last recharge. It passes as extras the stored order
 * number, the cost in fen as text, the card number for the current connection type and the given
 * user name.
 */
package com.evvonix.rechargelibrary.impl;

import android.app.Activity;
import android.content.Intent;

import com.evvonix.rechargelibrary.ComplaintSubmit;
import com.evvonix.rechargelibrary.util.LNTReData;

/**
 * 投诉最近一次充值
 */
public class ComplaintUtil {

    public static void Complaint(Activity activity, String userName) {
        Intent intent = new Intent(activity, ComplaintSubmit.class);
        intent.putExtra("order", LNTReData.createAutoLoadOrder_order);
        intent.putExtra("amount", String.valueOf(LNTReData.cz_cost));
        intent.putExtra("card", LNTReData.getLjid(LNTReData.connect_type));
        intent.putExtra("username", userName);
        activity.startActivity(intent);
    }
}
