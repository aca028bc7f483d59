/*
 * Shows a login screen that either asks for a user name and password, or, when started with a
 * logged-in flag and a user name, greets that user and asks only for a password. onCreate loads
 * the layout, initView picks which panel is visible and sets login_type, and setListener wires up
 * the clicks. A login click validates the input, hashes the password with MD5 and sends it through
 * lntApi. On success it stores the session in GlobalValLNT, reports once through the static
 * callbacks and closes. getJsonString handles a JSON response with similar post-login steps, and
 * finish clears both static callbacks.
 */
package com.evvonix.rechargelibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvonix.rechargelibrary.app.api.BaseCallBackLNT;
import com.evvonix.rechargelibrary.app.api.ILNTApi;
import com.evvonix.rechargelibrary.app.api.LNTApiImpl;
import com.evvonix.rechargelibrary.bean.apiParam.LoginParamLNT;
import com.evvonix.rechargelibrary.bean.apiResult.LoginResultLNT;
import com.evvonix.rechargelibrary.http.OnParserJsonListener;
import com.evvonix.rechargelibrary.impl.ComplaintQueryUtil;
import com.evvonix.rechargelibrary.impl.ComplaintUtil;
import com.evvonix.rechargelibrary.impl.LoginCallbackInterface;
import com.evvonix.rechargelibrary.impl.LoginCallbackInterfaceLNT;
import com.evvonix.rechargelibrary.impl.RechargeCallbackInterface;
import com.evvonix.rechargelibrary.impl.RechargeUtil;
import com.evvonix.rechargelibrary.impl.RegisterCallbackInterface;
import com.evvonix.rechargelibrary.impl.RegisterUtil;
import com.evvonix.rechargelibrary.pref.GlobalValLNT;
import com.evvonix.rechargelibrary.util.CPResourceUtil;
import com.evvonix.rechargelibrary.util.DialogWait;
import com.evvonix.rechargelibrary.util.JsonUtil;
import com.evvonix.rechargelibrary.util.LNTReData;
import com.evvonix.rechargelibrary.util.MD5LNT;
import com.evvonix.rechargelibrary.util.ToastUtil;
import com.evvonix.rechargelibrary.util.Verification;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *登陆界面
 *
 */
public class LoginActivity extends Activity implements OnParserJsonListener {

    /**
     * User name field, read only when login_type is true.
     */
    private EditText etLoginUserName;
    private EditText etLoginPass;
    /**
     * Password field used when login_type is false, paired with the user name taken from the
     * intent.
     */
    private EditText etlogin_Pass;
    private Button btnLogin;
    private TextView tvForgetPassword;
    /**
     * Name captured when the request is sent; both success handlers use this value instead of
     * reading the fields again.
     */
    private String mLoginUserName;

    private LinearLayout layout_one;
    private LinearLayout layout_two;
    private LinearLayout layout_img;
    private TextView text_userName;
    private TextView text_qihuan;
    private ImageView imgBreak;
    /**
     * The "user_name" intent extra; it becomes the login name when login_type is false.
     */
    private String userName;
    /**
     * The "login_state" intent extra; it only affects which panel initView shows first.
     */
    private boolean loginType;
    private TextView register;
    /**
     * Decides in login() which fields are read: true for the name and password form, false for the
     * greeting panel's password field.
     */
    private boolean login_type;

    private Context mContext;
    private DialogWait mDialogWait;
    /**
     * Selects the post-login action in both success handlers; with 0 the handler dismisses the
     * wait dialog and reports through the static callbacks.
     */
    private int flag = 0;// 0是登陆界面 后面的是对应的
    /**
     * Sent as the string extra "view" in the flag 1 branch.
     */
    private int view = -1;// 从哪个界面过来的

    /**
     * Static so a caller can set it before starting this activity; it is set to null after the
     * first success report and in finish, so each login reports to it at most once.
     */
    public static LoginCallbackInterface loginInterface;// 登陆状态接口

