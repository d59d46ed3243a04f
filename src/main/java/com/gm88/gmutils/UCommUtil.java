/*
 * Static helpers: one logs a map's entries, one builds a GET URL through HttpInvoker.toQuery, one
 * looks up a resource id by name through XGInflaterUtils, and one reports landscape orientation.
 */
package com.gm88.gmutils;

import android.content.Context;
import android.content.res.Configuration;

import com.bririnix.baselibrary.util.XGInflaterUtils;
import com.gm88.gmutils.http.HttpInvoker;

import java.util.Map;

public class UCommUtil {

    private static final String TAG = "UCommUtil";

    /**
     * Logs one debug line per entry as "key = value", in the map's own iteration order.
     */
    public static void testMapInfo(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            SDKLog.d(TAG, entry.getKey() + " = " + entry.getValue());
        }
    }

    /**
     * url?k=v&..., with the values URL-encoded.
     */
    public static String buildUrl(String url, Map<String, String> map) {
        // For example, base "u" with {a=1, b="x y"} gives "u?a=1&b=x+y", because URLEncoder turns
        // a space into "+". An empty map gives "u?".
        return url + "?" + HttpInvoker.toQuery(map);
    }

    /**
     * The id of the named resource of this package, 0 when there is none.
     */
    public static int readResources(Context context, String name, String type) {
        return XGInflaterUtils.getIdByName(context, type, name);
    }

    /**
     * True only for ORIENTATION_LANDSCAPE; portrait and undefined both give false.
     */
    public static boolean getIsLandScape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
