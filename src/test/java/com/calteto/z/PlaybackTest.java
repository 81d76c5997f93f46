/*
 * Plays a station from a local stream server through the real MainActivity, RadioService and
 * notification, and checks the player page, the bar, the notification, the sleep timer, recording,
 * the site, report, share and search actions, and reactions to network, audio focus and headset
 * changes. launchWith stores the station and launches through HostSupport. click, press and dialog
 * drive the screen and then run the main looper, and waitFor polls for results the service's
 * threads post back. stopStream runs the host teardown before it stops the stream server.
 */
package com.calteto.z;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.audiofx.Equalizer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;


import com.calteto.z.data.Station;
import com.calteto.z.service.RadioService;
import com.calteto.z.ui.activity.EqualizerActivity;
import com.calteto.z.ui.activity.MainActivity;
import com.calteto.z.ui.dialog.BufferingDialog;
import com.calteto.z.ui.dialog.NoInternetDialog;
import com.calteto.z.ui.dialog.ReportStationDialog;
import com.calteto.z.util.PreferenceHelper;
import com.calteto.z.util.RadioManager;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.RadioStreamServer;

/**
 * Jobs 8 to 11 and 17: the player page, the bar and the notification against the radio stream
 * stand-in, sleep timer, recording, site/report/share/search and the playback events.
 */
public class PlaybackTest extends HostSupport {

    /**
     * The default stream title; the search URLs expect it encoded, with each space as %20.
     */
    private static final String TITLE = "Artist - Song";

    /**
     * All three are set by launchWith, which every test calls first.
     */
    private RadioStreamServer mStream;
    private MainActivity mMain;
    private PreferenceHelper mPreference;

    @After
    public void stopStream() throws Exception {
        stopHost();
        // mStream is still null when launchWith failed before it created the server.
        if (mStream != null) mStream.stop();
    }

    /**
     * Stores the current station on the stream stand-in (path "/fail" answers 500) and launches.
     */
    private void launchWith(String path, String website, String... titles) throws Exception {
        // With no titles given, the stream sends only TITLE; streamMetadataRules passes "Song A"
        // and then an empty title.
        mStream = new RadioStreamServer(0, titles.length > 0 ? titles : new String[] {TITLE});
        mStream.start();
        Station station = new Station();
        station.setId(7);
        station.setName("Test FM");
        // The first test expects these ids to show as "Ukraine, Kyiv" and "Pop, Dance".
        station.setCountryId(1);
        station.setCityName("Kyiv");
        station.setGenreId("1|5");
        station.setWebsite(website);
        // The path picks how the server answers: "/live" streams on, "/fail" answers 500, and
        // "/end" ends after RadioStreamServer.END_BYTES.
        station.setStream("http://127.0.0.1:" + mStream.getPort() + path);
        mPreference = new PreferenceHelper();
        mPreference.setCurrentStation(station);
        // The launch has already handed the recorded service intents to the service; the empty
        // loop then drains started activities, so nextActivity later sees only what the test
        // starts.
        mMain = launch();
        // Forgets what the launch started (the storage permission request).
        while (nextActivity() != null) ;
    }

    private View page(int position) {
        // Index 0 is the player page and 1 the bar of all stations; this returns the fragment's
        // view.
        return page(mMain, position).getView();
    }

    /** The player page (0) or the bar of all stations (1). */
    private void click(int page, int id) {
        page(page).findViewById(id).performClick();
        // Running the looper after the click lets posted work, such as showing a dialog, finish
        // before the next check.
        idle();
    }

