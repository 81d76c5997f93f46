/*
 * Edits the radio's audio effects: a switch turns them on, a spinner picks "User" or one of the
 * Equalizer's presets, five bars set band levels, two bars set bass boost and virtualizer, and a
 * second spinner picks reverb. Each change is saved through PreferenceHelper and passed to
 * RadioManager, with bass boost, virtualizer and reverb sent only while the switch is on. onCreate
 * fills the preset spinner before the band bars, because initEqualizer reads the selected preset.
 * Views and handlers are attached by EqualizerActivity_ViewBinding through ButterKnife.bind.
 */
package com.calteto.z.ui.activity;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.calteto.z.R;
import com.calteto.z.eventbus.EqualizerEnableEvent;
import com.calteto.z.util.PreferenceHelper;
import com.calteto.z.util.RadioManager;

import org.greenrobot.eventbus.EventBus;

public class EqualizerActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Band bar progress that stands for level zero; a bar position maps to level (progress - 150)
     * * 10 and back.
     */
    private static final int BAND_MIDDLE = 150;

    @BindView(R.id.enabled) SwitchCompat enabled;
    @BindView(R.id.preset) Spinner preset;
    @BindView(R.id.band_0) SeekBar band0;
    @BindView(R.id.bass_boost) SeekBar bassBoost;
    @BindView(R.id.virtualizer) SeekBar virtualizer;
    @BindView(R.id.reverberation) Spinner reverberation;
    @BindColor(R.color.colorAccent) int colorAccent;

    private RadioManager mRadioManager;
    private PreferenceHelper mPreference;
    /**
     * False while the switch is set from saved state, so restoring it does not call RadioManager;
     * true once the user can toggle it.
     */
    private boolean mEnabledFromUser;
    /**
     * The first selection event each spinner reports, fired for the position restored in init, is
     * skipped by counting callbacks.
     */
    private short presetClickCount;
    private short reverbClickCount;

    public EqualizerActivity() {
        mRadioManager = RadioManager.get();
        mPreference = new PreferenceHelper();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        ButterKnife.bind(this);
        initEnable();
        initPreset();
        initEqualizer();
        initBassBoost();
        initVirtualizer();
        initReverberation();
    }

    @OnClick(R.id.back) public void onClickBack() {
        finish();
    }

    @OnCheckedChanged(R.id.enabled)
    void onSwitchEnabled(CompoundButton view, boolean isChecked) {
        mPreference.setEqualizerEnable(isChecked);
        EventBus.getDefault().post(new EqualizerEnableEvent(isChecked));
        // If setChecked(true) in initEnable fires this callback, the flag is still false and
        // RadioManager is left alone; the preference write and the event post still happen.
        if (mEnabledFromUser) {
            mRadioManager.equalizerEnable(isChecked);
        }
        mEnabledFromUser = true;
    }

    public void onItemSelectedPreset(Spinner spinner, int position) {
        if (++presetClickCount <= 1) return;
        // The stored position counts User as 0, so position n means the Equalizer's preset n - 1;
        // initEqualizer then redraws the bars for the new selection.
        mPreference.setPresetPosition(position);
        mRadioManager.setEqualizerPreset(preset.getSelectedItemPosition(), enabled.isChecked());
        initEqualizer();
    }

    @OnClick(R.id.previous_preset) public void onClickPreviousPreset() {
        changePreset(-1);
    }

    @OnClick(R.id.next_preset) public void onClickNextPreset() {
        changePreset(1);
    }

    /**
     * Wraps around the named presets only, never landing on User. With 6 entries, next from 5
     * gives 6, past the end, so 1; previous from 1 or from User gives 0 or -1, so 5.
     */
    private void changePreset(int direction) {
        int presetCount = preset.getCount();
        int position = preset.getSelectedItemPosition() + direction;
        if (position + 1 > presetCount) {
            position = 1;
        } else if (position <= 0) {
            position = presetCount - 1;
        }
        preset.setSelection(position);
    }

    public void onItemSelectedReverberation(Spinner spinner, int position) {
        // Positions 1 to 6 keep their own number as the value and any other position becomes 0;
        // both are saved even while the switch is off, but RadioManager hears of them only while
        // it is on.
        if (++reverbClickCount <= 1) return;
        short value;
        switch (position) {
            case 1: value = 1; break;
            case 2: value = 2; break;
            case 3: value = 3; break;
            case 4: value = 4; break;
            case 5: value = 5; break;
            case 6: value = 6; break;
            default: value = 0; break;
        }
        mPreference.setReverberationPosition(position);
        mPreference.setReverberationValue(value);
        if (allowApply()) mRadioManager.setReverberation(value);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skipping non-user changes keeps the setProgress calls in the init methods from writing
        // their values back.
        if (!fromUser) return;
        switch (seekBar.getId()) {
            case R.id.band_0: onBandProgressChanged((short) 0, progress); break;
            case R.id.band_1: onBandProgressChanged((short) 1, progress); break;
            case R.id.band_2: onBandProgressChanged((short) 2, progress); break;
            case R.id.band_3: onBandProgressChanged((short) 3, progress); break;
            case R.id.band_4: onBandProgressChanged((short) 4, progress); break;
            case R.id.bass_boost: onBassBoostProgressChanged(progress); break;
            case R.id.virtualizer: onVirtualizerProgressChanged(progress); break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private Equalizer getEqualizer() {
        return mRadioManager.getEqualizer();
    }

    private void onBandProgressChanged(short band, int progress) {
        // Example: progress 160 gives level (160 - 150) * 10 = 100, and progress 100 gives -500.
        short level = (short) ((progress - BAND_MIDDLE) * 10);
        // Leaving a named preset copies the five current levels into the user slots first, so the
        // user curve starts from that preset; the moved band then stores its new level.
        if (preset.getSelectedItemPosition() > 0) {
            for (short i = 0; i <= 4; i++) {
                short value = getEqualizer().getBandLevel(i);
                mPreference.setBandValue(i, value);
            }
        }
        mPreference.setBandValue(band, level);
        // Moving a band always leaves any named preset; when the selection changes,
        // onItemSelectedPreset saves position 0 and reloads the bars from the user levels just
        // stored.
        preset.setSelection(0);
        mRadioManager.setEqualizerBandLevel(band, level, enabled.isChecked());
    }

    private void onBassBoostProgressChanged(int progress) {
        // Bar progress 50 becomes 500; initBassBoost divides by 10 to put the bar back at 50.
        short value = (short) (progress * 10);
        mPreference.setBassBoostValue(value);
        if (allowApply()) mRadioManager.setBassBoost(value);
    }

    private void onVirtualizerProgressChanged(int progress) {
        short value = (short) (progress * 10);
        mPreference.setVirtualizerValue(value);
        if (allowApply()) mRadioManager.setVirtualizer(value);
    }

    private boolean allowApply() {
        return enabled.isChecked();
    }

    private void initEnable() {
        boolean isChecked = mPreference.equalizerEnabled();
        mEnabledFromUser = !isChecked;
        enabled.setChecked(isChecked);
    }

    private void initPreset() {
        @SuppressWarnings("deprecation")
        ColorStateList color = ColorStateList.valueOf(getResources().getColor(R.color.colorWhite));
        ViewCompat.setBackgroundTintList(preset, color);
        Equalizer equalizer = getEqualizer();
        // One extra entry for the User slot at index 0: with 5 presets the array holds 6 names and
        // entry i shows preset i - 1.
        short count = (short) (equalizer.getNumberOfPresets() + 1);
        String[] presetNames = new String[count];
        presetNames[0] = "User";
        for (short i = 1; i < count; i++) {
            presetNames[i] = equalizer.getPresetName((short) (i - 1));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item_center, presetNames);
        adapter.setDropDownViewResource(R.layout.spinner_drop_down_item_center);
        preset.setAdapter(adapter);
        preset.setSelection(mPreference.getPresetPosition());
    }

    private void initEqualizer() {
        for (int i = 0; i <= 4; i++) {
            // All five bars are found by resource name, since only band_0 has a bound field.
            String idName = "band_" + i;
            SeekBar seekBar = findViewById(getViewIdByName(idName));
            setSeekBarColor(seekBar);
            // A named preset shows the Equalizer's live levels; User shows the saved levels.
            short level = preset.getSelectedItemPosition() > 0 ?
                    getEqualizer().getBandLevel((short) i) :
                    mPreference.getBandValue(i);
            seekBar.setProgress(getBandSeekBarValue(level));
            seekBar.setOnSeekBarChangeListener(this);
        }
    }

    private int getViewIdByName(String idName) {
        return getResources().getIdentifier(idName, "id", getPackageName());
    }

    private int getBandSeekBarValue(short value) {
        // Inverse of the mapping in onBandProgressChanged: level -500 gives -50 + 150 = 100.
        // Integer division truncates toward zero, so -505 also gives 100.
        return (value / 10) + BAND_MIDDLE;
    }

    private void initBassBoost() {
        setSeekBarColor(bassBoost);
        bassBoost.setProgress(mPreference.getBassBoostValue() / 10);
        bassBoost.setOnSeekBarChangeListener(this);
    }

    private void initVirtualizer() {
        setSeekBarColor(virtualizer);
        virtualizer.setProgress(mPreference.getVirtualizerValue() / 10);
        virtualizer.setOnSeekBarChangeListener(this);
    }

    private void initReverberation() {
        @SuppressWarnings("deprecation")
        ColorStateList color = ColorStateList.valueOf(getResources().getColor(R.color.colorWhite));
        ViewCompat.setBackgroundTintList(reverberation, color);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.reverberation_menu, R.layout.spinner_item_end);
        adapter.setDropDownViewResource(R.layout.spinner_drop_down_item_left);
        reverberation.setAdapter(adapter);
        reverberation.setSelection(mPreference.getReverberationPosition());
    }

    private void setSeekBarColor(SeekBar seekBar) {
        // Tints both the track and the thumb with the accent color.
        seekBar.getProgressDrawable().setColorFilter(colorAccent, PorterDuff.Mode.SRC_IN);
        seekBar.getThumb().setColorFilter(colorAccent, PorterDuff.Mode.SRC_IN);
    }
}
