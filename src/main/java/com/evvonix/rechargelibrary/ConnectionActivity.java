/*
 * Runs one top-up session: it gets a card link from an NFC tag, from the secure element through
 * OMAUtil, or from a stored or Bluetooth connection, and reads the card number and balance. When
 * the user confirms, it sends a load-init command, places an order through LNTApiImpl, and writes
 * the returned MAC2 back to the card. All card I/O runs in submission order on one worker thread,
 * and each CardStep posts UI changes and failures back to the main thread. The confirm button
 * stays disabled until readCard succeeds. Results for the next screen are left in LNTReData static
 * fields before ConfirmActivity starts.
 */
package com.evvonix.rechargelibrary;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.se.omapi.SEService;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evvonix.connectfactorylibrary.ConnectFactoryImpl;
import com.evvonix.rechargelibrary.app.api.BaseCallBackLNT;
import com.evvonix.rechargelibrary.app.api.LNTApiImpl;
import com.evvonix.rechargelibrary.bean.apiParam.CreateAutoLoadOrderParamLNT;
import com.evvonix.rechargelibrary.bean.apiResult.CreateAutoLoadOrderResultLNT;
import com.evvonix.rechargelibrary.impl.BleFactory;
import com.evvonix.rechargelibrary.impl.Balance;
import com.evvonix.rechargelibrary.impl.RechargeCallbackInterface;
import com.evvonix.rechargelibrary.impl.RechargeUtil;
import com.evvonix.rechargelibrary.util.CPResourceUtil;
import com.evvonix.rechargelibrary.util.LNTReData;
import com.evvonix.rechargelibrary.util.LntNfc;
import com.evvonix.rechargelibrary.util.NFCUtil;
import com.evvonix.rechargelibrary.util.OMAUtil;
import com.evvonix.rechargelibrary.view.DialogWaitNfc;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 充值: 连接卡片, 读卡号余额, 输入金额后圈存
 */
public class ConnectionActivity extends Activity {

    /**
     * Static so the launching code can set it before start; it only receives onFail, from fail().
     */
    public static RechargeCallbackInterface rechargeCallback;

    /** 本SDK的终端编号 */
    private static final String TERMINAL_NO = "000000000001";