    private View notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Inflates the RemoteViews of the notification posted with id 1011 into a fresh View on
        // each call, so its current text and icons can be read.
        return shadowOf(manager).getNotification(1011).contentView.apply(app, null);
    }

    private void playAndWaitForTitle() {
        // Sets the stored buffer size to 100 before playback is started.
        mPreference.setAudioBufferSize(100);
        click(0, R.id.play);
        waitFor(() -> text(page(0), R.id.track).equals(TITLE));
    }

    private static AlertDialog dialog() {
        // The cast throws ClassCastException when the latest dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    private Intent nextActivity() {
        // Takes one recorded started activity off the queue, or null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    private void waitStopped() {
        // Both must hold, because the play icon changes only once the stop has been posted back to
        // the main looper.
        waitFor(() -> !service().isPlaying() && image(page(0).findViewById(R.id.play)) == R.drawable.ic_play);
    }

    @Test
    public void playFromPlayerPageAndBarShowsTitleBitrateAndCancelClosesTheRadio() throws Exception {
        launchWith("/live", null);
        View player = page(0);
        // Waits for the station image, set from background work, to reach an intrinsic width of
        // 64.
        waitFor(() -> ((ImageView) player.findViewById(R.id.image)).getDrawable().getIntrinsicWidth() == 64);
        assertEquals("Test FM", text(player, R.id.name));
        assertEquals("Ukraine, Kyiv", text(player, R.id.geo));
        assertEquals("Pop, Dance", text(player, R.id.genre));

        click(0, R.id.play);
        Dialog buffering = ShadowDialog.getLatestDialog();
        assertTrue(buffering instanceof BufferingDialog && buffering.isShowing());
        // The buffering dialog closes once the stream's first title reaches the player page.
        waitFor(() -> !buffering.isShowing() && text(player, R.id.track).equals(TITLE));
        assertEquals("128 kbit/s", text(player, R.id.bitrate));
        assertEquals(TITLE, text(page(1), R.id.track));
        // The notification is redrawn asynchronously, so its title is polled.
        waitFor(() -> TITLE.equals(text(notification(), R.id.track)));
        assertEquals("Test FM", text(notification(), R.id.station_name));

        // The bar's play button stops first and then starts again, showing the same buffering
        // dialog.
        click(1, R.id.play);
        waitStopped();
        click(1, R.id.play);
        assertTrue(buffering.isShowing() && service().isPlaying());
        // Cancelling the buffering dialog makes the service stop itself, which the shadow records
        // as isStoppedBySelf.
        buffering.cancel();
        waitFor(() -> shadowOf(service()).isStoppedBySelf());
        waitStopped();
    }

    @Test
    public void volumeIsStoredAndAppliedAndNotificationPlaysStopsAndCloses() throws Exception {
        launchWith("/live", null);
        playAndWaitForTitle();
        SeekBar volume = page(0).findViewById(R.id.volume);
        // One left keystep lowers the progress; the stored volume must be progress over 100 (45
        // would give 0.45) and below 0.5.
        volume.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        float stored = volume.getProgress() / 100f;
        assertEquals(stored, mPreference.getPlayerVolume(), 0f);
        assertTrue(stored < 0.5f);
        // The service applies the volume to its AudioTrack later, so the track's value is polled
        // until it matches.
        waitFor(() -> trackVolume() == stored);

        // The notification button only records a startService intent, so it is delivered by hand
        // before the state is checked.
        notification().findViewById(R.id.play).performClick();
        deliverStartedServices();
        waitStopped();
        assertEquals(R.drawable.ic_push_play, image(notification().findViewById(R.id.play)));
        notification().findViewById(R.id.play).performClick();
        deliverStartedServices();
        assertTrue(service().isPlaying());
        assertEquals(R.drawable.ic_push_stop, image(notification().findViewById(R.id.play)));

        // Close must finish MainActivity, stop playback and remove the notification.
        notification().findViewById(R.id.close).performClick();
        deliverStartedServices();
        assertTrue(mMain.isFinishing());
        assertFalse(service().isPlaying());
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1011));
    }

    @Test
    public void aNewTrackReleasesTheEffectsOfTheOneBefore() throws Exception {
        launchWith("/live", null);
        // The equalizer is taken before playing; a new track must swap in another one and release
        // this one, after which getEnabled throws IllegalStateException.
        Equalizer first = service().getEqualizer();
        playAndWaitForTitle();
        waitFor(() -> service().getEqualizer() != first);
        assertThrows(IllegalStateException.class, first::getEnabled);
    }

    /** The AudioTrack has no volume getter; its base class keeps the value set. */
    private float trackVolume() {
        try {
            // Reads the private track through reflection and then the left volume that
            // android.media.PlayerBase stores.
            Field track = RadioService.class.getDeclaredField("mAudioTrack");
            track.setAccessible(true);
            AudioTrack audioTrack = (AudioTrack) track.get(service());
            Field left = Class.forName("android.media.PlayerBase").getDeclaredField("mLeftVolume");
            left.setAccessible(true);
            // Before a track exists this returns -1, which no stored volume equals, so waitFor
            // keeps looping.
            return audioTrack == null ? -1 : left.getFloat(audioTrack);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void streamMetadataRules() throws Exception {
        // The stream sends "Song A" and then an empty title, which the player page, RadioManager
        // and the stopped notification must all show as no_track_data.
        launchWith("/live", null, "Song A", "");
        mPreference.setAudioBufferSize(100);
        click(0, R.id.play);
        waitFor(() -> text(page(0), R.id.track).equals("Song A"));
        waitFor(() -> text(page(0), R.id.track).equals(app.getString(R.string.no_track_data)));
        assertEquals(app.getString(R.string.no_track_data), RadioManager.get().getStreamTitle());
        click(0, R.id.play);
        waitStopped();
        assertEquals(app.getString(R.string.no_track_data), text(notification(), R.id.track));
    }

    /**
     * Opens the timer dialog, types the minutes into its time field and confirms.
     */
    private void sleepTimer(String minutes) {
        click(0, R.id.timer);
        ((TextView) dialog().findViewById(R.id.time)).setText(minutes);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void sleepTimerStartsStopsAndClosesTheService() throws Exception {
        launchWith("/live", null);
        playAndWaitForTitle();
        sleepTimer("1");
        assertTrue(service().isSleepTimer());
        assertEquals(R.drawable.ic_timer_on, image(page(0).findViewById(R.id.timer)));
        // With the timer on, the same button cancels it with no dialog.
        click(0, R.id.timer);
        assertFalse(service().isSleepTimer());
        assertEquals(R.drawable.ic_timer_off, image(page(0).findViewById(R.id.timer)));

        // A timer of no minutes stands for the minutes having passed.
        RadioManager.get().startSleepTimer(0);
        // Zero minutes end at once, so the icon turns off and the service stops itself.
        waitFor(() -> image(page(0).findViewById(R.id.timer)) == R.drawable.ic_timer_off && shadowOf(service()).isStoppedBySelf());
        waitStopped();
    }

    @Test
    public void sleepTimerNeedsMinutesAboveZero() throws Exception {
        launchWith("/live", null);
        // An empty, zero or non-numeric entry each gives the timer_empty_time toast and starts no
        // timer; the toast is reset each time so a stale one cannot pass.
        for (String minutes : new String[] {"", "0", "x"}) {
            ShadowToast.reset();
            sleepTimer(minutes);
            assertEquals(app.getString(R.string.timer_empty_time), ShadowToast.getTextOfLatestToast());
            assertFalse(service().isSleepTimer());
        }
    }

    /** A folder for the records, chosen in settings, with the storage permission granted. */
    private File recordsFolder() {
        // The folder is created under the app's files dir and stored as the record path, with the
        // permission granted up front so the record click asks for nothing.
        File folder = new File(app.getFilesDir(), "records");
        folder.mkdirs();
        mPreference.setFolderRecordPath(folder.getPath());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return folder;
    }

    @Test
    public void recordWritesTheStreamToTrackAndDateFile() throws Exception {
        launchWith("/live", null);
        File folder = recordsFolder();
        playAndWaitForTitle();

        click(0, R.id.record);
        assertEquals(R.drawable.ic_record_on, image(page(0).findViewById(R.id.record)));
        // More than 8192 bytes shows stream data being written, not just an empty file created.
        waitFor(() -> folder.listFiles().length == 1 && folder.listFiles()[0].length() > 8192);
        File record = folder.listFiles()[0];
        // The name must be the title, an underscore, four digits, four dash-led two-digit groups
        // and ".mp3".
        assertTrue(record.getName(), record.getName().matches(TITLE + "_\\d{4}(-\\d\\d){4}\\.mp3"));
        click(0, R.id.record);
        assertEquals(R.drawable.ic_record_off, image(page(0).findViewById(R.id.record)));
        // After recording is turned off, two length readings 300 ms apart must match, so writing
        // has ended.
        Thread.sleep(200);
        long length = record.length();
        Thread.sleep(300);
        assertEquals(length, record.length());
    }

    @Test
    public void recordStopsWhenTheStreamEnds() throws Exception {
        // Recording starts here without pressing play, from the "/end" stream.
        launchWith("/end", null);
        File folder = recordsFolder();
        click(0, R.id.record);
        waitFor(() -> image(page(0).findViewById(R.id.record)) == R.drawable.ic_record_off);
        // The file must hold the whole finite stream, the recording must turn itself off, and no
        // toast must be shown.
        assertEquals(RadioStreamServer.END_BYTES, folder.listFiles()[0].length());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordDeniedAndFailedShowToasts() throws Exception {
        launchWith("/live", null);
        // Without the permission, the record click requests it, and the denied answer must bring
        // the denied_msg_rec_audio toast.
        click(0, R.id.record);
        ShadowActivity.PermissionsRequest request = shadowOf(mMain).getLastRequestedPermission();
        mMain.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.denied_msg_rec_audio), ShadowToast.getTextOfLatestToast());

        // The path points at a folder never created, so recording fails with the rec_error toast
        // and the icon stays off.
        mPreference.setFolderRecordPath(new File(app.getFilesDir(), "missing").getPath());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(0, R.id.record);
        waitFor(() -> app.getString(R.string.rec_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.ic_record_off, image(page(0).findViewById(R.id.record)));
    }

    @Test
    public void siteReportShareAndSearch() throws Exception {
        launchWith("/live", "https://test-fm.example/");
        playAndWaitForTitle();
        // The site dialog's positive button opens the stored website.
        click(0, R.id.site);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://test-fm.example/", nextActivity().getDataString());

        // The report dialog sends a SENDTO mail whose text names the station and its id.
        click(0, R.id.notice);
        press(AlertDialog.BUTTON_POSITIVE);
        Intent mail = nextActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Station: Test FM (id 7)", mail.getStringExtra(Intent.EXTRA_TEXT));

        click(0, R.id.share);
        // Share starts a chooser; the wrapped intent in EXTRA_INTENT carries the title.
        Intent share = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(TITLE, share.getStringExtra(Intent.EXTRA_TEXT));

        click(0, R.id.search);
        // List item 0 of the search dialog is the Google web search.
        dialog().getListView().performItemClick(null, 0, 0);
        idle();
        assertEquals("https://www.google.com/search?q=Artist%20-%20Song", nextActivity().getDataString());
    }

    @Test
    public void siteWithoutWebsiteAndSearchInMusicAndYoutube() throws Exception {
        launchWith("/live", "");
        playAndWaitForTitle();
        click(0, R.id.site);
        // An empty website shows the site_is_empty message, and confirming starts nothing.
        assertEquals(app.getString(R.string.site_is_empty),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertNull(nextActivity());

        click(0, R.id.search);
        // Item 1 searches the music store; item 2 targets the YouTube app with a "query" extra.
        dialog().getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("https://play.google.com/store/search?c=music&q=Artist%20-%20Song", nextActivity().getDataString());
        click(0, R.id.search);
        dialog().getListView().performItemClick(null, 2, 2);
        idle();
        Intent youtube = nextActivity();
        assertEquals("com.google.android.youtube", youtube.getPackage());
        assertEquals(TITLE, youtube.getStringExtra("query"));

        // No YouTube app answers, only a browser.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        click(0, R.id.search);
        dialog().getListView().performItemClick(null, 2, 2);
        idle();
        assertEquals("https://www.youtube.com/results?search_query=Artist%20-%20Song", nextActivity().getDataString());
    }

    /** The active network, then what the system tells the network callbacks. */
    private void network(boolean connected, boolean available) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline; otherwise a connected Wi-Fi network is reported.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Each registered callback gets onAvailable or onLost with a null network.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            if (available) callback.onAvailable(null);
            else callback.onLost(null);
        }
    }

    @Test
    public void networkLostStopsAndReconnectResumesWhenBack() throws Exception {
        launchWith("/live", null);
        playAndWaitForTitle();
        // Wi-Fi lost with another network still up: it starts again at once, buffering.
        network(true, false);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BufferingDialog && service().isPlaying());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // With no network at all, playback stops and NoInternetDialog is shown.
        network(false, false);
        waitStopped();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoInternetDialog);
        Robolectric.buildActivity(EqualizerActivity.class).setup();
        // With reconnecting off, a returning network leaves playback stopped; with it on, playback
        // resumes and the play button shows ic_stop.
        mPreference.setReconnectWhenLost(false);
        network(true, true);
        assertFalse(service().isPlaying());
        mPreference.setReconnectWhenLost(true);
        network(true, true);
        waitFor(() -> service().isPlaying() && image(page(0).findViewById(R.id.play)) == R.drawable.ic_stop);
    }

    @Test
    public void noInternetAndPlayErrorDialogs() throws Exception {
        launchWith("/fail", null);
        // Offline, play shows NoInternetDialog and never starts the service.
        network(false, false);
        click(0, R.id.play);
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoInternetDialog);
        assertFalse(service().isPlaying());

        network(true, true);
        // Online, the "/fail" answer ends in ReportStationDialog, whose positive button sends the
        // station report.
        click(0, R.id.play);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ReportStationDialog);
        waitStopped();
        Robolectric.buildActivity(EqualizerActivity.class).setup();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Station: Test FM (id 7)", nextActivity().getStringExtra(Intent.EXTRA_TEXT));

        // A station picked offline
        network(false, false);
        Dialog shown = ShadowDialog.getLatestDialog();
        click(1, R.id.next);
        // Only a change of the latest dialog is awaited, not its type.
        waitFor(() -> ShadowDialog.getLatestDialog() != shown);
        Robolectric.buildActivity(EqualizerActivity.class).setup();
    }

    @Test
    public void audioFocusAndHeadsetUnplug() throws Exception {
        launchWith("/live", null);
        playAndWaitForTitle();
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        // A transient loss stops playback and a later gain resumes it.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        waitStopped();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service().isPlaying());
        // Lost for good, it stays stopped when the focus comes back
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        waitStopped();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(service().isPlaying());
        // Plays again by hand for the headset checks.
        click(0, R.id.play);

        // The noisy broadcast is ignored while the preference is off and stops playback once it is
        // on; a focus gain after that stop does not resume playback.
        mPreference.setStopWhenHeadsetDisconnected(false);
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        assertTrue(service().isPlaying());
        mPreference.setStopWhenHeadsetDisconnected(true);
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        waitStopped();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(service().isPlaying());
    }
}
