/*
 * Robolectric tests for the account flows, driven through the real activities and LNTApiImpl
 * against the Sdk test harness. They cover registering, resetting a password with a texted code,
 * the local checks that run before any request, and the card API calls that need a login. Each
 * test starts from Sdk.setUp and takes new accounts from Sdk.newPhone. Asynchronous results are
 * waited on with Sdk.waitFor or Sdk.Result.await, and messages are checked through the latest
 * toast text.
 */
package com.evvonix.rechargelibrary;

import static com.evvonix.rechargelibrary.LoginTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.evvonix.rechargelibrary.app.api.LNTApiImpl;
import com.evvonix.rechargelibrary.bean.BaseSuccess;
import com.evvonix.rechargelibrary.bean.apiParam.LoginParamLNT;
import com.evvonix.rechargelibrary.bean.apiResult.LoginResultLNT;
import com.evvonix.rechargelibrary.impl.RegisterUtil;
import com.evvonix.rechargelibrary.util.MD5LNT;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Set by the RegisterUtil callback; waitFor polls it to learn that registration succeeded.
     */
    private boolean registered;

    @Before
    public void setUp() throws Exception {
        Sdk.setUp();
    }

    /**
     * Finds a field by its resource name through LoginTest.view and fills it in as a user would.
     */
    private static void type(Activity activity, String id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    /**
     * Logs in straight through LNTApiImpl, skipping the screens, to see which password the server
     * now accepts. The password goes through MD5LNT.GetMD5Code first, and the awaited Result
     * carries either data or an error message.
     */
    private static Sdk.Result login(String phone, String password) {
        LoginParamLNT param = new LoginParamLNT();
        param.setUsername(phone);
        param.setPassword(MD5LNT.GetMD5Code(password));
        Sdk.Result result = new Sdk.Result();
        new LNTApiImpl(Sdk.app()).userLogin(param, LoginResultLNT.class, result);
        return result.await();
    }

    @Test
    public void registersFromTheLoginScreenThenLogsIn() {
        Activity login = Robolectric.setupActivity(LoginActivity.class);
        // The login screen's register button must start RegisterActivity.
        view(login, "lntsdk_login_register").performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        Activity host = Robolectric.setupActivity(Activity.class);
        // RegisterActivity is built from the intent RegisterUtil started, so the callback passed
        // here is the one that should fire on success.
        RegisterUtil.register(host, () -> registered = true);
        Activity activity = Robolectric.buildActivity(RegisterActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        String phone = Sdk.newPhone();
        type(activity, "lntsdk_register_et_phone", phone);
        type(activity, "lntsdk_register_et_password", "pass1234");
        view(activity, "lntsdk_register_btn").performClick();
        // Success must fire the callback and finish the screen, and the new account must then log
        // in with the same password.
        Sdk.waitFor(() -> registered);
        assertTrue(activity.isFinishing());
        assertEquals(phone, ((LoginResultLNT) login(phone, "pass1234").data).getUsername());

        // Registering the same number again must show the already-registered toast and leave the
        // screen open.
        Activity again = Robolectric.setupActivity(RegisterActivity.class);
        type(again, "lntsdk_register_et_phone", phone);
        type(again, "lntsdk_register_et_password", "pass1234");
        view(again, "lntsdk_register_btn").performClick();
        Sdk.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void resetsThePasswordWithTheTextedCode() {
        String phone = Sdk.newPhone();
        // Logs in with the old password first, so the final check that it is refused proves the
        // reset took effect.
        Sdk.login(phone, "old1234");
        Activity login = Robolectric.setupActivity(LoginActivity.class);
        view(login, "person_login_forget_pass").performClick();
        Activity activity = Robolectric.buildActivity(ForgetPassWordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(activity, "lntsdk_forget_password_et_user_name", phone);
        Button getCode = view(activity, "lntsdk_forget_password_btn_get_check_code");
        getCode.performClick();
        // lastCode comes from the fake server, so a non-null value means the code request arrived.
        Sdk.waitFor(() -> Sdk.server.lastCode(phone) != null);
        // The cooldown label counts down the seconds left, and the window doubles with each
        // request: 30, then 60, then 120. Idling one second past each window brings back the plain
        // label.
        assertEquals("(30)后获取验证码", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", getCode.getText().toString());
        getCode.performClick();
        assertEquals("(60)后获取验证码", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        getCode.performClick();
        assertEquals("(120)后获取验证码", getCode.getText().toString());
        // Three requests have each raised a code-sent toast; after the 120-second window, a fourth
        // request is refused as too many attempts.
        Sdk.waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        getCode.performClick();
        assertEquals("获取验证码次数过多，请稍后再试", ShadowToast.getTextOfLatestToast());

        type(activity, "lntsdk_forget_password_et_password", "new1234");
        type(activity, "lntsdk_forget_password_et_sure_password", "new1234");
        // Picks whichever of 000000 and 111111 differs from the real code, so this attempt is
        // always wrong.
        type(activity, "lntsdk_forget_password_et_check_code", "000000".equals(Sdk.server.lastCode(phone)) ? "111111" : "000000");
        view(activity, "lntsdk_forget_password_btn_update").performClick();
        Sdk.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The real code finishes the screen with a success toast. Afterwards only the new password
        // logs in, and the old one gets the wrong username-or-password error.
        type(activity, "lntsdk_forget_password_et_check_code", Sdk.server.lastCode(phone));
        view(activity, "lntsdk_forget_password_btn_update").performClick();
        Sdk.waitFor(activity::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertNull(login(phone, "new1234").error);
        assertEquals("用户名或密码错误", login(phone, "old1234").error);
    }

    @Test
    public void resetChecksComeBeforeTheServer() {
        // Each toast is read right after the click with no waiting, so every check must report
        // synchronously. The order is: empty phone, malformed phone, mismatched passwords, empty
        // code, no network.
        Activity activity = Robolectric.setupActivity(ForgetPassWordActivity.class);
        view(activity, "lntsdk_forget_password_btn_get_check_code").performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        // Eleven digits, but the prefix fails the phone-number rule.
        type(activity, "lntsdk_forget_password_et_user_name", "12345678901");
        view(activity, "lntsdk_forget_password_btn_update").performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(activity, "lntsdk_forget_password_et_user_name", "13800000000");
        type(activity, "lntsdk_forget_password_et_password", "new1234");
        type(activity, "lntsdk_forget_password_et_sure_password", "new1235");
        view(activity, "lntsdk_forget_password_btn_update").performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(activity, "lntsdk_forget_password_et_sure_password", "new1234");
        view(activity, "lntsdk_forget_password_btn_update").performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        ConnectivityManager cm = (ConnectivityManager) Sdk.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the code request stops at the connectivity check.
        shadowOf(cm).setActiveNetworkInfo(null);
        view(activity, "lntsdk_forget_password_btn_get_check_code").performClick();
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void apiSignsWithTheSavedLoginAndReadsListsAndErrors() {
        LNTApiImpl api = new LNTApiImpl(Sdk.app());
        Map<String, String> card = Collections.singletonMap("cardNo", "5100001234567890");
        Sdk.Result anonymous = new Sdk.Result();
        // Without a saved login, a card call fails with the please-log-in-first error.
        api.userCardRelate(card, BaseSuccess.class, anonymous);
        assertEquals("请先登录", anonymous.await().error);

        // After login, relate, query, unbind and a second query round-trip the card: the list
        // first holds it, then is empty.
        Sdk.login(Sdk.newPhone(), "abc123");
        Sdk.Result relate = new Sdk.Result();
        api.userCardRelate(card, BaseSuccess.class, relate);
        assertTrue(((BaseSuccess) relate.await().data).isSuccess());
        Sdk.Result cards = new Sdk.Result();
        api.queryUserCard(null, Map.class, cards);
        assertEquals("5100001234567890", ((List<Map<?, ?>>) cards.await().data).get(0).get("cardNo"));
        Sdk.Result unbind = new Sdk.Result();
        api.unbindUserCard(card, BaseSuccess.class, unbind);
        unbind.await();
        Sdk.Result none = new Sdk.Result();
        api.queryUserCard(null, Map.class, none);
        assertTrue(((List<?>) none.await().data).isEmpty());
        // A signing key supplied by the host through lntsdk.signkey must still be accepted. The
        // property is cleared before the assertion, so a failure here can't leak into other tests.
        System.setProperty("lntsdk.signkey", "host-key");
        Sdk.Result hostKey = new Sdk.Result();
        api.queryUserCard(null, Map.class, hostKey);
        hostKey.await();
        System.clearProperty("lntsdk.signkey");
        assertNull(hostKey.error);

        Sdk.Result unsupported = new Sdk.Result();
        // feedback fails with an empty error string instead of returning data.
        api.feedback(null, BaseSuccess.class, unsupported);
        assertEquals("", unsupported.await().error);

        ConnectivityManager cm = (ConnectivityManager) Sdk.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The error is read without await, so the offline failure must be delivered before
        // queryUserCard returns.
        shadowOf(cm).setActiveNetworkInfo(null);
        Sdk.Result offline = new Sdk.Result();
        api.queryUserCard(null, Map.class, offline);
        assertEquals("无法连接服务器，请检查网络设置", offline.error);
    }
}
