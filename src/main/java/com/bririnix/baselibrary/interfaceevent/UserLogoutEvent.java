/*
 * Process-wide slot for the logout listener. returnLoginResult passes its int to logoutResult, or
 * drops it while no listener is set.
 */
package com.bririnix.baselibrary.interfaceevent;

import com.bririnix.baselibrary.event.ISdkLogoutListener;

/**
 * 把结果交给 XGApi 设置的监听
 */
public class UserLogoutEvent {
    private static UserLogoutEvent instance;
    private ISdkLogoutListener listener;

    public static synchronized UserLogoutEvent getInstance() {
        if (instance == null) {
            instance = new UserLogoutEvent();
        }
        return instance;
    }

    public void setListener(ISdkLogoutListener listener) {
        this.listener = listener;
    }

    public void returnLoginResult(int result) {
        if (listener != null) {
            listener.logoutResult(result);
        }
    }
}
