/*
 * Callback with one method, doRes, taking and returning nothing.
 */
package com.dz.ljxd;

/**
 * 重新进入游戏
 */
public interface DoRestart {
    void doRes();
}
