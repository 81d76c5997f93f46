/*
 * Fills the FilterDialog template for cities. The rows come from DatabaseAsset.getCities for the
 * stored country filter id, and each row is checked against the stored city filter id. A pick
 * stores the city id and calls onCityFilterChanged.
 */
package com.calteto.z.ui.dialog;

import android.content.Context;

import com.calteto.z.R;
import com.calteto.z.data.City;
import com.calteto.z.db.DatabaseAsset;

import java.util.List;

/**
 * City filter, listing the cities of the filtered country.
 */
public class CityFilterDialog extends FilterDialog<City, CityFilterDialog.Callback> {

    public interface Callback {
        void onCityFilterChanged();
    }

    public CityFilterDialog(Context context, Callback callback) {
        super(context, callback, R.string.select_city);
    }

    @Override
    protected City createAllItem() {
        // A new City has id 0 and a null name; the name is never read, because showData labels
        // position 0 with the "all" string.
        return new City();
    }

    @Override
    protected List<City> getItems(DatabaseAsset database) {
        return database.getCities(mPreference.getCountryFilterId());
    }

    @Override
    protected int getId(City city) {
        return city.getId();
    }

    @Override
    protected String getName(City city) {
        return city.getName();
    }

    @Override
    protected int getFilterId() {
        return mPreference.getCityFilterId();
    }

    @Override
    protected void onFilterSelected(int id) {
        mPreference.setCityFilterId(id);
        mCallback.onCityFilterChanged();
    }
}
