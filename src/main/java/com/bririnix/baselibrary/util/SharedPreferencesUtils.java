/*
 * Stores and reads one boolean in a private SharedPreferences file to track whether the first-time
 * privacy dialog is still due. Both accessors are static and use the same string as file name and
 * key, so callers don't need the singleton instance.
 */
package com.bririnix.baselibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @desc sharedPreferences操作工具类
 */
public class SharedPreferencesUtils {

    /**  下面个句代码声明键  **/
    private static String FIRST_PRIVACY = "xggameprivvacy";

    private static SharedPreferencesUtils sharedPreferencesUtils;

    /**  设置单例模式获取SharedPreferencesUtils对象  **/
    public static SharedPreferencesUtils getInstance(){
        if(sharedPreferencesUtils == null){
            sharedPreferencesUtils = new SharedPreferencesUtils();
        }
        return sharedPreferencesUtils;
    }

    /**
     * 获取首次隐私弹框
     */
    public static boolean getIsFirstPrivacy(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FIRST_PRIVACY, Context.MODE_PRIVATE); //私有数据
        /**  通过SharedPreferences中的getBoolean获取  **/
        return sharedPreferences.getBoolean(FIRST_PRIVACY, true);
    }

    /**
     * 设置首次隐私弹框
     */
    public static void setIsFirstPrivacy(Context context,boolean isFirstPrivacy){
        SharedPreferences sharedPreferences = context.getSharedPreferences(FIRST_PRIVACY, Context.MODE_PRIVATE); //私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putBoolean(FIRST_PRIVACY, isFirstPrivacy);
        // commit writes synchronously and returns only after the write finishes.
        editor.commit();//提交修改
    }
}
