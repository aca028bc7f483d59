/*
 * Sends JSON requests to the server through xUtils and turns the replies into calls on a
 * BaseCallBackLNT. The exe* methods serialize the request object with GsonUtilLNT, getHeaderParams
 * attaches a signed BaseHeaderBean as the "header" HTTP header, and baseExecute posts the request
 * and routes the reply by its code field. One shared instance, built on the first getInstance
 * call, holds the Context used for the network check and for the user and device details in each
 * header. Callers get onStart before anything else and onFinal when the request ends or is skipped
 * for lack of network.
 */
package com.evvonix.rechargelibrary.app.api;

import android.content.Context;

import com.google.gson.Gson;
import com.evvonix.rechargelibrary.bean.BaseData;
import com.evvonix.rechargelibrary.bean.BaseData4List;
import com.evvonix.rechargelibrary.bean.BaseHeaderBean;
import com.evvonix.rechargelibrary.bean.BaseResultData;
import com.evvonix.rechargelibrary.pref.GlobalValLNT;
import com.evvonix.rechargelibrary.util.AppUtilLNT;
import com.evvonix.rechargelibrary.util.GsonUtilLNT;
import com.evvonix.rechargelibrary.util.LNTReData;
import com.evvonix.rechargelibrary.util.MD5LNT;
import com.evvonix.rechargelibrary.util.NetWorkUtilLNT;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 服务器接口交互统一管理类
 *
 */
public class BaseApiManagerLNT {

    /**
     * Context from the first getInstance call; it is used for the network check and to read user
     * id, token and device data for every header.
     */
    private Context mActivity;

    /**
     * Used only to read the outer BaseResultData envelope; the payload itself is parsed by
     * BaseData or BaseData4List fromJson.
     */
    private Gson gson;

    private BaseApiManagerLNT(Context activity) {
        this.mActivity = activity;
        gson = new Gson();
    }

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private volatile static BaseApiManagerLNT uniqueInstance = null;

    /**
     * 取得唯一实例
     *
     * @return BaseApiManagerLNT
     */
    public static BaseApiManagerLNT getInstance(Context activity) {
        // The Context is taken only when the instance is first built; later calls with a different
        // Context still get the instance bound to the first one, which is kept for as long as the
        // instance lives.
        if (uniqueInstance == null) {
            synchronized (BaseApiManagerLNT.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new BaseApiManagerLNT(activity);
                }
            }
        }

