/*
 * Robolectric tests of the complaint flow. ComplaintSubmit is opened with a recharge's order
 * extras, its spinners and fields are driven by id name through LoginTest.view, and outcomes are
 * read back from toasts, dialogs and the local MallServer through LNTApiImpl. A card tap is
 * simulated by Sdk.tap, which queues the answers that the Sdk.Card shadow hands back from
 * IsoDep.transceive and returns the tap intent for newIntent. Static LNTReData fields outlive a
 * test, so setUp clears what these tests depend on.
 */
package com.evvonix.rechargelibrary;

import static com.evvonix.rechargelibrary.LoginTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvonix.rechargelibrary.app.api.LNTApiImpl;
import com.evvonix.rechargelibrary.bean.apiResult.ChargeComplaintQueryResultLNT;
import com.evvonix.rechargelibrary.impl.ComplaintQueryUtil;
import com.evvonix.rechargelibrary.impl.ComplaintUtil;
import com.evvonix.rechargelibrary.util.LNTReData;
import com.evvonix.rechargelibrary.view.DialogOpenNfc;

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
import org.robolectric.shadows.ShadowToast;

/**
 * Registering Sdk.Card as a shadow makes every IsoDep transceive in these tests poll Card.answers,
 * returning null once the queue is empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Sdk.Card.class)
public class ComplaintTest {

    @Before
    public void setUp() throws Exception {
        // Sdk.setUp also clears the API manager's singleton, so requests use this test's
        // application context rather than an earlier one.
        Sdk.setUp();
        // The permission is granted up front because the complaint screen is set up with it
        // already available in these tests.
        shadowOf(Sdk.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // LNTReData.nfc is static and would otherwise carry an earlier test's NFC state into this
        // one.
        LNTReData.nfc = null;
    }

    /**
     * The amount extra is the string 1050, which filesAComplaintWithTheTappedReplacementCard
     * expects to be shown as 10.5 元, i.e. divided by 100.
     */
    private static ActivityController<ComplaintSubmit> open() {
        Intent intent = new Intent(Sdk.app(), ComplaintSubmit.class).putExtra("order", "202601011200001")
                .putExtra("time", "2026-01-01 12:00:00").putExtra("amount", "1050")
                .putExtra("card", "5100001234567890").putExtra("username", "张三");
        return Robolectric.buildActivity(ComplaintSubmit.class, intent).setup();
    }

    private static void choose(Activity activity, String spinner, int position) {
        ((Spinner) view(activity, spinner)).setSelection(position);
        // setSelection only posts the selection change, so the main looper is idled to run the
        // spinner listener before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns an empty string when no alert has been shown yet, so the waitFor conditions that
     * call it can be polled safely before the dialog appears.
     */
    static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void filesAComplaintWithTheTappedReplacementCard() {
        Sdk.login(Sdk.newPhone(), "abc123");
        Sdk.nfcOn();
        ActivityController<ComplaintSubmit> controller = open();
        ComplaintSubmit activity = controller.get();
        assertEquals("10.5 元", ((TextView) view(activity, "lntsdk_complaint_recharge_money")).getText().toString());
        // Position 1 of the dispose spinner is the replacement-card choice: it reveals the extra
        // card-number layout and shows a dialog asking for the card.
        choose(activity, "lntsdk_complaint_type_spinner", 1);
        choose(activity, "lntsdk_complaint_dispose_type_spinner", 1);
        assertEquals(View.VISIBLE, view(activity, "lntsdk_complaint_layout_addrecharge_num").getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The tap answers a success status and then file 0015 holding the new card number, which
        // the screen copies into the replacement card field.
        controller.newIntent(Sdk.tap("9000", Sdk.file15("5100009876543210")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5100009876543210", ((EditText) view(activity, "lntsdk_complaint_add_recharge_card_num")).getText().toString());

        ((EditText) view(activity, "lntsdk_complaint_contact")).setText("张三");
        ((EditText) view(activity, "lntsdk_complaint_contact_tel")).setText("13800000000");
        ((EditText) view(activity, "lntsdk_complaint_describe")).setText("充值未到账");
        view(activity, "lntsdk_complaint_btn_submit").performClick();
        // Submission goes to the server on another thread, so the test polls until the
        // confirmation alert carries the success message.
        Sdk.waitFor(() -> "投诉已提交，我们会尽快处理".equals(message()));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // complaintQuery with null params reads back the complaints the server stored for the
        // logged-in user; the first entry must be the one just filed.
        Sdk.Result stored = new Sdk.Result();
        new LNTApiImpl(Sdk.app()).complaintQuery(null, ChargeComplaintQueryResultLNT.class, stored);
        ChargeComplaintQueryResultLNT.ChargeComplaint complaint = ((ChargeComplaintQueryResultLNT) stored.await().data).getComplaintArr().get(0);
        assertEquals("202601011200001", complaint.getOrderid());
        // The server reports handle type 09 for the replacement-card choice made above.
        assertEquals("09", complaint.getHandleType());

        // ComplaintQueryUtil shows the stored complaints in an alert whose message starts with the
        // order number and then the complaint time.
        ComplaintQueryUtil.ComplaintQuery(Robolectric.setupActivity(Activity.class), "张三");
        Sdk.waitFor(() -> message().startsWith("订单号：202601011200001\n投诉时间："));
    }

    @Test
    public void promptsForTheCardOnceNfcIsSwitchedOnInTheSettings() {
        // Only the NFC feature is set: the adapter exists but stays disabled, so choosing the
        // replacement card shows DialogOpenNfc instead of the card prompt.
        shadowOf(Sdk.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ActivityController<ComplaintSubmit> controller = open();
        ComplaintSubmit activity = controller.get();
        choose(activity, "lntsdk_complaint_dispose_type_spinner", 1);
        DialogOpenNfc openNfc = (DialogOpenNfc) ShadowDialog.getLatestDialog();
        openNfc.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button sends the user to the system NFC settings but leaves the dialog open
        // until NFC is found enabled.
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(openNfc.isShowing());
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(Sdk.app());
        shadowOf(adapter).setEnabled(true);
        // Pausing and resuming re-runs the NFC check: with the adapter now enabled, the settings
        // dialog is dismissed, the card prompt is shown and foreground dispatch is enabled for
        // this activity.
        controller.pause().resume();
        assertFalse(openNfc.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertSame(activity, shadowOf(adapter).getEnabledActivity());
    }

    @Test
    public void checksComeBeforeTheServer() {
        ComplaintSubmit activity = open().get();
        view(activity, "lntsdk_complaint_btn_submit").performClick();
        // Each of these checks is answered by a synchronous toast, with no wait on the looper or
        // the server.
        assertEquals("请填写联系人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) view(activity, "lntsdk_complaint_contact")).setText("张三");
        ((EditText) view(activity, "lntsdk_complaint_contact_tel")).setText("15400000000");
        view(activity, "lntsdk_complaint_btn_submit").performClick();
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        // Without NFC hardware, choosing the replacement card only shows a toast, so the card
        // number has to be typed in by hand.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        ComplaintSubmit noNfc = open().get();
        choose(noNfc, "lntsdk_complaint_dispose_type_spinner", 1);
        assertEquals("手机不支持NFC功能", ShadowToast.getTextOfLatestToast());
        view(noNfc, "lntsdk_complaint_btn_submit").performClick();
        // An empty replacement number is rejected before the comparison with the original card
        // number.
        assertEquals("补充卡号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) view(noNfc, "lntsdk_complaint_add_recharge_card_num")).setText("1234567890");
        view(noNfc, "lntsdk_complaint_btn_submit").performClick();
        assertEquals("换卡补充,输入的卡号需要与原卡号不一致", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void complaintUtilOpensTheLastRechargeAndQueryToastsWhenNone() {
        // These statics hold the last recharge; ComplaintUtil.Complaint builds the ComplaintSubmit
        // intent from them.
        LNTReData.createAutoLoadOrder_order = "202601011200009";
        LNTReData.cz_cost = 2000;
        LNTReData.connect_type = 205;
        LNTReData.ble_ljid = "5100001111111111";
        Activity host = Robolectric.setupActivity(Activity.class);
        ComplaintUtil.Complaint(host, "张三");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("202601011200009", intent.getStringExtra("order"));
        // cz_cost is an int that reaches the extra as the string 2000; with connect_type 205 the
        // card extra comes from ble_ljid.
        assertEquals("2000", intent.getStringExtra("amount"));
        assertEquals("5100001111111111", intent.getStringExtra("card"));

        // A freshly registered account has no complaints, so the query ends in a toast instead of
        // an alert.
        Sdk.login(Sdk.newPhone(), "abc123");
        ComplaintQueryUtil.ComplaintQuery(host, "张三");
        Sdk.waitFor(() -> "暂无投诉记录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
