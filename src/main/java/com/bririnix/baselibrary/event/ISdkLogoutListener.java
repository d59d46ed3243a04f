/*
 * Logout callback; UserLogoutEvent forwards its int result unchanged.
 */
package com.bririnix.baselibrary.event;

public interface ISdkLogoutListener {
    void logoutResult(int result);
}
