/*
 * Event carrying a Station, set once by the constructor and read back through getStation.
 */
package com.calteto.z.eventbus;

import com.calteto.z.data.Station;

public class ActiveStationEvent {

    private Station mStation;

    public ActiveStationEvent(Station station) {
        this.mStation = station;
    }

    public Station getStation() {
        return mStation;
    }
}
