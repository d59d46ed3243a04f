/*
 * After the channel login, startLogin sends the login info to the XG server through LoginRequest.
 * loginHandler turns the reply into an SdkLoginResult and gives it to the listener XGApi set. Each
 * startLogin call makes a new request, and replies go back in whatever order the handler receives
 * them.
 */
package com.bririnix.baselibrary.interfaceevent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bririnix.baselibrary.entity.SdkLoginResult;
import com.bririnix.baselibrary.event.ISdkLoginListener;
import com.bririnix.baselibrary.http.entity.LoginEntity;
import com.bririnix.baselibrary.http.request.LoginRequest;

import java.util.Map;

/**
 * 渠道登录成功后向服务器登录，结果交给 XGApi 设置的登录监听
 */
public class UserLoginEvent {
    private static UserLoginEvent instance;
    private ISdkLoginListener listener;

    public static synchronized UserLoginEvent getInstance() {
        if (instance == null) {
            instance = new UserLoginEvent();
        }
        return instance;
    }

    public void setListener(ISdkLoginListener listener) {
        this.listener = listener;
    }

    public void startLogin(int type, Map<String, String> loginInfo) {
        // loginInfo is passed on as given; its keys are whatever LoginRequest expects.
        new LoginRequest(loginHandler).post(loginInfo);
    }

    /**
     * Main looper, so the login listener runs on the UI thread.
     */
    private Handler loginHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            SdkLoginResult result = new SdkLoginResult();
            // Only what 3 counts as success. Every other code becomes code 1 with obj as its text,
            // so each message gets a result.
            if (msg.what == 3) {
                LoginEntity entity = (LoginEntity) msg.obj;
                result.setErrorCode(0);
                // The server's message is kept even on success.
                result.setErrorMesage(entity.getErrorMsg());
                result.setUserId(entity.getUserId());
                result.setToken(entity.getToken());
                result.setUserBirthday(entity.getUserBirthday());
                result.setUserCertification(entity.isUserCertification());
            } else {
                result.setErrorCode(1);
                result.setErrorMesage(String.valueOf(msg.obj));
            }
            // With no listener set, the built result is discarded.
            if (listener != null) {
                listener.loginResult(result);
            }
        }
    };
}
