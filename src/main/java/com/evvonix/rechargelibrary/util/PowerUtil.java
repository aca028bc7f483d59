package com.evvonix.rechargelibrary.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.paycloud.quinticble.QuinticReader;

/**
 * 蓝牙读卡器: 上电, 同步时间并读卡, 按tab写卡, 断电
 */
public class PowerUtil {
    public static PowerListener powerListener;
    public static WListener wListener;
    /** 读卡器最近一次的应答 */
    public static byte[] responsData;
    /** "R"读卡, "W"写卡 */
    public static String type = "";
    /** 当前操作, 见HandlerValue */
    public static int tab;

    public interface PowerListener {
        void powerOperate(boolean state, Object obj);
    }

    public interface WListener {
        void wcardSuccess(String msg, byte[] data, byte actionType, String allBuy, int hzNumber);
    }

    /**
     * 开始一次读写卡操作
     *
     * @param showFail 上电失败时是否提示
     */
    public static void PowerOn(Activity activity, Handler handler, int tab, boolean showFail) {
        PowerUtil.tab = tab;
        QuinticReader.getInstance().powerOn(showFail ? new PowerUtil$4(activity, handler) : new PowerUtil$3(activity, handler));
    }

    /** 设置读卡器时间并读卡 */
    public static void SynTime(Activity activity, Handler handler) {
        type = "R";
        byte[] time = Function.hexStringToBytes(new SimpleDateFormat("yyMMddHHmmss", Locale.CHINA).format(new Date()));
        QuinticReader.getInstance().send(Function.frame(Function.CMD_READ, time),
                new PowerUtil$5(activity, type, tab, handler, activity));
    }

    public static void PowerOff(Context context, Handler handler, Activity activity) {
        QuinticReader.getInstance().powerOff(new PowerUtil$2(activity));
    }
}
