/*
 * Runs a forgot-password screen: the user enters a phone number, requests a verification code,
 * then submits that code with a new password typed twice. getCheckCode checks the number, sends a
 * type-2 code request through ILNTApi and locks the code button while a TimerTaskUtil counts down.
 * This activity is the timer's listener, so it updates the button label on each tick and unlocks
 * the button when the timer is cancelled. updatePassWord checks every field in a fixed order and
 * sends a reset request; success closes the screen. The clicks and firstPhone fields carry the
 * request count between clicks, and onDestroy cancels the last timer.
 */
package com.evvonix.rechargelibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evvonix.rechargelibrary.app.api.BaseCallBackLNT;
import com.evvonix.rechargelibrary.app.api.ILNTApi;
import com.evvonix.rechargelibrary.app.api.LNTApiImpl;
import com.evvonix.rechargelibrary.bean.BaseSuccess;
import com.evvonix.rechargelibrary.bean.apiParam.ResetPasswordParamLNT;
import com.evvonix.rechargelibrary.bean.apiParam.SendVCodeParamLNT;
import com.evvonix.rechargelibrary.http.OnParserJsonListener;
import com.evvonix.rechargelibrary.impl.OnTimeTaskListener;
import com.evvonix.rechargelibrary.util.CPResourceUtil;
import com.evvonix.rechargelibrary.util.DialogWait;
import com.evvonix.rechargelibrary.util.JsonUtil;
import com.evvonix.rechargelibrary.util.MD5LNT;
import com.evvonix.rechargelibrary.util.TimerTaskUtil;
import com.evvonix.rechargelibrary.util.ToastUtil;
import com.evvonix.rechargelibrary.util.Verification;
import com.evvonix.rechargelibrary.view.CustomCodeView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassWordActivity extends Activity implements OnTimeTaskListener {

	private EditText etUserName;
	private EditText etCheckCode;
	private EditText etNewPass;
	private EditText etSurePass;
	private EditText etForgetCheckCode;
	private Button btnCheckCode;
	private Button btnUpdate;
	private Context mContext;
	private DialogWait mDialogWait;
	private ImageView imgBreak;
	/**
	 * Number of code requests counted for firstPhone; values 1 to 3 pick the lockout length, and 4
	 * or more refuses the request.
	 */
	private int clicks = 0;
	private String firstUserName;
	/**
	 * Phone number that the clicks count belongs to; a different number restarts the count.
	 */
	private String firstPhone;
	private CustomCodeView codeView;
	private TimerTaskUtil mTimerTaskUtil;
	private ILNTApi lntApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call has
		// to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout and every view id are looked up through CPResourceUtil by name strings.
		setContentView(CPResourceUtil.getLayoutId(this,"lntsdk_activity_forget_pass_word"));
		initView();// 布局加载
		setListener();// 点击事件加载
	}

	private void initView() {
		mContext = this;
		mDialogWait = new DialogWait(mContext);
		etUserName = (EditText) findViewById(CPResourceUtil.getId(mContext, "lntsdk_forget_password_et_user_name"));
		etCheckCode = (EditText) findViewById(CPResourceUtil.getId(mContext, "lntsdk_forget_password_et_check_code"));
		etNewPass = (EditText) findViewById(CPResourceUtil.getId(mContext, "lntsdk_forget_password_et_password"));
		etSurePass = (EditText) findViewById(CPResourceUtil.getId(mContext, "lntsdk_forget_password_et_sure_password"));
		btnCheckCode = (Button) findViewById(CPResourceUtil.getId(mContext, "lntsdk_forget_password_btn_get_check_code"));
		btnUpdate = (Button) findViewById(CPResourceUtil.getId(mContext, "lntsdk_forget_password_btn_update"));
		imgBreak = (ImageView) findViewById(CPResourceUtil.getId(mContext, "lntsdk_forget_pass_break_image"));

		etForgetCheckCode = (EditText) findViewById(CPResourceUtil.getId(mContext, "lntsdk_forget_check_code"));
		codeView = (CustomCodeView) findViewById(CPResourceUtil.getId(mContext, "lntsdk_forget_btn_get_check_code"));

		lntApi = new LNTApiImpl(mContext);
	}

	private void setListener() {

		btnCheckCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getCheckCode();
			}
		});
		btnUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updatePassWord();
			}
		});
		imgBreak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});

	}

	@Override
	public void onCancelTimerListener() {
		btnCheckCode.setEnabled(true);
		btnCheckCode.setText("获取验证码");
		btnCheckCode.invalidate();
	}

	@Override
	public void onTimerListener(int time) {
		btnCheckCode.setText(new StringBuilder("(").append(time)
				.append(")后获取验证码").toString());
	}

	/**
	 * 获取验证码
	 */
	private void getCheckCode() {

		// The count goes up before any check; a failed network check leaves it raised, while an
		// empty or invalid number resets it to 0.
		clicks++;
		String phone = etUserName.getText().toString();// 取得用户名

		// When the number differs from the counted one, the count restarts at 1 for the new
		// number, even after the limit was reached. Example: three requests for one number, then a
		// fourth with a new number gets the 30-second lockout again.
		if (!TextUtils.isEmpty(firstPhone) && !firstPhone.equals(phone)) {
			clicks = 1;
			firstPhone = etUserName.getText().toString();
		}

		if (clicks < 4) {
			if (Verification.checkNetworkState(mContext)) {
				if (Verification.verificationData(phone)) {
					ToastUtil.showToastLong(mContext, "lntsdk_phone_null_error");// 手机号码空
					clicks = 0;
					return;
				} else {
					if (!Verification.isMobile(mContext, phone)) {
						ToastUtil.showToastLong(mContext,
								"lntsdk_phone_wrongful_error");// 手机号码不合法
						clicks = 0;
						return;
					}
				}
				// The first accepted request records which number the following clicks are counted
				// against.
				if (clicks == 1) {
					firstPhone = etUserName.getText().toString();
				}
				mTimerTaskUtil = new TimerTaskUtil();
				mTimerTaskUtil.setOnTimeTaskListener(this);
				// Lockout doubles with each request for the same number: 30, then 60, then 120.
				if (clicks == 1) {
					mTimerTaskUtil.setTime(30);
				} else if (clicks == 2) {
					mTimerTaskUtil.setTime(60);
				} else if (clicks == 3) {
					mTimerTaskUtil.setTime(120);
				}
				SendVCodeParamLNT param = new SendVCodeParamLNT();// 封装参数
				param.setType(2);
				param.setPhone(phone);

				lntApi.sendVerifyCode(param, BaseSuccess.class, new BaseCallBackLNT() {

					@Override
					public void onMsgComplete(Object msg, String msgStr) {// 请求成功
						ToastUtil.showToast(mContext,
								"验证码已发送");
					}

					@Override
					public void onError(Exception errorString, String msg) {// 请求失败

						ToastUtil.showToast(mContext, msg);
					}
				});
				// The button is locked and the countdown starts as soon as the request is sent,
				// without waiting for its result, so a failed send still waits out the timer.
				btnCheckCode.setEnabled(false);
				mTimerTaskUtil.setUpdateTimeTask();
			} else {
				ToastUtil.showToastLong(mContext, "lntsdk_net_work_not_use");
			}
		} else {
			ToastUtil.showToastLong(mContext, "lntsdk_code_clicks_more");
		}
	}

	/**
	 * 修改密码
	 */
	private void updatePassWord() {
		String userName = etUserName.getText().toString();// 取得用户名
		String checkCode = etCheckCode.getText().toString();// 取得校验码
		String newPass = etNewPass.getText().toString();// 取得新密码
		String surePass = etSurePass.getText().toString();// 取得确认密码

		// Checks run in this order: phone number, new password, confirmation, match, code; the
		// first failure shows its message and no request is sent.
		if (Verification.verificationData(userName)) {
			ToastUtil.showToastLong(mContext, "lntsdk_user_name_null_error");// 手机号码空
			return;
		} else {
			if (!Verification.isMobile(mContext, userName)) {
				ToastUtil.showToastLong(mContext,
						"lntsdk_user_name_wrongful_error");// 手机号码不合法
				return;
			}
		}

		if (Verification.verificationData(newPass)) {
			ToastUtil.showToastLong(mContext, "lntsdk_password_null_error");// 密码不能为空
			return;
		} else {
			if (!Verification.checkPassword(mContext, newPass)) {
				ToastUtil.showToastLong(mContext,
						"lntsdk_password_wrongful_error");// 密码不合法
				return;
			}
		}
		if (Verification.verificationData(surePass)) {
			ToastUtil.showToastLong(mContext, "lntsdk_sure_password_null_error");// 确认密码不能为空
			return;
		} else {
			if (!Verification.checkPassword(mContext, surePass)) {
				ToastUtil.showToastLong(mContext,
						"lntsdk_sure_password_wrongful_error");// 密码不合法
				return;
			}
		}
		// Both entries have already passed the same format check, so this only rejects two valid
		// but different passwords.
		if(!Verification.equals(newPass, surePass)){
			ToastUtil.showToastLong(mContext, "lntsdk_both_password_not_equal_error");// 密码和确认密码不一致
			return;
		}
		if (Verification.verificationData(checkCode)) {
			ToastUtil.showToastLong(mContext, "lntsdk_code_null_error");// 验证码空
			return;
		}

		ResetPasswordParamLNT params = new ResetPasswordParamLNT();
		params.setPhone(userName);
		params.setVcode(checkCode);
		// The new password is sent as the value of MD5LNT.GetMD5Code, not as typed.
		params.setNewPassword(MD5LNT.GetMD5Code(newPass));
		lntApi.resetPassword(params, BaseSuccess.class, new BaseCallBackLNT() {

			@Override
			public void onMsgComplete(Object msg, String msgStr) {// 请求成功

				ToastUtil.showToast(mContext,
						"密码修改成功");
				// Only a successful reset closes the screen; on error the form stays filled so the
				// user can retry.
				finish();
			}

			@Override
			public void onError(Exception errorString, String msg) {// 请求失败

				ToastUtil.showToast(mContext, msg);
			}
		});
	}

	/**
	 * Builds name, code and password entries, with the password given as MD5LNT.getMD5 of its
	 * bytes in the platform default charset.
	 */
	private HashMap<String, Object> getParamentsHashMap(String userName,
			String checkCode, String password) {
		HashMap<String, Object> paramsHashMap = new HashMap<String, Object>();
		paramsHashMap.put("name", userName);
		paramsHashMap.put("code", checkCode);
		paramsHashMap.put("password",
				MD5LNT.getMD5(password.getBytes()));
		return paramsHashMap;
	}

	/**
	 * Reads a reset reply with an outer result code and a body holding its own code and message.
	 */
	private class ParserUpdatePassword implements OnParserJsonListener {

		@Override
		public void getJsonString(JSONObject jsonObject) {
			int code = JsonUtil.getResultCode(jsonObject);
			if (code == 0) {// 请求成功
				JSONObject bodyJsonObject = JsonUtil
						.getResultBody(jsonObject);
				if (bodyJsonObject != null) {
					try {

						// 密码成功修改
						int result = bodyJsonObject.getInt("code");
						// A body code of 0 closes the screen, but the message toast below is still
						// shown.
						if (result == 0) {
							finish();
						}
						String message = bodyJsonObject.getString("message");
						Toast.makeText(mContext, message, Toast.LENGTH_LONG)
								.show();

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				// A non-zero outer code shows the reply's result message instead of the body.
				String message = JsonUtil.getResultMessage(jsonObject);
				Toast.makeText(mContext, message, Toast.LENGTH_LONG)
						.show();
			}

		}

		@Override
		public void getJsonStringFail() {
		}
	}

	/**
	 * Reads a code-request reply and closes the wait dialog before showing the server's message.
	 */
	private class ParserCheckCode implements OnParserJsonListener {

		@Override
		public void getJsonString(JSONObject jsonObject) {
			int code = JsonUtil.getResultCode(jsonObject);
			if (code == 0) {// 请求成功
				JSONObject bodyJsonObject = JsonUtil
						.getResultBody(jsonObject);
				if (bodyJsonObject != null) {
					try {
						// The dialog is dismissed before the message is read, so a body without a
						// message key still closes it.
						if (mDialogWait.isShowing()) {
							mDialogWait.dismiss();
						}
						String message = bodyJsonObject.getString("message");
						Toast.makeText(mContext, message, Toast.LENGTH_LONG)
								.show();

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				if (mDialogWait.isShowing()) {
					mDialogWait.dismiss();
				}
				String message = JsonUtil.getResultMessage(jsonObject);
				Toast.makeText(mContext, message, Toast.LENGTH_LONG)
						.show();
			}

		}

		/**
		 * On a failed reply no message is shown; only the wait dialog is closed.
		 */
		@Override
		public void getJsonStringFail() {

			if (mDialogWait.isShowing()) {
				mDialogWait.dismiss();
			}
		}
	}


	@Override
	protected void onDestroy() {

		// The timer exists only after a code request has been sent; cancelling it stops the
		// countdown that started most recently.
		if (mTimerTaskUtil!=null) {
			mTimerTaskUtil.cancelTimer();
		}

		super.onDestroy();
	}
}
