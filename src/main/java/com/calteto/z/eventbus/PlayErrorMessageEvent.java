package com.calteto.z.eventbus;

import com.calteto.z.data.Station;

/**
 * Event for sending request to show play error message.
 */
public class PlayErrorMessageEvent {

    private Station mStation;

    /**
     * Carries the station that the play error message refers to.
     */
    public PlayErrorMessageEvent(Station station) {
        this.mStation = station;
    }

    public Station getStation() {
        return mStation;
    }
}
