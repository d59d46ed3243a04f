/*
 * Role submit outcome: 0 for server message 9, 1 for 16.
 */
package com.bririnix.baselibrary.event;

public interface ISdkRoleListener {
    void submitResult(int result);
}
