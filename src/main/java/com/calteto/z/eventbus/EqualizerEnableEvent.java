package com.calteto.z.eventbus;

/**
 * Event for sending request to enable/disable equalizer state.
 */
public class EqualizerEnableEvent {

    private boolean mEnabled;

    /**
     * True requests enabling the equalizer, false disabling it.
     */
    public EqualizerEnableEvent(boolean isEnabled) {
        this.mEnabled = isEnabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
