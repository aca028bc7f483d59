/*
 * Waits for an NFC card and runs one query on it, either records or balance depending on the
 * "queryType" extra, then closes. The activity implements both callback interfaces and passes
 * itself to Record.query or Balance.query. It relays each result to the static balanceCallback or
 * recordCallback before finishing. NFC state is checked on every resume, so the user can turn it
 * on from the open-NFC dialog and come back to the waiting state.
 */
package com.evvonix.rechargelibrary;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.Window;

import com.evvonix.rechargelibrary.impl.Balance;
import com.evvonix.rechargelibrary.impl.BalanceCallbackInterface;
import com.evvonix.rechargelibrary.impl.BalanceUtil;
import com.evvonix.rechargelibrary.impl.Record;
import com.evvonix.rechargelibrary.impl.RecordCallbackInterface;
import com.evvonix.rechargelibrary.util.CPResourceUtil;
import com.evvonix.rechargelibrary.util.LntNfc;
import com.evvonix.rechargelibrary.util.NFCUtil;
import com.evvonix.rechargelibrary.view.DialogListener;
import com.evvonix.rechargelibrary.view.DialogOpenNfc;
import com.evvonix.rechargelibrary.view.DialogWaitNfc;

import java.util.HashMap;
import java.util.List;

/**
 * NFC查询余额或交易记录: 等待贴卡, 读卡后关闭(余额: 非广州市先弹出, 确定后关闭)
 */
public class NfcQueryActivity extends Activity implements BalanceCallbackInterface, RecordCallbackInterface {

    public static BalanceCallbackInterface balanceCallback;
    public static RecordCallbackInterface recordCallback;

    private NFCUtil mNfcUtil;
    private DialogWaitNfc mDialogWaitNfc;
    private DialogOpenNfc mDialogOpenNfc;
    private boolean isRecord;
    /** 广州市为true: 读完即关闭; 否则先弹出余额 */
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Any queryType other than "record", including a missing one, means a balance query.
        isRecord = "record".equals(getIntent().getStringExtra("queryType"));
        flag = getIntent().getBooleanExtra("flag", false);
        mNfcUtil = new NFCUtil(this);
        // Without NFC hardware it fails before building the dialogs. onResume then returns because
        // isFinishing is true, and onDestroy null-checks both dialogs.
        if (!mNfcUtil.isSupportNFCFunction()) {
            onFail(getString(CPResourceUtil.getStringId(this, "lntsdk_no_nfc")));
            return;
        }
        mDialogWaitNfc = new DialogWaitNfc(this, CPResourceUtil.getDrawableId(this, "lntsdk_nfc_wait"), "");
        mDialogOpenNfc = new DialogOpenNfc(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFinishing()) {
            return;
        }
        if (!mNfcUtil.isNFCFFunctionOpen()) {
            mDialogOpenNfc.show();
            return;
        }
        mDialogOpenNfc.dismiss();
        mDialogWaitNfc.dialogShow("请把卡片放在感应区");
        mNfcUtil.enableForegroundDispatch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mNfcUtil.disableForegroundDispatch();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            LntNfc nfc = new LntNfc(this, null, intent);
            mDialogWaitNfc.showProgressBar("正在读卡，请勿移开卡片");
            if (isRecord) {
                new Record().query(this, nfc, false, this);
            } else {
                // isShowing is false, so Balance.query shows no dialogs of its own; this screen's
                // progress dialog is used, and onSuccess decides whether to show the balance.
                new Balance().query(this, nfc, BalanceUtil.NFC, flag, false, this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mDialogWaitNfc != null) {
            mDialogWaitNfc.dismiss();
        }
        if (mDialogOpenNfc != null) {
            mDialogOpenNfc.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(String cardNo, String balance) {
        if (balanceCallback != null) {
            balanceCallback.onSuccess(cardNo, balance);
        }
        // With flag false, the balance dialog is shown and only its positive button closes the
        // activity; negative does nothing.
        if (flag) {
            finish();
            return;
        }
        mDialogWaitNfc.dismiss();
        Balance.showBalance(this, cardNo, balance, new DialogListener() {
            @Override
            public void positive(Object... obj) {
                finish();
            }

            @Override
            public void negative() {
            }
        });
    }

    @Override
    public void onSuccess(List<HashMap<String, String>> records) {
        if (recordCallback != null) {
            recordCallback.onSuccess(records);
        }
        finish();
    }

    @Override
    public void onFail(String error) {
        // A failure is reported only to the callback for the current query kind.
        if (isRecord && recordCallback != null) {
            recordCallback.onFail(error);
        } else if (!isRecord && balanceCallback != null) {
            balanceCallback.onFail(error);
        }
        finish();
    }
}
