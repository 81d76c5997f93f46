/*
 * Runs internet radio playback as an Android foreground service: it streams the current station
 * through a MultiPlayer, attaches equalizer, bass boost, virtualizer and reverb effects to the
 * player's audio session, and keeps a notification with play/stop and close buttons. Commands
 * arrive three ways: intents from the notification handled in onStartCommand, direct calls from
 * bound clients through RadioBinder, and EventBus events, while state changes go back out as
 * EventBus events. The player reports start, errors, metadata and its AudioTrack through the
 * PlayerCallback methods, which drive the notification and the effects. Network loss and audio
 * focus changes stop or restart playback through the playStop toggle, which acts on the mPlaying
 * flag, while the sleep timer and the close action end the service through close().
 */
package com.calteto.z.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calteto.z.R;
import com.calteto.z.data.Station;
import com.calteto.z.eventbus.BufferingDialogEvent;
import com.calteto.z.eventbus.CloseBufferingDialogEvent;
import com.calteto.z.eventbus.CloseRadioEvent;
import com.calteto.z.eventbus.NoInternetEvent;
import com.calteto.z.eventbus.PlayErrorMessageEvent;
import com.calteto.z.eventbus.PlayEvent;
import com.calteto.z.eventbus.SelectStationEvent;
import com.calteto.z.eventbus.SleepTimerStartEvent;
import com.calteto.z.eventbus.SleepTimerStopEvent;
import com.calteto.z.eventbus.StopEvent;
import com.calteto.z.eventbus.StreamBitrateEvent;
import com.calteto.z.eventbus.StreamTitleEvent;
import com.calteto.z.receiver.AudioNoisyReceiver;
import com.calteto.z.receiver.NetworkChangeReceiver;
import com.calteto.z.ui.activity.MainActivity;
import com.calteto.z.util.NetworkUtil;
import com.calteto.z.util.PreferenceHelper;
import com.spoledge.aacdecoder.MultiPlayer;
import com.spoledge.aacdecoder.PlayerCallback;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RadioService extends Service implements PlayerCallback {

    /**
     * Notification constants
     */
    public static final String ACTION_PLAY = "com.calteto.z.action.PLAY";
    /**
     * These actions are put on the notification button intents and read back in parseAction;
     * ACTION_SETTINGS is also handled there, but no notification button in this class sends it.
     */
    public static final String ACTION_CLOSE = "com.calteto.z.action.CLOSE";
    public static final String ACTION_SETTINGS = "com.calteto.z.action.SETTINGS";
    private static final String CHANNEL_NAME = "channel";
    /**
     * The id passed to startForeground and to notify must be the same, so every update replaces
     * the one notification.
     */
    private static final String CHANNEL_ID = "1011";
    private static final int NOTIFICATION_ID = 1011;

    private PreferenceHelper mPreference = new PreferenceHelper();
    private NotificationCompat.Builder mNotificationBuilder;
    private NotificationManager mNotificationManager;
    private ConnectivityManager mConnectivityManager;
    private AudioNoisyReceiver mAudioNoisyReceiver;
    private NetworkChangeReceiver mNetworkChangeReceiver;
    /**
     * A new Timer is made on each start, since a cancelled Timer cannot schedule again.
     */
    private Timer mSleepTimerTask;
    private Station mStation;
    private String mStreamTitle;
    private String mBitrate;
    private RemoteViews mPushView;
    /**
     * A new instance is made on every start, so this points at the player of the latest start.
     */
    private MultiPlayer mPlayer;
    /**
     * Set while a sleep timer is pending; read through isSleepTimer.
     */
    boolean mSleepTimer;

    private final IBinder mBinder = new RadioBinder();
    /**
     * True until a non-empty stream title arrives after the last reset; getStreamTitle then
     * returns the default text instead of mStreamTitle.
     */
    private boolean mStreamTitleEmpty;

    /**
     * Audio parameters
     */
    private boolean mAudioFocusLoss;
    /**
     * Set as soon as playback is requested, not when audio starts, so it reads true while
     * buffering; playerException and stopStation clear it.
     */
    private boolean mPlaying;

    /**
     * Equalizer
     */
    private boolean mEqualizerCreated;
    /**
     * The four effects are created together in initEqualizer, and mEqualizerCreated is set only
     * after all four constructors succeed and the saved settings are applied.
     */
    private Equalizer mEqualizer;
    private BassBoost mBassBoost;
    private Virtualizer mVirtualizer;
    private PresetReverb mPresetReverberation;
    /**
     * Set by playerAudioTrackCreated; setVolume does nothing until then.
     */
    private AudioTrack mAudioTrack;

    /**
     * Network reconnection
     */
    private boolean mNeedReconnect;

    /**
     * API 21 and higher
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters: the connectivity manager must exist before the network callback is
        // registered, and the effects start on session 0 so getEqualizer has an object before any
        // track exists.
        initEventBus();
        initConnectivityManager();
        initNotificationManager();
        initStation();
        initEqualizer();
        initAudioNoisyReceiver();
        initNetworkConnectionChange();
        initAudioFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Network and noisy-audio listeners are removed before playback stops, and the effects are
        // released before the player.
        unregisterAudioNoisyReceiver();
        unregisterNetworkChangeReceiver();
        unregisterNetworkCallback();
        destroyEventBus();
        releaseEqualizer();
        stopStation();
        abandonAudioFocus();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        parseAction(intent);
        // START_STICKY makes the system recreate the service after it is killed, calling this with
        // a null intent, which parseAction ignores.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Bound clients get this instance through RadioBinder.getService and call its public
        // methods directly.
        return mBinder;
    }

    @Override
    public void playerStarted() {
        // The stream is up, so a pending network reconnect is no longer needed.
        setNeedReconnect(false);
        if (isPlaying()) {
            // Hides the buffering dialog that playStop showed.
            sendHideBufferingDialogEvent();
        } else {
            stopStation();
        }
    }

    /**
     * Buffer fill and stop reports are ignored; playback state is tracked only through mPlaying.
     */
    @Override
    public void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs, int audioBufferCapacityMs) {

    }

    @Override
    public void playerStopped(int perf) {

    }

    @Override
    public void playerException(Throwable throwable) {
        setNeedReconnect(false);
        // The same state a user stop clears is cleared here, and the notification is rebuilt with
        // the play icon because mPlaying is now false.
        mPlaying = false;
        sendHideBufferingDialogEvent();
        sendStopEvent();
        showForegroundNotification();
        resetStreamTitleBitrate();
        // No new track follows, so the effects are released and made again on session 0, as at
        // creation.
        initEqualizer();
        playStationError();
    }

    @Override
    public void playerMetadata(String key, String value) {
        // A null key is dropped, and only the two keys below are used.
        if (key == null) return;
        if (key.equals("StreamTitle")){
          // The assignment inside the condition records emptiness for getStreamTitle: an empty
          // title becomes the default text and sets the flag, a non-empty one clears it.
          if (mStreamTitleEmpty = value.isEmpty())
            value = getDefaultStreamTitle();

            mStreamTitle = value;
            sendStreamTitleEvent(mStreamTitle);

        } else if (key.equals("icy-br")) {
            // The ICY bitrate value gets a unit, e.g. "128" becomes "128 kbit/s".
            mBitrate = value + " kbit/s";
            sendStreamBitrateEvent(mBitrate);
        }
    }

    @Override
    public void playerAudioTrackCreated(AudioTrack audioTrack) {
        mAudioTrack = audioTrack;
        // The saved volume is applied to each new track, since every start makes a new player.
        setVolume(mPreference.getPlayerVolume());
        final int audioSessionId = audioTrack.getAudioSessionId();
        // The effects move to the track's session after a 1000 ms delay, on a new Timer thread;
        // initEqualizer releases the session 0 effects first.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                initEqualizer(audioSessionId);
            }
        }, 1000);
    }

    private void initConnectivityManager(){
        mConnectivityManager = (ConnectivityManager)this.getSystemService(CONNECTIVITY_SERVICE);
    }

    private void parseAction(Intent intent){
        // Sticky restarts and intents without an action do nothing, and unknown actions fall
        // through the switch.
        if (intent == null || intent.getAction() == null) return;
        switch (intent.getAction()){
            case ACTION_PLAY:
                playStop();
                break;
            case ACTION_CLOSE:
                // Listeners get the close event before playback stops and the service ends.
                sendCloseRadioEvent();
                close();
                break;
            case ACTION_SETTINGS:
                initSettings();
                break;
        }
    }

    private void sleep(long ms){
        try {
            // Blocks the calling thread; an interrupt ends the wait early and is only printed.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void stopService(){
        // Passing true removes the notification along with the foreground state; stopSelf then
        // ends the started service, though bound clients keep it alive until they unbind.
        stopForeground(true);
        stopSelf();
    }

    //region ///////////////////////////////////////////////////// Station

    private void initStation() {
        // Loads the last saved station; checkAutoPlay checks it for null.
        mStation = mPreference.getCurrentStation();
    }

    /**
     * Toggles on mPlaying; synchronized, so callers on the main thread, bus threads, timers and
     * network callbacks run one after the other here.
     */
    public synchronized void playStop(){
        if (!isPlaying()){
            resetStreamTitleBitrate();
            // Offline, nothing starts: networkIsConnected posts NoInternetEvent, the title stays
            // reset and the notification is rebuilt with the play icon.
            if (networkIsConnected()){
                sendShowBufferingDialogEvent();
                playStation();
                sendPlayEvent();
            }
        } else {
          sendHideBufferingDialogEvent();
          stopStation();
          sendStopEvent();
          // Clears the track line; mPlaying is already false, so updateNotificationTrack writes
          // the no-track text.
          stopTrackTask();
        }
        // Rebuilt in both branches so the play/stop icon matches mPlaying.
        showForegroundNotification();
    }

    private void playStation(){
        mPlayer = new MultiPlayer(this);
        // Both buffer capacities come from preferences, in milliseconds.
        mPlayer.setAudioBufferCapacityMs(mPreference.getAudioBufferSize());
        mPlayer.setDecodeBufferCapacityMs(mPreference.getDecodeBufferSize());
        // playAsync returns at once; start, errors, metadata and the AudioTrack come back later
        // through the PlayerCallback methods.
        mPlayer.playAsync(mStation.getStream());
        mPlaying = true;
    }

    public void stopStation(){
      // Acts only when mPlaying is set, so repeated calls and calls before any start do nothing,
      // and no event is posted here.
      if (isPlaying()) {
        mPlayer.stop();
        mPlaying = false;
      }
    }

    private void playStationError(){
        sendPlayErrorMessageEvent();
    }

    public Station getStation() {
        return mStation;
    }

    public String getStreamTitle() {
      // Reads the flag rather than mStreamTitle, so after a reset the previous stream's title is
      // not returned.
      return !mStreamTitleEmpty ? mStreamTitle : getDefaultStreamTitle();
    }

    public String getBitrate() {
      // Empty after a reset until the next icy-br value arrives.
      return mBitrate;
    }

    public void close() {
        // Playback, the sleep timer and the track line are cleared before the StopEvent and
        // stopService, which ends the foreground state.
        stopStation();
        stopSleepTimer();
        stopTrackTask();
        sendStopEvent();
        stopService();
    }

    public void releaseEqualizer(){
        // Guarded by mEqualizerCreated because the effect fields stay null until a first full
        // creation.
        if (mEqualizerCreated) {
            mEqualizer.release();
            mBassBoost.release();
            mVirtualizer.release();
            mPresetReverberation.release();
        }
    }

    public void setVolume(float volume){
        if (mAudioTrack != null) {
          // AudioTrack.setVolume needs API 21; older versions get the same gain for left and
          // right.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAudioTrack.setVolume(volume);
          } else {
            mAudioTrack.setStereoVolume(volume, volume);
          }
        }
    }

    public boolean isPlaying(){
      return mPlaying;
    }

    //endregion

    //region ///////////////////////////////////////////////////// Equalizer

    private void initEqualizer(){
        // Session 0 is used before any track exists and after playback stops or fails.
        initEqualizer(0);
    }

    /**
     * The effects of the previous session are released first. All effects use priority 0. A
     * constructor failure is logged, not rethrown, and ends the call: the effects after it in the
     * sequence are not created, and none is enabled or marked created.
     */
    private void initEqualizer(int audioSessionId){
        releaseEqualizer();
        try {
            mEqualizer = new Equalizer(0, audioSessionId);
            mBassBoost = new BassBoost(0, audioSessionId);
            mVirtualizer = new Virtualizer(0, audioSessionId);
            mPresetReverberation = new PresetReverb(0, audioSessionId);
        } catch (RuntimeException e){
            e.printStackTrace();
            return;
        }
        equalizerEnable(mPreference.equalizerEnabled());
        mEqualizerCreated = true;
    }

    public Equalizer getEqualizer(){
        return mEqualizer;
    }

    public void equalizerEnable(boolean enable){
        if (enable) equalizerEnable();
        else equalizerDisable();
    }

    private void equalizerEnable(){
        int presetPosition = mPreference.getPresetPosition();
        // A saved preset position above 0 selects a built-in preset; 0 means custom levels for
        // bands 0 to 4, five bands in all.
        if (presetPosition > 0)
            setEqualizerPreset(presetPosition, true);
        else {
            for (short bandPosition = 0; bandPosition <= 4; bandPosition++)
                setEqualizerBandLevel(bandPosition, mPreference.getBandValue(bandPosition), true);
        }
        // Bass boost, virtualizer and reverb are applied in both equalizer modes, and their
        // setters enable them.
        setBassBoost(mPreference.getBassBoostValue());
        setVirtualizer(mPreference.getVirtualizerValue());
        setReverberation(mPreference.getReverberationValue());
    }

    private void equalizerDisable(){
        // Turns all four effects off without releasing them.
        mEqualizer.setEnabled(false);
        mBassBoost.setEnabled(false);
        mVirtualizer.setEnabled(false);
        mPresetReverberation.setEnabled(false);
    }

    public void setEqualizerPreset(int presetPosition, boolean enabled){
        // Positions are one-based with 0 meaning custom, so position 3 selects preset 2 and
        // position 0 changes nothing.
        short preset = (short) (presetPosition - 1);
        if (preset >= 0) {
            mEqualizer.usePreset(preset);
            mEqualizer.setEnabled(enabled);
        }
    }

    public void setEqualizerBandLevel(short bandPosition, short level, boolean enabled){
        // Only the given band is set; the other bands keep their levels.
        mEqualizer.setBandLevel(bandPosition, level);
        mEqualizer.setEnabled(enabled);
    }

    public void setBassBoost(short strength){
        // Strength is set, and the effect enabled, only where the device reports support for it.
        if (mBassBoost.getStrengthSupported()) {
            mBassBoost.setStrength(strength);
            mBassBoost.setEnabled(true);
        }
    }

    public void setVirtualizer(short strength){
        if (mVirtualizer.getStrengthSupported()) {
            mVirtualizer.setStrength(strength);
            mVirtualizer.setEnabled(true);
        }
    }

    public void setReverberation(short preset){
        // Reverb has no support check; the preset goes straight to PresetReverb, which is then
        // enabled.
        mPresetReverberation.setPreset(preset);
        mPresetReverberation.setEnabled(true);
    }

    //endregion

    //region ///////////////////////////////////////////////////// Notification

    private void stopTrackTask(){
        // Passes an empty title, but updateNotificationTrack shows the no-track text whenever
        // mPlaying is false.
        updateNotificationTrack("");
    }

    private void initNotificationManager(){
        mNotificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * The whole RemoteViews is rebuilt on each call. The placeholder shows until the station's
     * image has loaded in the background, and stays if the load fails.
     */
    private void showForegroundNotification() {
        mPushView = new RemoteViews(getPackageName(), R.layout.notification);

        mPushView.setTextViewText(R.id.station_name, mStation.getName());
        // The icon reflects mPlaying when built: stop while playing or buffering, play otherwise.
        mPushView.setImageViewResource(R.id.play, isPlaying() ? R.drawable.ic_push_stop : R.drawable.ic_push_play);
        // Both buttons use request code 0 with FLAG_UPDATE_CURRENT; their intents differ by
        // action, so each keeps its own PendingIntent.
        mPushView.setOnClickPendingIntent(R.id.play, getPendingIntent(getPlayIntent()));
        mPushView.setOnClickPendingIntent(R.id.close, getPendingIntent(getCloseIntent()));

        mPushView.setImageViewResource(R.id.image, R.drawable.ic_station_placeholder);

        mNotificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_push_radio)
                .setContent(mPushView)
                .setContentIntent(getContentIntent());

        // Channels exist only on API 26 and up; creating a channel whose id already exists does
        // not add a second one, so this can run on every rebuild.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(channel);
        }
        // Calling startForeground on each rebuild both posts the notification and keeps the
        // service in the foreground.
        startForeground(NOTIFICATION_ID, mNotificationBuilder.build());

        // The view built here is captured so the load callback can tell whether it is still
        // current.
        final RemoteViews pushView = mPushView;
        ImageLoader.getInstance().loadImage(mStation.getImageUrl(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // A view rebuilt in the meantime loads its own image.
                if (pushView != mPushView) return;
                pushView.setImageViewBitmap(R.id.image, bitmap);
                mNotificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
            }
        });
    }

    private void updateNotificationTrack(String trackTitle) {
        // Before the first notification there is no view to update.
        if (mPushView == null) return;
        mPushView.setTextViewText(R.id.track, isPlaying() ? trackTitle : getString(R.string.no_track_data));
        // The builder holds mPushView, so building again carries the new text into the posted
        // notification.
        mNotificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build());
    }

    private void resetStreamTitleBitrate() {
        // Sets the flag instead of clearing mStreamTitle; listeners get the default title and an
        // empty bitrate.
        mStreamTitleEmpty = true;
        mBitrate = "";
        sendStreamTitleEvent(getDefaultStreamTitle());
        sendStreamBitrateEvent("");
    }

    private String getDefaultStreamTitle() {
        return getString(R.string.no_track_data);
    }

    private PendingIntent getContentIntent(){
        // Tapping the notification body opens MainActivity.
        return PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getPendingIntent(Intent intent) {
        return PendingIntent.getService(getBaseContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Intent getIntent(String action) {
        // Explicit intents to this service, which come back through onStartCommand into
        // parseAction.
        Intent intent = new Intent(this, RadioService.class);
        intent.setAction(action);
        return intent;
    }

    private Intent getPlayIntent(){
        return getIntent(ACTION_PLAY);
    }

    private Intent getCloseIntent(){
        return getIntent(ACTION_CLOSE);
    }

    //endregion

    //region ///////////////////////////////////////////////////// SleepTimer

    public void startSleepTimer(int minutes){
        // The flag is set before scheduling, and the start event is posted after.
        mSleepTimer = true;
        runSleepTimerTask(minutes);
        EventBus.getDefault().post(new SleepTimerStartEvent());
    }

    public void stopSleepTimer(){
        mSleepTimer = false;
        stopSleepTimerTask();
        EventBus.getDefault().post(new SleepTimerStopEvent());
    }

    public boolean isSleepTimer(){
        return mSleepTimer;
    }

    private void stopSleepTimerTask(){
        // cancel ends the old Timer's thread and pending task, and purge drops cancelled tasks
        // from its queue.
        if (mSleepTimerTask != null) {
            mSleepTimerTask.cancel();
            mSleepTimerTask.purge();
        }
    }

    private void runSleepTimerTask(int minutes){
        stopSleepTimerTask();
        mSleepTimerTask = new Timer();
        // Minutes become milliseconds in int arithmetic, e.g. 30 gives 1,800,000 ms; values up to
        // 35,791 minutes fit in an int.
        mSleepTimerTask.schedule(new SleepTimerTask(), minutes * 60 * 1000);
    }

    private class SleepTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread when the delay ends; the flag is cleared and the stop event
            // posted before the service closes.
            stopSleepTimer();
            close();
        }
    }

    //endregion

    //region ///////////////////////////////////////////////////// Settings

    private boolean networkIsConnected(){
        // When offline, callers get false and the UI gets a NoInternetEvent.
        boolean connected = NetworkUtil.isConnected();
        if (!connected) sendNoInternetEvent();
        return connected;
    }

    private void initSettings(){
        // Reached through ACTION_SETTINGS; autoplay runs before the Bluetooth check.
        checkAutoPlay();
        checkEnablingBluetoothOnStartup();
    }

    private void checkAutoPlay(){
      if (mStation != null) {
        // Starts only from a stopped state, and only when autoplay of the last station is enabled
        // in preferences.
        if (!isPlaying() && mPreference.getAutoPlayLastStation())
          playStop();

      }
    }

    private void checkEnablingBluetoothOnStartup(){
        if (mPreference.getEnablingBluetoothOnStartup()) {
            // The default adapter is null on devices without Bluetooth; it is switched on only
            // when it is off.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                if (!bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.enable();
                }
            }
        }
    }

    //endregion

    //region ///////////////////////////////////////////////////// BroadcastReceiver

    private void initAudioNoisyReceiver(){
        mAudioNoisyReceiver = new AudioNoisyReceiver();
        // Fires when audio output becomes noisy, such as when headphones are unplugged;
        // AudioNoisyReceiver handles it.
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(mAudioNoisyReceiver, filter);
    }

    private void unregisterAudioNoisyReceiver() {
        unregisterReceiver(mAudioNoisyReceiver);
    }

    private void initNetworkConnectionChange(){
        // API 21 and up get a NetworkCallback, older versions the CONNECTIVITY_ACTION broadcast;
        // only one is registered, so each unregister checks for null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            registerNetworkCallback();
        } else {
            registerNetworkChangeReceiver();
        }
    }

    private void registerNetworkChangeReceiver(){
        mNetworkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkChangeReceiver, intentFilter);
    }

    private void unregisterNetworkChangeReceiver(){
        if (mNetworkChangeReceiver != null)
            unregisterReceiver(mNetworkChangeReceiver);
    }

    private void registerNetworkCallback(){
        NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
        // A request with several transport types matches a network with any of them, so both Wi-Fi
        // and cellular networks are reported.
        requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        mNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Reconnects only if the preference allows it, onLost recorded a loss, and
                // playback is stopped.
                if (mPreference.getReconnectWhenLost())
                    if (isNeedReconnect() && !isPlaying()) {
                        playStop();
                        setNeedReconnect(false);
                    }
            }

            @Override
            public void onLost(Network network) {
                // When a network is lost during playback, the effects return to session 0,
                // playback stops and a reconnect is marked; if another network is still connected,
                // playback restarts at once and the mark is cleared, otherwise onAvailable
                // restarts it later.
                if (isPlaying()) {
                    initEqualizer();
                    playStop();
                    setNeedReconnect(true);
                    if (networkIsConnected()) {
                        playStop();
                        setNeedReconnect(false);
                    }
                }
            }
        };
        mConnectivityManager.registerNetworkCallback(requestBuilder.build(), mNetworkCallback);
    }

    private void unregisterNetworkCallback(){
        if (mNetworkCallback != null)
            mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
    }

    public boolean isNeedReconnect() {
        return mNeedReconnect;
    }

    public void setNeedReconnect(boolean needReconnect) {
        // Set by onLost; cleared when the stream starts, when it fails, or when playback resumes
        // in onLost or onAvailable.
        this.mNeedReconnect = needReconnect;
    }

    //endregion

    //region ///////////////////////////////////////////////////// AudioFocus

    private void initAudioFocus() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) return;
        // Focus is requested once, when the service is created, not on each play.
        audioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private void abandonAudioFocus() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) return;
        audioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
    }

    /**
     * A transient loss stops playback and remembers it. A later gain resumes only in that case. A
     * permanent loss stops playback for good. Ducking is only logged.
     */
    private final AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.i("onAudioFocusChange", "AUDIOFOCUS_GAIN");
                    // The flag is cleared on every gain, so only the first gain after a transient
                    // loss can resume.
                    if (mAudioFocusLoss && !isPlaying()) playStop();
                    mAudioFocusLoss = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    Log.i("onAudioFocusChange", "AUDIOFOCUS_LOSS");
                    if (isPlaying()) playStop();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Log.i("onAudioFocusChange", "AUDIOFOCUS_LOSS_TRANSIENT");
                    if (isPlaying()) {
                        playStop();
                        mAudioFocusLoss = true;
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Log.i("onAudioFocusChange", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    Log.i("onAudioFocusChange", "AUDIOFOCUS_GAIN_TRANSIENT");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    Log.i("onAudioFocusChange", "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                    break;
            }
        }
    };

    //endregion

    //region ///////////////////////////////////////////////////// EventsBus

    private void initEventBus(){
        // Registration needs the @Subscribe methods below; events this class posts, such as
        // StreamTitleEvent, also reach its own subscribers.
        EventBus.getDefault().register(this);
    }

    private void destroyEventBus(){
        EventBus.getDefault().unregister(this);
    }

    private void sendPlayEvent(){
        EventBus.getDefault().post(new PlayEvent());
    }

    private void sendStopEvent(){
        EventBus.getDefault().post(new StopEvent());
    }

    private void sendShowBufferingDialogEvent(){
        EventBus.getDefault().post(new BufferingDialogEvent(true));
    }

    private void sendHideBufferingDialogEvent(){
        EventBus.getDefault().post(new BufferingDialogEvent(false));
    }

    private void sendPlayErrorMessageEvent(){
        // Carries mStation, the station that failed to play.
        EventBus.getDefault().post(new PlayErrorMessageEvent(mStation));
    }

    private void sendStreamTitleEvent(String streamTitle) {
        EventBus.getDefault().post(new StreamTitleEvent(streamTitle));
    }

    private void sendStreamBitrateEvent(String bitrate) {
        EventBus.getDefault().post(new StreamBitrateEvent(bitrate));
    }

    private void sendNoInternetEvent(){
        EventBus.getDefault().post(new NoInternetEvent());
    }

    private void sendCloseRadioEvent(){
        EventBus.getDefault().post(new CloseRadioEvent());
    }

    /**
     * BACKGROUND mode moves events posted from the main thread to a background thread. This keeps
     * close() off the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCloseBufferingDialogEvent(CloseBufferingDialogEvent event){
        // The buffering dialog is hidden before the service closes.
        sendHideBufferingDialogEvent();
        close();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onStreamTitleEvent(StreamTitleEvent event) {
        // Receives this class's own StreamTitleEvent posts from playerMetadata and
        // resetStreamTitleBitrate, keeping the notification's track line current.
        updateNotificationTrack(event.getTitle());
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSelectStationEvent(SelectStationEvent event) {
        // The station is replaced even without isPlay; in that case nothing restarts and the
        // notification keeps the old name until it is rebuilt.
        mStation = event.getStation();
        if (event.isPlay()) {
            // A running player is stopped directly rather than through playStop, so no StopEvent
            // is posted.
            if (isPlaying()) {
                stopStation();
                stopTrackTask();
            }
            // Waits 500 ms after stopping and before releasing the effects and starting again;
            // this blocks the delivering thread. The effects are made again on session 0 until
            // the new track has its own, so they stay usable when nothing plays.
            sleep(500);
            initEqualizer();
            // mPlaying is false here, so playStop starts the new station, or posts NoInternetEvent
            // if offline.
            playStop();
        }
    }

    //endregion

    public class RadioBinder extends Binder {
        /**
         * Returns the service object itself, which works only for clients in the same process.
         */
        public RadioService getService(){
            return RadioService.this;
        }
    }

}
