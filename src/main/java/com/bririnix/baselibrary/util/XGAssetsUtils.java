/*
 * Reads a JSON object from the asset xggameinfo.txt and returns single string fields from it, such
 * as the game id, key, name and url. Analysis loads the file text on first use and caches it in
 * the singleton. It then parses that text on every call and returns the requested field, or an
 * empty string on failure.
 */
package com.bririnix.baselibrary.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class XGAssetsUtils {

    private static final String TAG = "XGAssetsUtils";

    private String gameInfo=null;

    private static XGAssetsUtils instance;


    private String getStr(Context context) {
        AssetManager am = context.getResources().getAssets();//该类提供了访问应用程序包资源的管理器操作类
        String result = "";
        try {
            // A missing asset throws IOException, which is caught and leaves result empty; the
            // streams are closed only when reading succeeds.
            InputStream is = am.open("xggameinfo.txt");//如果没有，会抛异常
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                // Each line gets a trailing newline, which the JSON parser skips as whitespace.
                builder.append(line + "\n");
            }
            br.close();
            isr.close();
            is.close();

            result = builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            MyLog.e(TAG,"文件读取失败");
        }
        return result;
    }

    public static XGAssetsUtils getInstance() {
        if (instance == null) {
            instance = new XGAssetsUtils();
        }
        return instance;
    }

    /**
     * 获取游戏ID
     */
    public String getGameID(Context context){
        return Analysis(context,"gameid");
    }

    /**
     * 获取游戏GameAppID
     */
    public String getGameAppID(Context context){
        return Analysis(context,"gameappid");
    }

    /**
     * 获取游戏GameKey
     */
    public String getGameKey(Context context){
        return Analysis(context,"access_key");
    }

    /**
     * 获取游戏名称
     */
    public String getGameName(Context context){
        return Analysis(context,"gamename");
    }

    /**
     * 获取游戏地址
     */
    public String getGameUrl(Context context){
        return Analysis(context,"gameurl");
    }

    private String Analysis(Context context,String key){
        // The text is cached even when empty, so a failed read is never retried for this instance.
        if(gameInfo == null ) {
            gameInfo = getStr(context);
            // 内容含access_key，不输出原文
            MyLog.w(TAG,"读取信息：" + gameInfo.length());
        }

        String info = "" ;
        try {
            // If the text isn't a JSON object or the key is missing, JSONException is caught and
            // "" is returned. getString converts non-string values, so the number 123 gives "123".
            JSONObject jsonObject = new JSONObject(gameInfo);
            info = jsonObject.getString(key);

        } catch (JSONException e) {
            e.printStackTrace();
            MyLog.e(TAG,"游戏参数解析失败");
        }

        return info;
    }
}
