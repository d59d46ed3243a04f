package com.gm88.thirdskeleton;

import android.app.Activity;
import android.app.Application;
import android.os.Message;

import com.bririnix.baselibrary.XGApi;
import com.gm88.gmcore.GmListener;
import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKPayInfoBean;

/**
 * Joins the GM core to this channel: keeps the game activity and the GM listener, and starts the
 * XG library.
 */
public class SDKCentral {

    private static Activity mActivity;
    private static GmListener mListener;

    public static void initApplication(Application application) {
        // Reads the game's settings once; GmHttpManager asks for them before any activity is kept.
        SDKConfigManager.getInstance(application);
        XGApi.getInstance().initApplication(application);
    }

    public static void setListener(GmListener listener) {
        mListener = listener;
    }

    public static void init(Activity activity) {
        mActivity = activity;
        new SDKTwoSplashDialog(activity).start();
        XGApi.getInstance().init(activity);
    }

    public static Activity getActivity() {
        return mActivity;
    }

    /**
     * Delivers the code to the GM listener on the caller's thread.
     */
    public static void makeCallBack(int code, String msg) {
        Message message = new Message();
        message.what = code;
        message.obj = msg;
        if (mListener != null) {
            mListener.onCallBack(message);
        }
    }

    public static void pay(SDKPayInfoBean payInfo) {
        SDKPay.getInstance().pay(payInfo);
    }
}
