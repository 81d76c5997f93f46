/*
 * Reacts to connectivity broadcasts through RadioManager. If the network drops during playback, it
 * releases the equalizer, calls playStop and marks a reconnect as needed. When the network
 * returns, reconnect is enabled in preferences and the player is stopped, it calls playStop again
 * and clears the mark.
 */
package com.calteto.z.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calteto.z.util.NetworkUtil;
import com.calteto.z.util.PreferenceHelper;
import com.calteto.z.util.RadioManager;

/**
 * Broadcast receiver for network connection state changes.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private RadioManager mRadioManager = RadioManager.get();
    private PreferenceHelper mPreference = new PreferenceHelper();

    @Override
    public void onReceive(Context context, Intent intent) {
        /*
         * Check if user enabled reconnect when connection lost and reconnect if possible.
         */
        if (NetworkUtil.isConnected()) {
            if (mPreference.getReconnectWhenLost()) {
                if (mRadioManager.isRadioServiceBound()) {
                    // Only sessions marked on an earlier disconnect are resumed, and only if the
                    // player is not already playing.
                    if (mRadioManager.isNeedReconnect()) {
                        if (!mRadioManager.isPlaying()) {
                            mRadioManager.playStop();
                            mRadioManager.setNeedReconnect(false);
                        }
                    }
                }
            }
        } else {
            if (mRadioManager.isRadioServiceBound()) {
                if (mRadioManager.isPlaying()) {
                    mRadioManager.releaseEqualizer();
                    mRadioManager.playStop();
                    mRadioManager.setNeedReconnect(true);
                    // Connectivity is checked again after stopping; if it is already back,
                    // playStop is called once more at once and the mark is cleared.
                    if (NetworkUtil.isConnected()) {
                        mRadioManager.playStop();
                        mRadioManager.setNeedReconnect(false);
                    }
                }
            }
        }
    }
}
