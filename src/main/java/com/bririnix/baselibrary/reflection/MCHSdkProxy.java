/*
 * Maps the channel operations that MCHSDKReflection reaches by reflection onto the vivo union SDK.
 * Outcomes go back through the library's event singletons. initApplication reads the config that
 * supplies the app id used by SDK init and payment. init waits for the privacy flow before telling
 * vivo consent was given and reporting init success. login registers account callbacks and stores
 * the channel user id in LoginContants, which pay later sends as the external uid. Many lifecycle
 * methods only log, and method names and parameter types must keep matching what the reflection
 * side looks up.
 */
package com.bririnix.baselibrary.reflection;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.bririnix.baselibrary.constant.LoginContants;
import com.bririnix.baselibrary.entity.GamePropsInfo;
import com.bririnix.baselibrary.entity.RolesInfo;
import com.bririnix.baselibrary.entity.SdkInitResult;
import com.bririnix.baselibrary.entity.SdkPayResult;
import com.bririnix.baselibrary.http.entity.PayCreateEntity;
import com.bririnix.baselibrary.interfaceevent.ExitEvent;
import com.bririnix.baselibrary.interfaceevent.InitEvent;
import com.bririnix.baselibrary.interfaceevent.PayCreateEvent;
import com.bririnix.baselibrary.interfaceevent.UserLoginEvent;
import com.bririnix.baselibrary.interfaceevent.UserLogoutEvent;
import com.bririnix.baselibrary.privacy.PrivacyCallback;
import com.bririnix.baselibrary.privacy.PrivacyManager;
import com.bririnix.baselibrary.util.GetMetaData;
import com.bririnix.baselibrary.util.MyLog;
import com.bririnix.baselibrary.util.SharedPreferencesUtils;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.HashMap;
import java.util.Map;

public class MCHSdkProxy {

    private static final String TAG = "dyna_MCHSdkProxy";

    /**
     * Activity stored by init and read by the privacy callback when it fires.
     */
    private Activity mActivity;

    public void attachBaseContext(Application application, Context base) {
        MyLog.i(TAG, "attachBaseContext");
    }

