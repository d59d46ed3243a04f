/*
 * Facade the game calls, turning its requests into XG server calls, channel calls and listener
 * callbacks. Each listener setter except the role one stores the listener in an event singleton.
 * Lifecycle, login, logout and exit calls go straight to MCHSDKReflection. init, pay and
 * submitRoleInfo first post a request to the XG server. Its reply arrives as a Message on a
 * main-looper Handler, and the message's what code picks the next step. init and pay keep the
 * activity, and pay also keeps the props, in fields the handlers read later, so a second call
 * before the first reply changes what that reply uses.
 */
package com.bririnix.baselibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bririnix.baselibrary.entity.GamePropsInfo;
import com.bririnix.baselibrary.entity.RolesInfo;
import com.bririnix.baselibrary.entity.SdkInitResult;
import com.bririnix.baselibrary.entity.SdkPayResult;
import com.bririnix.baselibrary.event.ISdkExitListener;
import com.bririnix.baselibrary.event.ISdkInitListener;
import com.bririnix.baselibrary.event.ISdkLoginListener;
import com.bririnix.baselibrary.event.ISdkLogoutListener;
import com.bririnix.baselibrary.event.ISdkPayListener;
import com.bririnix.baselibrary.event.ISdkRoleListener;
import com.bririnix.baselibrary.http.entity.PayCreateEntity;
import com.bririnix.baselibrary.http.request.InitRequest;
import com.bririnix.baselibrary.http.request.PayCreateRequest;
import com.bririnix.baselibrary.http.request.SubmitRoleRequest;
import com.bririnix.baselibrary.interfaceevent.ExitEvent;
import com.bririnix.baselibrary.interfaceevent.InitEvent;
import com.bririnix.baselibrary.interfaceevent.PayCreateEvent;
import com.bririnix.baselibrary.interfaceevent.UserLoginEvent;
import com.bririnix.baselibrary.interfaceevent.UserLogoutEvent;
import com.bririnix.baselibrary.reflection.MCHSDKReflection;
import com.bririnix.baselibrary.ui.activity.XGWapPayActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the XG library. Requests go to the XG server; channel calls go through
 * MCHSDKReflection to MCHSdkProxy. Results reach the listeners set here. Nothing here may log
 * through MyLog while the instance is being built, since MyLog's tag asks for sdkVerision().
 */
public class XGApi {

    private static final String SDK_VERSION = "1.0.0";

    /**
     * Created lazily by the synchronized getInstance, so two threads cannot each build one.
     */
    private static XGApi instance;

    /**
     * Last activity passed to init or pay. It is null until one of them runs, and both handlers
     * read it when the server answers.
     */
    private Activity mActivity;
    private ISdkRoleListener roleListener;
    /**
     * Props of the latest pay call. They go with the server's order to the channel pay.
     */
    private GamePropsInfo mPropsInfo;

    public static synchronized XGApi getInstance() {
        if (instance == null) {
            instance = new XGApi();
        }
        return instance;
    }

