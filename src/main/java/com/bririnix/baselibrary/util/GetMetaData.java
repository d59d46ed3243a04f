/*
 * Reads meta-data values from the app's manifest and caches the channel id, domain url and app id
 * in a process-wide singleton. readConfig fills these three public fields, each only while it is
 * still empty, so a later call keeps the first non-empty value. The channel id and app id have
 * every occurrence of headerString removed. isConfigChannelInfo and isTestPacket answer from the
 * cached channel id, so they reflect readConfig only after it has run.
 */
package com.bririnix.baselibrary.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class GetMetaData {

    /**
     * 获取的値类型枚举
     */
    public enum MetaDataType {
        META_DATA_STRING, META_DATA_INT
    }

    private static final String TAG = "dyna_GetMetaData";

    private static GetMetaData instance;

    private GetMetaData() {
    }

    /**
     * Creates the single instance on first use; the lock is taken only while it is still null.
     */
    public static GetMetaData getInstance() {
        if (instance == null) {
            synchronized (GetMetaData.class) {
                if (instance == null) {
                    instance = new GetMetaData();
                }
            }
        }
        return instance;
    }


    /**
     * 从AndroidManifest里面获取到meta-data的値
     *
     * @param context  上下文 Context
     * @param metaName meta_data名字
     * @param metaDataType  需要的数据类型 String or Int
     * @return  获取到的数据
     */
    public String getMetaDataByName(Context context, String metaName
            , MetaDataType metaDataType) {

        // Any failure, such as a manifest with no meta-data bundle, is caught and logged with the
        // name, and the method returns this default.
        String resultValue = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            switch (metaDataType) {
                case META_DATA_STRING:
                    //TODO 这里为了获取String类型所以用的第二个参数是Default的意义。如果获取其他类型记得修改该处
                    resultValue = appInfo.metaData.getString(metaName, "");
                    break;

                case META_DATA_INT:
                    // Bundle.getInt returns 0 when the key is missing or not an int, so a missing
                    // INT entry comes back as "0".
                    resultValue = String.valueOf(appInfo.metaData.getInt(metaName));
                    break;

            }

            MyLog.w(TAG, metaName + "=" + resultValue);
        } catch (Exception e) {
            MyLog.w(TAG, metaName + " 获取失败,请检查配置信息");
        }

        return resultValue;
    }


    public String sdkDemainUrl = "";
    public String app_id = "";
    public String gameChannelId = "";
    public String headerString = "xigu_";

    /**
     * 读取配置文件内容
     */
    public void readConfig(Context context) {
        readGameChannelId(context);
        readDemainUrl(context);
        readAppId(context);
    }

    private void readGameChannelId(Context context){

        if(TextUtils.isEmpty(gameChannelId)){
            String str = getMetaDataByName(context, "game_channel_id", GetMetaData.MetaDataType.META_DATA_STRING);
            // replaceAll treats headerString as a regex and removes every match, not just a
            // leading one; "xigu_123" becomes "123".
            gameChannelId = str.replaceAll(headerString,"");
        }

    }
    private void readDemainUrl(Context context){
        if(TextUtils.isEmpty(sdkDemainUrl)){
            sdkDemainUrl = getMetaDataByName(context, "demain_url", GetMetaData.MetaDataType.META_DATA_STRING);
        }
    }

    private void readAppId(Context context){

        if(TextUtils.isEmpty(app_id)){
            String str = getMetaDataByName(context, "appid", GetMetaData.MetaDataType.META_DATA_STRING);
            app_id = str.replaceAll(headerString,"");
        }

    }
    public String getChannelUid(Context context){
        return getMetaDataByName(context, "channel_uid", GetMetaData.MetaDataType.META_DATA_INT);
    }

    /**
     * 是否已配置渠道信息
     */
    public Boolean isConfigChannelInfo() {

        if (TextUtils.isEmpty(gameChannelId)) return false;
        return true;
    }

    /**
     * 是否测试包
     */
    public boolean isTestPacket() {

        // A channel id of "0" or an empty one, including one readConfig never filled, marks the
        // package as a test package.
        if (gameChannelId.equals("0") || gameChannelId.equals("")) return true;

        return false;
    }
}
