/*
 * Process-wide slot for the init listener. returnInitResult drops results while it is unset.
 */
package com.bririnix.baselibrary.interfaceevent;

import com.bririnix.baselibrary.event.ISdkInitListener;
import com.bririnix.baselibrary.entity.SdkInitResult;

/**
 * 把结果交给 XGApi 设置的监听
 */
public class InitEvent {
    private static InitEvent instance;
    private ISdkInitListener listener;

    public static synchronized InitEvent getInstance() {
        if (instance == null) {
            instance = new InitEvent();
        }
        return instance;
    }

    public void setListener(ISdkInitListener listener) {
        // Replaces any earlier listener; null stops delivery.
        this.listener = listener;
    }

    public void returnInitResult(SdkInitResult result) {
        if (listener != null) {
            listener.initResult(result);
        }
    }
}
