/*
 * Genre with a single numeric id and a pipe-separated id string; display names come from string
 * resources named genre_ plus each id.
 */
package com.calteto.z.data;

import com.calteto.z.util.ResUtil;

public class Genre {

    private int id;
    private String ids;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getIds() {
        return this.ids;
    }

    public String getName() {
        return getNameFromIds(id + "");
    }

    public String getNames() {
        return getNameFromIds(ids);
    }

    /**
     * Splits on the literal pipe, looks up each resource and joins the names with ", ". For
     * example, "3|7" yields the genre_3 and genre_7 strings as "<genre_3>, <genre_7>". Null or
     * empty input gives "".
     */
    public static String getNameFromIds(String ids) {
        if(ids == null || ids.isEmpty()) {
            return "";
        }

        String[] genreIds = ids.split("[|]");
        StringBuilder names = new StringBuilder();

        for(int index = 0; index < genreIds.length; index++) {
            String resourceName = "genre_" + genreIds[index];
            String comma = (index + 1) == genreIds.length ? "" : ", ";
            String name = ResUtil.getStringFromName(resourceName);
            names.append(name + comma);
        }
        return names.toString();
    }
}
