/*
 * Gives the app one shared handle to the bound RadioService and forwards playback, sleep timer and
 * audio effect calls to it. bind starts an asynchronous bind with the context from App. The
 * service reference is set and the bound flag raised only when onServiceConnected runs. All
 * methods other than get, the constructor, isRadioServiceBound, bind and unbind use that reference
 * directly, so callers need isRadioServiceBound to be true first.
 */
package com.calteto.z.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.audiofx.Equalizer;
import android.os.IBinder;

import com.calteto.z.R;
import com.calteto.z.app.App;
import com.calteto.z.data.Station;
import com.calteto.z.service.RadioService;

public class RadioManager {

    /**
     * volatile makes the double-checked locking in get hand other threads a fully built instance.
     */
    private static volatile RadioManager mSingleton;

    private Context mContext;
    private RadioService mRadioService;
    private boolean mRadioServiceBound;

    private ServiceConnection mServiceConnection =
            new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    RadioService.RadioBinder radioBinder = (RadioService.RadioBinder) iBinder;
                    // Runs on the main thread once binding finishes; the binder is cast to
                    // RadioService's own binder type to reach the service object.
                    mRadioService = radioBinder.getService();
                    mRadioServiceBound = true;
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    // Only the flag is cleared; the old service reference stays set.
                    mRadioServiceBound = false;
                }
            };

    public static RadioManager get() {
        // The first null check skips locking once the instance exists. The second check, made
        // under the lock, stops two threads that both saw null from each building an instance.
        if (mSingleton == null) {
            synchronized (RadioManager.class) {
                if (mSingleton == null) {
                    mSingleton = new RadioManager();
                }
            }
        }
        return mSingleton;
    }

    public RadioManager() {
        this.mContext = App.getContext();
    }

    public boolean isRadioServiceBound() {
        return mRadioServiceBound;
    }

    public void playStop() {
        // The station is read from the service, so the service must already be bound. With no
        // station, a toast is shown and playback is left as it is.
        Station station = getStation();
        if (station != null) {
            mRadioService.playStop();
        } else {
            ToastUtil.show(R.string.no_station_selected_to_play);
        }
    }

    public void setVolume(float volume) {
        mRadioService.setVolume(volume);
    }

    public boolean isPlaying() {
        return mRadioService.isPlaying();
    }

    public boolean isNeedReconnect() {
        return mRadioService.isNeedReconnect();
    }

    public void setNeedReconnect(boolean needReconnect) {
        mRadioService.setNeedReconnect(needReconnect);
    }

    public Station getStation() {
        return mRadioService.getStation();
    }

    public String getStreamTitle() {
        return mRadioService.getStreamTitle();
    }

    public String getBitrate() {
        return mRadioService.getBitrate();
    }

    public void startSleepTimer(int minutes) {
        mRadioService.startSleepTimer(minutes);
    }

    public void stopSleepTimer() {
        mRadioService.stopSleepTimer();
    }

    public boolean isSleepTimer() {
        return mRadioService.isSleepTimer();
    }

    public Equalizer getEqualizer() {
        return mRadioService.getEqualizer();
    }

    public void equalizerEnable(boolean enable) {
        mRadioService.equalizerEnable(enable);
    }

    public void releaseEqualizer() {
        mRadioService.releaseEqualizer();
    }

    public void setEqualizerPreset(int presetPosition, boolean enabled) {
        mRadioService.setEqualizerPreset(presetPosition, enabled);
    }

    public void setEqualizerBandLevel(short bandPosition, short level, boolean enabled) {
        mRadioService.setEqualizerBandLevel(bandPosition, level, enabled);
    }

    public void setBassBoost(short strength) {
        mRadioService.setBassBoost(strength);
    }

    public void setVirtualizer(short strength) {
        mRadioService.setVirtualizer(strength);
    }

    public void setReverberation(short preset) {
        mRadioService.setReverberation(preset);
    }

    public void close() {
        mRadioService.close();
    }

    public void bind() {
        Intent intent = new Intent(mContext, RadioService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; this call returns before the
        // connection is made.
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbind() {
        mContext.unbindService(mServiceConnection);
        // onServiceDisconnected is not called for a normal unbind, so the flag is cleared here.
        mRadioServiceBound = false;
    }

}
