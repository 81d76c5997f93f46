package com.calteto.z.eventbus;

/**
 * Event for sending request to update stream bitrate.
 */
public class StreamBitrateEvent {

    private String mBitrate;

    /**
     * Bitrate is kept as text; no parsing or unit is applied.
     */
    public StreamBitrateEvent(String bitrate) {
        this.mBitrate = bitrate;
    }

    public String getBitrate() {
        return mBitrate;
    }
}
