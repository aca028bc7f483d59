/*
 * Robolectric tests of LoginActivity as started through LoginUtil.login. A test either calls open,
 * which starts the screen from a plain host activity and records the four-argument callback, or
 * builds the activity itself from the intent LoginUtil.login starts. Field input goes through
 * submit, and results are read from the callback's state array, toasts, SharedPreferences and
 * GlobalValLNT. The static view helpers resolve views by resource name and are reused by the other
 * test classes.
 */
package com.evvonix.rechargelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvonix.rechargelibrary.bean.apiResult.LoginResultLNT;
import com.evvonix.rechargelibrary.impl.LoginCallbackInterface;
import com.evvonix.rechargelibrary.impl.LoginUtil;
import com.evvonix.rechargelibrary.pref.GlobalValLNT;
import com.evvonix.rechargelibrary.util.CPResourceUtil;
import com.evvonix.rechargelibrary.util.LNTReData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Holds what the login callback reported, as strings; it stays null until a callback arrives,
     * which is the condition waitFor polls on.
     */
    private String[] state;

    @Before
    public void setUp() throws Exception {
        Sdk.setUp();
    }

    /**
     * LoginUtil.login only starts LoginActivity from the host, so the activity is built from the
     * intent the host recorded.
     */
    private LoginActivity open(boolean forceLogin, String userName) {
        Activity host = Robolectric.setupActivity(Activity.class);
        LoginUtil.login(host, forceLogin, userName, new LoginCallbackInterface() {
            @Override
            public void onLoginState(boolean ok, String userId, String name) {
                state = new String[]{String.valueOf(ok), userId, name};
            }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Ids are looked up by name through CPResourceUtil at run time instead of through a generated
     * R class.
     */
    static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(CPResourceUtil.getId(activity, id));
    }

    static <T extends View> T view(android.app.Dialog dialog, String id) {
        return dialog.findViewById(CPResourceUtil.getId(dialog.getContext(), id));
    }

    private void submit(LoginActivity activity, String name, String password) {
        ((EditText) view(activity, "person_et_login_user_name")).setText(name);
        ((EditText) view(activity, "person_et_login_pass")).setText(password);
        view(activity, "person_btn_login").performClick();
    }

    @Test
    public void logsInSavesTheLoginAndCloses() {
        String phone = Sdk.newPhone();
        // Sdk.login registers the account and logs it in directly so that the server knows the
        // phone; the UI login below then uses the same password.
        String userId = Sdk.login(phone, "abc123").getUserId();
        LoginActivity activity = open(false, null);
        submit(activity, phone, "abc123");
        Sdk.waitFor(() -> state != null);
        assertEquals("true", state[0]);
        assertEquals(userId, state[1]);
        assertEquals(phone, state[2]);
        // A successful login stores the user name under recharge_mac, saves the user id in
        // GlobalValLNT with an empty password, and finishes the activity.
        assertEquals(phone, activity.getSharedPreferences("recharge_mac", 0).getString("UserName", null));
        assertEquals(userId, GlobalValLNT.getGlobalVal(activity).getUserId());
        assertEquals("", GlobalValLNT.getGlobalVal(activity).getPassword());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSecondFormGetsTokenAndPhone() {
        String phone = Sdk.newPhone();
        LoginResultLNT saved = Sdk.login(phone, "abc123");
        // The five-argument callback form also delivers the token and the phone; it is started
        // from the application context, so the intent is read from the application.
        LoginUtil.login(Sdk.app(), false, null, (ok, userId, name, token, userPhone) -> state = new String[]{userId, token, userPhone});
        Intent intent = shadowOf(Sdk.app()).getNextStartedActivity();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        submit(activity, phone, "abc123");
        Sdk.waitFor(() -> state != null);
        assertEquals(saved.getUserId(), state[0]);
        // The UI login issues a new token, so it must be non-empty and different from the one
        // Sdk.login received.
        assertTrue(state[1].length() > 0 && !state[1].equals(saved.getToken()));
        assertEquals(phone, state[2]);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        String phone = Sdk.newPhone();
        Sdk.login(phone, "abc123");
        LoginActivity activity = open(false, null);
        submit(activity, phone, "abc124");
        // The error message comes from the server asynchronously, so the test waits for any toast
        // before checking its text.
        Sdk.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void codedChecksShowTheirStrings() {
        LoginActivity activity = open(false, null);
        // These checks run before any request: each toast is present right after the click, with
        // no waiting.
        submit(activity, "", "abc123");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        submit(activity, "13800000000", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        submit(activity, "13800000000", "abc");
        assertEquals("密码为6到16位字母或数字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forceLoginAsksForThePasswordOnlyUntilSwitched() {
        // With forceLogin true and a user name, the screen greets that user and shows only the
        // second layout, which asks for the password.
        LoginActivity activity = open(true, "张三");
        assertEquals("欢迎张三", ((TextView) view(activity, "person_tv_login_msg")).getText().toString());
        assertEquals(View.GONE, view(activity, "login_layout_view_one").getVisibility());
        assertEquals(View.VISIBLE, view(activity, "login_layout_view_two").getVisibility());
        // The switch link swaps back to the first layout, where a user name can also be entered.
        view(activity, "person_login_qihuan").performClick();
        assertEquals(View.VISIBLE, view(activity, "login_layout_view_one").getVisibility());
        assertEquals(View.GONE, view(activity, "login_layout_view_two").getVisibility());
        view(activity, "lntsdk_login_break_image").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setLoginMarksTheLogin() {
        // mShared is cleared so that setLogin writes to this test application's recharge_mac
        // preferences.
        LNTReData.mShared = null;
        LoginUtil.setLogin(Sdk.app(), "42");
        assertEquals("true", Sdk.app().getSharedPreferences("recharge_mac", 0).getString("Login_success", null));
        assertEquals("42", Sdk.app().getSharedPreferences("recharge_mac", 0).getString("UserName", null));
    }
}
