/*
 * Robolectric tests for reading a card's number, balance and records over phone NFC and over
 * Bluetooth wearables, with this class serving as both result callback. Sdk.Card is shadowed for
 * every test. Sdk.tap scripts the card replies carried by NFC intents, and Sdk.wearable scripts
 * the Bluetooth replies. Each callback writes one string into result, which the tests poll with
 * Sdk.waitFor.
 */
package com.evvonix.rechargelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvonix.rechargelibrary.impl.BalanceCallbackInterface;
import com.evvonix.rechargelibrary.impl.BalanceUtil;
import com.evvonix.rechargelibrary.impl.RechargeUtil;
import com.evvonix.rechargelibrary.impl.RecordCallbackInterface;
import com.evvonix.rechargelibrary.impl.RecordUtil;
import com.evvonix.rechargelibrary.util.CPResourceUtil;
import com.evvonix.rechargelibrary.util.LNTReData;
import com.evvonix.rechargelibrary.view.DialogOpenNfc;
import com.evvonix.rechargelibrary.view.DialogWaitNfc;
import com.example.android.bluetoothlegatt.ConnectBLEFactoryImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Sdk.Card.class)
public class BalanceTest implements BalanceCallbackInterface, RecordCallbackInterface {
    static final String CARD = "5100001234567890";
    /** a load of 100.00 and a purchase of 2.50 */
    static final String[] RECORDS = {"0002000000000027100200000000000120260101120000",
            "0001000000000000FA06000000000001202512310830159000"};
    /**
     * One slot shared by every callback; tests set it to null before each new query so waitFor
     * sees only the next result.
     */
    private String result;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        Sdk.setUp();
        // Marks the app as registered so queries pass the registration check; failsWithTheReason
        // clears it to test that check.
        LNTReData.app_register = true;
        host = Robolectric.setupActivity(Activity.class);
    }

    @Override
    public void onSuccess(String cardNo, String balance) {
        // Joins number and balance with a space, such as the card number followed by " 100.00".
        result = cardNo + " " + balance;
    }

    @Override
    public void onSuccess(List<HashMap<String, String>> records) {
        StringBuilder text = new StringBuilder();
        for (HashMap<String, String> record : records) {
            // Each record becomes date, time, type and amount run together and ended by a
            // semicolon, as in "20251231083015消费2.50;".
            text.append(record.get("date")).append(record.get("time")).append(record.get("type")).append(record.get("amount")).append(";");
        }
        result = text.toString();
    }

    @Override
    public void onFail(String error) {
        result = error;
    }

    /**
     * The queries start NfcQueryActivity from host, and getNextStartedActivity takes that intent
     * so the activity can be built and set up here.
     */
    private ActivityController<NfcQueryActivity> nfcQuery() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(NfcQueryActivity.class, intent).setup();
    }

    @Test
    public void readsBalanceAndRecordsOfATappedCard() {
        Sdk.nfcOn();
        // With 广州市 as the city, the query activity finishes by itself after reporting; the next
        // test's other city keeps it open behind a balance dialog.
        BalanceUtil.queryBalance(host, host, BalanceUtil.NFC, "", "广州市", false, this);
        ActivityController<NfcQueryActivity> query = nfcQuery();
        DialogWaitNfc wait = (DialogWaitNfc) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // The tap arrives as a new intent whose scripted replies are answered in order; a
        // successful read also stores the number and balance in LNTReData.
        query.newIntent(Sdk.tap("9000", Sdk.file15(CARD), "000027109000"));
        Sdk.waitFor(() -> result != null);
        assertEquals(CARD + " 100.00", result);
        assertEquals(CARD, LNTReData.nfc_ljid);
        assertEquals("100.00", LNTReData.sh_balance);
        assertTrue(query.get().isFinishing());

        result = null;
        RecordUtil.recordQuery(host, host, RecordUtil.NFC, "", false, this);
        // Two records are scripted before a closing 6A83 reply, and both come back in card order.
        nfcQuery().newIntent(Sdk.tap("9000", RECORDS[0] + "9000", RECORDS[1], "6A83"));
        Sdk.waitFor(() -> result != null);
        assertEquals("20260101120000充值100.00;20251231083015消费2.50;", result);
    }

    @Test
    public void tappedCardOutsideGuangzhouShowsTheBalanceUntilOk() {
        Sdk.nfcOn();
        BalanceUtil.queryBalance(host, host, BalanceUtil.NFC, "", "深圳市", false, this);
        ActivityController<NfcQueryActivity> query = nfcQuery();
        query.newIntent(Sdk.tap("9000", Sdk.file15(CARD), "000027109000"));
        Sdk.waitFor(() -> result != null);
        assertEquals(CARD + " 100.00", result);
        assertEquals("卡号：" + CARD + "\n余额：100.00 元", ComplaintTest.message());
        assertFalse(query.get().isFinishing());
        // The activity stays open until the balance dialog's OK is clicked and the main looper
        // runs what follows the click.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(query.get().isFinishing());
    }

    @Test
    public void readsBalanceAndRecordsOverBle() {
        // Bluetooth reads go through a ConnectBLEFactoryImpl wrapping a scripted wearable; the
        // wait dialog is showing right after the call.
        BalanceUtil.queryBleBalanceImpl(host, host, BalanceUtil.JULINK, "AA:BB", "深圳市", true,
                ConnectBLEFactoryImpl.getInstance(host, Sdk.wearable("9000", Sdk.file15(CARD), "000001F49000")), this);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogWaitNfc);
        Sdk.waitFor(() -> result != null);
        assertEquals(CARD + " 5.00", result);
        assertEquals(CARD, LNTReData.ble_ljid);
        assertEquals("卡号：" + CARD + "\n余额：5.00 元", ComplaintTest.message());
        // A successful BLE read saves the device address under the 205_mac preference, and
        // clearMAC for the same device type blanks it to an empty string.
        assertEquals("AA:BB", LNTReData.mShared.getString("205_mac", null));
        BalanceUtil.clearMAC(host, BalanceUtil.JULINK);
        assertEquals("", LNTReData.mShared.getString("205_mac", null));

        result = null;
        // setBluetoothBase installs the scripted wearable used by recordBleQuery; one record
        // before 6A83 gives a one-entry result.
        RechargeUtil.setBluetoothBase(host, Sdk.wearable("9000", RECORDS[1], "6A83"));
        RecordUtil.recordBleQuery(host, host, RecordUtil.TLINK, "", false, this);
        Sdk.waitFor(() -> result != null);
        assertEquals("20251231083015消费2.50;", result);
    }

    @Test
    public void waitDialogAnimatesThenShowsTheRead() {
        // Builds the wait dialog directly. After dialogShow the text is set and the progress bar
        // hidden, and the animation runs once the looper idles. showProgressBar makes the progress
        // bar visible, and setprogressBar sets it to 40.
        DialogWaitNfc dialog = new DialogWaitNfc(host, CPResourceUtil.getDrawableId(host, "lntsdk_nfc_wait"), "");
        dialog.dialogShow("请把卡片放在感应区");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请把卡片放在感应区", ((TextView) LoginTest.view(dialog, "lntsdk_customdialog_text")).getText().toString());
        assertEquals(View.GONE, LoginTest.view(dialog, "lntsdk_connect_dialog_progress").getVisibility());
        assertTrue(((AnimationDrawable) LoginTest.view(dialog, "lntsdk_customdialog_img").getBackground()).isRunning());
        dialog.showProgressBar("正在读卡");
        dialog.setprogressBar(40);
        assertEquals(View.VISIBLE, LoginTest.view(dialog, "lntsdk_connect_dialog_progress").getVisibility());
        assertEquals(40, ((ProgressBar) LoginTest.view(dialog, "progress")).getProgress());
    }

    @Test
    public void failsWithTheReason() {
        LNTReData.app_register = false;
        // No waitFor here: with the app unregistered, the failure arrives synchronously, before
        // any card access.
        BalanceUtil.queryBalance(host, host, BalanceUtil.WATCH, "", "", false, this);
        assertEquals("app未认证或认证失败", result);
        LNTReData.app_register = true;

        result = null;
        RechargeUtil.setBluetoothBase(host, Sdk.wearable("9000", "6A82"));
        BalanceUtil.queryBleBalance(host, host, BalanceUtil.WATCH, "", "", false, this);
        Sdk.waitFor(() -> result != null);
        // A card error reply is reported with its status word in parentheses.
        assertEquals("读写卡失败(6A82)", result);

        result = null;
        // A factory with no wearable behind it fails with the card-connection error.
        RecordUtil.recordBleQueryImpl(host, host, RecordUtil.CELINK, "", false, ConnectBLEFactoryImpl.getInstance(host, null), this);
        Sdk.waitFor(() -> result != null);
        assertEquals("卡片连接失败", result);

        // NFC hardware is present but Sdk.nfcOn was not called, so the query screen shows
        // DialogOpenNfc instead of reading.
        shadowOf(Sdk.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        BalanceUtil.queryBalance(host, host, BalanceUtil.NFC, "", "", false, this);
        nfcQuery();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogOpenNfc);
        // Without NFC hardware, the query fails with the phone-does-not-support-NFC message.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        BalanceUtil.queryBalance(host, host, BalanceUtil.NFC, "", "", false, this);
        nfcQuery();
        assertEquals("手机不支持NFC功能", result);
    }
}
