package com.calteto.z;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calteto.z.app.App;
import com.calteto.z.service.RadioService;
import com.calteto.z.ui.activity.MainActivity;
import com.calteto.z.ui.activity.SplashActivity;
import com.calteto.z.ui.adapter.MainPagerAdapter;
import com.calteto.z.util.RadioManager;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.StationServer;

/**
 * The host's part, as a phone does it: the App from the manifest, RadioService bound for real
 * (robolectric.bindRealServices), the intents started for it handed to it, SplashActivity launched
 * and the main looper run past the splash. The station-server stand-in answers at the
 * station.server.url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostSupport {

    protected static StationServer sStationServer;

    protected App app;
    protected ActivityController<MainActivity> mainController;
    private RadioService mService;
    private int mStartId;

    @Before
    public void startHost() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        if (sStationServer == null) {
            int port = URI.create(System.getProperty("station.server.url")).getPort();
            sStationServer = new StationServer(port, new File("stubs/station-server"));
            sStationServer.start();
        }
    }

    /**
     * Stops what plays and forgets the process-wide singletons, as a new process would.
     */
    @After
    public void stopHost() throws Exception {
        // Runs what is still posted, such as ButterKnife turning clicks back on for the next test.
        idle();
        // The service takes a picked station on EventBus's background thread, half a second later
        BackgroundMark mark = new BackgroundMark();
        EventBus.getDefault().register(mark);
        EventBus.getDefault().post(mark);
        mark.done.await(10, TimeUnit.SECONDS);
        EventBus.getDefault().unregister(mark);
        if (mService != null && mService.isPlaying()) {
            mService.stopStation();
        }
        resetStatic(EventBus.class, "defaultInstance");
        resetStatic(RadioManager.class, "mSingleton");
    }

    /**
     * Posted behind what waits for the background thread, it tells when all of that has run.
     */
    public static class BackgroundMark {
        final CountDownLatch done = new CountDownLatch(1);

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void onBackgroundMark(BackgroundMark mark) {
            mark.done.countDown();
        }
    }

    private static void resetStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Launches SplashActivity, waits out its second and starts the activity it asked for.
     */
    protected MainActivity launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        deliverStartedServices();
        return mainController.get();
    }

    /**
     * The bound RadioService, the same instance RadioManager talks to.
     */
    protected RadioService service() {
        if (mService == null) {
            app.bindService(new Intent(app, RadioService.class), new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    mService = ((RadioService.RadioBinder) binder).getService();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            }, Context.BIND_AUTO_CREATE);
            idle();
        }
        return mService;
    }

    /**
     * startService only records its intent here; the host hands each one to the service.
     */
    protected void deliverStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service().onStartCommand(intent, 0, ++mStartId);
        }
        idle();
    }

    /**
     * The page at a MainActivity.POSITION_* index.
     */
    protected static Fragment page(MainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        return ((MainPagerAdapter) pager.getAdapter()).getFragments().get(position);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The drawable resource an ImageView shows.
     */
    protected static int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds (background work such as AsyncTask and
     * the player's thread posts its results there), failing after ten seconds.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
