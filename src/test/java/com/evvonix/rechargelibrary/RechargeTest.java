/*
 * Robolectric tests of the recharge flow through RechargeUtil for a BLE wearable and the phone's
 * secure element, plus its failure paths. The class is itself the RechargeCallbackInterface, so
 * every success or failure message lands in result. A recharge starts ConnectionActivity from the
 * host, waits for the card read, enters an amount and then checks ConfirmActivity together with
 * LNTReData's static state. Both connection types answer the same CARD_ANSWERS sequence, queued on
 * a BLEProvider or on a mock applet.
 */
package com.evvonix.rechargelibrary;

import static com.evvonix.rechargelibrary.LoginTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evvonix.rechargelibrary.impl.RechargeCallbackInterface;
import com.evvonix.rechargelibrary.impl.RechargeUtil;
import com.evvonix.rechargelibrary.util.Function;
import com.evvonix.rechargelibrary.util.LNTReData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSecureElementService;

/**
 * Implementing the callback here lets every test pass this and read the outcome from result.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest implements RechargeCallbackInterface {
    static final String CARD = "5100001234567890";
    /** SELECT, file 0015, balance 100.00, INITIALIZE FOR LOAD, CREDIT FOR LOAD (TAC), balance 200.00 */
    static final String[] CARD_ANSWERS = {"9000", Sdk.file15(CARD), "000027109000",
            "00002710000501001234567811223344" + "9000", "AABBCCDD9000", "00004E209000"};
    /**
     * Null until a callback arrives; recharge treats a non-null value as a failure reported before
     * the card was read.
     */
    private String result;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        Sdk.setUp();
        // These statics survive between tests: the app counts as registered, no recharge is in
        // progress and no connection factory is left over.
        LNTReData.app_register = true;
        LNTReData.isFirst = true;
        LNTReData.connectFactoryImpl = null;
        host = Robolectric.setupActivity(Activity.class);
    }

    @Override
    public void onSuccess(String msg) {
        result = msg;
    }

    @Override
    public void onFail(String error) {
        result = error;
    }

    /** Opens the connection screen, waits for the card and recharges the amount */
    private ConnectionActivity recharge(String yuan) {
        ConnectionActivity activity = Robolectric.buildActivity(ConnectionActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Opening the connection screen clears isFirst; confirm expects it to be true again once
        // the recharge is finished.
        assertFalse(LNTReData.isFirst);
        // The button is enabled only after the card has been read, while an early failure sets
        // result, so either ends the wait.
        Sdk.waitFor(() -> view(activity, "lntsdk_connection_btn").isEnabled() || result != null);
        if (result == null) {
            assertEquals("卡号：" + CARD + "\n余额：100.00 元", ((TextView) view(activity, "lntsdk_connection_card")).getText().toString());
            ((EditText) view(activity, "lntsdk_connection_amount")).setText(yuan);
            view(activity, "lntsdk_connection_btn").performClick();
        }
        // Both success and failure finish the connection screen, so this wait covers both paths.
        Sdk.waitFor(() -> activity.isFinishing());
        return activity;
    }

    private void confirm(ConnectionActivity activity, int type) {
        // On success the connection screen starts ConfirmActivity; its intent is taken from the
        // finished activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        Activity confirm = Robolectric.buildActivity(ConfirmActivity.class, next).setup().get();
        assertEquals("订单号：" + LNTReData.createAutoLoadOrder_order, ((TextView) view(confirm, "lntsdk_cz_ok_order")).getText().toString());
        assertEquals("卡    号：" + CARD, ((TextView) view(confirm, "lntsdk_cz_ok_cardid")).getText().toString());
        assertEquals("金    额：100.00 元", ((TextView) view(confirm, "lntsdk_cz_ok_cost")).getText().toString());
        // Entering 100 yuan is stored as 10000 hundredths, and the later balance answer 200.00 is
        // kept as sh_balance.
        assertEquals(10000, LNTReData.cz_cost);
        assertEquals("200.00", LNTReData.sh_balance);
        // getLjid returns the card number recorded for the given connection type.
        assertEquals(CARD, LNTReData.getLjid(type));
        view(confirm, "lntsdk_cz_ok_button").performClick();
        assertEquals("SUCCESS", result);
        // Pressing OK reports SUCCESS and sets isFirst back to true, so another recharge can
        // start.
        assertTrue(LNTReData.isFirst);
    }

    @Test
    public void rechargesAWearableOverBle() {
        Sdk.login(Sdk.newPhone(), "abc123");
        // The wearable replays CARD_ANSWERS in order for the commands the recharge sends over the
        // link.
        RechargeUtil.setBluetoothBase(host, Sdk.wearable(CARD_ANSWERS));
        RechargeUtil.bleRecharge(host, RechargeUtil.JULINK, "AA:BB", "1", this);
        confirm(recharge("100"), RechargeUtil.JULINK);
    }

    @Test
    public void rechargesThePhonesSecureElement() {
        Sdk.login(Sdk.newPhone(), "abc123");
        // The select answer is set separately, so the answers added below line up with the APDUs
        // sent after selection.
        ShadowSecureElementService.MockApplet applet = new ShadowSecureElementService.MockApplet("eSE1", Sdk.hex("A000000632010105"));
        applet.setSelectResponse(Sdk.hex("9000"));
        for (String answer : CARD_ANSWERS) {
            applet.addApduResponse(Sdk.hex(answer));
        }
        ShadowSecureElementService.addMockApplet(applet);
        RechargeUtil.recharge(host, RechargeUtil.OMA, "", "1", this);
        confirm(recharge("100"), RechargeUtil.OMA);
        // Request 3 is the INITIALIZE FOR LOAD command; it must match exactly for a 100 yuan load.
        assertEquals("805000020B010000271000000000000110", Function.Bytes2HexString(applet.getAdpuRequests().get(3)));
        // Request 4, CREDIT FOR LOAD, is matched by pattern only, because its digits change from
        // run to run.
        assertTrue(Function.Bytes2HexString(applet.getAdpuRequests().get(4)).matches("805200000B\\d{14}[0-9A-F]{8}04"));
        // The secure element service is released after a successful recharge.
        assertNull(LNTReData.mSEService);
    }

    @Test
    public void failsWithTheReasonAndCloses() {
        RechargeUtil.setBluetoothBase(host, Sdk.wearable(CARD_ANSWERS));
        RechargeUtil.bleRecharge(host, RechargeUtil.WATCH, "", "1", this);
        // Without a login the flow fails with the log-in-first message and the connection screen
        // still closes.
        recharge("100");
        assertEquals("请先登录", result);

        result = null;
        // With no Bluetooth base set, the card cannot be reached and the connection failure is
        // reported.
        RechargeUtil.setBluetoothBase(host, null);
        RechargeUtil.recharge(host, RechargeUtil.LINKLOVE, "", "1", this);
        recharge("100");
        assertEquals("卡片连接失败", result);

        // These last calls fail synchronously, before any screen opens, so result is checked right
        // away without recharge.
        RechargeUtil.bleRechargeImpl(host, RechargeUtil.TLINK, "", "1", null, this);
        assertEquals("蓝牙实现类为空", result);
        RechargeUtil.recharge(host, RechargeUtil.NFC, "", "1", this);
        assertEquals("此功能暂未开放", result);
        // With app_register false, every connection type is refused with the app-not-authenticated
        // message.
        LNTReData.app_register = false;
        RechargeUtil.recharge(host, RechargeUtil.BLUETOOTH, "", "1", this);
        assertEquals("app未认证或认证失败", result);
    }
}
