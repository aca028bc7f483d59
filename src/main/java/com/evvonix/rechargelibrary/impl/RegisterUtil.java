/*
 * Puts the callback in RegisterActivity's static field before starting that activity, so it is set
 * when the screen opens.
 */
package com.evvonix.rechargelibrary.impl;

import android.content.Context;
import android.content.Intent;

import com.evvonix.rechargelibrary.RegisterActivity;

/**
 * 注册
 */
public class RegisterUtil {

    public static void register(Context context, RegisterCallbackInterface inter) {
        RegisterActivity.registerCallback = inter;
        context.startActivity(new Intent(context, RegisterActivity.class));
    }
}
