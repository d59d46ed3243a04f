/*
 * Stand-in for the vivo union SDK (outside code that can't be had here): only the members this
 * app calls, doing their work locally.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.UUID;

/**
 * Login gives a local account to the registered account callback; the vivo side's own logout
 * (logoutAccount) calls that callback too. Exit asks in a plain dialog. Pay answers unpaid (-1)
 * unless a test's own call to setWillPay(true) said otherwise. The rest keep what they are given.
 */
public class VivoUnionSDK {

    private static VivoAccountCallback accountCallback;
    private static boolean willPay;
    private static int loginCount;
    private static String appId;
    private static VivoConfigInfo configInfo;
    private static boolean privacyAgreed;
    private static VivoRoleInfo roleInfo;
    private static VivoPayInfo payInfo;

    public static void initSdk(Context context, String id, boolean debug, VivoConfigInfo info) {
        appId = id;
        configInfo = info;
    }

    public static void onPrivacyAgreed(Activity activity) {
        privacyAgreed = true;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        loginCount++;
        if (accountCallback != null) {
            String id = activity.getPackageName().hashCode() + "";
            accountCallback.onVivoAccountLogin("本机账号", "local" + id, UUID.randomUUID().toString());
        }
    }

    /**
     * The account's own logout, as the vivo side does it.
     */
    public static void logoutAccount() {
        if (accountCallback != null) {
            accountCallback.onVivoAccountLogout(0);
        }
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }

    public static void reportRoleInfo(VivoRoleInfo info) {
        roleInfo = info;
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        callback.onGetRealNameInfoFailed();
    }

    public static void payV2(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        payInfo = info;
        if (willPay) {
            callback.onVivoPayResult(0, new OrderResultInfo(UUID.randomUUID().toString()));
        } else {
            callback.onVivoPayResult(-1, null);
        }
    }

    public static void setWillPay(boolean pay) {
        willPay = pay;
    }

    public static int getLoginCount() {
        return loginCount;
    }

    public static String getAppId() {
        return appId;
    }

    public static VivoConfigInfo getConfigInfo() {
        return configInfo;
    }

    public static boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public static VivoRoleInfo getRoleInfo() {
        return roleInfo;
    }

    public static VivoPayInfo getPayInfo() {
        return payInfo;
    }
}
