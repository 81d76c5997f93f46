/*
 * Drives the equalizer screen and the settings page through their views, and checks each value
 * against both PreferenceHelper and the effects that RadioService holds. The three class-level
 * shadows make the equalizer, bass boost and virtualizer report as a phone's do. NoReverb, applied
 * to one test only, makes the reverb fail to construct. Small helpers click and then idle, move a
 * seek bar with one key press, pick from the radio-button dialog and feed a folder-picker result
 * back to the activity. Settings tests go through openSettings first, so the started-activity
 * queue is empty.
 */
package com.calteto.z;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.calteto.z.service.RadioService;
import com.calteto.z.ui.activity.EqualizerActivity;
import com.calteto.z.ui.activity.MainActivity;
import com.calteto.z.util.FileUtil;
import com.calteto.z.util.LocaleHelper;
import com.calteto.z.util.PreferenceHelper;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Optional;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;

/**
 * Jobs 12 (equalizer) and 13 (settings). The effects answer as a phone's do: three named presets,
 * band levels and strength support (Robolectric's own answer no presets and no strength).
 */
@Config(shadows = {EqualizerSettingsTest.PhoneEqualizer.class, EqualizerSettingsTest.PhoneBassBoost.class,
        EqualizerSettingsTest.PhoneVirtualizer.class})
public class EqualizerSettingsTest extends HostSupport {

