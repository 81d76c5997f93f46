package com.calteto.z.util;

import android.os.Bundle;

import com.calteto.z.app.App;

public class AnalyticsHelper {

    /**
     * Logs a named event with no parameters; an empty Bundle is passed rather than null.
     */
    public static void sendEvent(String event) {
        App.getFireBaseAnalytics().logEvent(event, new Bundle());
    }

}
