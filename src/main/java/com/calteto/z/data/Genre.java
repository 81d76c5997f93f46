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

    public static String getNameFromIds(String ids) {
        if(ids == null || ids.isEmpty()) {
            return "";
        }

        String[] arr = ids.split("[|]");
        StringBuilder names = new StringBuilder();

        for(int id = 0; id < arr.length; id++) {
            String resourceName = "genre_" + arr[id];
            String coma = (id + 1) == arr.length ? "" : ", ";
            String name = ResUtil.getStringFromName(resourceName);
            names.append(name + coma);
        }
        return names.toString();
    }
}
