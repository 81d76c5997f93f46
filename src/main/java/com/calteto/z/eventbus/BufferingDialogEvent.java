package com.calteto.z.eventbus;

/**
 * Event for sending request to show or hide buffering dialog.
 */
public class BufferingDialogEvent {

    private boolean mShow;

    /**
     * True asks to show the buffering dialog, false to hide it.
     */
    public BufferingDialogEvent(boolean show) {
        this.mShow = show;
    }

    public boolean isShow() {
        return mShow;
    }
}
