package com.calteto.z.data;

import com.calteto.z.util.ResUtil;

public class Country {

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

    /**
     * The name is the string resource "country_" plus the id, so id 5 reads country_5. Null when
     * no such resource exists.
     */
    static String getNameFromId(int id) {
        String resourceName = "country_" + id;
        return ResUtil.getStringFromName(resourceName);
    }
}