    // Answers three queries: the preset count, each preset's name and a band level. Any other key
    // falls through to ShadowEqualizer.
    @Implements(Equalizer.class)
    public static class PhoneEqualizer extends ShadowEqualizer {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
            // duplicate() leaves the caller's buffer untouched, and native order matches how
            // AudioEffect packs its int parameters. The parameter id is at offset 0 and, for a
            // preset name, the preset index is at offset 4.
            ByteBuffer k = key.duplicate().order(ByteOrder.nativeOrder());
            switch (k.getInt(0)) {
                case Equalizer.PARAM_GET_NUM_OF_PRESETS: return answer(AudioEffect.shortToByteArray((short) 3));
                case Equalizer.PARAM_GET_PRESET_NAME: return answer((PRESETS[k.getInt(4)] + "\0").getBytes());
                // Two zero bytes make the default answer for a band level 0.
                case Equalizer.PARAM_BAND_LEVEL: return answer(new byte[2]);
                default: return super.getDefaultParameter(key);
            }
        }
    }

    // Serves BassBoost and, through PhoneVirtualizer, Virtualizer. Every key except
    // strength-supported falls through to ShadowAudioEffect.
    @Implements(BassBoost.class)
    public static class PhoneBassBoost extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
            // PARAM_STRENGTH_SUPPORTED (0) is answered yes
            return key.getInt(0) == 0 ? answer(AudioEffect.intToByteArray(1)) : super.getDefaultParameter(key);
        }
    }

    @Implements(Virtualizer.class)
    public static class PhoneVirtualizer extends PhoneBassBoost {
    }

    /** A phone that cannot make a reverb. */
    @Implements(PresetReverb.class)
    public static class NoReverb {
        /**
         * Replaces the PresetReverb constructor, so any attempt to create the reverb throws before
         * the effect exists.
         */
        @Implementation
        protected void __constructor__(int priority, int audioSession) {
            throw new UnsupportedOperationException("no reverb");
        }
    }

    // The names PhoneEqualizer reports for preset indices 0 to 2. The spinner shows them after its
    // "User" entry.
    private static final String[] PRESETS = {"Normal", "Rock", "Jazz"};
    private static final String TREE = "content://com.android.externalstorage.documents/tree/";

    private final PreferenceHelper mPreference = new PreferenceHelper();
    private MainActivity mMain;

    private static Optional<ByteBuffer> answer(byte[] value) {
        return Optional.of(ByteBuffer.wrap(value));
    }

    /** One of RadioService's four effects. */
    @SuppressWarnings("unchecked")
    private <T extends AudioEffect> T effect(String field) throws Exception {
        // Reads the named field by reflection from the instance service() returns. The cast to T
        // is unchecked, so a wrong type parameter fails only where the result is used.
        Field f = RadioService.class.getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(service());
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** Moves the bar with one d-pad press, as a user can. */
    private static void move(Activity screen, int id, int progress) {
        SeekBar bar = screen.findViewById(id);
        // The key increment is set to the distance to the target, so one press lands exactly on
        // it. For example, going from 150 to 200 sets an increment of 50 and sends DPAD_RIGHT.
        bar.setKeyProgressIncrement(Math.abs(progress - bar.getProgress()));
        int key = progress > bar.getProgress() ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
        bar.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
    }

    private static int progress(Activity screen, int id) {
        return ((SeekBar) screen.findViewById(id)).getProgress();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static EqualizerActivity openEqualizer(Intent intent) {
        EqualizerActivity screen = Robolectric.buildActivity(EqualizerActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    private void openSettings() {
        mMain = launch();
        click(mMain, R.id.nav_settings);
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue and
        // later checks see only intents the test caused.
        while (shadowOf(mMain).getNextStartedActivity() != null) {
            // drops the start-up permission request
        }
    }

    /** Picks an item of the radio-button dialog showing and returns all its labels. */
    private static String pick(int index) {
        // Labels are collected before the click so the caller can compare them as one string, such
        // as "English|Русский|Українська".
        ViewGroup group = ShadowDialog.getLatestDialog().findViewById(R.id.radio_group);
        String[] labels = new String[group.getChildCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ((TextView) group.getChildAt(i)).getText().toString();
        }
        group.getChildAt(index).performClick();
        idle();
        return String.join("|", labels);
    }

    private void pickFolder(Uri uri, int result) {
        click(mMain, R.id.folder_record);
        // Takes the request the activity started for a result and checks that it is the system
        // folder picker. receiveResult then answers it as if the user chose uri or cancelled.
        ShadowActivity.IntentForResult picker = shadowOf(mMain).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        shadowOf(mMain).receiveResult(picker.intent, result, new Intent().setData(uri));
    }

    @Test
    public void equalizerScreenStoresItsValuesAndAppliesThemToTheService() throws Exception {
        MainActivity main = launch();
        click(main, R.id.nav_station);
        click(main, R.id.equalizer);
        EqualizerActivity screen = openEqualizer(shadowOf(main).getNextStartedActivity());
        Spinner preset = screen.findViewById(R.id.preset);
        // Four entries: "User" first, then the three presets the shadow reports. Spinner position
        // n therefore names equalizer preset n − 1.
        assertEquals(4, preset.getCount());
        assertEquals("User", preset.getItemAtPosition(0));
        assertEquals("Jazz", preset.getItemAtPosition(3));

        click(screen, R.id.enabled);
        assertTrue(mPreference.equalizerEnabled());
        assertTrue(service().getEqualizer().getEnabled());
        ImageView icon = main.findViewById(R.id.equalizer);
        assertEquals(R.drawable.ic_equalizer_on, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Band bars step ten level units per step around 150, and the strength bars scale by ten.
        // Band 200 gives (200 − 150) × 10 = 500, bass boost 50 gives 500 and virtualizer 30 gives
        // 300.
        move(screen, R.id.band_2, 200);
        move(screen, R.id.bass_boost, 50);
        move(screen, R.id.virtualizer, 30);
        ((Spinner) screen.findViewById(R.id.reverberation)).setSelection(3);
        idle();
        // Each value is checked both in preferences and on the effect the service holds, so
        // storing and applying are both covered.
        assertEquals(500, mPreference.getBandValue(2));
        assertEquals(500, service().getEqualizer().getBandLevel((short) 2));
        assertEquals(500, mPreference.getBassBoostValue());
        assertEquals(500, this.<BassBoost>effect("mBassBoost").getRoundedStrength());
        assertEquals(300, mPreference.getVirtualizerValue());
        assertEquals(300, this.<Virtualizer>effect("mVirtualizer").getRoundedStrength());
        assertEquals(3, mPreference.getReverberationValue());
        assertEquals(3, this.<PresetReverb>effect("mPresetReverberation").getPreset());

        click(screen, R.id.back);
        assertTrue(screen.isFinishing());
        // With a null intent the screen has only preferences to restore from, and it must bring
        // back the switch, bars 200, 50 and 30, and reverb 3.
        screen = openEqualizer(null);
        assertTrue(((CompoundButton) screen.findViewById(R.id.enabled)).isChecked());
        assertEquals("[200, 50, 30]", Arrays.toString(new int[]{progress(screen, R.id.band_2),
                progress(screen, R.id.bass_boost), progress(screen, R.id.virtualizer)}));
        assertEquals(3, ((Spinner) screen.findViewById(R.id.reverberation)).getSelectedItemPosition());
    }

    @Test
    @Config(shadows = NoReverb.class)
    public void anEffectThePhoneCannotMakeLeavesTheRadioWorkingWithTheEffectsOff() {
        // The equalizer is stored as on, but the reverb cannot be built. The launch must still
        // succeed, with the equalizer left disabled.
        mPreference.setEqualizerEnable(true);
        launch();
        assertFalse(service().getEqualizer().getEnabled());
    }

    @Test
    public void presetArrowsStepThroughTheNamedPresetsOnlyAndWrapAround() {
        service();
        EqualizerActivity screen = openEqualizer(null);
        Spinner preset = screen.findViewById(R.id.preset);
        // next_preset runs 1, 2, 3 and then wraps to 1, never to "User" at 0. previous_preset from
        // 1 wraps back to 3.
        for (int position : new int[]{1, 2, 3, 1}) {
            click(screen, R.id.next_preset);
            assertEquals(position, preset.getSelectedItemPosition());
        }
        click(screen, R.id.previous_preset);
        assertEquals(3, preset.getSelectedItemPosition());
        assertEquals(3, mPreference.getPresetPosition());
        // Spinner position 3 is Jazz, which is equalizer preset 2: one less, because of the User
        // entry.
        assertEquals(2, service().getEqualizer().getCurrentPreset());
    }

    @Test
    public void bandBarsMapLevelsAndLeavingAPresetStartsTheUserCurveFromIt() {
        // −155 shows as 135 because −155 / 10 truncates to −15. 1500 gives the top, 300, and −1500
        // the bottom, 0. Bands 2 and 3 have no stored level and show the middle, 150.
        mPreference.setBandValue((short) 0, (short) -155);
        mPreference.setBandValue((short) 1, (short) 1500);
        mPreference.setBandValue((short) 4, (short) -1500);
        Equalizer equalizer = service().getEqualizer();
        EqualizerActivity screen = openEqualizer(null);
        int[] bars = {R.id.band_0, R.id.band_1, R.id.band_2, R.id.band_3, R.id.band_4};
        int[] shown = new int[5];
        for (int i = 0; i < 5; i++) shown[i] = progress(screen, bars[i]);
        assertEquals("[135, 300, 150, 150, 0]", Arrays.toString(shown));

        // These levels go straight to the equalizer, and after the preset change the bars show
        // what it reports: band 1 at 200 gives 150 + 200 / 10 = 170.
        for (short i = 0; i < 5; i++) equalizer.setBandLevel(i, (short) (100 * i + 100));
        ((Spinner) screen.findViewById(R.id.preset)).setSelection(2);
        idle();
        assertEquals(170, progress(screen, R.id.band_1));
        move(screen, R.id.band_0, 140);
        idle();
        short[] stored = new short[5];
        for (int i = 0; i < 5; i++) stored[i] = mPreference.getBandValue(i);
        // Moving a bar while a preset is chosen stores the whole curve from the current levels,
        // with only band 0 changed: 140 gives (140 − 150) × 10 = −100. The spinner then returns to
        // User.
        assertEquals("[-100, 200, 300, 400, 500]", Arrays.toString(stored));
        assertEquals(0, mPreference.getPresetPosition());
        assertEquals(140, progress(screen, R.id.band_0));
        assertEquals(-100, equalizer.getBandLevel((short) 0));
    }

    @Test
    public void switchedOffTheScreenStoresWithoutApplyingAndOnAppliesTheStoredValues() throws Exception {
        mPreference.setEqualizerEnable(true);
        service();
        EqualizerActivity screen = openEqualizer(null);
        // The click turns the stored on state off and disables the equalizer and the bass boost.
        click(screen, R.id.enabled);
        assertFalse(mPreference.equalizerEnabled());
        assertFalse(service().getEqualizer().getEnabled());
        assertFalse(effect("mBassBoost").getEnabled());

        move(screen, R.id.bass_boost, 40);
        ((Spinner) screen.findViewById(R.id.reverberation)).setSelection(6);
        idle();
        assertEquals(400, mPreference.getBassBoostValue());
        assertEquals(6, mPreference.getReverberationValue());
        // While switched off, changes are only stored: the effects keep strength 0 and preset 0.
        assertEquals(0, this.<BassBoost>effect("mBassBoost").getRoundedStrength());
        assertEquals(0, this.<PresetReverb>effect("mPresetReverberation").getPreset());

        // Switching on again applies the stored 400 and 6 and enables the reverb.
        click(screen, R.id.enabled);
        assertEquals(400, this.<BassBoost>effect("mBassBoost").getRoundedStrength());
        assertEquals(6, this.<PresetReverb>effect("mPresetReverberation").getPreset());
        assertTrue(effect("mPresetReverberation").getEnabled());
    }

    @Test
    public void settingsShowAndStoreEachEntry() {
        openSettings();
        int[] switches = {R.id.auto_update_stations, R.id.stop_when_headset_disconnected,
                R.id.auto_play_last_station, R.id.enabling_bluetooth_on_startup,
                R.id.reconnect_when_connection_lost, R.id.screen_always_on};
        boolean[] shown = new boolean[6];
        for (int i = 0; i < 6; i++) {
            shown[i] = ((CompoundButton) mMain.findViewById(switches[i])).isChecked();
            click(mMain, switches[i]);
        }
        // These are the switch states on a fresh install. One click each flips them all, and the
        // second array checks the stored values.
        assertEquals("[false, true, false, false, true, false]", Arrays.toString(shown));
        assertEquals("[true, false, true, true, false, true]", Arrays.toString(new boolean[]{
                mPreference.getAutoUpdateStations(), mPreference.getStopWhenHeadsetDisconnected(),
                mPreference.getAutoPlayLastStation(), mPreference.getEnablingBluetoothOnStartup(),
                mPreference.getReconnectWhenLost(), mPreference.getScreenAlwaysOn()}));
        int keepScreenOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // screen_always_on was clicked on in the loop, so the window carries FLAG_KEEP_SCREEN_ON
        // until the next click clears it.
        assertEquals(keepScreenOn, mMain.getWindow().getAttributes().flags & keepScreenOn);
        click(mMain, R.id.screen_always_on);
        assertEquals(0, mMain.getWindow().getAttributes().flags & keepScreenOn);

        assertEquals("1500 ms", text(mMain, R.id.audio_buffer_text));
        // Audio bar 0 stores 500 ms and decode bar 9 shows 1000 ms. The default buttons then
        // restore 1500 ms on audio step 2, and 700 ms.
        move(mMain, R.id.audio_buffer_size, 0);
        move(mMain, R.id.decode_buffer_size, 9);
        assertEquals(500, mPreference.getAudioBufferSize());
        assertEquals("1000 ms", text(mMain, R.id.decode_buffer_text));
        click(mMain, R.id.audio_buffer_default);
        click(mMain, R.id.decode_buffer_default);
        assertEquals(1500, mPreference.getAudioBufferSize());
        assertEquals(2, progress(mMain, R.id.audio_buffer_size));
        assertEquals("700 ms", text(mMain, R.id.decode_buffer_text));

        assertEquals("Last opened screen", text(mMain, R.id.screen_on_startup_description));
        click(mMain, R.id.screen_on_startup);
        // The dialog lists "Last opened screen" first, then the four pages in bar order, so index
        // 3 is Favourites.
        assertEquals("Last opened screen|Player|All stations|Favourites|History", pick(3));
        assertEquals("Favourites", text(mMain, R.id.screen_on_startup_description));

        // %3A and %2F decode to ':' and '/', so Music/Rec under external storage is stored and
        // shown.
        pickFolder(Uri.parse(TREE + "primary%3AMusic%2FRec"), Activity.RESULT_OK);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Music/Rec";
        assertEquals(path, mPreference.getFolderRecordPath());
        assertEquals(path, text(mMain, R.id.folder_record_text));
    }

    @Test
    public void languagePickRestartsMainInThatLanguage() {
        openSettings();
        click(mMain, R.id.locale);
        // Index 1 is Russian. The main activity finishes and starts itself again in a new, cleared
        // task.
        assertEquals("English|Русский|Українська", pick(1));
        assertEquals("ru", LocaleHelper.getLocale());
        assertTrue(mMain.isFinishing());
        Intent restart = shadowOf(mMain).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, restart.getFlags() & newTask);

        // An activity built from the restart intent shows settings texts in Russian.
        mMain = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        click(mMain, R.id.nav_settings);
        assertEquals("Закрыть радио", text(mMain, R.id.close_radio));
        assertEquals("Последний открытый экран", text(mMain, R.id.screen_on_startup_description));
    }

    @Test
    public void mailsRateAndCloseRadio() {
        openSettings();
        // The add-station dialog's positive button sends a mail with a station form as its body.
        // leave_feedback sends a mail too, and rate_app opens the store page by package id.
        click(mMain, R.id.add_station);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent mail = shadowOf(mMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@calteto.example", mail.getDataString());
        assertEquals("Add a station", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Station name:"));

        click(mMain, R.id.leave_feedback);
        mail = shadowOf(mMain).getNextStartedActivity();
        assertEquals("mailto:feedback@calteto.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Calteto Radio - "));
        assertEquals("Leave feedback", mail.getStringExtra(Intent.EXTRA_TEXT));

        click(mMain, R.id.rate_app);
        Intent rate = shadowOf(mMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.calteto.z", rate.getDataString());

        // Close radio finishes the main activity and has the service stop itself.
        click(mMain, R.id.close_radio);
        assertTrue(mMain.isFinishing());
        assertTrue(shadowOf(service()).isStoppedBySelf());
    }

    @Test
    public void storedBufferSizesShowUnchangedOnTheirNearestStep() {
        mPreference.setAudioBufferSize(1700);
        mPreference.setDecodeBufferSize(750);
        openSettings();
        // A stored 1700 ms sits on audio step 2 and 750 ms on decode step 6, yet the text and the
        // stored values keep the exact numbers until a bar moves. Audio step 9 then stores 5000.
        assertEquals(2, progress(mMain, R.id.audio_buffer_size));
        assertEquals(6, progress(mMain, R.id.decode_buffer_size));
        assertEquals("1700 ms", text(mMain, R.id.audio_buffer_text));
        assertEquals(750, mPreference.getDecodeBufferSize());
        move(mMain, R.id.audio_buffer_size, 9);
        assertEquals(5000, mPreference.getAudioBufferSize());
    }

    @Test
    public void screenOnStartupStoresThePageOnlyForAFixedScreen() {
        openSettings();
        // Each pair is the picked index and the page stored after it: History (4) stores 3, Last
        // opened (0) leaves the 3, and Player (1) stores 0.
        for (int[] pickAndPage : new int[][]{{4, 3}, {0, 3}, {1, 0}}) {
            click(mMain, R.id.screen_on_startup);
            pick(pickAndPage[0]);
            assertEquals(pickAndPage[0], mPreference.getScreenOnStartup());
            assertEquals(pickAndPage[1], mPreference.getNavigationPage());
        }
    }

    @Test
    public void folderPickerStoresOnlyTreeUrisAsPaths() {
        String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Direct calls first: null gives null, an empty relative part gives the volume root, and a
        // volume other than primary maps under /storage.
        assertNull(FileUtil.getFullPathFromTreeUri(null, app));
        assertEquals(storage, FileUtil.getFullPathFromTreeUri(Uri.parse(TREE + "primary%3A"), app));
        assertEquals("/storage/1A2B-3C4D/Radio/Rec",
                FileUtil.getFullPathFromTreeUri(Uri.parse(TREE + "1A2B-3C4D%3ARadio%2FRec"), app));

        openSettings();
        String folder = text(mMain, R.id.folder_record_text);
        assertEquals(storage + "/RadioRecords", folder);
        pickFolder(Uri.parse("content://com.android.externalstorage.documents/document/primary%3AMusic"),
                Activity.RESULT_OK);
        pickFolder(Uri.parse(TREE + "primary%3AMusic"), Activity.RESULT_CANCELED);
        // Neither the document uri, which is not a tree uri, nor the cancelled pick changes the
        // default RadioRecords folder that is stored and shown.
        assertEquals(folder, mPreference.getFolderRecordPath());
        assertEquals(folder, text(mMain, R.id.folder_record_text));
    }

    @Test
    @Config(qualifiers = "uk")
    public void aSupportedSystemLanguageIsTheDefaultLocale() {
        // Ukrainian is one of the three languages the app lists, so a Ukrainian system gives "uk".
        assertEquals("uk", LocaleHelper.getLocale());
    }

    @Test
    @Config(qualifiers = "de")
    public void anyOtherSystemLanguageGivesEnglishUntilOneIsPicked() {
        // German is not offered, so the locale is English until setLocale picks another.
        assertEquals("en", LocaleHelper.getLocale());
        LocaleHelper.setLocale(app, "ru");
        assertEquals("ru", LocaleHelper.getLocale());
    }
}