    /**
     * A single thread keeps readCard, the init step and credit in strict order against the same
     * link. shutdown in onDestroy still runs queued steps but accepts no new ones.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Connection kind from the "connection_type" extra, compared with RechargeUtil constants; it
     * is 0 when the extra is absent.
     */
    private int type;
    /**
     * In NFC mode this stays null until a tag arrives, and onResume uses that to decide whether to
     * keep waiting for a card.
     */
    private ConnectFactoryImpl link;
    /**
     * Written on the worker by readCard and read later by recharge and credit.
     */
    private String cardNo;
    private TextView tvCard;
    private EditText etAmount;
    private Button btnConfirm;
    private DialogWaitNfc mDialogWaitNfc;
    private NFCUtil mNfcUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(CPResourceUtil.getLayoutId(this, "lntsdk_activity_connection"));
        tvCard = (TextView) findViewById(CPResourceUtil.getId(this, "lntsdk_connection_card"));
        etAmount = (EditText) findViewById(CPResourceUtil.getId(this, "lntsdk_connection_amount"));
        btnConfirm = (Button) findViewById(CPResourceUtil.getId(this, "lntsdk_connection_btn"));
        btnConfirm.setEnabled(false);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
        // A true isFirst marks a fresh session, so the previous order number, cost, balance and
        // NFC handle are cleared and ConfirmActivity cannot see stale values.
        if (LNTReData.isFirst) {
            // 新的一次充值
            LNTReData.isFirst = false;
            LNTReData.nfc = null;
            LNTReData.createAutoLoadOrder_order = "";
            LNTReData.cz_cost = 0;
            LNTReData.sh_balance = "";
        }
        type = getIntent().getIntExtra("connection_type", 0);
        mDialogWaitNfc = new DialogWaitNfc(this, CPResourceUtil.getDrawableId(this, "lntsdk_nfc_wait"), "");
        // NFC mode waits for a tag in onResume and onNewIntent; if NFC is switched off, the
        // session fails at once.
        if (type == RechargeUtil.NFC) {
            mNfcUtil = new NFCUtil(this);
            if (!mNfcUtil.isNFCFFunctionOpen()) {
                fail("NFC功能未打开");
            }
        } else if (type == RechargeUtil.OMA) {
            mDialogWaitNfc.dialogShow("正在连接手机安全芯片...");
            // The card is read only after the secure-element service reports connected; the
            // listener runs on the main executor and readCard moves the I/O to the worker.
            link = new OMAUtil(this, getMainExecutor(), new SEService.OnConnectedListener() {
                @Override
                public void onConnected() {
                    readCard();
                }
            });
        } else {
            // Reuses a connection already stored in LNTReData, else asks BleFactory. If that
            // returns null, Balance.send turns the null link into a connection-failure exception
            // and the step calls fail.
            link = LNTReData.connectFactoryImpl != null ? LNTReData.connectFactoryImpl : BleFactory.getConnectFactory(type, this);
            readCard();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Foreground dispatch is re-armed only while no card is connected and the activity is not
        // closing, for example after fail() ran in onCreate.
        if (mNfcUtil != null && link == null && !isFinishing()) {
            mDialogWaitNfc.dialogShow("请把卡片放在感应区");
            mNfcUtil.enableForegroundDispatch();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mNfcUtil != null) {
            mNfcUtil.disableForegroundDispatch();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A discovered tag becomes both the shared LNTReData.nfc and this screen's link, and is
        // then read on the worker.
        if (type == RechargeUtil.NFC && NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            LNTReData.nfc = new LntNfc(this, null, intent);
            link = LNTReData.nfc;
            readCard();
        }
    }

    @Override
    protected void onDestroy() {
        mDialogWaitNfc.dismiss();
        worker.shutdown();
        super.onDestroy();
    }

    /** 读卡号和余额 */
    private void readCard() {
        worker.execute(new CardStep() {
            @Override
            void step() throws Exception {
                // The card number is read first because readCardNo sends the application select
                // that the balance command follows. The balance is in cents: 1234 is shown as 1234
                // / 100.0 = 12.34 yuan.
                cardNo = Balance.readCardNo(link);
                final long balance = Balance.readBalance(link);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDialogWaitNfc.dismiss();
                        tvCard.setText("卡号：" + cardNo + "\n余额：" + LNTReData.formatTwoDecimals(balance / 100.0) + " 元");
                        // Enabling confirm only after a successful read ensures recharge always
                        // has cardNo and a working link.
                        btnConfirm.setEnabled(true);
                    }
                });
            }
        });
    }

    /** 圈存初始化, 下单取MAC2 */
    private void recharge() {
        final int cents;
        try {
            // Converts yuan to cents with rounding: "12.34" times 100 gives 1233.9999999999998,
            // which rounds to 1234. Blank or non-numeric text lands in the catch.
            cents = (int) Math.round(Double.parseDouble(etAmount.getText().toString()) * 100);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入充值金额", Toast.LENGTH_LONG).show();
            return;
        }
        // Zero and negative amounts get the same prompt as unparsable input.
        if (cents <= 0) {
            Toast.makeText(this, "请输入充值金额", Toast.LENGTH_LONG).show();
            return;
        }
        // Disabled so a second tap cannot place another order. Every failure path goes through
        // fail(), which closes the screen, so the button is never re-enabled.
        btnConfirm.setEnabled(false);
        worker.execute(new CardStep() {
            @Override
            void step() throws Exception {
                // 余额4 联机交易序号2 密钥版本1 算法标识1 随机数4 MAC1 4
                String init = Balance.send(link, String.format("805000020B01%08X%s10", cents, TERMINAL_NO));
                CreateAutoLoadOrderParamLNT param = new CreateAutoLoadOrderParamLNT();
                param.setCardNo(cardNo);
                param.setAmount(cents);
                // Using the layout above, chars 0–8 are the 4-byte balance, 8–12 the online
                // sequence and 16–24 the random. Chars 12–16 (key version and algorithm id) are
                // not sent to the server.
                param.setBalance(Integer.parseInt(init.substring(0, 8), 16));
                param.setOnlineSeq(init.substring(8, 12));
                param.setRandom(init.substring(16, 24));
                param.setTerminalNo(TERMINAL_NO);
                new LNTApiImpl(ConnectionActivity.this).createAutoLoadOrder(param, CreateAutoLoadOrderResultLNT.class, new BaseCallBackLNT() {
                    @Override
                    public void onMsgComplete(Object datas, String msg) {
                        // credit queues the write on the worker instead of doing card I/O inside
                        // this callback.
                        credit((CreateAutoLoadOrderResultLNT) datas, cents);
                    }

                    @Override
                    public void onError(Exception error, String msg) {
                        fail(msg);
                    }
                });
            }
        });
    }

    /** 圈存并读新余额 */
    private void credit(final CreateAutoLoadOrderResultLNT order, final int cents) {
        worker.execute(new CardStep() {
            @Override
            void step() throws Exception {
                // The server's date, time and MAC2 are concatenated into the credit command. A
                // non-9000 status throws into CardStep, so nothing is stored and the session
                // fails.
                Balance.send(link, "805200000B" + order.getDate() + order.getTime() + order.getMac2() + "04");
                final long balance = Balance.readBalance(link);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Results are saved only after the card accepted the credit: cz_cost in
                        // cents and sh_balance in yuan, both for ConfirmActivity to read.
                        LNTReData.createAutoLoadOrder_order = order.getOrderNo();
                        LNTReData.cz_cost = cents;
                        LNTReData.sh_balance = LNTReData.formatTwoDecimals(balance / 100.0);
                        LNTReData.setLjid(type, cardNo);
                        startActivity(new Intent(ConnectionActivity.this, ConfirmActivity.class));
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Single exit for errors: it reports to rechargeCallback when one is set and always finishes
     * the activity.
     */
    private void fail(String reason) {
        if (rechargeCallback != null) {
            rechargeCallback.onFail(reason);
        }
        finish();
    }

    /** 在后台读写卡, 出错时回调失败并关闭 */
    private abstract class CardStep implements Runnable {
        abstract void step() throws Exception;

        @Override
        public void run() {
            try {
                step();
            } catch (final Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fail(e.getMessage());
                    }
                });
            }
        }
    }
}