    public String sdkVerision() {
        return SDK_VERSION;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setSdkInitListener(ISdkInitListener listener) {
        InitEvent.getInstance().setListener(listener);
    }

    public void setSdkLoginListener(ISdkLoginListener listener) {
        UserLoginEvent.getInstance().setListener(listener);
    }

    public void setSdkLogoutListener(ISdkLogoutListener listener) {
        UserLogoutEvent.getInstance().setListener(listener);
    }

    public void setSdkPayListener(ISdkPayListener listener) {
        PayCreateEvent.getInstance().setListener(listener);
    }

    public void setSdkExitListener(ISdkExitListener listener) {
        ExitEvent.getInstance().setListener(listener);
    }

    public void setSdkRoleListener(ISdkRoleListener listener) {
        // This one has no event singleton; roleHandler reads the field directly.
        roleListener = listener;
    }

    public void attachBaseContext(Application application, Context base) {
        MCHSDKReflection.getInstance().attachBaseContext(application, base);
    }

    public void initApplication(Application application) {
        MCHSDKReflection.getInstance().initApplication(application);
    }

    public void onTerminate(Application application) {
        MCHSDKReflection.getInstance().onTerminate(application);
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        MCHSDKReflection.getInstance().onConfigurationChanged(application, newConfig);
    }

    /**
     * The proxy has no activity form of this call.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    /**
     * The proxy has no back key call.
     */
    public void onBackPressed(Activity activity) {
    }

    /**
     * Asks the XG server whether this channel package may run, then starts the channel SDK.
     */
    public void init(Activity activity) {
        // Stored before the request, because initHandler needs it when the reply comes back.
        mActivity = activity;
        new InitRequest(initHandler).post();
    }

    /**
     * Built on the main looper, so channel init and the init listener run on the UI thread
     * whatever thread answers the request. what 1 starts the channel SDK and what 2 reports
     * failure. Any other code is ignored and gives no callback at all.
     */
    private Handler initHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                MCHSDKReflection.getInstance().init(mActivity);
            } else if (msg.what == 2) {
                SdkInitResult result = new SdkInitResult();
                result.setErrorCode(1);
                // String.valueOf turns a null obj into the text "null" rather than throwing.
                result.setErrorMesage(String.valueOf(msg.obj));
                InitEvent.getInstance().returnInitResult(result);
            }
        }
    };

    public void login(Activity activity) {
        MCHSDKReflection.getInstance().login(activity);
    }

    public void logout(Activity activity) {
        MCHSDKReflection.getInstance().logout(activity);
    }

    public void exit(Activity activity) {
        MCHSDKReflection.getInstance().exit(activity);
    }

    /**
     * Creates the order on the XG server; it answers with a channel pay or a wap pay page.
     */
    public void pay(Activity activity, GamePropsInfo propsInfo) {
        // Both fields are set before posting, since payHandler reads them and not the arguments.
        mActivity = activity;
        mPropsInfo = propsInfo;
        new PayCreateRequest(payHandler).post(propsInfo);
    }

    /**
     * what 5 carries the created order and what 6 a failure text. Other codes are dropped without
     * telling the pay listener.
     */
    private Handler payHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                PayCreateEntity entity = (PayCreateEntity) msg.obj;
                // The server's entity decides the route: channel pay gets the order and the stored
                // props, otherwise the order opens in XGWapPayActivity.
                if (entity.isChannelPay()) {
                    MCHSDKReflection.getInstance().pay(mActivity, entity, mPropsInfo);
                } else {
                    Intent intent = new Intent(mActivity, XGWapPayActivity.class);
                    intent.putExtra("pay_url", entity.getCallbackUrl());
                    // The order number goes under "ff_order", the same name WappayResultRequest
                    // sends when it asks for the wap pay result.
                    intent.putExtra("ff_order", entity.getOrderNo());
                    mActivity.startActivity(intent);
                }
            } else if (msg.what == 6) {
                SdkPayResult result = new SdkPayResult();
                result.setErrorCode(1);
                result.setErrorMesage(String.valueOf(msg.obj));
                PayCreateEvent.getInstance().payCallBack(result);
            }
        }
    };

    /**
     * Records the role on the XG server and reports it to the channel SDK.
     */
    public void submitRoleInfo(Activity activity, RolesInfo rolesInfo) {
        // Keys are the server's field names. The level comes from getLeval, and the zone fills
        // server_id and server_name.
        Map<String, String> params = new HashMap<>();
        params.put("role_id", rolesInfo.getRoleId());
        params.put("role_name", rolesInfo.getRoleName());
        params.put("level", rolesInfo.getLeval());
        params.put("server_id", rolesInfo.getZoneId());
        params.put("server_name", rolesInfo.getZoneName());
        new SubmitRoleRequest(roleHandler).post(params);
        // The channel report does not wait for the server answer. The role listener hears only the
        // server's outcome.
        MCHSDKReflection.getInstance().submitRoleInfo(activity, rolesInfo);
    }

    private Handler roleHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // what 9 maps to 0 and what 16 to 1; for example a reply with what 16 calls
            // submitResult(1). Any other code, or a missing listener, drops the result.
            if (roleListener != null && (msg.what == 9 || msg.what == 16)) {
                roleListener.submitResult(msg.what == 9 ? 0 : 1);
            }
        }
    };

    /**
     * This and the lifecycle methods below pass their arguments to the channel proxy unchanged.
     */
    public void handleIntent(Activity activity, Intent intent) {
        MCHSDKReflection.getInstance().handleIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        MCHSDKReflection.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        MCHSDKReflection.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onStart(Activity activity) {
        MCHSDKReflection.getInstance().onStart(activity);
    }

    public void onRestart(Activity activity) {
        MCHSDKReflection.getInstance().onRestart(activity);
    }

    public void onResume(Activity activity) {
        MCHSDKReflection.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        MCHSDKReflection.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        MCHSDKReflection.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        MCHSDKReflection.getInstance().onDestroy(activity);
    }
}
