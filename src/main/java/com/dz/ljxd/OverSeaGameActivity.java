/*
 * Runs an Egret native game in this activity, covering it with a splash image and a timed progress
 * dialog while the player signs in. onCreate asks GmHttpManager for a background type and, on
 * either answer, builds the engine on a blank page with the splash through initEgret, while init
 * registers the XGApi listeners and a GM listener and then calls GM.init. When the GM listener
 * gets code 200 it stores the message text as mGameUrl, drops the splash, shows the progress
 * dialog and rebuilds the engine on that URL through reload; code 300 and the game's doLogout call
 * go back through initEgret and GM.login. Every engine build registers the same named game
 * callbacks in setExternalInterfaces, which pass payment and role data from the game to GM and
 * send a token back to the game. Activity lifecycle calls are passed on to GM, XGApi and the
 * current engine.
 */
package com.dz.ljxd;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.dz.ljxd.net.GmHttpManager;
import com.dz.ljxd.net.HttpRequestCallback;
import com.gm88.gmcore.GM;
import com.gm88.gmcore.GmListener;
import com.gm88.gmutils.SDKLog;
import com.gm88.thirdskeleton.SDKCentral;
import com.gm88.thirdskeleton.SDKUser;
import com.bririnix.baselibrary.XGApi;
import com.bririnix.baselibrary.entity.SdkInitResult;
import com.bririnix.baselibrary.entity.SdkLoginResult;
import com.bririnix.baselibrary.entity.SdkPayResult;
import com.bririnix.baselibrary.event.ISdkExitListener;
import com.bririnix.baselibrary.event.ISdkInitListener;
import com.bririnix.baselibrary.event.ISdkLoginListener;
import com.bririnix.baselibrary.event.ISdkLogoutListener;
import com.bririnix.baselibrary.event.ISdkPayListener;
import com.bririnix.baselibrary.event.ISdkRoleListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class OverSeaGameActivity extends BaseActivity {

    private static final String TAG = "_OverSeaGameActivity";

    /**
     * Current engine. initEgret and reload replace it, exiting the previous one first; the
     * lifecycle methods act on whichever instance is current and skip it while null.
     */
    private EgretNativeAndroid nativeAndroid;

    /**
     * Created on the first showLoading call and reused after that, so only that first call's
     * DoRestart is attached to it.
     */
    private CustomProgressDialog progressDialog;
    /**
     * startTimeTask replaces this with a fresh Timer and stopTimeTask cancels it and sets it to
     * null; the Timer created here is cancelled by the first stopTimeTask call.
     */
    private Timer timer = new Timer();
    /**
     * Value shown by the dialog. Each 50 ms tick adds 1 up to 99, so a run from 0 takes 99 ticks,
     * about 4.95 seconds, and then stays at 99.
     */
    private int currentProgress = 0;
    /**
     * Null until a code 200 message arrives. The onCreate callbacks and the restart action read
     * null as "game not loaded yet", and doGetToken looks up accessToken through it.
     */
    private String mGameUrl;
    private long mExitTime;
    /**
     * Splash view laid over the engine by showLoadingView; hideLoadingView sets it back to null,
     * so the splash is removed at most once per showLoadingView call.
     */
    private ImageView launchScreenImageView = null;
    /**
     * Set only by initEgret, to the root layout of the engine it builds; reload does not change
     * it.
     */
    private FrameLayout rootLayout = null;
    /**
     * Read by showLoadingView to pick the splash image and by showLoading when it first creates
     * the dialog, so a successful answer has to be stored before initEgret runs.
     */
    private String mBackGroundDataType = "1";  // 背景图类型  默认值为：1

    /**
     * Role level from the most recent doSpot call; while it is still empty, doPay sends "1"
     * instead.
     */
    private String roleGrade = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 获取背景图类型，然后初始化白鹭
         */
        GmHttpManager.getBackgroundPicType(new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                // The server's string is stored as is, so any value other than "1" selects the
                // second image.
                mBackGroundDataType = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A login that came first has already loaded the game.
                        if (mGameUrl == null) {
                            initEgret();
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                // On failure mBackGroundDataType keeps its default "1".
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A login that came first has already loaded the game.
                        if (mGameUrl == null) {
                            initEgret();
                        }
                    }
                });
            }
        });
        // This runs without waiting for the request above, so a login result can arrive before
        // initEgret has run. hideLoadingView copes with that through its null checks, and the
        // late answer then leaves the game's engine in place.
        init();
    }

    /**
     * All listeners are registered before GM.init is called, so a handler is in place for every
     * result code before initialization starts.
     */
    private void init() {
        initListener();
        GM.setListener(new GmListener() {
            @Override
            public void onCallBack(Message msg) {
                // Only 100, 200 and 300 are handled; any other code, such as the 101, 301, 400 or
                // 401 sent from initListener, falls through to default and does nothing.
                switch (msg.what) {
                    case 100: // 初始化成功
                        // A successful init requests a login right away, with no user action.
                        GM.login();
                        break;
                    case 200: // 登录验证成功

                        // The URL handling touches views and rebuilds the engine, so it is posted
                        // to the UI thread; msg is captured from the enclosing callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // msg.obj is cast to String, so a code 200 message must carry a
                                // String.
                                String result = (String) msg.obj;
                                SDKLog.e(TAG, "result--> " + result);
                                // The check is a plain substring test anywhere in the URL. Without
                                // it, the logo parameter is appended with '&', which joins
                                // correctly only when the URL already has a query, e.g.
                                // "...?accessToken=abc" becomes "...?accessToken=abc&logo=...".
                                if (!result.contains("logo")) {
                                    mGameUrl = result + "&logo=https://dl03.gm88.com/xmjlogo/ljxd2.png";
                                } else {
                                    mGameUrl = result;
                                }
                                // Order: the splash is removed, the dialog is shown with its count
                                // reset to 0, then the engine is rebuilt on the login URL. The
                                // dialog stays up until the game calls doCancelLoading.
                                hideLoadingView();
                                showLoading();
                                reload(mGameUrl);
                            }
                        });
                        break;

                    case 300: // 登出成功
                        // Logout rebuilds the blank engine with a fresh splash before asking for
                        // login again, the same steps the game's doLogout callback takes.
                        initEgret();
                        GM.login();
                        break;
                    default:
                }
            }
        });
        GM.init(this);
    }

    /**
     * Each XGApi listener turns its result into a numeric code through SDKCentral.makeCallBack:
     * init 100/101, logout 300/301, pay 400/401. Only 100 and 300 match cases that init's GM
     * listener acts on.
     */
    private void initListener() {
        XGApi.getInstance().setSdkInitListener(new ISdkInitListener() {
            @Override
            public void initResult(SdkInitResult sdkInitResult) {
                // Only error code 0 counts as success; every other value is reported as 101.
                if (sdkInitResult.getErrorCode() == 0) {
                    SDKLog.d(TAG, "init success");
                    SDKCentral.makeCallBack(100, "INIT_SUCCESS");
                } else {
                    SDKLog.d(TAG, "init failed");
                    SDKCentral.makeCallBack(101, "INIT_FAILED");
                }
            }
        });

        XGApi.getInstance().setSdkLoginListener(new ISdkLoginListener() {
            @Override
            public void loginResult(SdkLoginResult loginResult) {
                // Only error code 0 counts. The user id and token go to SDKUser.loginVerify; the
                // certification flag and birthday are only logged.
                if (loginResult.getErrorCode() == 0) {
                    String userId = loginResult.getUserId();
                    String token = loginResult.getToken();
                    boolean isAuth = loginResult.isUserCertification();
                    // 返回实名认证用户的生日
                    String birthday = loginResult.getUserBirthday();

                    // 登录成功
                    Log.w(TAG, "登录成功：" + "userId:" + userId);
                    // 验证登录信息，并开始游戏
                    SDKUser.getInstance().loginVerify(userId, token);

                    if (isAuth) {
                        Log.w(TAG, "该用户已经实名认证，生日为：" + birthday);
                    }
                } else {
                    // 登录失败
                    Log.e(TAG, "登录失败：" + loginResult.getErrorMesage());
                }
            }
        });

        XGApi.getInstance().setSdkLogoutListener(new ISdkLogoutListener() {
            @Override
            public void logoutResult(int result) {
                // Only 0 is reported as a successful logout (300); any other value sends 301.
                if (result == 0) {
                    // 注销成功
                    SDKCentral.makeCallBack(300, "");
                } else {
                    // 注销失败
                    SDKCentral.makeCallBack(301, "");
                }
            }
        });

        XGApi.getInstance().setSdkPayListener(new ISdkPayListener() {
            @Override
            public void payResult(SdkPayResult result) {
                // A null result returns early, so no pay code is sent at all.
                if (result == null){
                    return;
                }
                if (result.getErrorCode() == 0) {
                    // 支付成功
                    SDKCentral.makeCallBack(400, "");
                    Log.d(TAG, "支付成功");
                } else {
                    // 支付取消或失败
                    SDKCentral.makeCallBack(401, "");
                    Log.e(TAG, "支付失败");
                }
            }
        });

        XGApi.getInstance().setSdkExitListener(new ISdkExitListener() {
            @Override
            public void exitResult(int result) {
                // Only result 0 ends the app: finish closes the activity and System.exit stops the
                // process. Any other result leaves the game running.
                if (result == 0) {
                    Log.w(TAG, "玩家执行了退出程序操作");
                    // 执行游戏退出逻辑，并调用finish()函数和exit()函数
                    OverSeaGameActivity.this.finish();
                    System.exit(0);
                }
            }
        });


        XGApi.getInstance().setSdkRoleListener(new ISdkRoleListener() {
            @Override
            public void submitResult(int result) {
                // The role upload result is only logged; nothing else depends on it.
                if (result == 0) {
                    //上传角色信息成功
                    Log.d(TAG, "上传角色信息成功");
                } else {
                    //上传角色信息失败
                    Log.e(TAG, "上传角色信息失败");
                }
            }
        });
    }

    /**
     * Shows the progress dialog and restarts the simulated progress from 0. It is called after
     * login and, through the dialog's restart action, whenever the player asks to re-enter.
     */
    private void showLoading() {
        // doRes reads mGameUrl and progressDialog when it runs, not when it is built, so the
        // instance kept by the first dialog still sees later logins.
        DoRestart doRestart = new DoRestart() {
            @Override
            public void doRes() {
                // 重新进入游戏
                if (mGameUrl != null) {
                    // Restart repeats the reset from showLoading and reloads the same URL. Before
                    // any login there is nothing to reload, so a toast asks the player to reopen
                    // the game.
                    stopTimeTask();
                    currentProgress = 0;
                    progressDialog.setContent(0);
                    startTimeTask();
                    reload(mGameUrl);
                } else {
                    Toast.makeText(OverSeaGameActivity.this, "请关闭游戏重新进入", Toast.LENGTH_SHORT).show();
                }
            }
        };
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this, doRestart, mBackGroundDataType);
        }
        progressDialog.show();
        // The old timer is stopped before the count is reset, so a tick from it cannot push the
        // previous count back into the dialog after the reset to 0.
        stopTimeTask();
        currentProgress = 0;
        progressDialog.setContent(0);
        startTimeTask();
    }

    /**
     * 初始化白鹭
     */
    private void initEgret() {

        // The previous engine is exited before a new one is created, so only one instance runs at
        // a time.
        if (nativeAndroid != null) {
            nativeAndroid.exitGame();
        }
        nativeAndroid = new EgretNativeAndroid(this);
        // If the GL ES check fails, the method returns after the toast. No interfaces are
        // registered, no content view is set and no splash is shown.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        // Configuration is set before initialize reads it: FPS display off, native rendering
        // disabled, cache kept, loadingTimeout 0.
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 0;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        // Interfaces are registered on the new instance before the game is initialized on it.
        setExternalInterfaces();
        //初始化游戏
        initGame("https://www.gm88.com/blank/");

        // The engine's root layout becomes the content view. The splash is added to that same
        // layout afterward, so it is drawn on top of the engine.
        setContentView(nativeAndroid.getRootFrameLayout());

        /**---加入掩盖白鹭logo及进度条布局实行方法---**/
        rootLayout = nativeAndroid.getRootFrameLayout();
        // showLoadingView adds to rootLayout, so rootLayout must be assigned first, as on the line
        // above.
        showLoadingView();
    }

    /**
     * This does the same setup as initEgret but does not add the splash image. Each call exits and
     * replaces nativeAndroid, and replaces the content view.
     */
    private void reload(String url) {
        if (nativeAndroid != null) {
            nativeAndroid.exitGame();
        }
        nativeAndroid = new EgretNativeAndroid(this);
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 0;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        setExternalInterfaces();
        //初始化游戏
        initGame(url);

        // The new engine's layout replaces the content view. rootLayout still refers to the layout
        // built by initEgret.
        setContentView(nativeAndroid.getRootFrameLayout());
    }

    private void initGame(final String url) {
        // initialize is posted to the UI thread and reads nativeAndroid when it runs, so it acts
        // on whichever engine is current at that moment. When the caller is already on the UI
        // thread, runOnUiThread runs it at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed initialize only shows a toast; there is no retry.
                if (!nativeAndroid.initialize(url)) {
                    Toast.makeText(OverSeaGameActivity.this, "Initialize native failed.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void setExternalInterfaces() {

        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The message must be JSON with an "error" key. If parsing fails, the method
                // returns before the second log line.
                try {
                    final JSONObject jsonObject = new JSONObject(message);
                    final String error = jsonObject.getString("error");
                    SDKLog.e(TAG, error);
                } catch (JSONException e) {
                    SDKLog.e(TAG, "onError message failed to analyze");
                    return;
                }
                SDKLog.e(TAG, "Native get onError message: " + message);
            }
        });

        // doPay maps the game's JSON to GM.pay. A missing productId, productName, price, roleId,
        // roleName, serverId, serverName or extra throws JSONException, which is only printed, so
        // GM.pay is not called.
        nativeAndroid.setExternalInterface("doPay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String data) {
                SDKLog.d(TAG, "doPay :  " + data);
                try {
                    JSONObject paydata = new JSONObject(data);
                    Map<String, String> map = new HashMap<>();
                    map.put("productId", paydata.getString("productId"));//购买商品的ID
                    map.put("productName", paydata.getString("productName"));//购买商品的名字
                    map.put("productPrice", paydata.getString("price"));//购买商品的价格
                    map.put("productCount", "1");//购买商品的数量
                    map.put("productDesc", paydata.getString("productName"));//商品说明
                    map.put("coinName", "灵玉");//货币名称
                    map.put("coinRate", "1");//货币比率
                    map.put("roleId", paydata.getString("roleId"));//游戏角色ID
                    map.put("roleName", paydata.getString("roleName"));//游戏角色名
                    // Example: after doSpot reports roleLevel "35", the next doPay sends roleGrade
                    // "35"; before any doSpot it sends "1".
                    if (!roleGrade.isEmpty()) {
                        map.put("roleGrade", roleGrade);
                    } else {
                        map.put("roleGrade", "1");
                    }
                    map.put("roleBalance", "");
                    map.put("vipLevel", "");
                    map.put("partyName", "");
                    map.put("zoneId", paydata.getString("serverId"));//游戏区服id
                    map.put("zoneName", paydata.getString("serverName"));//游戏区服名称
                    map.put("gameReceipts", paydata.getString("extra"));//自定义透传字段
                    // notifyUrl is optional; when present it is passed on as "ext".
                    if(paydata.has("notifyUrl")){
                        map.put("ext", paydata.getString("notifyUrl"));
                    }
                    GM.pay(map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // doSpot takes "spotType" from the outer JSON. Its "extra" field is itself a JSON string,
        // so it is parsed a second time to read the role fields.
        nativeAndroid.setExternalInterface("doSpot", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String data) {
                SDKLog.d(TAG, "spot :  " + data);
                try {
                    JSONObject typedata = new JSONObject(data);
                    JSONObject jsonData = new JSONObject(typedata.getString("extra"));
                    String roleName = jsonData.getString("roleName");
                    String roleServer = jsonData.getString("roleServer");
                    String roleLevel = jsonData.getString("roleLevel");
                    String roleId = jsonData.getString("roleId");
                    // roleGrade is updated before spotType is read, so a message without spotType
                    // still changes the level used by doPay even though submitRoleInfo is skipped.
                    roleGrade = roleLevel;
                    Map<String, String> map = new HashMap<>();

                    map.put("dataType", typedata.getString("spotType"));
                    map.put("roleLevel", roleLevel);
                    map.put("roleId", roleId);
                    map.put("roleName", roleName);
                    map.put("zoneName", roleServer);
                    // roleServer is sent both as the zone name and as the zone id.
                    map.put("zoneId", roleServer);
                    GM.submitRoleInfo(map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // share reads shareID and shareName but discards them. Its only effects are the log line
        // and, if a key is missing, a printed stack trace.
        nativeAndroid.setExternalInterface("share", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String data) {
                SDKLog.d(TAG, "share: " + data);
                try {
                    JSONObject typedata = new JSONObject(data);
                    typedata.getString("shareID");
                    typedata.getString("shareName");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        nativeAndroid.setExternalInterface("setPasteboard", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String data) {
                // The raw string from the game is copied as plain text.
                setPasteboard(data);
            }
        });


        nativeAndroid.setExternalInterface("doGetToken", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String data) {
                SDKLog.d(TAG, "doGetToken ");
                // Nothing is sent back to the game when mGameUrl is empty, UrlUtils.URLRequest
                // gives no entries, or there is no accessToken entry.
                if (!TextUtils.isEmpty(mGameUrl)) {
                    Map<String, String> paramMap = UrlUtils.URLRequest(mGameUrl);
                    if (paramMap == null || paramMap.size() <= 0) {
                        return;
                    }
                    String token = paramMap.get("accessToken");
                    if (!TextUtils.isEmpty(token)) {
                        /**----回传给游戏token值给游戏 ---**/
                        nativeAndroid.callExternalInterface("doGetTokenDone", token);

                    }
                }
            }
        });

        nativeAndroid.setExternalInterface("doLogout", new INativePlayer.INativeInterface() {
            /**
             * 接收 egret game engine 传递来的消息
             */
            @Override
            public void callback(final String data) {
                SDKLog.d(TAG, "doLogout");
                // 游戏里面用户logout
                /**---调用白鹭方法进行重新初始化游戏 ---**/
                initEgret();

                /**----调用GM 游戏登录方法进入游戏闪屏页面 ---**/
                GM.login();

            }
        });

        nativeAndroid.setExternalInterface("doCancelLoading", new INativePlayer.INativeInterface() {
            /**
             * 接收 egret game engine 传递来的消息
             */
            @Override
            public void callback(final String data) {
                SDKLog.d(TAG, "doCancelLoading ");
                //  游戏隐藏loading页面
                // The zero delay defers the cancel until after this callback returns, on the
                // looper of the thread that created the Handler.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The timer is stopped before the dialog is cancelled, so no later tick
                        // writes progress to the closed dialog.
                        stopTimeTask();
                        progressDialog.cancel();
                    }
                }, 0);

            }
        });


        /**
         * 此处暂不向游戏引擎传回消息，故不执行任何动作
         */
        nativeAndroid.setExternalInterface("doBind", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {

            }
        });

        // doQuery, doLanguage, doEventInfo, doAdShow and openURL only write a log line; openURL
        // logs the URL without opening it.
        nativeAndroid.setExternalInterface("doQuery", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                SDKLog.d(TAG, "查询绑定");
            }
        });

        nativeAndroid.setExternalInterface("doLanguage", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                SDKLog.d(TAG, "doLanguage ---> ");
            }
        });
        nativeAndroid.setExternalInterface("doEventInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                SDKLog.d(TAG, "doEventInfo ---> ");
            }
        });
        nativeAndroid.setExternalInterface("doAdShow", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                SDKLog.d(TAG, "doAdShow ---> ");
            }
        });
        nativeAndroid.setExternalInterface("openURL", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String url) {
                SDKLog.d(TAG, "openURL ---> " + url);
            }
        });

        // Unlike @onError, a parse failure here still reaches the final log line, because the
        // catch does not return.
        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String state = jsonObject.getString("state");
                    handleStateEvent(state);
                } catch (JSONException e) {
                    Log.e(TAG, " onState message failed to analyze");
                }

                Log.e(TAG, "Native get onState message: " + s);
            }
        });
    }

    public void setPasteboard(String data) {
        // The text is stored as the clipboard's primary clip with the label "text".
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", data);
        cm.setPrimaryClip(clipData);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and handed to XGApi.exit; whether the app closes is then
        // decided by the exit listener set in initListener.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            XGApi.getInstance().exit(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 状态事件
    private void handleStateEvent(String event) {
        // Any state other than "start" and "running" is ignored.
        switch (event) {
            case "start":
                Log.e(TAG, "stateEngineStarted");
                break;
            case "running":
                Log.e(TAG, "stateEngineRunning");
                break;
        }
    }


    /**
     * 加入掩盖白鹭logo及进度条方法
     */
    private void showLoadingView() {
        launchScreenImageView = new ImageView(this);

        // 1.设置启动界面的图片
        final Resources res = getResources();
        // "1" selects the first splash image; any other background type selects the second.
        Drawable img = "1".equals(mBackGroundDataType)
                ? res.getDrawable(R.drawable.web_background_)  // 闪屏界面图片
                : res.getDrawable(R.drawable.web_background_2);  // 闪屏界面图片1
        launchScreenImageView.setImageDrawable(img);

        // 2.设置缩放方式
        launchScreenImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // 3.设置图片显示的大小
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        // 4.把图片添加到目前布局
        rootLayout.addView(launchScreenImageView, layoutParams);


        // Tapping the splash calls GM.login again, so the player can retry from the splash.
        launchScreenImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击闪屏界面进入登录
                GM.login();
            }
        });
    }

    /**
     * @Description: 加入掩盖白鹭logo及进度条方法 : 隐藏闪屏View
     */
    private void hideLoadingView() {
        // Runs on the UI thread. It returns early when the splash was never added or has already
        // been removed, so repeated calls do nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rootLayout == null || launchScreenImageView == null) {
                    return;
                }
                rootLayout.removeView(launchScreenImageView);
                //回收启动界面图片资源
                Drawable drawable = launchScreenImageView.getDrawable();
                // The drawable is detached and its callback cleared so the removed view and the
                // image no longer refer to each other.
                launchScreenImageView.setImageDrawable(null);
                drawable.setCallback(null);
                launchScreenImageView = null;
            }
        });
    }

    /**
     * A cancelled Timer cannot be scheduled again, so each start cancels the current one and
     * creates a new Timer. Ticks start at once, every 50 ms, and each posts its update to the UI
     * thread.
     */
    private void startTimeTask() {
        stopTimeTask();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: 0 becomes 99 after 99 ticks (about 4.95 s); the 100th tick
                        // finds 99 and stops the timer.
                        if (currentProgress < 99) {
                            currentProgress += 1;
                            progressDialog.setContent(currentProgress);
                        } else {
                            stopTimeTask();
                        }
                    }
                });
            }
        }, 0, 50);
    }

    private void stopTimeTask() {
        SDKLog.d(TAG, "stopTimeTask");
        // The null check is needed because stopTimeTask runs more often than startTimeTask,
        // including when the timer is already stopped.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onPause() {
        // Pause and resume are passed to GM and XGApi, and also to the engine when one exists.
        super.onPause();
        GM.onPause();
        XGApi.getInstance().onPause(this);

        if (nativeAndroid != null) {
            nativeAndroid.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        GM.onResume();
        XGApi.getInstance().onResume(this);

        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
    }

    @Override
    protected void onStart() {
        // Start, restart and stop are passed only to GM and XGApi; the engine is not told.
        super.onStart();
        GM.onStart();
        XGApi.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GM.onRestart();
        XGApi.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GM.onStop();
        XGApi.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // The engine, if any, is exited last, after both GM and XGApi have been notified.
        super.onDestroy();
        GM.onDestroy();
        XGApi.getInstance().onDestroy(this);
        if (nativeAndroid != null) {
            nativeAndroid.exitGame();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // New intents and activity results are passed to both GM and XGApi; permission results,
        // back presses and configuration changes below go to XGApi only.
        super.onNewIntent(intent);
        GM.onNewIntent(intent);
        XGApi.getInstance().handleIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GM.onActivityResult(requestCode, resultCode, data);
        XGApi.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XGApi.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        XGApi.getInstance().onBackPressed(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XGApi.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The full-screen flags are set again each time the window gains focus; losing focus
        // changes nothing.
        if (hasFocus) {
            hideWindow();
        }
    }

    private void hideWindow() {
        // These flags hide the status and navigation bars and let the layout extend into their
        // space.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY隐藏式导航及状态栏，当用户滑动屏幕后弹出，几秒后自动隐藏。
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
