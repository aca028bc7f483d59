package com.evvonix.rechargelibrary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;

import com.evvonix.mallserver.MallServer;
import com.evvonix.rechargelibrary.app.api.BaseApiManagerLNT;
import com.evvonix.rechargelibrary.app.api.BaseCallBackLNT;
import com.evvonix.rechargelibrary.app.api.LNTApiImpl;
import com.evvonix.rechargelibrary.bean.BaseSuccess;
import com.evvonix.rechargelibrary.bean.apiParam.LoginParamLNT;
import com.evvonix.rechargelibrary.bean.apiResult.LoginResultLNT;
import com.evvonix.rechargelibrary.pref.GlobalValLNT;
import com.evvonix.rechargelibrary.util.MD5LNT;
import com.example.android.bluetoothlegatt.BLEProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;
import org.xutils.x;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

/** The host app's part for the tests: server stand-in, xUtils, a logged-in account. */
final class Sdk {
    static MallServer server;
    private static int phones;

    /** Starts the server stand-in once and points the SDK's setting at it; inits xUtils for this test's app. */
    static MallServer setUp() throws Exception {
        if (server == null) {
            server = MallServer.start(0);
            System.setProperty("lntsdk.server", server.getAddress());
        }
        x.Ext.init(RuntimeEnvironment.getApplication());
        // the API manager keeps the first context it is given: each test has a new app
        Field instance = BaseApiManagerLNT.class.getDeclaredField("uniqueInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return server;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A phone number no account has yet */
    static String newPhone() {
        return String.format("1380000%04d", ++phones);
    }

    /** Runs the main looper until the condition holds: replies and card reads come from other threads. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers the phone and saves its login as LoginActivity does. */
    static LoginResultLNT login(String phone, String password) {
        LoginParamLNT param = new LoginParamLNT();
        param.setUsername(phone);
        param.setPassword(MD5LNT.GetMD5Code(password));
        Result reg = new Result();
        new LNTApiImpl(app()).userReg(param, BaseSuccess.class, reg);
        reg.await();
        Result login = new Result();
        new LNTApiImpl(app()).userLogin(param, LoginResultLNT.class, login);
        LoginResultLNT data = (LoginResultLNT) login.await().data;
        GlobalValLNT saved = new GlobalValLNT();
        saved.setUserId(data.getUserId());
        saved.setToken(data.getToken());
        GlobalValLNT.setGlobalVal(saved, app());
        return data;
    }

    /** Robolectric's IsoDep with one card behind every IsoDep.get of the tag: its answers in order */
    @Implements(IsoDep.class)
    public static class Card extends ShadowIsoDep {
        static final Deque<byte[]> answers = new ArrayDeque<>();

        @Implementation
        @Override
        protected byte[] transceive(byte[] data) {
            return answers.poll();
        }
    }

    static byte[] hex(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    /** The phone has NFC, switched on */
    static void nfcOn() {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app())).setEnabled(true);
    }

    /** Queues the card's answers (hex) and gives the intent of its tap */
    static Intent tap(String... answers) {
        Card.answers.clear();
        for (String answer : answers) {
            Card.answers.add(hex(answer));
        }
        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0L);
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    /** A wearable whose link answers these (hex) in order */
    static BLEProvider wearable(String... answers) {
        BLEProvider provider = new BLEProvider();
        for (String answer : answers) {
            provider.queue(hex(answer));
        }
        return provider;
    }

    /** File 0015 of a card with this number, as READ BINARY answers it */
    static String file15(String cardNo) {
        return "510000000000000001010000" + cardNo + "2026010120361231" + "00000000" + "9000";
    }

    /** An API callback that keeps what it got */
    static class Result extends BaseCallBackLNT {
        Object data;
        String error;

        @Override
        public void onMsgComplete(Object datas, String msg) {
            data = datas;
        }

        @Override
        public void onError(Exception e, String msg) {
            error = msg;
        }

        Result await() {
            waitFor(() -> data != null || error != null);
            return this;
        }
    }
}
