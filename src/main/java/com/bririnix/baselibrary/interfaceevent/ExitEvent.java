/*
 * One process-wide slot for the exit listener XGApi sets. returnExitResult forwards the code, and
 * the result is dropped while no listener is set.
 */
package com.bririnix.baselibrary.interfaceevent;

import com.bririnix.baselibrary.event.ISdkExitListener;

/**
 * 把结果交给 XGApi 设置的监听
 */
public class ExitEvent {
    private static ExitEvent instance;
    private ISdkExitListener listener;

    public static synchronized ExitEvent getInstance() {
        if (instance == null) {
            instance = new ExitEvent();
        }
        return instance;
    }

    public void setListener(ISdkExitListener listener) {
        this.listener = listener;
    }

    public void returnExitResult(int result) {
        if (listener != null) {
            listener.exitResult(result);
        }
    }
}