        return uniqueInstance;
    }

    /**
     * 统一请求
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void baseExecute(RequestParams params, final boolean isArray, final Class<?> cls, final BaseCallBackLNT baseCallBack) {

        // onStart fires before the network check, so it is paired with onFinal even when no
        // request is sent.
        if (baseCallBack != null) {
            baseCallBack.onStart();
        }
        Callback.CommonCallback<String> commonCallback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseResultData data = null;
                try {
                    // The reply is first read as the bare envelope to get code, msg and the
                    // show-message flag; a body that fails to parse leaves data null and ends in
                    // onError(null, "").
                    data = gson.fromJson(result, BaseResultData.class);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (data != null) {
                    // Code 0 means success; the payload is then parsed a second time from the same
                    // string, and nothing is parsed at all when no callback was given.
                    if (data.getCode() == 0) {
                        if (baseCallBack != null) {
                            // isArray, set only by exeArray, selects BaseData4List.fromJson;
                            // otherwise BaseData.fromJson is used. Either way cls is passed to
                            // fromJson and getData() with getMsg() goes to onMsgComplete.
                            if (isArray) {
                                BaseData4List datas = null;
                                try {
                                    datas = BaseData4List
                                            .fromJson(result, cls);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // A payload that fails to parse is reported as an error with an
                                // empty message, even though the envelope carried code 0.
                                if (datas == null) {
                                    baseCallBack.onError(null, "");
                                    return;
                                }
                                baseCallBack.onMsgComplete(datas.getData(),
                                        datas.getMsg());
                            } else {
                                BaseData datas = null;
                                try {
                                    datas = BaseData.fromJson(result, cls);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (datas == null) {
                                    baseCallBack.onError(null, "");
                                    return;
                                }
                                baseCallBack.onMsgComplete(datas.getData(),
                                        datas.getMsg());
                            }
                        }
                    } else if (data != null && data.getCode() != 0) {
                        switch (data.getCode()) {
                            case -3:
                                break;
                            case -4:
                                break;

                            default:
                                break;
                        }
                        // A non-zero code surfaces the server's msg only when isShowMsg() is true;
                        // otherwise the callback gets an empty string and must supply its own
                        // text.
                        if (baseCallBack != null) {
                            if (data.isShowMsg())
                                baseCallBack.onError(null, data.getMsg());
                            else
                                baseCallBack.onError(null, "");
                        }
                    }
                } else if (baseCallBack != null) {
                    baseCallBack.onError(null, "");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (baseCallBack != null) {
                    // Transport failures report the exception message twice: first to onResult,
                    // then to onError with a null Exception.
                    baseCallBack.onResult(ex.getMessage());
                    baseCallBack.onError(null, ex.getMessage());
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after the request completes, so onFinal is where callers
                // can end loading state for every request that was actually sent.
                if (baseCallBack != null)
                    baseCallBack.onFinal();

            }
        };
        // 0 表示当前无网络连接
        if (NetWorkUtilLNT.getNetworkState(mActivity) != 0) {
            x.http().post(params, commonCallback);
        } else {
            if (baseCallBack != null) {
                baseCallBack.onError(null, "无法连接服务器，请检查网络设置");
                baseCallBack.onFinal();
            }
        }

    }

    /**
     * 请求头信息
     */
    private <T> RequestParams getHeaderParams(String url, String signString) {
        // The sign inside the header is computed over signString, which getParams and
        // getUpLoadParams pass as the same JSON they send as the body parameter; the two strings
        // must stay identical for the sign to match.
        RequestParams params = new RequestParams(url);
        params.addHeader("Accept", "application/json");
        params.addHeader("Content-Type", "application/json");
        BaseHeaderBean baseHeaderBean = getBaseHeaderBean(mActivity, signString);
        params.setHeader("header", GsonUtilLNT.toGson(baseHeaderBean));
        return params;
    }

    /**
     * 请求头信息
     */
    public static BaseHeaderBean getBaseHeaderBean(Context mActivity,String signString){
        GlobalValLNT gv = GlobalValLNT.getGlobalVal(mActivity);

        // Location is not collected; the header always carries 0.0 for both coordinates.
        double latitude = 0.0;
        double longitude = 0.0;

        BaseHeaderBean baseHeaderBean = new BaseHeaderBean();
        baseHeaderBean.setLat(latitude);
        baseHeaderBean.setLng(longitude);
        baseHeaderBean.setType("And");
        baseHeaderBean.setUserId(gv.getUserId());
        baseHeaderBean.setVersionCode(LNTReData.versionCode + "");
        baseHeaderBean.setToken(gv.getToken());
        // phoneuid joins the IMEI and the SIM number with no separator.
        baseHeaderBean.setPhoneuid(AppUtilLNT.getIMEI(mActivity)
                + AppUtilLNT.getSimNumber(mActivity));
        baseHeaderBean.setPhonebrand(AppUtilLNT.getBrand(mActivity));
        baseHeaderBean.setPhonemodel(AppUtilLNT.getModel(mActivity));
        baseHeaderBean.setApptype("2");

        // The sign is the upper-cased MD5 of "body=<json>&key=<key>", with the key read from the
        // lntsdk.signkey system property. For a body of {"a":1} the hashed input is
        // "body={"a":1}&key=" followed by the key.
        String key = "body=" + signString + "&key=" + System.getProperty("lntsdk.signkey", "YOUR_SIGN_KEY");
        baseHeaderBean.setSign(MD5LNT.GetMD5Code(key).toUpperCase());

        return baseHeaderBean;
    }

    /**
     * 获取请求图片的header
     */
    public static <T> String getImageHeaderUrl(Context context, T param){
        // A null or empty-string param gives an empty body, so the sign covers "body=&key=" plus
        // the key and the result ends with "&body=".
        String paramString = "";
        if (param == null || param.equals("")){
            paramString = "";
        } else {
            paramString = GsonUtilLNT.toGson(param);
        }
        BaseHeaderBean baseHeaderBean = BaseApiManagerLNT.getBaseHeaderBean(context,paramString);

        String temp = "";
        try {
            // Both parts are URL-encoded as UTF-8 and joined as a query string, "header=<encoded
            // json>&body=<encoded json>"; if encoding fails the method returns an empty string.
            temp = "header=" + URLEncoder.encode(GsonUtilLNT.toGson(baseHeaderBean),"utf-8")+ "&body=" + URLEncoder.encode(paramString,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return temp;
    }

    /**
     * 请求参数信息
     */
    private <T> RequestParams getParams(String url, T param) {
        String paramString = "";
        // Passing an empty string sends no body, just as null does; any other object is serialized
        // to JSON.
        if (param == null || param.equals(""))
            paramString = "";
        else
            paramString = GsonUtilLNT.toGson(param);
        RequestParams params = getHeaderParams(url, paramString);
        params.addParameter("body", paramString);
        return params;
    }

    /**
     * 请求参数信息
     */
    private <T> RequestParams getUpLoadParams(String url, T param, File file) {
        String paramString = "";
        if (param == null || param.equals(""))
            paramString = "";
        else
            paramString = GsonUtilLNT.toGson(param);
        RequestParams params = getHeaderParams(url, paramString);
        params.addParameter("body", paramString);

        // The sign still covers only the JSON body string; the file part is not included in it.
        params.setMultipart(true);// 有上传文件时使用multipart表单,否则上传原始文件流.
        params.addBodyParameter("file", file);
        return params;
    }

    /**
     * 执行接口(有数组的访问)
     */
    public <T> void exeArray(String url, T param, final Class<?> cls, final BaseCallBackLNT baseCallBack) {
        // exeArray and exeNonArray differ only in the isArray flag passed to baseExecute, which
        // decides how a successful payload is parsed.
        RequestParams params = getParams(url, param);
        baseExecute(params, true, cls, baseCallBack);
    }

    /**
     * 执行接口(非数组的访问)
     */
    public <T> void exeNonArray(String url, T param, final Class<?> cls, final BaseCallBackLNT baseCallBack) {
        RequestParams params = getParams(url, param);
        baseExecute(params, false, cls, baseCallBack);
    }

    /**
     * 执行上传文件接口(非数组的访问)
     */
    public <T> void exeUpload(String url, T param, File file, final Class<?> cls, final BaseCallBackLNT baseCallBack) {
        // Uploads always use the single-object parse path.
        RequestParams params = getUpLoadParams(url, param, file);
        baseExecute(params, false, cls, baseCallBack);
    }
}
