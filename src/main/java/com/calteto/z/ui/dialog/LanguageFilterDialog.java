/*
 * Fills the FilterDialog template for languages. A new Language with id 0 leads as the "all" row,
 * and the other rows come from getLanguages for the stored country filter id. A pick stores the
 * language id and calls onLanguageFilterChanged.
 */
package com.calteto.z.ui.dialog;

import android.content.Context;

import com.calteto.z.R;
import com.calteto.z.data.Language;
import com.calteto.z.db.DatabaseAsset;

import java.util.List;

/**
 * Language filter, listing the languages of the filtered country, or of all countries when none
 * is filtered.
 */
public class LanguageFilterDialog extends FilterDialog<Language, LanguageFilterDialog.Callback> {

    public interface Callback {
        void onLanguageFilterChanged();
    }

    public LanguageFilterDialog(Context context, Callback callback) {
        super(context, callback, R.string.select_language);
    }

    @Override
    protected Language createAllItem() {
        return new Language();
    }

    @Override
    protected List<Language> getItems(DatabaseAsset database) {
        return database.getLanguages(mPreference.getCountryFilterId());
    }

    @Override
    protected int getId(Language language) {
        return language.getId();
    }

    @Override
    protected String getName(Language language) {
        return language.getName();
    }

    @Override
    protected int getFilterId() {
        return mPreference.getLanguageFilterId();
    }

    @Override
    protected void onFilterSelected(int id) {
        // CountryFilterDialog sets this id back to 0 whenever the country changes, so a stored
        // language does not carry over to a newly picked country.
        mPreference.setLanguageFilterId(id);
        mCallback.onLanguageFilterChanged();
    }
}
