/*
 * Looks up resource ids by type and name in the context's own package. getIdentifier returns 0
 * when no such resource exists, and getControl and getLayout fix the type to "id" or "layout".
 */
package com.bririnix.baselibrary.util;

import android.content.Context;

/**
 * 按名称查找资源 id
 */
public class XGInflaterUtils {

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getControl(Context context, String name) {
        return getIdByName(context, "id", name);
    }

    public static int getLayout(Context context, String name) {
        return getIdByName(context, "layout", name);
    }
}
