package com.calteto.z.eventbus;

/**
 * Event for sending request to update stream title.
 */
public class StreamTitleEvent {

    private String mTitle;

    /**
     * Title text is passed through unchanged, including null.
     */
    public StreamTitleEvent(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
