/*
 * Stand-in for the Egret runtime (a game engine that can't be had here): the members this app
 * calls, plus the game's side of the interface registry.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
