/*
 * Wraps android.util.Log so each level prints only while isDebug is true, prefixing the caller's
 * tag with a fixed SDK tag that carries the SDK version.
 */
package com.bririnix.baselibrary.util;

import android.util.Log;

import com.bririnix.baselibrary.XGApi;

/**
 * @dec 日志输出封装统一调用
 */
public class MyLog {

    public static boolean isDebug = false;
    /**
     * Built once when the class loads, so XGApi must be usable the first time MyLog is touched,
     * and the version text never changes afterwards.
     */
    private static final String TAG = "xgfenfa_sdk_" + XGApi.getInstance().sdkVerision()+" ";

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(TAG + tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(TAG + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(TAG + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(TAG + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(TAG + tag, msg);
        }
    }
}
