/*
 * initApplication, setListener, init and pay delegate to SDKCentral, and login goes to SDKUser.
 * submitRoleInfo instead builds a RolesInfo and calls XGApi directly, using the activity
 * SDKCentral holds rather than one passed in.
 */
package com.gm88.gmcore;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bririnix.baselibrary.XGApi;
import com.bririnix.baselibrary.entity.RolesInfo;
import com.gm88.thirdskeleton.SDKCentral;
import com.gm88.thirdskeleton.SDKUser;

import java.util.Map;

/**
 * What the game activity calls. Results come back as codes to the listener set here.
 * The lifecycle calls have nothing to forward: the activity hands them to XGApi itself.
 */
public class GM {

    public static void initApplication(Application application) {
        SDKCentral.initApplication(application);
    }

    public static void setListener(GmListener listener) {
        SDKCentral.setListener(listener);
    }

    public static void init(Activity activity) {
        SDKCentral.init(activity);
    }

    public static void login() {
        SDKUser.getInstance().login();
    }

    public static void pay(Map<String, String> payInfo) {
        // The game's pay map is wrapped in SDKPayInfoBean before going on.
        SDKCentral.pay(new SDKPayInfoBean(payInfo));
    }

    public static void submitRoleInfo(Map<String, String> roleInfo) {
        // Keys read: roleId, roleName, roleLevel, zoneId, zoneName. A missing key leaves that
        // field null, and the null goes into the server params.
        RolesInfo rolesInfo = new RolesInfo();
        rolesInfo.setRoleId(roleInfo.get("roleId"));
        rolesInfo.setRoleName(roleInfo.get("roleName"));
        rolesInfo.setLeval(roleInfo.get("roleLevel"));
        rolesInfo.setZoneId(roleInfo.get("zoneId"));
        rolesInfo.setZoneName(roleInfo.get("zoneName"));
        XGApi.getInstance().submitRoleInfo(SDKCentral.getActivity(), rolesInfo);
    }

    public static void onStart() {
    }

    public static void onRestart() {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onStop() {
    }

    public static void onDestroy() {
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
