/*
 * Loads pages of stations from the local database on a background thread, and writes favorite and
 * history marks directly. Each public getter packs offset, limit and a list-type tag into a string
 * list and starts a fresh AsyncTask with it. The task picks the matching DatabaseAsset query and
 * hands the list to the callback on the main thread. The write methods run on the calling thread,
 * each opening and closing its own DatabaseAsset.
 */
package com.calteto.z.mvp.interactor;

import android.os.AsyncTask;

import com.calteto.z.app.App;
import com.calteto.z.data.Station;
import com.calteto.z.db.DatabaseAsset;
import com.calteto.z.mvp.base.BaseCallback;
import com.calteto.z.mvp.base.BaseInteractor;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP interactor implementation for loading station lists from DB.
 */
public class StationsInteractor extends BaseInteractor<List<Station>> {

    /**
     * List-type tags passed as the third parameter and matched by the task's switch.
     */
    private static final String TYPE_ALL = "all";
    private static final String TYPE_FAVORITE = "favorite";
    private static final String TYPE_HISTORY = "history";

    private AllStationAsyncTask mAllStationAsyncTask;

    public StationsInteractor(BaseCallback<List<Station>> callback) {
        super(callback);
    }

    public void getAllStations(int offset, int limit) {
        List<String> params = createParams(offset, limit);
        params.add(TYPE_ALL);
        getStations(params);
    }

    public void getFavoriteStations(int offset, int limit) {
        List<String> params = createParams(offset, limit);
        params.add(TYPE_FAVORITE);
        getStations(params);
    }

    public void getHistoryStations(int offset, int limit) {
        List<String> params = createParams(offset, limit);
        params.add(TYPE_HISTORY);
        getStations(params);
    }

    private void getStations(List<String> params) {
        // A new task is made for every request because an AsyncTask can be executed only once; the
        // field keeps only the most recent task.
        mAllStationAsyncTask = new AllStationAsyncTask();
        mAllStationAsyncTask.execute(params);
    }

    /**
     * Offset and limit go in as strings at indexes 0 and 1, and the caller appends the type tag at
     * index 2; for example offset 100, limit 100 for favorites gives ["100", "100", "favorite"].
     */
    private List<String> createParams(int offset, int limit) {
        List<String> params = new ArrayList<>();
        params.add("" + offset);
        params.add("" + limit);
        return params;
    }

    public void setFavoritesStation(int stationId, boolean favorite) {
        DatabaseAsset asset = new DatabaseAsset(App.getContext());
        asset.setFavoritesStation(stationId, favorite);
        asset.close();
    }

    public void setStationHistory(int stationId) {
        DatabaseAsset asset = new DatabaseAsset(App.getContext());
        // Stores the current time in milliseconds, as a string, as the station's history value.
        asset.setStationHistory(stationId, "" + System.currentTimeMillis());
        asset.close();
    }

    /**
     * AsyncTask for loading station list from DB.
     */
    private class AllStationAsyncTask extends AsyncTask<List<String>, Void, List<Station>> {

        @SafeVarargs
        @Override
        protected final List<Station> doInBackground(List<String>... params) {
            List<String> args = params[0];
            // Parses back the strings written by createParams.
            int offset = Integer.valueOf(args.get(0));
            int limit = Integer.valueOf(args.get(1));
            DatabaseAsset asset = new DatabaseAsset(App.getContext());
            List<Station> stations = new ArrayList<>();
            // A tag that matches no case leaves the empty list in place, so the callback still
            // receives a non-null list.
            switch (args.get(2)) {
                case TYPE_ALL:
                    stations = asset.getAllStations(offset, limit);
                    break;
                case TYPE_FAVORITE:
                    stations = asset.getFavoriteStations(offset, limit);
                    break;
                case TYPE_HISTORY:
                    stations = asset.getHistoryStations(offset, limit);
                    break;
            }
            asset.close();
            return stations;
        }

        @Override
        protected void onPostExecute(List<Station> result) {
            // Runs on the main thread after the query; this task never calls onError.
            mCallback.onComplete(result);
        }
    }
}
