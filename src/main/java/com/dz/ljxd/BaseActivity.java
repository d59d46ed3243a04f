/*
 * Keeps static references to one face activity and one game activity so other code can reach them
 * without holding its own; each setter replaces the previous reference, and this class never
 * clears them itself.
 */
package com.dz.ljxd;

import android.app.Activity;

public class BaseActivity extends Activity {
    /**
     * Static, so the reference stays reachable for as long as the class is loaded.
     */
    private static OverSeaFaceActivity faceActivity;
    // 游戏活动
    private static OverSeaGameActivity gameActivity;

    /**
     * 关闭Activity
     */
    private static void doFinish(Activity activity) {
        activity.finish();
    }

    public static OverSeaFaceActivity getFaceActivity() {
        return faceActivity;
    }

    public static void setFaceActivity(OverSeaFaceActivity faceActivity) {
        BaseActivity.faceActivity = faceActivity;
    }

    public static OverSeaGameActivity getGameActivity() {
        return gameActivity;
    }

    public static void setGameActivity(OverSeaGameActivity gameActivity) {
        BaseActivity.gameActivity = gameActivity;
    }

}
