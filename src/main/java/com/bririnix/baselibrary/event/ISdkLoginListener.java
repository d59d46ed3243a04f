/*
 * Gets the login outcome UserLoginEvent builds, on the main thread.
 */
package com.bririnix.baselibrary.event;

import com.bririnix.baselibrary.entity.SdkLoginResult;

public interface ISdkLoginListener {
    void loginResult(SdkLoginResult result);
}