    /**
     * Same lifecycle as loginInterface, but it also receives the token and phone; only the lntApi
     * success path reports to it.
     */
    public static LoginCallbackInterfaceLNT loginInterfacelnt;//登录状态接口

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws at
        // runtime.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout and views are looked up by resource name at runtime through CPResourceUtil
		// rather than through generated R constants.
		setContentView(CPResourceUtil.getLayoutId(this, "lntsdk_activity_login"));
		initView();
		setListener();
	}
	private void initView() {
		// 一些初始化操作
		mContext = this;
		mDialogWait = new DialogWait(this);
		mDialogWait.setTips("正在登录...");
        // Assigns the static preferences handle on LNTReData here, before any login result calls
        // LNTReData.putString; mode 0 is MODE_PRIVATE.
        LNTReData.mShared = getSharedPreferences("recharge_mac", 0);

		etLoginUserName = (EditText) findViewById(CPResourceUtil.getId(mContext, "person_et_login_user_name"));
		etLoginPass = (EditText) findViewById(CPResourceUtil.getId(mContext, "person_et_login_pass"));
		btnLogin = (Button) findViewById(CPResourceUtil.getId(mContext, "person_btn_login"));
		tvForgetPassword = (TextView) findViewById(CPResourceUtil.getId(mContext, "person_login_forget_pass"));
		layout_one = (LinearLayout) findViewById(CPResourceUtil.getId(mContext, "login_layout_view_one"));
		layout_two = (LinearLayout) findViewById(CPResourceUtil.getId(mContext, "login_layout_view_two"));
		layout_img = (LinearLayout) findViewById(CPResourceUtil.getId(mContext, "login_layout_view_img"));
		text_userName = (TextView) findViewById(CPResourceUtil.getId(mContext, "person_tv_login_msg"));
		text_qihuan = (TextView) findViewById(CPResourceUtil.getId(mContext, "person_login_qihuan"));
		etlogin_Pass = (EditText) findViewById(CPResourceUtil.getId(mContext, "login_editText_password"));
		imgBreak = (ImageView) findViewById(CPResourceUtil.getId(mContext, "lntsdk_login_break_image"));
        register = (TextView) findViewById(CPResourceUtil.getId(mContext, "lntsdk_login_register"));

		userName = getIntent().getStringExtra("user_name");

		loginType = getIntent().getBooleanExtra("login_state", false);
		// The greeting panel appears only when both conditions hold; for example, login_state true
		// with an empty user name still shows the full form and sets login_type to true.
		if (loginType && !TextUtils.isEmpty(userName)) {
			text_userName.setText("欢迎" + userName);
			layout_two.setVisibility(View.VISIBLE);
			layout_img.setVisibility(View.VISIBLE);
			text_qihuan.setVisibility(View.VISIBLE);
			layout_one.setVisibility(View.GONE);
			login_type = false;
		} else {
			layout_two.setVisibility(View.GONE);
			layout_img.setVisibility(View.GONE);
			layout_one.setVisibility(View.VISIBLE);
			text_qihuan.setVisibility(View.GONE);
			login_type = true;
		}

        // lntApi is created at the end of initView, and login() calls it without a null check, so
        // initView must run before any click.
        lntApi = new LNTApiImpl(mContext);
	}

	private void setListener() {
		// 登陆按钮的点击事件
		btnLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				login();
			}
		});
		// 忘记密码按钮的点击事件
		tvForgetPassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				forgetPasswordUI();
			}
		});
		// Switch-account text: hides the greeting panel and shows the full form, and login_type
		// becomes true so the next login reads etLoginUserName.
		text_qihuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				layout_two.setVisibility(View.GONE);
				layout_img.setVisibility(View.GONE);
				text_qihuan.setVisibility(View.GONE);
				layout_one.setVisibility(View.VISIBLE);
				login_type = true;
			}
		});

		imgBreak.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        register.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands registration off to RegisterUtil with this activity as the context; the
                // callback does nothing here.
                RegisterUtil.register(mContext, new RegisterCallbackInterface() {
                    @Override
                    public void onRegisterState() {

                    }
                });
            }
        });
	}

    @Override
    public void finish() {
        // Clearing both static callbacks means a caller whose user leaves without logging in gets
        // no report, and the next launch starts with no callbacks set.
        super.finish();
        if(loginInterface!=null){
            loginInterface=null;
        }
        if (loginInterfacelnt!=null){
            loginInterfacelnt=null;
        }
    }

    /**
	 * 打开忘记密码UI
	 */
	private void forgetPasswordUI() {
		Intent intent = new Intent(mContext, ForgetPassWordActivity.class);
		startActivity(intent);
	}

    private ILNTApi lntApi;

	/**
	 * 点击登陆按钮请求服务器实现登陆
	 */
	private void login() {
		String loginUserName = "";
		String loginPass = "";
		// The network is checked first; with no network, no field is read or validated and only a
		// toast is shown.
		if (Verification.checkNetworkState(mContext)) {
			if (login_type) {
				// The name is trimmed but the password is not, so leading or trailing spaces stay
				// part of the password.
				loginUserName = etLoginUserName.getText().toString().trim();
				loginPass = etLoginPass.getText().toString();
			} else {
				loginUserName = userName;
				loginPass = etlogin_Pass.getText().toString();
			}
			// Checks run in order: empty name, empty password, then password format. The first
			// failure shows a toast and no request is sent.
			if (Verification.verificationData(loginUserName)) {
				ToastUtil.showToastLong(mContext, "lntsdk_user_name_null_error");
			} else if (Verification.verificationData(loginPass)) {
				ToastUtil.showToastLong(mContext, "lntsdk_password_null_error");
			} else if (!Verification.checkPassword(mContext, loginPass)) {
				ToastUtil.showToastLong(mContext, "lntsdk_password_wrongful_error");
			} else {
				mDialogWait.show();
				// Kept in a field because the asynchronous callbacks run after this method has
				// returned.
				mLoginUserName = loginUserName;
                final LoginParamLNT param=new LoginParamLNT();
                param.setUsername(loginUserName);
                // Only the MD5 hash of the password is put in the request.
                final String password = MD5LNT.GetMD5Code(loginPass);
                param.setPassword(password);
                // Asynchronous call: the result arrives later in onMsgComplete or onError, and the
                // wait dialog stays up until then.
                lntApi.userLogin(param, LoginResultLNT.class, new BaseCallBackLNT() {
                    @Override
                    public void onMsgComplete(Object obj,String msg) {
                        // The cast relies on LoginResultLNT.class being the result type passed to
                        // userLogin.
                        LoginResultLNT data=(LoginResultLNT)obj;
                        String userId=data.getUserId();
                        // Stores the name the user typed, while GlobalValLNT receives the username
                        // returned by the server.
                        LNTReData.putString("UserName", mLoginUserName);
                        GlobalValLNT gv = new GlobalValLNT();
                        gv.setLoginName(data.getUsername());
                        // The stored password is cleared before setGlobalVal saves the new user
                        // id, token and phone.
                        GlobalValLNT.clearLoginPassword(mContext);
                        gv.setUserId(data.getUserId());
                        gv.setToken(data.getToken());
                        gv.setPhone(data.getPhone());
                        GlobalValLNT.setGlobalVal(gv,mContext);
                        if (flag == 0) {
                            if (mDialogWait.isShowing()) {
                                mDialogWait.dismiss();
                            }
                            if (loginInterface != null) {
                                loginInterface.onLoginState(true, userId,data.getUsername());
                                // Set to null right after the call so a later success cannot
                                // report to the same caller again.
                                loginInterface=null;
                            }
                            if (loginInterfacelnt!=null){
                                loginInterfacelnt.onLoginState(true,userId,data.getUsername(),data.getToken(),data.getPhone());
                                loginInterfacelnt=null;
                            }
                        } else if (flag == 1) {
                            Intent intent = new Intent();
                            intent.setClassName("", "");
                            intent.putExtra("view", String.valueOf(view));
                            intent.putExtra("connect_type", LNTReData.connect_type);
                            startActivity(intent);
                        } else if (flag == 2) {
                            Intent intent = new Intent();
                            intent.setClassName("", "");
                            startActivity(intent);
                        } else if (flag == 3) {
                            ComplaintQueryUtil.ComplaintQuery(LoginActivity.this,
                                    mLoginUserName);
                        } else if (flag == 4) {
                            ComplaintUtil.Complaint(LoginActivity.this, mLoginUserName);

                        } else if (flag == 5) {
                            RechargeUtil.recharge(LoginActivity.this, RechargeUtil.WATCH, mLoginUserName, "", new RechargeCallbackInterface() {
                                @Override
                                public void onSuccess(String msg) {
                                    showToast(msg);
                                }

                                @Override
                                public void onFail(String error) {
                                    showToast(error);
                                }
                            });
                        }
                        // Every success branch ends by closing the activity, which also clears any
                        // callbacks not yet set to null.
                        LoginActivity.this.finish();
                    }

                    @Override
                    public void onError(Exception error, String msg) {
                        // On error the wait dialog is dismissed and the message is shown. The
                        // activity stays open so the user can retry, and the static callbacks are
                        // kept.
                        if (mDialogWait.isShowing()) {
                            mDialogWait.dismiss();
                        }
                        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    }
                });
			}
		} else {
			ToastUtil.showToastLong(mContext, "lntsdk_net_work_not_use");
		}
	}

	/**
	 * 获取请求参数的hashmap
	 * 
	 * @param loginUserName
	 *            登陆账户名
	 * @param passWord
	 *            登陆密码
	 * @return 请求参数的hashmap
	 */
	public static HashMap<String, Object> getParaments(String loginUserName,
			String passWord) {
		// Builds request parameters under "name" and "password"; passWord must be non-null because
		// getBytes is called on it, and it is hashed with MD5LNT.getMD5 over those bytes rather
		// than GetMD5Code.
		HashMap<String, Object> paraments = new HashMap<String, Object>();
		paraments.put("name", loginUserName);
		paraments.put("password", MD5LNT.getMD5(passWord.getBytes()));// md5加密后的密码
		return paraments;
	}

    /**
     * 显示提示
     *
     * @param msg
     *            消息提示
     */
    private void showToast(String msg) {
        // Uses this activity as the context; the recharge callbacks call it with their success or
        // error text.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

	@Override
	public void getJsonString(JSONObject jsonObject) {
		try {
			// Success needs two codes to be 0: the outer result code from JsonUtil, then the
			// "code" field inside the body.
			int code = JsonUtil.getResultCode(jsonObject);
			if (code == 0) {
				JSONObject bodyJsonObject = JsonUtil.getResultBody(jsonObject);
				Log.i("LNT", "LoginActivity json = " + bodyJsonObject);
				// When the body is null, none of the branches below run.
				if (bodyJsonObject != null) {
					int result = bodyJsonObject.getInt("code");
					if (result == 0) {
						// getString throws JSONException if "userId" is missing; the catch below
						// only prints the stack trace.
						String userId = bodyJsonObject.getString("userId");
						LNTReData.putString("UserName", mLoginUserName);
						if (flag == 0) {
							if (mDialogWait.isShowing()) {
								mDialogWait.dismiss();
							}
							if (loginInterface != null) {
								// On this path the typed name is reported, and only to
								// loginInterface.
								loginInterface.onLoginState(true, userId,mLoginUserName);
								loginInterface=null;
							}
						} else if (flag == 1) {
							Intent intent = new Intent();
							intent.setClassName("", "");
							intent.putExtra("view", String.valueOf(view));
							intent.putExtra("connect_type",
									LNTReData.connect_type);
							startActivity(intent);
						} else if (flag == 2) {
							Intent intent = new Intent();
							intent.setClassName("", "");
							startActivity(intent);
						} else if (flag == 3) {
							ComplaintQueryUtil.ComplaintQuery(LoginActivity.this,
									mLoginUserName);
						} else if (flag == 4) {
							ComplaintUtil.Complaint(LoginActivity.this, mLoginUserName);

						} else if (flag == 5) {
                            RechargeUtil.recharge(LoginActivity.this, RechargeUtil.WATCH, mLoginUserName, "", new RechargeCallbackInterface() {
                                @Override
                                public void onSuccess(String msg) {
                                    showToast(msg);
                                }

                                @Override
                                public void onFail(String error) {
                                    showToast(error);
                                }
                            });
						}
						finish();
					} else {
						// Inner code not 0: the dialog is dismissed and the server's "message" is
						// shown, and the activity stays open.
						if (mDialogWait.isShowing()) {
							mDialogWait.dismiss();
						}
						String message = bodyJsonObject.getString("message");
						Toast.makeText(mContext, message, Toast.LENGTH_LONG)
								.show();
					}
				}
			} else {
				// Outer code not 0: the message from JsonUtil is shown in a toast.
				String message = JsonUtil.getResultMessage(jsonObject);
				Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getJsonStringFail() {
		// A failed request only dismisses the dialog; no message is shown and the activity stays
		// open.
		if (mDialogWait.isShowing()) {
			mDialogWait.dismiss();
		}
	}
}
