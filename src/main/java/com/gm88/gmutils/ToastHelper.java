/*
 * Shows the text in a short Toast; Toast.makeText needs a caller on a thread with a Looper.
 */
package com.gm88.gmutils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
