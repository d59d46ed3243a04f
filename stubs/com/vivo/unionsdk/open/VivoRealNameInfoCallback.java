/*
 * Stand-in for the vivo union SDK (outside code that can't be had here): only the members this
 * app calls, doing their work locally.
 */
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean isRealName, int age);

    void onGetRealNameInfoFailed();
}
