/*
 * Looks up a string resource by its name at run time, such as "locale_en". It returns null when no
 * such string exists, because getIdentifier then gives 0 and getString(0) throws the
 * NotFoundException caught below.
 */
package com.calteto.z.util;

import android.content.Context;
import android.content.res.Resources;

import com.calteto.z.app.App;

public class ResUtil {

    public static String getStringFromName(String name) {
        Context context = App.getContext();
        Resources res = context.getResources();
        String result;
        try {
            result = res.getString(
                    res.getIdentifier(name, "string", context.getPackageName())
            );
        } catch (Resources.NotFoundException e) {
            result = null;
        }
        return result;
    }

}
