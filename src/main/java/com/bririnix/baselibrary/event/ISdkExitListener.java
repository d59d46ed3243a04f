/*
 * Exit callback; ExitEvent passes its int result through unchanged.
 */
package com.bririnix.baselibrary.event;

public interface ISdkExitListener {
    void exitResult(int result);
}
