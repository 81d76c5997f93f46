/*
 * Gson model for version.json. Only the @Expose'd version field is read, and it stays 0 if absent.
 */
package com.calteto.z.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Version {
    @Expose
    @SerializedName("version")
    private int version;

    public int getVersion() {
        return version;
    }
}