    /**
     * Only a confirmed exit reports result 0 through ExitEvent; a cancel is just logged, so
     * callers get no event in that case.
     */
    public void exit(Activity mActivity) {
        MyLog.i(TAG, "exit");
        VivoUnionSDK.exit(mActivity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                MyLog.i(TAG, "ViVoSDK取消退出");
            }

            @Override
            public void onExitConfirm() {
                MyLog.i(TAG, "ViVoSDK退出游戏");
                ExitEvent.getInstance().returnExitResult(0);
            }
        });
    }

    public void handleIntent(Activity paramActivity, Intent paramIntent) {
        MyLog.i(TAG, "handleIntent");
    }

    /**
     * The activity is stored before the privacy flow starts so the callback can use it later. The
     * callback ignores privacyState and always reports code 0 with a success message.
     */
    public void init(Activity mActivity) {
        MyLog.i(TAG, "init");
        this.mActivity = mActivity;
        PrivacyManager.getInstance().allowPrivacy(mActivity, new PrivacyCallback() {
            @Override
            public void userPrivacy(int privacyState) {
                // Reads the field at callback time, so if init runs again before consent
                // completes, the newer activity is the one passed to vivo.
                VivoUnionSDK.onPrivacyAgreed(MCHSdkProxy.this.mActivity);
                SdkInitResult sdkInitResult = new SdkInitResult();
                sdkInitResult.setErrorCode(0);
                sdkInitResult.setErrorMesage("初始化成功");
                InitEvent.getInstance().returnInitResult(sdkInitResult);
            }
        });
    }

    public void initApplication(Application application) {
        MyLog.i(TAG, "mCHApplication");
        // readConfig must run before GetMetaData's app_id is read for initSdk and for the payment
        // app id.
        GetMetaData.getInstance().readConfig(application);
        boolean isFirstPrivacy = SharedPreferencesUtils.getIsFirstPrivacy(application.getApplicationContext());
        // The pass-privacy flag is the inverse of the stored first-privacy flag: when the stored
        // value is false, vivo is told privacy has already been passed.
        VivoConfigInfo vivoConfigInfo = new VivoConfigInfo();
        //设置隐私协议当面的状态
        vivoConfigInfo.setPassPrivacy(!isFirstPrivacy);
        VivoUnionSDK.initSdk(application, GetMetaData.getInstance().app_id, false, vivoConfigInfo);
    }

    public void login(Activity activity) {
        MyLog.e(TAG, "login");
        // The callback is registered before VivoUnionSDK.login is started, so the login result has
        // a receiver; each call registers a new one.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String nickName, String userName, String token) {
                MyLog.i(TAG, "ViVoSDK登录成功");
                // The vivo userName fills both channel_uid and openId, the token becomes
                // authtoken, and birthday and certification are sent as the fixed values "" and
                // "0".
                Map<String, String> loginInfo = new HashMap<>();
                loginInfo.put("channel_uid", userName);
                loginInfo.put("openId", userName);
                loginInfo.put("authtoken", token);
                loginInfo.put("user_birthday", "");
                loginInfo.put("user_certification", "0");
                UserLoginEvent.getInstance().startLogin(1, loginInfo);
                // Stored after startLogin; vivoPay later sends it as the external uid, so paying
                // before a successful login sends whatever value LoginContants already held.
                LoginContants.getInstance().setChannelUserId(userName);
            }

            @Override
            public void onVivoAccountLogout(int i) {
                MyLog.i(TAG, "ViVoSDK登录退出");
                // A logout initiated from the vivo side is reported with the same result 0 as an
                // app-initiated logout.
                UserLogoutEvent.getInstance().returnLoginResult(0);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                MyLog.i(TAG, "ViVoSDK取消登录");
            }
        });
        VivoUnionSDK.login(activity);
    }

    /**
     * Reports logout success at once without calling any vivo SDK method.
     */
    public void logout(Activity paramActivity) {
        MyLog.i(TAG, "logout");
        //退出登录成功后回调
        UserLogoutEvent.getInstance().returnLoginResult(0);
    }

    public void onActivityResult(Activity paramActivity, int paramInt1, int paramInt2, Intent paramIntent) {
        MyLog.i(TAG, "onActivityResult");
    }

    public void onConfigurationChanged(Application paramApplication, Configuration paramConfiguration) {
        MyLog.i(TAG, "mChOnConfigurationChanged");
    }

    public void onDestroy(Activity paramActivity) {
        MyLog.i(TAG, "onDestroy");
    }

    public void onPause(Activity paramActivity) {
        MyLog.i(TAG, "onPause");
    }

    public void onRequestPermissionsResult(Activity paramActivity, int paramInt,
                                           String[] paramArray, int[] paramArrayOfInt) {
        MyLog.i(TAG, "onRequestPermissionsResult");
    }

    public void onRestart(Activity paramActivity) {
        MyLog.i(TAG, "onRestart");
    }

    public void onResume(Activity paramActivity) {
        MyLog.i(TAG, "onResume");
    }

    public void onStart(Activity paramActivity) {
        MyLog.i(TAG, "onStart");
    }

    public void onStop(Activity paramActivity) {
        MyLog.i(TAG, "onStop");
    }

    public void onTerminate(Application paramApplication) {
        MyLog.i(TAG, "mChOnTerminate");
    }

    public void pay(Activity paramActivity, PayCreateEntity paramPayCreateEntity, GamePropsInfo paramGamePropsInfo) {
        // A null paramGamePropsInfo throws here, which reaches the reflection side as
        // InvocationTargetException and turns into a false return.
        MyLog.e(TAG, paramGamePropsInfo.toString());
        vivoPay(paramActivity, paramPayCreateEntity, paramGamePropsInfo);
    }

    public void submitRoleInfo(Activity paramActivity, RolesInfo paramRolesInfo) {
        MyLog.i(TAG, "submitRoleInfo");
        // Maps role id, level, role name, zone id and zone name positionally into vivo's
        // constructor, so a change to that order changes what vivo receives.
        VivoRoleInfo vivoRoleInfo = new VivoRoleInfo(paramRolesInfo.getRoleId(), paramRolesInfo.getLeval(), paramRolesInfo.getRoleName(), paramRolesInfo.getZoneId(), paramRolesInfo.getZoneName());
        VivoUnionSDK.reportRoleInfo(vivoRoleInfo);
    }

    private void getRealNameInfo(Activity paramActivity) {
        VivoUnionSDK.getRealNameInfo(paramActivity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {

            }

            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {

            }
        });
    }

    private void vivoPay(Activity activity, PayCreateEntity paramPayCreateEntity, GamePropsInfo paramGamePropsInfo) {
        // Order number, notify URL and signature come from the server-created PayCreateEntity, and
        // product fields from GamePropsInfo. The amount is String.valueOf of the price, so an int
        // 600 becomes "600" while a double 6.0 would become "6.0".
        VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
                .setAppId(GetMetaData.getInstance().app_id)
                .setCpOrderNo(paramPayCreateEntity.getOrderNo())
                .setNotifyUrl(paramPayCreateEntity.getCallbackUrl())
                .setOrderAmount(String.valueOf(paramGamePropsInfo.getPropsPrice()))
                .setProductDesc(paramGamePropsInfo.getPropsDesc())
                .setProductName(paramGamePropsInfo.getPropsName())
                .setVivoSignature(paramPayCreateEntity.getVivoSignature())
                .setExtUid(LoginContants.getInstance().getChannelUserId())
                .build();
        VivoUnionSDK.payV2(activity, vivoPayInfo, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int errorCode, OrderResultInfo orderResultInfo) {
                MyLog.i(TAG, "vivo支付返回码为:"+ errorCode);
                SdkPayResult sdkPayResult;
                // vivo's codes collapse to two result codes: 0 stays 0 for success, while -1
                // (cancel), -100 (unknown, query the order) and any other value all become 1. Only
                // the message tells them apart.
                if (errorCode == 0) {
                    // orderResultInfo is read only on success, where the vivo transaction number
                    // is logged.
                    MyLog.i(TAG, "vivo支付成功: " + orderResultInfo.getTransNo());
                    sdkPayResult = new SdkPayResult();
                    sdkPayResult.setErrorCode(0);
                    sdkPayResult.setErrorMesage("支付成功");
                    PayCreateEvent.getInstance().payCallBack(sdkPayResult);
                } else if (errorCode == -1) {
                    MyLog.i(TAG, "取消支付");
                    sdkPayResult = new SdkPayResult();
                    sdkPayResult.setErrorCode(1);
                    sdkPayResult.setErrorMesage("取消支付");
                    PayCreateEvent.getInstance().payCallBack(sdkPayResult);
                } else if (errorCode == -100) {
                    MyLog.i(TAG, "未知状态，请查询订单");
                    sdkPayResult = new SdkPayResult();
                    sdkPayResult.setErrorCode(1);
                    sdkPayResult.setErrorMesage("未知状态，请查询订单");
                    PayCreateEvent.getInstance().payCallBack(sdkPayResult);
                } else {
                    MyLog.i(TAG, "支付失败");
                    sdkPayResult = new SdkPayResult();
                    sdkPayResult.setErrorCode(1);
                    sdkPayResult.setErrorMesage("支付失败");
                    PayCreateEvent.getInstance().payCallBack(sdkPayResult);
                }
            }
        });
    }
}
