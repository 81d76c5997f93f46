/*
 * Drives the whole start of the app in one test, with a current station and auto-play stored
 * beforehand. The splash is held for exactly its delay, the main screen is built from the intent
 * the splash started, and the settings intent the launch sent to RadioService is handed over by
 * hand, since startService only records it. The service then plays from a local stream server
 * until it reports the stream's bitrate. Last, destroying the main screen must take it off
 * EventBus.
 */
package com.calteto.z;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.calteto.z.data.Station;
import com.calteto.z.service.RadioService;
import com.calteto.z.ui.activity.MainActivity;
import com.calteto.z.ui.activity.SplashActivity;
import com.calteto.z.util.PreferenceHelper;
import com.calteto.z.util.RadioManager;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.RadioStreamServer;

public class LaunchTest extends HostSupport {

    @Test
    public void splashOpensMainOnTheSavedPageAndTheServiceAutoPlays() throws Exception {
        // Passing port 0 and reading getPort back gives the station a free local port for its
        // stream URL.
        RadioStreamServer stream = new RadioStreamServer(0, "Artist - Song");
        stream.start();
        try {
            PreferenceHelper preference = new PreferenceHelper();
            Station station = new Station();
            station.setId(7);
            station.setName("Test FM");
            station.setStream("http://127.0.0.1:" + stream.getPort() + "/live");
            // Both settings are written before the splash is built, so the launch below starts
            // from this station with auto-play on.
            preference.setCurrentStation(station);
            preference.setAutoPlayLastStation(true);

            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            // 900 ms shows no activity yet, and 100 ms more does, which pins the splash delay
            // between 900 ms (exclusive) and one second (inclusive).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
            assertNull(shadowOf(splash.get()).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(splash.get()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.get().isFinishing());

            // Building MainActivity from the splash's own intent carries over anything the splash
            // put in it.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
            MainActivity main = controller.get();
            assertEquals(MainActivity.POSITION_ALL_STATION,
                    ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
            assertTrue(RadioManager.get().isRadioServiceBound());

            // Started intents with no action are skipped, and the first one with an action must be
            // the settings intent.
            Intent settings = shadowOf(app).getNextStartedService();
            while (settings != null && settings.getAction() == null) {
                settings = shadowOf(app).getNextStartedService();
            }
            assertNotNull(settings);
            assertEquals(RadioService.ACTION_SETTINGS, settings.getAction());
            RadioService service = service();
            // Bound but not yet playing shows that playback comes from the settings intent, not
            // from binding.
            assertFalse(service.isPlaying());
            service.onStartCommand(settings, 0, 1);
            assertTrue(service.isPlaying());
            // The bitrate is set from the player's thread, so the main looper is run until it
            // appears or ten seconds pass.
            waitFor(() -> "128 kbit/s".equals(service.getBitrate()));

            // A closed screen no longer takes the radio's events
            controller.pause().stop().destroy();
            assertFalse(EventBus.getDefault().isRegistered(main));
        } finally {
            // The stream server is stopped even when an assertion fails; the host teardown runs
            // afterwards.
            stream.stop();
        }
    }
}
