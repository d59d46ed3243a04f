/*
 * Stand-in for the vivo union SDK (outside code that can't be had here): only the members this
 * app calls, doing their work locally.
 */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String nickName, String userName, String token);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
