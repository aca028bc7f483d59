package com.evvonix.rechargelibrary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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

import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.lang.reflect.Field;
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
