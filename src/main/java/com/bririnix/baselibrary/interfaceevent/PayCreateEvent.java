/*
 * Process-wide slot for the pay listener. XGApi's payHandler calls payCallBack when order creation
 * fails.
 */
package com.bririnix.baselibrary.interfaceevent;

import com.bririnix.baselibrary.event.ISdkPayListener;
import com.bririnix.baselibrary.entity.SdkPayResult;

/**
 * 把结果交给 XGApi 设置的监听
 */
public class PayCreateEvent {
    private static PayCreateEvent instance;
    private ISdkPayListener listener;

    public static synchronized PayCreateEvent getInstance() {
        if (instance == null) {
            instance = new PayCreateEvent();
        }
        return instance;
    }

    public void setListener(ISdkPayListener listener) {
        // A new listener replaces the previous one; null mutes results.
        this.listener = listener;
    }

    public void payCallBack(SdkPayResult result) {
        if (listener != null) {
            listener.payResult(result);
        }
    }
}
