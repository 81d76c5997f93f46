package com.calteto.z.eventbus;

import com.calteto.z.data.Station;

/**
 * Event for sending request to set station state to favorite.
 */
public class FavoriteStationEvent {

    private Station mStation;

    /**
     * The station reference is kept as passed; no copy is made.
     */
    public FavoriteStationEvent(Station station) {
        this.mStation = station;
    }

    public Station getStation() {
        return mStation;
    }
}
