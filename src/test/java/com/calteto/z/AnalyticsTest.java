package com.calteto.z;

import static org.junit.Assert.assertEquals;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Bundle;

import com.calteto.z.app.App;
import com.calteto.z.ui.activity.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Config(shadows = AnalyticsTest.RecordingFirebaseAnalytics.class)
public class AnalyticsTest extends HostSupport {

    /**
     * Notes the names logged on App's instance, then runs the real logEvent.
     */
    @Implements(FirebaseAnalytics.class)
    public static class RecordingFirebaseAnalytics {
        static final List<String> sEvents = new ArrayList<>();
        @RealObject private FirebaseAnalytics mReal;

        @Implementation
        protected void logEvent(String name, Bundle params) {
            if (mReal == App.getFireBaseAnalytics()) sEvents.add(name);
            reflector(LogEvent.class, mReal).logEvent(name, params);
        }
    }

    @ForType(FirebaseAnalytics.class)
    public interface LogEvent {
        @Direct
        void logEvent(String name, Bundle params);
    }

    /**
     * The shadow gives this class a sandbox of its own, with its own HostSupport statics: the
     * station server that another class's sandbox started may already hold the port, so none is
     * started here (nothing this test does needs it).
     */
    @Before
    @Override
    public void startHost() {
        app = (App) RuntimeEnvironment.getApplication();
    }

    /**
     * Job 16 analytics: a bottom-bar click (activity) and a filter click (fragment) each reach
     * App's FirebaseAnalytics.logEvent with their event name.
     */
    @Test
    public void clicksLogTheirEvents() {
        MainActivity main = launch();
        RecordingFirebaseAnalytics.sEvents.clear();

        main.findViewById(R.id.nav_history).performClick();
        idle();
        page(main, MainActivity.POSITION_ALL_STATION).getView()
                .findViewById(R.id.genre_filter).performClick();
        idle();
        assertEquals(Arrays.asList("button_tabs_recent", "button_filter_genre"),
                RecordingFirebaseAnalytics.sEvents);
    }
}
