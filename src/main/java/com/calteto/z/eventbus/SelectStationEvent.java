/*
 * Event pairing a Station with a play flag; the constructor sets both once, and the two getters
 * only read them back.
 */
package com.calteto.z.eventbus;

import com.calteto.z.data.Station;

/**
 * Event for sending request to select a station.
 */
public class SelectStationEvent {

    private Station mStation;
    private boolean mPlay;

    public SelectStationEvent(Station station, boolean play) {
        this.mStation = station;
        this.mPlay = play;
    }

    public Station getStation() {
        return mStation;
    }

    public boolean isPlay() {
        return mPlay;
    }
}
