/*
 * Fills the FilterDialog template for genres. A new Genre leads the list as the "all" row, and
 * every genre DatabaseAsset returns follows it. The row matching the stored genre filter id is
 * checked, and a pick stores the id and calls onGenreFilterChanged.
 */
package com.calteto.z.ui.dialog;

import android.content.Context;

import com.calteto.z.R;
import com.calteto.z.data.Genre;
import com.calteto.z.db.DatabaseAsset;

import java.util.List;

/**
 * Genre filter.
 */
public class GenreFilterDialog extends FilterDialog<Genre, GenreFilterDialog.Callback> {

    public interface Callback {
        void onGenreFilterChanged();
    }

    public GenreFilterDialog(Context context, Callback callback) {
        super(context, callback, R.string.select_genre);
    }

    @Override
    protected Genre createAllItem() {
        return new Genre();
    }

    @Override
    protected List<Genre> getItems(DatabaseAsset database) {
        // Unlike the city and language lists, this one ignores the country filter.
        return database.getGenres();
    }

    @Override
    protected int getId(Genre genre) {
        return genre.getId();
    }

    @Override
    protected String getName(Genre genre) {
        return genre.getName();
    }

    @Override
    protected int getFilterId() {
        return mPreference.getGenreFilterId();
    }

    @Override
    protected void onFilterSelected(int id) {
        mPreference.setGenreFilterId(id);
        mCallback.onGenreFilterChanged();
    }
}
