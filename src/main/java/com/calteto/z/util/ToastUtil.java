/*
 * Shows short toasts from either a string resource id or literal text, using the context from App
 * so no Activity is needed.
 */
package com.calteto.z.util;

import android.widget.Toast;

import com.calteto.z.app.App;

public class ToastUtil {

    public static void show(int stringId) {
        Toast.makeText(App.getContext(), stringId, Toast.LENGTH_SHORT).show();
    }

    public static void show(String text) {
        Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show();
    }

}
