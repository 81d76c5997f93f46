package com.android.billingclient.api;

import static com.calteto.z.AdsTest.endBannerDelay;
import static com.calteto.z.AdsTest.mainLink;
import static com.calteto.z.AdsTest.settingsLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.calteto.z.HostSupport;
import com.calteto.z.R;
import com.calteto.z.ui.activity.MainActivity;
import com.calteto.z.util.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Sits in the billing stand-in's package: only here can a test make its store hold a purchase.
 */
public class SubscriptionTest extends HostSupport {

    private static final String MONTH = "off_ads_month_radio";
    private static final String YEAR = "off_ads_year_radio";
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @After
    public void emptyStore() {
        Store.sPurchases.clear();
    }

    /**
     * Job 16: "disable ads" from the main link and from settings opens the purchase dialog; month
     * and year each buy their own subscription; a purchase turns ads off and hides the banner and
     * link, and the next start shows neither banner nor settings entry.
     */
    @Test
    public void buyingASubscriptionTurnsAdsOff() throws Exception {
        PreferenceHelper preference = new PreferenceHelper();
        endBannerDelay(app);
        MainActivity main = launch();
        View banner = main.findViewById(R.id.ad_view_container);
        View link = mainLink(main);
        assertEquals(View.VISIBLE, link.getVisibility());
        // The user will pay for the year subscription only.
        Store.sPurchases.add(purchase(YEAR, 0));

        link.performClick();
        idle();
        AlertDialog linkDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(linkDialog.isShowing());
        shadowOf(linkDialog).clickOnItem(0);
        idle();
        assertFalse(linkDialog.isShowing());
        assertFalse(preference.getAdsOff());
        assertEquals(View.VISIBLE, banner.getVisibility());

        settingsLink(main).performClick();
        idle();
        AlertDialog settingsDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(linkDialog, settingsDialog);
        shadowOf(settingsDialog).clickOnItem(1);
        idle();
        assertTrue(preference.getAdsOff());
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, link.getVisibility());

        MainActivity again = launch();
        assertEquals(View.GONE, again.findViewById(R.id.ad_view_container).getVisibility());
        assertEquals(View.GONE, settingsLink(again).getVisibility());
    }

    /**
     * BillingManager.isSubsPurchased at start: a month subscription runs a month and a year one a
     * year from the purchase time; expired ones leave the banner on and store ads on; an expired
     * month before a running year still counts as subscribed.
     */
    @Test
    public void expiredSubscriptionsLeaveAdsOn() throws Exception {
        PreferenceHelper preference = new PreferenceHelper();
        endBannerDelay(app);
        Object[][] cases = {{MONTH, 20, false}, {MONTH, 40, true}, {YEAR, 40, false}, {YEAR, 370, true}};
        for (Object[] c : cases) {
            Store.sPurchases.clear();
            Store.sPurchases.add(purchase((String) c[0], (Integer) c[1]));
            boolean adsOn = (Boolean) c[2];
            MainActivity main = launch();
            assertEquals(c[0] + " " + c[1], adsOn ? View.VISIBLE : View.GONE,
                    main.findViewById(R.id.ad_view_container).getVisibility());
            assertEquals(!adsOn, preference.getAdsOff());
        }

        Store.sPurchases.clear();
        Store.sPurchases.add(purchase(MONTH, 40));
        Store.sPurchases.add(purchase(YEAR, 40));
        assertEquals(View.GONE, launch().findViewById(R.id.ad_view_container).getVisibility());
        assertTrue(preference.getAdsOff());
    }

    private static Purchase purchase(String sku, int daysAgo) throws Exception {
        long time = System.currentTimeMillis() - daysAgo * DAY;
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseTime\":" + time + "}", "");
    }
}
