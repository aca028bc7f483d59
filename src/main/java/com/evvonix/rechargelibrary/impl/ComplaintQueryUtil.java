/*
 * Fetches complaints through LNTApiImpl.complaintQuery and shows them all in one dialog. A toast
 * appears instead when there are none or the request fails. Each complaint becomes a block of
 * order id, time, description and state text, separated from the next by a blank line.
 */
package com.evvonix.rechargelibrary.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvonix.rechargelibrary.app.api.BaseCallBackLNT;
import com.evvonix.rechargelibrary.app.api.LNTApiImpl;
import com.evvonix.rechargelibrary.bean.apiResult.ChargeComplaintQueryResultLNT;
import com.evvonix.rechargelibrary.view.DialogCollections;

import java.util.List;

/**
 * 查询当前登录用户的投诉
 */
public class ComplaintQueryUtil {
    /**
     * Indexed by the complaint's state string parsed as an int: "0" means in progress, and "1" to
     * "4" are the finished variants.
     */
    private static final String[] STATES = {"正在处理", "处理完成(交易撤销)", "处理完成(交易有效)", "处理完成(已理赔)", "处理完成(无需处理)"};

    public static void ComplaintQuery(final Activity activity, String userName) {
        new LNTApiImpl(activity).complaintQuery(null, ChargeComplaintQueryResultLNT.class, new BaseCallBackLNT() {
            @Override
            public void onMsgComplete(Object datas, String msg) {
                List<ChargeComplaintQueryResultLNT.ChargeComplaint> list = ((ChargeComplaintQueryResultLNT) datas).getComplaintArr();
                // A null list and an empty list both show the no-record toast, and no dialog is
                // created.
                if (list == null || list.isEmpty()) {
                    Toast.makeText(activity, "暂无投诉记录", Toast.LENGTH_LONG).show();
                    return;
                }
                StringBuilder text = new StringBuilder();
                for (ChargeComplaintQueryResultLNT.ChargeComplaint complaint : list) {
                    text.append("订单号：").append(complaint.getOrderid())
                            .append("\n投诉时间：").append(complaint.getHandleTime())
                            .append("\n投诉描述：").append(complaint.getDec())
                            .append("\n处理状态：").append(STATES[Integer.parseInt(complaint.getState())]).append("\n\n");
                }
                DialogCollections dialog = new DialogCollections(activity);
                // trim removes the blank lines left after the last entry.
                dialog.setDialogTextGravity(text.toString().trim());
                dialog.showReturnDialog();
            }

            @Override
            public void onError(Exception error, String msg) {
                // Falls back to a fixed message when the server message is null or empty.
                Toast.makeText(activity, TextUtils.isEmpty(msg) ? "查询投诉失败" : msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
