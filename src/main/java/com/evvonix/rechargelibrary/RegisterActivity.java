/*
 * Collects a phone number and password, checks them in a fixed order, then registers through
 * LNTApiImpl.userReg with the password MD5-hashed. On success it shows a toast, calls the static
 * registerCallback, clears it, and closes. A server error only shows the message and leaves the
 * form open for another attempt.
 */
package com.evvonix.rechargelibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.evvonix.rechargelibrary.app.api.BaseCallBackLNT;
import com.evvonix.rechargelibrary.app.api.LNTApiImpl;
import com.evvonix.rechargelibrary.bean.BaseSuccess;
import com.evvonix.rechargelibrary.bean.apiParam.LoginParamLNT;
import com.evvonix.rechargelibrary.impl.RegisterCallbackInterface;
import com.evvonix.rechargelibrary.util.CPResourceUtil;
import com.evvonix.rechargelibrary.util.MD5LNT;
import com.evvonix.rechargelibrary.util.ToastUtil;
import com.evvonix.rechargelibrary.util.Verification;

/**
 * 注册界面: 手机号和密码
 */
public class RegisterActivity extends Activity {

    /**
     * Set by the launching code, and cleared after a successful registration so it fires at most
     * once per assignment.
     */
    public static RegisterCallbackInterface registerCallback;

    private Context mContext;
    private EditText etPhone;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(CPResourceUtil.getLayoutId(this, "lntsdk_activity_register"));
        mContext = this;
        etPhone = (EditText) findViewById(CPResourceUtil.getId(mContext, "lntsdk_register_et_phone"));
        etPassword = (EditText) findViewById(CPResourceUtil.getId(mContext, "lntsdk_register_et_password"));
        findViewById(CPResourceUtil.getId(mContext, "lntsdk_register_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        findViewById(CPResourceUtil.getId(mContext, "lntsdk_register_break_image")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void register() {
        // The phone number is trimmed but the password is not, so surrounding spaces count as
        // password characters.
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString();
        // Checks stop at the first failure: network, empty phone, phone format, empty password,
        // then the password rule. A true result from verificationData is treated as the
        // empty-field error.
        if (!Verification.checkNetworkState(mContext)) {
            ToastUtil.showToastLong(mContext, "lntsdk_net_work_not_use");
        } else if (Verification.verificationData(phone)) {
            ToastUtil.showToastLong(mContext, "lntsdk_phone_null_error");
        } else if (!Verification.isMobile(mContext, phone)) {
            ToastUtil.showToastLong(mContext, "lntsdk_phone_wrongful_error");
        } else if (Verification.verificationData(password)) {
            ToastUtil.showToastLong(mContext, "lntsdk_password_null_error");
        } else if (!Verification.checkPassword(mContext, password)) {
            ToastUtil.showToastLong(mContext, "lntsdk_password_wrongful_error");
        } else {
            LoginParamLNT param = new LoginParamLNT();
            param.setUsername(phone);
            // The request carries the MD5 digest, not the typed password.
            param.setPassword(MD5LNT.GetMD5Code(password));
            new LNTApiImpl(mContext).userReg(param, BaseSuccess.class, new BaseCallBackLNT() {
                @Override
                public void onMsgComplete(Object datas, String msg) {
                    ToastUtil.showToast(mContext, "注册成功");
                    if (registerCallback != null) {
                        registerCallback.onRegisterState();
                        registerCallback = null;
                    }
                    finish();
                }

                @Override
                public void onError(Exception error, String msg) {
                    // The activity stays open, so the user can correct the input and submit again.
                    ToastUtil.showToast(mContext, msg);
                }
            });
        }
    }
}
