/*
 * Fills the FilterDialog template for countries. Every country that DatabaseAsset returns follows
 * a new Country as the "all" row, whose default id is 0, and the row whose id equals the stored
 * country filter id is checked.
 */
package com.calteto.z.ui.dialog;

import android.content.Context;

import com.calteto.z.R;
import com.calteto.z.data.Country;
import com.calteto.z.db.DatabaseAsset;

import java.util.List;

/**
 * Country filter. A new country also turns the city and language filters off, since those belong
 * to a country.
 */
public class CountryFilterDialog extends FilterDialog<Country, CountryFilterDialog.Callback> {

    public interface Callback {
        void onCountryFilterChanged();
    }

    public CountryFilterDialog(Context context, Callback callback) {
        super(context, callback, R.string.select_country);
    }

    @Override
    protected Country createAllItem() {
        return new Country();
    }

    @Override
    protected List<Country> getItems(DatabaseAsset database) {
        return database.getCountries();
    }

    @Override
    protected int getId(Country country) {
        return country.getId();
    }

    @Override
    protected String getName(Country country) {
        // Country names come from string resources keyed by id, not from the database row.
        return country.getName();
    }

    @Override
    protected int getFilterId() {
        return mPreference.getCountryFilterId();
    }

    @Override
    protected void onFilterSelected(int id) {
        mPreference.setCountryFilterId(id);
        // Cleared before the callback runs, so the callback already sees city and language at 0
        // along with the new country.
        mPreference.setCityFilterId(0);
        mPreference.setLanguageFilterId(0);
        mCallback.onCountryFilterChanged();
    }
}
