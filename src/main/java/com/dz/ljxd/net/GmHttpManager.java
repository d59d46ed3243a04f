package com.dz.ljxd.net;

import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmutils.http.HttpInvoker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the game API server made by the game activity itself.
 */
public class GmHttpManager {

    /**
     * Asks for this game's splash background type; the callback runs on the request's thread.
     * The settings were read at GM.initApplication.
     */
    public static void getBackgroundPicType(final HttpRequestCallback callback) {
        SDKConfigManager config = SDKConfigManager.getInstance(null);
        Map<String, String> factors = new HashMap<>();
        factors.put("action", "game.background");
        factors.put("game_id", config.getAppId());
        new HttpInvoker().getAsync(config.getApiUrl(), factors, new HttpInvoker.OnResponsetListener() {
            @Override
            public void OnResponse(String response) {
                String type = null;
                try {
                    JSONObject jsResult = new JSONObject(response);
                    if (jsResult.getString("status").equals("true")) {
                        type = jsResult.getString("type");
                    }
                } catch (JSONException e) {
                    // not an answer of the server: a failure
                }
                if (type != null) {
                    callback.onSuccess(type);
                    return;
                }
                callback.onFail(response);
            }
        });
    }
}
