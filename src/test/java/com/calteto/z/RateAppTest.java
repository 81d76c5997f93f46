package com.calteto.z;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.calteto.z.ui.activity.MainActivity;
import com.calteto.z.ui.dialog.RateAppDialog;
import com.calteto.z.util.PreferenceHelper;

import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RateAppTest extends HostSupport {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final PreferenceHelper mPreference = new PreferenceHelper();

    /**
     * Job 15: the first start sets the date a day ahead and shows nothing; after it the prompt
     * shows; "later" and Back each move it a day on; "rate" opens the store page and ends it.
     */
    @Test
    public void promptAfterADayLaterOrBackPostponesRateEndsIt() {
        launch();
        assertNull(shownPrompt());
        assertADayAhead(mPreference.getRateAppShowDate());

        mPreference.setRateAppShowDate(new Date(System.currentTimeMillis() - 2 * DAY));
        launch();
        RateAppDialog prompt = shownPrompt();
        assertNotNull(prompt);
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(prompt.isShowing());
        assertADayAhead(mPreference.getRateAppShowDate());
        launch();
        assertNull(shownPrompt());

        mPreference.setRateAppShowDate(new Date(System.currentTimeMillis() - DAY));
        launch();
        shownPrompt().onBackPressed();
        idle();
        assertNull(shownPrompt());
        assertADayAhead(mPreference.getRateAppShowDate());

        mPreference.setRateAppShowDate(new Date(System.currentTimeMillis() - DAY));
        MainActivity main = launch();
        shownPrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.calteto.z", store.getDataString());
        mPreference.setRateAppShowDate(new Date(System.currentTimeMillis() - DAY));
        launch();
        assertNull(shownPrompt());
    }

    /**
     * RateAppDialog: a start keeps a date already stored rather than seeding a new one.
     */
    @Test
    public void aStoredDateIsKept() {
        Date inThreeDays = new Date(System.currentTimeMillis() + 3 * DAY);
        mPreference.setRateAppShowDate(inThreeDays);
        launch();
        assertNull(shownPrompt());
        assertEquals(inThreeDays, mPreference.getRateAppShowDate());
    }

    /**
     * RateAppDialog: with no store app to open, "rate" still ends the prompt.
     */
    @Test
    public void rateWithoutAStoreAppEndsThePrompt() {
        mPreference.setRateAppShowDate(new Date(System.currentTimeMillis() - DAY));
        launch();
        shadowOf(app).checkActivities(true);
        shownPrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(mPreference.getRateAppShow());
    }

    private static RateAppDialog shownPrompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof RateAppDialog && dialog.isShowing()) return (RateAppDialog) dialog;
        }
        return null;
    }

    /**
     * A calendar day on from now: 24 h, or 23 h / 25 h across a daylight-saving change.
     */
    private static void assertADayAhead(Date date) {
        long ahead = date.getTime() - System.currentTimeMillis();
        assertTrue(ahead > 23 * DAY / 24 - 60_000 && ahead <= 25 * DAY / 24);
    }
}
