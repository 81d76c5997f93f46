/*
 * Shows the station in play, with its artwork, name, location, genre, bitrate and stream title,
 * plus controls for play/stop, volume, equalizer, sleep timer, recording, favorite, website, error
 * report, sharing and track search. onCreate builds the RadioRecorder with this fragment as its
 * callback. After the views are bound, onViewCreated fills them from stored preferences and, when
 * the radio service is bound, from RadioManager. Later changes arrive through EventBus handlers on
 * the main thread, which swap icons and text for playback, stream metadata, timer, equalizer and
 * favorite state. Recording goes through CurrentStationFragmentPermissionsDispatcher, which
 * reaches recordAudio either at once or after the permission result.
 */
package com.calteto.z.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calteto.z.R;
import com.calteto.z.data.Station;
import com.calteto.z.eventbus.EqualizerEnableEvent;
import com.calteto.z.eventbus.FavoriteStationEvent;
import com.calteto.z.eventbus.PlayEvent;
import com.calteto.z.eventbus.SelectStationEvent;
import com.calteto.z.eventbus.SleepTimerStartEvent;
import com.calteto.z.eventbus.SleepTimerStopEvent;
import com.calteto.z.eventbus.StopEvent;
import com.calteto.z.eventbus.StreamBitrateEvent;
import com.calteto.z.eventbus.StreamTitleEvent;
import com.calteto.z.ui.activity.EqualizerActivity;
import com.calteto.z.ui.dialog.ReportStationDialog;
import com.calteto.z.ui.dialog.SearchTrackDialog;
import com.calteto.z.ui.dialog.SiteTrackDialog;
import com.calteto.z.ui.dialog.SleepTimerDialog;
import com.calteto.z.util.ImageLoaderHelper;
import com.calteto.z.util.RadioManager;
import com.calteto.z.util.RadioRecorder;
import com.calteto.z.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CurrentStationFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, RadioRecorder.Callback {

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.geo)
    TextView geo;
    @BindView(R.id.genre)
    TextView genre;
    @BindView(R.id.bitrate)
    TextView bitrate;
    @BindView(R.id.track)
    TextView track;
    @BindView(R.id.timer)
    ImageView timer;
    @BindView(R.id.play)
    ImageView play;
    @BindView(R.id.equalizer)
    ImageView equalizer;
    @BindView(R.id.record)
    ImageView record;
    @BindView(R.id.favorite)
    ImageView favorite;
    @BindView(R.id.volume)
    SeekBar volume;

    /**
     * Built in onCreate, before any view exists. Its callbacks write to the record view, so they
     * rely on that view being bound by the time recording starts.
     */
    private RadioRecorder mRadioRecorder;
    /**
     * Taken at construction; play state, volume, stream data, the playing station and the sleep
     * timer are all read or changed through it.
     */
    private RadioManager mRadioManager = RadioManager.get();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createRadioRecorder();
        loadInterstitialAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_current_station, container, false);
        // Fills the @BindView fields and sets the @OnClick listeners. onViewCreated and every
        // handler below read those fields, so they can only run after this.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All four only read stored or player state and write into the bound views; none depends
        // on another's result.
        initVolume();
        initEqualizer();
        initPlaying();
        showCurrentStation();
    }

    @Override
    public void initPresenter() {
        // empty
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so a pending recording request can either go ahead or report the
        // denial.
        CurrentStationFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onRadioRecorderStarted() {
        record.setImageResource(R.drawable.ic_record_on);
    }

    @Override
    public void onRadioRecorderStopped() {
        record.setImageResource(R.drawable.ic_record_off);
    }

    /**
     * Resets the icon as on a normal stop and tells the user; the exception itself is not shown.
     */
    @Override
    public void onRadioRecorderError(Exception e) {
        record.setImageResource(R.drawable.ic_record_off);
        ToastUtil.show(R.string.rec_error);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes not made by the user are ignored. Progress is divided by 100, so 35 becomes
        // 0.35f, which is applied to the player and saved so initVolume can restore it.
        if (fromUser) {
            float newVolume = progress / 100f;
            changeVolume(newVolume);
            mPreference.setPlayerVolume(newVolume);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // empty
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // empty
    }

    private void initVolume() {
        volume.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        volume.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        // This is the inverse of onProgressChanged: a stored 0.35f shows as 35, and the cast
        // truncates, so 0.357f also shows as 35. The listener is attached only after setProgress,
        // so this initial value is not written back.
        int progress = (int) (mPreference.getPlayerVolume() * 100);
        volume.setProgress(progress);
        volume.setOnSeekBarChangeListener(this);
    }

    private void initEqualizer() {
        setEqualizerImage(mPreference.equalizerEnabled());
    }

    private void initPlaying() {
        // When the service is not bound, bitrate, track and play keep their layout values until
        // stream events update them.
        if (mRadioManager.isRadioServiceBound()) {
            bitrate.setText(mRadioManager.getBitrate());
            track.setText(mRadioManager.getStreamTitle());
            play.setImageResource(mRadioManager.isPlaying() ? R.drawable.ic_stop : R.drawable.ic_play);
        }
    }

    /**
     * Share, search and recording use whatever the track view currently shows, which may be empty
     * before any stream title arrives.
     */
    private String getTrackName() {
        return track.getText().toString();
    }

    private void createRadioRecorder() {
        mRadioRecorder = new RadioRecorder(getActivity(), this);
    }

    private void setEqualizerImage(boolean equalizerOn) {
        equalizer.setImageResource(equalizerOn ? R.drawable.ic_equalizer_on : R.drawable.ic_equalizer_off);
    }

    private void changeVolume(float newVolume) {
        mRadioManager.setVolume(newVolume);
    }

    /**
     * Uses the station saved in preferences; with none saved, the station fields keep their layout
     * values.
     */
    private void showCurrentStation() {
        Station station = mPreference.getCurrentStation();
        if (station != null) {
            showStation(station);
        }
    }

    private void showStation(Station station) {
        ImageLoaderHelper.displayImage(station.getImageUrl(), image);
        name.setText(station.getName());
        geo.setText(station.getGeo());
        genre.setText(station.getGenreName());
        setFavoriteImage(station.isFavorite());
    }

    private void setFavoriteImage(boolean isFavorite) {
        favorite.setImageResource(isFavorite ? R.drawable.ic_favorites_on : R.drawable.ic_favorites_off);
    }

    /**
     * Reads RadioManager's station, not the preference's current station that showCurrentStation
     * and the favorite handlers use.
     */
    private Station getStation() {
        return mRadioManager.getStation();
    }

    @OnClick(R.id.site)
    public void onClickSite() {
        // The ad is shown on every click, but the dialog and the analytics event appear only when
        // a station is set.
        showInterstitialAd();
        if (getStation() != null) {
            new SiteTrackDialog(getStation().getWebsite(), getActivity()).show();
            sendAnalyticsEvent("button_player_window_website");
        }
    }

    @OnClick(R.id.notice)
    public void onClickNotice() {
        new ReportStationDialog(getStation(), true, getActivity()).show();
        sendAnalyticsEvent("button_player_window_error");
    }

    @OnClick(R.id.share)
    public void onClickShare() {
        showInterstitialAd();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Only the displayed track text is shared.
        intent.putExtra(Intent.EXTRA_TEXT, getTrackName());
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
        sendAnalyticsEvent("button_player_window_share");
    }

    @OnClick(R.id.play)
    public void onClickPlay() {
        // playStop toggles the player, and isPlaying is read after it returns, so a click that
        // starts playback logs the play event.
        mRadioManager.playStop();
        if (mRadioManager.isPlaying()){
            sendAnalyticsEvent("button_player_bar_play");
        } else {
            sendAnalyticsEvent("button_player_bar_stop");
        }
    }

    @OnClick(R.id.search)
    public void onClickSearch() {
        showInterstitialAd();
        new SearchTrackDialog(getTrackName(), getActivity()).show();
        sendAnalyticsEvent("button_player_window_search");
    }

    @OnClick(R.id.equalizer)
    public void onClickEqualizer() {
        showInterstitialAd();
        startActivity(new Intent(getActivity(), EqualizerActivity.class));
        sendAnalyticsEvent("button_player_bar_eq");
    }

    @OnClick(R.id.timer)
    public void onClickTimer() {
        showInterstitialAd();
        // One button serves both directions: with no timer running it opens the dialog to set one,
        // otherwise it stops the running timer. The icon itself changes only through the timer
        // events below.
        if (!mRadioManager.isSleepTimer()) {
            new SleepTimerDialog(getActivity()).show();
        } else {
            mRadioManager.stopSleepTimer();
        }
        sendAnalyticsEvent("button_player_bar_timer");
    }

    @OnClick(R.id.record)
    public void onClickRecord() {
        showInterstitialAd();
        // The dispatcher either calls recordAudio now or requests the permission first; the
        // analytics event is sent either way.
        CurrentStationFragmentPermissionsDispatcher.recordAudioWithPermissionCheck(CurrentStationFragment.this);
        sendAnalyticsEvent("button_player_bar_rec");
    }

    /**
     * Toggles recording for RadioManager's station. The URL and track name are set before start,
     * so the recorder uses the current stream and title. With no station nothing happens and the
     * icon stays as it is; otherwise the icon changes through the recorder callbacks above.
     */
    public void recordAudio() {
        if (getStation() != null) {
            if (!mRadioRecorder.isRecording()) {
                mRadioRecorder.setUrl(getStation().getStream());
                mRadioRecorder.setTrackName(getTrackName());
                mRadioRecorder.start();
            } else {
                mRadioRecorder.stop();
            }
        }
    }

    /**
     * Called by the dispatcher when the permission request comes back denied.
     */
    public void showDeniedMessageForRecAudio() {
        ToastUtil.show(R.string.denied_msg_rec_audio);
    }

    @OnClick(R.id.favorite)
    public void onClickFavorite() {
        // Favorite toggling is left to clickFavoriteStation, given the preference's current
        // station and this icon.
        clickFavoriteStation(mPreference.getCurrentStation(), favorite);
        sendAnalyticsEvent("button_player_bar_favourite");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteStationEvent(FavoriteStationEvent event) {
        Station currentStation = mPreference.getCurrentStation();
        // Favorite events for other stations are ignored; only the shown station's icon follows
        // the event.
        if (currentStation != null && currentStation.getId() == event.getStation().getId()) {
            setFavoriteImage(event.getStation().isFavorite());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectStationEvent(SelectStationEvent event) {
        // Replaces the artwork, name, location, genre and favorite icon; bitrate and track wait
        // for their own events.
        showStation(event.getStation());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(PlayEvent event) {
        // The play button shows a stop icon while playing, and StopEvent reverses that.
        play.setImageResource(R.drawable.ic_stop);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(StopEvent event) {
        play.setImageResource(R.drawable.ic_play);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStreamTitleEvent(StreamTitleEvent event) {
        track.setText(event.getTitle());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStreamBitrateEvent(StreamBitrateEvent event) {
        bitrate.setText(event.getBitrate());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepTimerStartEvent(SleepTimerStartEvent event) {
        timer.setImageResource(R.drawable.ic_timer_on);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepTimerStopEvent(SleepTimerStopEvent event) {
        timer.setImageResource(R.drawable.ic_timer_off);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEqualizerEnabledEvent(EqualizerEnableEvent event) {
        setEqualizerImage(event.isEnabled());
    }
}
