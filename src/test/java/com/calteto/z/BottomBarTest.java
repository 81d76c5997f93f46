/*
 * Checks that each bottom-bar item moves the pager to its page, and which page PreferenceHelper
 * keeps for the next start. The first test clicks all five items in bar order and then relaunches.
 * The second sets a fixed startup screen and shows that later clicks leave the stored page alone.
 */
package com.calteto.z;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.calteto.z.ui.activity.MainActivity;
import com.calteto.z.util.PreferenceHelper;

import org.junit.Test;

public class BottomBarTest extends HostSupport {

    private static final int[] ITEMS = {
            R.id.nav_station, R.id.nav_stations, R.id.nav_favorites, R.id.nav_history, R.id.nav_settings
    };

    @Test
    public void eachItemShowsItsPageAndAllButSettingsAreRemembered() {
        PreferenceHelper preference = new PreferenceHelper();
        MainActivity main = launch();
        ViewPager pager = main.findViewById(R.id.view_pager);

        for (int position = 0; position < ITEMS.length; position++) {
            main.findViewById(ITEMS[position]).performClick();
            idle();
            assertEquals(position, pager.getCurrentItem());
            // Settings is never stored: for it the min gives the history position, which was the
            // page clicked just before.
            int remembered = Math.min(position, MainActivity.POSITION_HISTORY_STATION);
            assertEquals(remembered, preference.getNavigationPage());
        }

        main.findViewById(R.id.nav_favorites).performClick();
        // The new launch opens on the page stored by the last click, Favourites here.
        MainActivity again = launch();
        assertEquals(MainActivity.POSITION_FAVORITE_STATION,
                ((ViewPager) again.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void aChosenStartupScreenIsNotOverwritten() {
        PreferenceHelper preference = new PreferenceHelper();
        // Startup choice 4 fixes the History screen. Clicking another item still moves the pager,
        // but the stored page stays History.
        preference.setScreenOnStartup(4);
        preference.setNavigationPage(MainActivity.POSITION_HISTORY_STATION);
        MainActivity main = launch();
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(MainActivity.POSITION_HISTORY_STATION, pager.getCurrentItem());

        main.findViewById(R.id.nav_station).performClick();
        idle();
        assertEquals(MainActivity.POSITION_STATION, pager.getCurrentItem());
        assertEquals(MainActivity.POSITION_HISTORY_STATION, preference.getNavigationPage());
    }
}
