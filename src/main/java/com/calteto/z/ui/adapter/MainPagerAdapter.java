/*
 * Feeds the main screen's pager from a list of five fragments built once in the constructor.
 * getItem returns the stored instance for a position rather than making a new one, and getCount is
 * the list size. A new page therefore needs only one more add here, placed in position order.
 */
package com.calteto.z.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calteto.z.ui.fragment.AllStationsFragment;
import com.calteto.z.ui.fragment.CurrentStationFragment;
import com.calteto.z.ui.fragment.FavoriteStationsFragment;
import com.calteto.z.ui.fragment.HistoryStationsFragment;
import com.calteto.z.ui.fragment.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The five main pages, in the MainActivity.POSITION_* order. The fragments are created once here,
 * so getFragments().get(position) is the page shown at that position.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        mFragments.add(new CurrentStationFragment());
        mFragments.add(new AllStationsFragment());
        mFragments.add(new FavoriteStationsFragment());
        mFragments.add(new HistoryStationsFragment());
        mFragments.add(new SettingsFragment());
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller can reach any page's fragment by
     * index.
     */
    public List<Fragment> getFragments() {
        return mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
