/*
 * Lists favorite stations using BaseStationsFragment's machinery. loadStations asks the presenter
 * for favorites starting from the current mOffset. Each click override runs the inherited behavior
 * first and then logs an analytics event named for the favorites list. ActiveStationEvent, handled
 * on the main thread, marks the given station as active in the list.
 */
package com.calteto.z.ui.fragment;

import android.widget.ImageView;

import com.calteto.z.data.Station;
import com.calteto.z.eventbus.ActiveStationEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoriteStationsFragment extends BaseStationsFragment {

    @Override
    public void loadStations() {
        mPresenter.getFavoriteStations(mOffset);
    }

    @Override
    public void onClickStationItem(Station station) {
        super.onClickStationItem(station);
        sendAnalyticsEvent("button_list_fav_list_station");
    }

    @Override
    public void onClickStationFavorite(Station station, ImageView imageView) {
        // Goes straight to clickFavoriteStation rather than through the superclass's
        // onClickStationFavorite.
        super.clickFavoriteStation(station, imageView);
        sendAnalyticsEvent("button_list_fav_list_favourite");
    }

    @Override
    public void onClickPlay() {
        // isPlaying is read after the toggle, so a click that starts playback logs the play event.
        super.onClickPlay();
        if (mRadioManager.isPlaying()) {
            sendAnalyticsEvent("button_list_fav_bar_play");
        } else {
            sendAnalyticsEvent("button_list_fav_bar_stop");
        }
    }

    @Override
    public void onClickNext() {
        super.onClickNext();
        sendAnalyticsEvent("button_list_fav_bar_next");
    }

    @Override
    public void onClickStationTrack() {
        super.onClickStationTrack();
        sendAnalyticsEvent("button_list_fav_bar_name");
    }

    @Override
    public void onClickFavorite() {
        super.onClickFavorite();
        sendAnalyticsEvent("button_list_fav_bar_favourite");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveStationEvent(ActiveStationEvent event) {
        setActiveStation(event.getStation());
    }
}
