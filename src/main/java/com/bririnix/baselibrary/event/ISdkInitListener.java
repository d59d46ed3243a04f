/*
 * Gets init outcomes from InitEvent; code 1 marks a failure.
 */
package com.bririnix.baselibrary.event;

import com.bririnix.baselibrary.entity.SdkInitResult;

public interface ISdkInitListener {
    void initResult(SdkInitResult result);
}
