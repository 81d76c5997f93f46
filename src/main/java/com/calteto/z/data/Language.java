/*
 * Holds a language id and derives its display name from the string resource "language_" plus the
 * id, so id 3 reads language_3.
 */
package com.calteto.z.data;

import com.calteto.z.util.ResUtil;

public class Language {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return getNameFromId(id);
    }

    private static String getNameFromId(int id) {
        String resourceName = "language_" + id;
        return ResUtil.getStringFromName(resourceName);
    }
}
