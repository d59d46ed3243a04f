/*
 * Gets pay outcomes through PayCreateEvent, with code 1 on order failure.
 */
package com.bririnix.baselibrary.event;

import com.bririnix.baselibrary.entity.SdkPayResult;

public interface ISdkPayListener {
    void payResult(SdkPayResult result);
}
