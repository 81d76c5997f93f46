/*
 * Startup-screen choice identified by an int id; its name is the string resource
 * screen_on_startup_ plus the id.
 */
package com.calteto.z.data;

import com.calteto.z.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class ScreenOnStartup {

    private int id;

    public ScreenOnStartup(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return getNameFromId(id);
    }

    private static String getNameFromId(int id) {
        String resourceName = "screen_on_startup_" + id;
        return ResUtil.getStringFromName(resourceName);
    }

    /**
     * Builds five choices with ids 0 to 4, named by resources screen_on_startup_0 through
     * screen_on_startup_4.
     */
    public static List<ScreenOnStartup> getData() {
        List<ScreenOnStartup> list = new ArrayList<>();
        for (int id = 0; id < 5; id++) {
            list.add(new ScreenOnStartup(id));
        }
        return list;
    }
}
