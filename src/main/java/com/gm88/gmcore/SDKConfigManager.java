package com.gm88.gmcore;

import android.content.Context;

import com.bririnix.baselibrary.util.XGAssetsUtils;

/**
 * The game's settings from the xggameinfo.txt asset: its app id and the game API server's URL.
 * The first call keeps the application context, so later calls may pass any context.
 */
public class SDKConfigManager {

    private static SDKConfigManager instance;
    private final Context mContext;

    private SDKConfigManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized SDKConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new SDKConfigManager(context);
        }
        return instance;
    }

    public String getAppId() {
        return XGAssetsUtils.getInstance().getGameAppID(mContext);
    }

    public String getApiUrl() {
        return XGAssetsUtils.getInstance().getGameUrl(mContext);
    }
}
