/*
 * Tracks the player's login state and forwards user actions to XGApi on the activity's UI thread.
 * Login takes two server calls. loginVerify(userId, token) sends the user ID and token as JSON to
 * user.login_by_union and stores the returned token and uid in mUserInfo. getUrl then calls
 * game.info with that token. Only a successful game.info sets both login flags and reports 200
 * with down_url to the game. Every failure on the way clears both flags and reports 201. Several
 * interface methods only log or post an empty runnable.
 */
package com.gm88.thirdskeleton;

import android.os.Handler;

import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKUserInfo;
import com.gm88.gmcore.core.ISDKUser;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;
import com.gm88.gmutils.http.HttpInvoker;
import com.bririnix.baselibrary.XGApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUser implements ISDKUser {

    private static final String TAG = SDKUser.class.toString();

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile SDKUser mInstance = null;
    private SDKUserInfo mUserInfo = null;
    /**
     * Set to true only by a successful game.info response in getUrl. SDKPay.pay refuses to start
     * while it is false.
     */
    private boolean mIsLogin = false;
    private boolean mQwIsLogin = false;


    private SDKUser(){}

    public static SDKUser getInstance(){

        if (mInstance == null){
            synchronized (SDKUser.class){
                if (mInstance == null)
                    mInstance = new SDKUser();
            }
        }
        return  mInstance;
    }

    @Override
    public void login(){
        SDKLog.d(TAG, "start login...");
        SDKCentral.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Inside runOnUiThread this Handler binds to the main looper. The XGApi login is
                // therefore queued for a later pass of the main loop rather than run at once.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        XGApi.getInstance().login(SDKCentral.getActivity());
                    }
                });
            }
        });

    }

    @Override
    public void logout(){
        SDKLog.d(TAG, "logout...");
        SDKCentral.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XGApi.getInstance().logout(SDKCentral.getActivity());
            }
        });
    }

    //没有切换账号功能，直接调用退出登录
    @Override
    public void loginSwitch() {
        SDKLog.d(TAG, "loginSwitch...");
        SDKCentral.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XGApi.getInstance().logout(SDKCentral.getActivity());
            }
        });
    }

    @Override
    public boolean isLogin() {
        return mIsLogin;
    }

    /**
     * Login success and failure set this flag along with mIsLogin, but it can also be set from
     * outside. clearUserInfo does not reset it.
     */
    public boolean isQwLogin() {return mQwIsLogin;}

    public void setmQwIsLogin(boolean isLogin){
        mQwIsLogin = isLogin;
    }

    @Override
    public void showUserCenter() {
        SDKLog.d(TAG, "showUserCenter... ");
        SDKCentral.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    @Override
    public SDKUserInfo getUserInfo() {
        return mUserInfo;
    }

    @Override
    public void setUserInfo(SDKUserInfo userInfo) {
        mUserInfo = userInfo;
    }

    /**
     * Clearing mIsLogin together with the user info makes SDKPay.pay stop at its login check
     * instead of reading a null user.
     */
    public void clearUserInfo(){
        mUserInfo = null;
        mIsLogin = false;
    }

    @Override
    public void registRealName() {
        SDKLog.d(TAG, "registRealName...");
    }

    @Override
    public void antiAddiction() {
        SDKLog.d(TAG, "antiAddiction...");
    }

    @Override
    public void creatRole() {
        SDKLog.d(TAG, "creatRole...");
        SDKCentral.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    @Override
    public void bindVisitor() {

    }

    @Override
    public void overBeginnerGuide() {
        SDKLog.d(TAG, "overBeginnerGruid...");
        SDKCentral.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });


    }

    @Override
    public void showToolBar() {
        SDKLog.d(TAG, "showToolBar...");
        SDKCentral.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    @Override
    public void hideToolBar() {
        SDKLog.d(TAG, "hideToolBar...");
        SDKCentral.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    @Override
    public void showShare(String sharePic, String shareUrl) {

    }

    @Override
    public void showAd(String adId, String adParam) {

    }

    /**
     * The no-argument form does nothing; verification is done by the two-argument overload below.
     */
    @Override
    public void loginVerify() {

    }

    public void loginVerify(String userId, String token){
        String url = SDKConfigManager.getInstance(SDKCentral.getActivity()).getApiUrl();
        Map<String, String> factors = new HashMap<>();
        factors.put("action", "user.login_by_union");
        // A JSONException here is only printed. The request still goes out with whatever keys were
        // put before the failure.
        JSONObject jsParams = new JSONObject();
        try {
            jsParams.put("token",token);
            jsParams.put("user_id", userId);
            jsParams.put("gameid", "11");
        } catch (JSONException e){
            e.printStackTrace();
        }
        // The three values travel as a single JSON text in the params field, not as separate
        // request fields.
        factors.put("params",jsParams.toString());
        factors.put("union_code", "dianzhi");
        factors.put("game_id", SDKConfigManager.getInstance(SDKCentral.getActivity()).getAppId());

        UCommUtil.testMapInfo(factors);

        SDKLog.d(TAG, "url:" + UCommUtil.buildUrl(url, factors));

        new HttpInvoker().getAsync(url, factors, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String response) {

                try {
                    SDKLog.d(TAG, "loginVerifyresult：" + response);
                    JSONObject jsResult = new JSONObject(response);
                    // Any status other than "true" counts as a failure. A missing status key also
                    // counts, because it throws and lands in the catch.
                    if (jsResult.getString("status").equals("true")){
                        SDKLog.d(TAG, "login verify success");
                        // If no user info was set earlier, a new object is created. Otherwise the
                        // existing one is updated in place, which keeps any fields set through
                        // setUserInfo.
                        if (mUserInfo == null){
                            mUserInfo = new SDKUserInfo();
                        }

                        mUserInfo.setToken(jsResult.getString("token"));
                        mUserInfo.setUid(jsResult.getString("uid"));
                        // mIsLogin stays false until game.info answers, so a pay attempt made in
                        // between is refused.
                        getUrl(jsResult.getString("token"));
                    } else {
                        mIsLogin = false;
                        mQwIsLogin = false;
                        SDKLog.e(TAG, "login verify failed...");
                        SDKCentral.makeCallBack(201,"登陆验证失败");
                    }
                }catch (Exception e){
                    SDKLog.e(TAG, "login verify error...", e);
                    mIsLogin = false;
                    mQwIsLogin = false;
                    SDKCentral.makeCallBack(201,"登陆验证异常");
                }
            }
        });

    }

    /**
     * Second login step: asks game.info with the fresh token and the app ID. Its success is what
     * completes login.
     */
    private void getUrl(String token){
        String url = SDKConfigManager.getInstance(SDKCentral.getActivity()).getApiUrl();
        Map<String, String> factors = new HashMap<>();
        factors.put("action", "game.info");
        factors.put("token", token);
        factors.put("id", SDKConfigManager.getInstance(SDKCentral.getActivity()).getAppId());
        factors.put("sdkversion","2.0.0");
        new HttpInvoker().getAsync(url, factors, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String response) {
                try {
                    SDKLog.d(TAG, "getUrlresult：" + response);
                    JSONObject jsResult = new JSONObject(response);
                    if (jsResult.getString("status").equals("true")){
                        SDKLog.d(TAG, "login verify success");
                        mIsLogin = true;
                        mQwIsLogin = true;
                        // If down_url is missing, getString throws after both flags have already
                        // been set to true. The catch then clears them and reports 201 instead of
                        // 200.
                        SDKCentral.makeCallBack(200,jsResult.getString("down_url"));
                    } else {
                        mIsLogin = false;
                        mQwIsLogin = false;
                        SDKLog.e(TAG, "login verify failed...");
                        SDKCentral.makeCallBack(201,"登陆验证失败");
                    }
                }catch (Exception e){
                    SDKLog.e(TAG, "login verify error...", e);
                    mIsLogin = false;
                    mQwIsLogin = false;
                    SDKCentral.makeCallBack(201,"登陆验证异常");
                }
            }
        });
    }
}
