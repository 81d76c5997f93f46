/*
 * A list of recently played stations that loads them through the presenter, takes its list and
 * playback behaviour from BaseStationsFragment, and sends an analytics event after each inherited
 * click handler. It also removes the inherited scroll listener from the list and highlights the
 * station named in each ActiveStationEvent.
 */
package com.calteto.z.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calteto.z.data.Station;
import com.calteto.z.eventbus.ActiveStationEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryStationsFragment extends BaseStationsFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the inherited scroll listener is removed only once
        // the base setup has run.
        removeOnScrollListener();
    }

    @Override
    public void loadStations() {
        mPresenter.getHistoryStations();
    }

    private void removeOnScrollListener() {
        recyclerView.removeOnScrollListener(mScrollListener);
    }

    @Override
    public void onClickStationItem(Station station) {
        super.onClickStationItem(station);
        sendAnalyticsEvent("button_list_rec_list_station");
    }

    @Override
    public void onClickStationFavorite(Station station, ImageView view) {
        super.clickFavoriteStation(station, view);
        sendAnalyticsEvent("button_list_rec_list_favourite");
    }

    @Override
    public void onClickPlay() {
        super.onClickPlay();
        // The player state is read after super.onClickPlay returns, so the event sent matches the
        // state at that point, not the state before the click.
        if (mRadioManager.isPlaying()) {
            sendAnalyticsEvent("button_list_rec_bar_play");
        } else {
            sendAnalyticsEvent("button_list_rec_bar_stop");
        }
    }

    @Override
    public void onClickNext() {
        super.onClickNext();
        sendAnalyticsEvent("button_list_rec_bar_next");
    }

    @Override
    public void onClickStationTrack() {
        super.onClickStationTrack();
        sendAnalyticsEvent("button_list_rec_bar_name");
    }

    @Override
    public void onClickFavorite() {
        super.onClickFavorite();
        sendAnalyticsEvent("button_list_rec_bar_favourite");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveStationEvent(ActiveStationEvent event) {
        // ThreadMode.MAIN delivers the event on the main thread, where setActiveStation can update
        // the list views.
        setActiveStation(event.getStation());
    }
}
