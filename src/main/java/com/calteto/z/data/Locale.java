/*
 * Language code whose display name is the string resource named locale_ followed by the code,
 * fetched through ResUtil each time getName is called.
 */
package com.calteto.z.data;

import com.calteto.z.util.ResUtil;

public class Locale {
    private String code;

    public Locale(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return getNameFromCode(code);
    }

    private static String getNameFromCode(String code) {
        String resourceName = "locale_" + code;
        return ResUtil.getStringFromName(resourceName);
    }
}
