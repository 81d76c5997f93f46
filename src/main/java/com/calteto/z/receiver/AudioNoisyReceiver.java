package com.calteto.z.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.calteto.z.util.PreferenceHelper;
import com.calteto.z.util.RadioManager;

/**
 * Broadcast receiver for audio becoming noisy, such as a headset being unplugged.
 */
public class AudioNoisyReceiver extends BroadcastReceiver {

    private RadioManager mRadioManager = RadioManager.get();
    private PreferenceHelper mPreference = new PreferenceHelper();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            // Playback stops only when the user enabled it; playStop toggles, so it is called
            // only while playing.
            if (mPreference.getStopWhenHeadsetDisconnected()) {
                if (mRadioManager.isRadioServiceBound()) {
                    if (mRadioManager.isPlaying()) {
                        mRadioManager.playStop();
                    }
                }
            }
        }
    }
}
