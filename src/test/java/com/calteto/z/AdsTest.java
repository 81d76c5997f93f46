package com.calteto.z;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.calteto.z.ui.activity.MainActivity;
import com.calteto.z.ui.fragment.BaseFragment;
import com.calteto.z.util.PreferenceHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import org.junit.Test;

public class AdsTest extends HostSupport {

    private static final String DELAY_KEY = "delayed_banner_display_end_date";
    private static final long HOUR = 60 * 60 * 1000L;

    /**
     * Job 16: no banner within the 12 h delay window of the first start (a second start keeps
     * the window); once it is over the banner and its "disable ads" link show.
     */
    @Test
    public void bannerAndLinkShowOnceTheDelayIsOver() {
        MainActivity first = launch();
        assertEquals(View.GONE, first.findViewById(R.id.ad_view_container).getVisibility());
        assertEquals(View.GONE, mainLink(first).getVisibility());
        assertEquals(View.VISIBLE, settingsLink(first).getVisibility());
        long end = PreferenceManager.getDefaultSharedPreferences(app).getLong(DELAY_KEY, 0);
        long left = end - System.currentTimeMillis();
        assertTrue(left > 12 * HOUR - 60_000 && left <= 12 * HOUR);

        MainActivity second = launch();
        assertEquals(View.GONE, second.findViewById(R.id.ad_view_container).getVisibility());
        assertEquals(end, PreferenceManager.getDefaultSharedPreferences(app).getLong(DELAY_KEY, 0));

        endBannerDelay(app);
        MainActivity main = launch();
        ViewGroup banner = main.findViewById(R.id.ad_view_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, mainLink(main).getVisibility());
    }

    /**
     * Job 16: after the delay a marked click (a filter) shows the loaded interstitial, and a new
     * one loads once it closes.
     */
    @Test
    public void filterClickShowsTheInterstitialAndANewOneLoads() throws Exception {
        endBannerDelay(app);
        Fragment all = page(launch(), MainActivity.POSITION_ALL_STATION);
        InterstitialAd shown = interstitial(all);
        assertTrue(shown.isLoaded());

        all.getView().findViewById(R.id.country_filter).performClick();
        idle();
        assertFalse(shown.isLoaded());
        InterstitialAd next = interstitial(all);
        assertNotSame(shown, next);
        assertTrue(next.isLoaded());
    }

    /**
     * BaseFragment.showInterstitialAd: a loaded ad stays unshown while the delay window runs and
     * while ads are off.
     */
    @Test
    public void noInterstitialWithinTheDelayOrWithAdsOff() throws Exception {
        Fragment all = page(launch(), MainActivity.POSITION_ALL_STATION);
        InterstitialAd ad = interstitial(all);
        View filter = all.getView().findViewById(R.id.language_filter);

        filter.performClick();
        idle();
        assertSame(ad, interstitial(all));
        assertTrue(ad.isLoaded());

        endBannerDelay(app);
        new PreferenceHelper().setAdsOff(true);
        filter.performClick();
        idle();
        assertSame(ad, interstitial(all));
        assertTrue(ad.isLoaded());
    }

    /**
     * Test-only step: stores a delay-window end time in the past.
     */
    public static void endBannerDelay(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(DELAY_KEY, System.currentTimeMillis() - 1000).commit();
    }

    /**
     * The "disable ads" link under the banner (the settings page has a view with the same id).
     */
    public static View mainLink(MainActivity main) {
        ViewGroup root = (ViewGroup) main.findViewById(R.id.ad_view_container).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.disable_ads) return root.getChildAt(i);
        }
        throw new AssertionError("no disable-ads link");
    }

    public static View settingsLink(MainActivity main) {
        return page(main, MainActivity.POSITION_SETTINGS).getView().findViewById(R.id.disable_ads);
    }

    private static InterstitialAd interstitial(Fragment fragment) throws Exception {
        Field field = BaseFragment.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(fragment);
    }
}
