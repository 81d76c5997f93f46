/*
 * Presenter that forwards station requests to a StationsInteractor and, acting as its callback,
 * passes loaded lists to the attached fragment.
 */
package com.calteto.z.mvp.presenter;

import com.calteto.z.data.Station;
import com.calteto.z.mvp.base.BaseCallback;
import com.calteto.z.mvp.base.BasePresenter;
import com.calteto.z.mvp.interactor.StationsInteractor;
import com.calteto.z.ui.fragment.BaseStationsFragment;

import java.util.List;

/**
 * MVP presenter implementation for calling interactor asynchronous methods.
 */
public class StationsPresenter extends BasePresenter<BaseStationsFragment, StationsInteractor>
        implements BaseCallback<List<Station>> {

    @Override
    public void initInteractor() {
        // Passes itself as the callback, so finished loads come back through onComplete.
        mInteractor = new StationsInteractor(this);
    }

    @Override
    public void onComplete(List<Station> result) {
        // mView is null after onDetach; a load that finishes then is dropped.
        if (mView != null) mView.showStations(result);
    }

    public void getAllStations(int offset) {
        // Each request asks for a page of 100 stations starting at the caller's offset.
        mInteractor.getAllStations(offset, getStationsLimit());
    }

    public void getFavoriteStations(int offset) {
        mInteractor.getFavoriteStations(offset, getStationsLimit());
    }

    public void getHistoryStations() {
        // History always loads the first 25 entries and ignores the paging limit.
        mInteractor.getHistoryStations(0, 25);
    }

    public void setFavoritesStation(int stationId, boolean favorite) {
        // These database writes run synchronously on the calling thread through the interactor.
        mInteractor.setFavoritesStation(stationId, favorite);
    }

    public void setStationHistory(int stationId) {
        mInteractor.setStationHistory(stationId);
    }

    public int getStationsLimit() {
        return 100;
    }

    @Override
    public void onError() {

    }
}
