/*
 * Stand-in for the Egret runtime (a game engine that can't be had here): the members this app
 * calls, plus the game's side of the interface registry.
 */
package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps its config, a root FrameLayout, the URL it was initialised with and the registered
 * interfaces. The game's side: callFromGame runs a registered interface with a message, and
 * getSent lists what callExternalInterface sent ("name:message"). latest() is the newest engine.
 */
public class EgretNativeAndroid {

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
    }

    private static EgretNativeAndroid latest;

    public final Config config = new Config();
    private final FrameLayout rootLayout;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final List<String> sent = new ArrayList<>();
    private String url;
    private boolean paused;

    public EgretNativeAndroid(Context context) {
        rootLayout = new FrameLayout(context);
        latest = this;
    }

    public static EgretNativeAndroid latest() {
        return latest;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        this.url = url;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    public void callExternalInterface(String name, String message) {
        sent.add(name + ":" + message);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * This stand-in holds no renderer or threads, so there is nothing to release.
     */
    public void exitGame() {
    }

    /**
     * The game sends a message to the interface registered under name.
     */
    public void callFromGame(String name, String message) {
        interfaces.get(name).callback(message);
    }

    public String getUrl() {
        return url;
    }

    public boolean isPaused() {
        return paused;
    }

    public List<String> getSent() {
        return sent;
    }

    public boolean hasInterface(String name) {
        return interfaces.containsKey(name);
    }
}
