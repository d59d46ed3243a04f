/*
 * Lists the account operations a channel implements: login, logout and switching, login state,
 * user info get and set, and hooks for real-name, anti-addiction, role, guide, toolbar, share and
 * ads.
 */
package com.gm88.gmcore.core;

import com.gm88.gmcore.SDKUserInfo;

public interface ISDKUser {
    void login();

    void logout();

    void loginSwitch();

    boolean isLogin();

    void showUserCenter();

    SDKUserInfo getUserInfo();

    void setUserInfo(SDKUserInfo userInfo);

    void registRealName();

    void antiAddiction();

    void creatRole();

    void bindVisitor();

    void overBeginnerGuide();

    void showToolBar();

    void hideToolBar();

    void showShare(String sharePic, String shareUrl);

    void showAd(String adId, String adParam);

    void loginVerify();
}
