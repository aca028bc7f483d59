/*
 * Opens the login screen with a chosen callback and records a logged-in user in shared
 * preferences. Both login overloads pass the callback to LoginActivity through a static field and
 * send the force flag and a non-null user name as extras. setLogin stores the user id and a "true"
 * success marker.
 */
package com.evvonix.rechargelibrary.impl;

import android.content.Context;
import android.content.Intent;

import com.evvonix.rechargelibrary.LoginActivity;
import com.evvonix.rechargelibrary.util.LNTReData;

/**
 * 统一登录
 */
public class LoginUtil {

	/**
	 * 登录页面
	 *
	 * @param context
	 * @param forceLogin
	 *            : 为true:强制要求登录；为false:用户自由选择登录方式
	 */
	public static void login(Context context, boolean forceLogin,
			String userName, LoginCallbackInterface inter) {
		LoginActivity.loginInterface = inter ;
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("login_state", forceLogin);
		userName = (userName == null ? "" : userName);
		intent.putExtra("user_name", userName);
		context.startActivity(intent);
	}

	/**
	 * 登录页面
	 * 
	 * @param context
	 * @param forceLogin
	 *            : 为true:强制要求登录；为false:用户自由选择登录方式
	 */
	public static void login(Context context, boolean forceLogin,
			String userName, LoginCallbackInterfaceLNT inter) {

		LoginActivity.loginInterfacelnt = inter ;
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("login_state", forceLogin);
		userName = (userName == null ? "" : userName);
			// Only this overload adds FLAG_ACTIVITY_NEW_TASK, which Android requires when starting
			// an activity from a context that is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("user_name", userName);
		context.startActivity(intent);
	}

	public static void setLogin(Context context, String userId) {
		// Binds the preferences only if nothing has bound them yet, so an earlier binding is
		// reused.
		if (LNTReData.mShared == null) {
			LNTReData.mShared = context.getSharedPreferences("recharge_mac",
					context.MODE_PRIVATE);
		}
		LNTReData.putString("UserName", userId);
		LNTReData.userid = userId;
		LNTReData.putString("Login_success",
				"true");
	}

}
