/*
 * A settings screen. ButterKnife binds its views, onViewCreated fills every control from
 * mPreference, and the check, click and seek-bar handlers write changes back to mPreference.
 * Dialogs report back through the callback interfaces the class implements. A BillingManager lives
 * from onCreate to onDestroy and serves the ad-free purchases. The record folder comes back
 * through onActivityResult. Station updates pass through SettingsFragmentPermissionsDispatcher,
 * and other screens are notified by posting KeepScreenEvent and CloseRadioEvent on the default
 * EventBus.
 */
package com.calteto.z.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.calteto.z.R;
import com.calteto.z.billing.BillingManager;
import com.calteto.z.data.ScreenOnStartup;
import com.calteto.z.eventbus.CloseRadioEvent;
import com.calteto.z.eventbus.EmptyEvent;
import com.calteto.z.eventbus.KeepScreenEvent;
import com.calteto.z.ui.activity.MainActivity;
import com.calteto.z.ui.dialog.AddStationDialog;
import com.calteto.z.ui.dialog.LocaleDialog;
import com.calteto.z.ui.dialog.PurchaseDialog;
import com.calteto.z.ui.dialog.ScreenOnStartupDialog;
import com.calteto.z.ui.dialog.UpdateDialog;
import com.calteto.z.util.Feedback;
import com.calteto.z.util.FileUtil;
import com.calteto.z.util.LocaleHelper;
import com.calteto.z.util.RadioManager;
import com.calteto.z.util.ToastUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsFragment extends BaseFragment
        implements
        SeekBar.OnSeekBarChangeListener,
        ScreenOnStartupDialog.Callback,
        LocaleDialog.Callback,
        PurchaseDialog.Callback {

    /**
     * Matched in onActivityResult so that only the folder-picker result is handled.
     */
    private static final int REQUEST_CODE_PICK_FOLDER = 20;

    /**
     * Tints the progress and thumb of both buffer seek bars.
     */
    @BindColor(R.color.colorAccent)
    int colorAccent;

    @BindView(R.id.audio_buffer_size)
    SeekBar audioBufferSize;
    @BindView(R.id.audio_buffer_text)
    TextView audioBufferText;

    @BindView(R.id.decode_buffer_size)
    SeekBar decodeBufferSize;
    @BindView(R.id.decode_buffer_text)
    TextView decodeBufferText;

    @BindView(R.id.disable_ads)
    TextView disableAds;

    @BindView(R.id.auto_update_stations)
    AppCompatCheckBox autoUpdateStations;
    @BindView(R.id.stop_when_headset_disconnected)
    AppCompatCheckBox stopWhenHeadsetDisconnected;
    @BindView(R.id.screen_on_startup_description)
    TextView screenOnStartup;
    @BindView(R.id.auto_play_last_station)
    AppCompatCheckBox autoPlayLastStation;
    @BindView(R.id.enabling_bluetooth_on_startup)
    AppCompatCheckBox enablingBluetoothOnStartup;
    @BindView(R.id.reconnect_when_connection_lost)
    AppCompatCheckBox reconnectWhenConnectionLost;
    @BindView(R.id.screen_always_on)
    AppCompatCheckBox screenAlwaysOn;
    @BindView(R.id.folder_record_text)
    TextView folderRecord;
    @BindView(R.id.locale_text)
    TextView locale;

    /**
     * Created in onCreate and destroyed in onDestroy, so the purchase callbacks can use it at any
     * point in between.
     */
    private BillingManager mBillingManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBillingManager();
    }

    @Override
    public void onDestroy() {
        mBillingManager.destroy();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding must happen here, because every setter called from onViewCreated uses the bound
        // fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The @OnCheckedChanged handlers are bound by now, so each setChecked below fires its
        // handler when the state changes, which writes the same stored value back into
        // mPreference.
        initAudioBufferSize();
        initDecodeBufferSize();
        setDisabledAds();
        setAutoUpdateStations();
        setStopWhenHeadsetDisconnected();
        setScreenOnStartup();
        setAutoPlayLastStation();
        setEnablingBluetoothOnStartup();
        setAudioBufferText();
        setDecodeBufferText();
        setReconnectWhenConnectionLost();
        setScreenAlwaysOn();
        setFolderRecordPath();
        setLocaleText();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or any other request code leaves the saved path unchanged.
        switch (requestCode) {
            case REQUEST_CODE_PICK_FOLDER:
                if (resultCode == Activity.RESULT_OK) {
                    saveFolderRecordPath(data.getData());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher acts only on its own request code and ignores the rest.
        SettingsFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void initPresenter() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmptyEvent(EmptyEvent event) {
    }

    // Each seek bar step is 500 ms for the audio buffer and 100 ms for the decode buffer
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so setProgress calls made while this listener is attached also
        // write the preference. Example: audio step 2 gives (2+1)*500 = 1500 ms, and decode step 6
        // gives (6+1)*100 = 700 ms. Step 0 gives the minimum of 500 or 100, never zero.
        switch (seekBar.getId()) {
            case R.id.audio_buffer_size:
                mPreference.setAudioBufferSize((progress + 1) * 500);
                setAudioBufferText();
                break;
            case R.id.decode_buffer_size:
                mPreference.setDecodeBufferSize((progress + 1) * 100);
                setDecodeBufferText();
                break;
            default:
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onScreenOnStartupChanged() {
        setScreenOnStartup();
    }

    @Override
    public void onLocaleChanged() {
        // Playback is closed first, then MainActivity is started again in a new task, in place
        // of the old screens, so the screens are built under the chosen locale.
        onClickCloseRadio();
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onDisableAdsMonth() {
        mBillingManager.purchaseSubsMonth();
    }

    @Override
    public void onDisableAdsYear() {
        mBillingManager.purchaseSubsYear();
    }

    private void initBillingManager() {
        mBillingManager = new BillingManager(getActivity());
    }

    private void initAudioBufferSize() {
        // The progress is set before the listener is attached, so the initial position does not
        // call onProgressChanged and write the preference back.
        setAudioBufferProgress();
        audioBufferSize.getProgressDrawable().setColorFilter(colorAccent, PorterDuff.Mode.SRC_IN);
        audioBufferSize.getThumb().setColorFilter(colorAccent, PorterDuff.Mode.SRC_IN);
        audioBufferSize.setOnSeekBarChangeListener(this);
    }

    private void setAudioBufferProgress() {
        // This is the inverse of the mapping in onProgressChanged. Integer division sends a stored
        // value that is not a multiple of 500 to the step below, so 1700 gives 1700/500-1 = 2.
        audioBufferSize.setProgress(mPreference.getAudioBufferSize() / 500 - 1);
    }

    private void setAudioBufferText() {
        audioBufferText.setText(getString(R.string.format_ms, mPreference.getAudioBufferSize()));
    }

    private void initDecodeBufferSize() {
        setDecodeBufferProgress();
        decodeBufferSize.getProgressDrawable().setColorFilter(colorAccent, PorterDuff.Mode.SRC_IN);
        decodeBufferSize.getThumb().setColorFilter(colorAccent, PorterDuff.Mode.SRC_IN);
        decodeBufferSize.setOnSeekBarChangeListener(this);
    }

    private void setDecodeBufferProgress() {
        // Same inverse mapping with 100 ms steps, so the default of 700 gives 700/100-1 = 6.
        decodeBufferSize.setProgress(mPreference.getDecodeBufferSize() / 100 - 1);
    }

    private void setDecodeBufferText() {
        decodeBufferText.setText(getString(R.string.format_ms, mPreference.getDecodeBufferSize()));
    }

    private void setDisabledAds() {
        // The purchase entry is hidden once the stored ads-off flag is set.
        disableAds.setVisibility(mPreference.getAdsOff() ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.rate_app)
    public void onClickRateApp() {
        // The market: scheme URI is built from this app's own package name.
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(goToMarket);
    }

    @OnClick(R.id.disable_ads)
    public void onClickDisableAds() {
        // The dialog calls back onDisableAdsMonth or onDisableAdsYear, which start the matching
        // subscription purchase.
        new PurchaseDialog(getContext(), this).show();
    }

    @OnClick(R.id.add_station)
    public void onClickAddStation() {
        new AddStationDialog(getContext()).show();
    }

    @OnClick(R.id.update_stations)
    public void onClickUpdateStations() {
        // updateStations runs only once WRITE_EXTERNAL_STORAGE is held or has been granted.
        SettingsFragmentPermissionsDispatcher.updateStationsWithPermissionCheck(this);
    }

    /**
     * Public because SettingsFragmentPermissionsDispatcher calls it once the permission is held or
     * granted.
     */
    public void updateStations() {
        new UpdateDialog(getActivity()).show();
    }

    /**
     * Called by the dispatcher when the permission request is denied.
     */
    public void showDeniedMessageForUpdateStations() {
        ToastUtil.show(R.string.denied_msg_update_stations);
    }

    @OnCheckedChanged(R.id.auto_update_stations)
    void onCheckedChangedAutoUpdateStations(CompoundButton button, boolean checked) {
        mPreference.setAutoUpdateStations(checked);
    }

    @OnCheckedChanged(R.id.stop_when_headset_disconnected)
    void onCheckedChangedStopWhenHeadsetDisconnect(CompoundButton button, boolean checked) {
        mPreference.setStopWhenHeadsetDisconnected(checked);
    }

    @OnClick(R.id.screen_on_startup)
    public void onClickScreenOnStartup() {
        // The dialog calls onScreenOnStartupChanged, which refreshes the description text.
        new ScreenOnStartupDialog(getContext(), this).show();
    }

    @OnCheckedChanged(R.id.auto_play_last_station)
    void onCheckedChangedAutoPlayLastStation(CompoundButton button, boolean checked) {
        mPreference.setAutoPlayLastStation(checked);
    }

    @OnCheckedChanged(R.id.enabling_bluetooth_on_startup)
    void onCheckedChangedEnablingBluetoothOnStartup(CompoundButton button, boolean checked) {
        mPreference.setEnablingBluetoothOnStartup(checked);
    }

    @OnClick(R.id.audio_buffer_default)
    public void onClickResetAudioBufferSize() {
        // 1500 ms is step 2. If the step changes, the attached listener writes 1500 again and
        // refreshes the text. The explicit text update covers the case where the position was
        // already at step 2.
        mPreference.setAudioBufferSize(1500);
        setAudioBufferProgress();
        setAudioBufferText();
    }

    @OnClick(R.id.decode_buffer_default)
    public void onClickResetDecodeBufferSize() {
        // 700 ms is step 6. The listener and text behave the same way as in the audio reset.
        mPreference.setDecodeBufferSize(700);
        setDecodeBufferProgress();
        setDecodeBufferText();
    }

    @OnCheckedChanged(R.id.reconnect_when_connection_lost)
    void onCheckedChangedReconnectWhenConnectionLost(CompoundButton button, boolean checked) {
        mPreference.setReconnectWhenLost(checked);
    }

    @OnCheckedChanged(R.id.screen_always_on)
    void onCheckedChangedScreenAlwaysOn(CompoundButton button, boolean checked) {
        mPreference.setScreenAlwaysOn(checked);
        // The event carries no data, so the preference is written first, for any receiver that
        // reads the stored value.
        EventBus.getDefault().post(new KeepScreenEvent());
    }

    @OnClick(R.id.folder_record)
    public void onClickFolderRecords() {
        // ACTION_OPEN_DOCUMENT_TREE exists only from API 21, so older devices get an explanatory
        // toast instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivityForResult(intent, REQUEST_CODE_PICK_FOLDER);
        } else {
            ToastUtil.show(R.string.folder_records_kitkat_msg);
        }
    }

    @OnClick(R.id.locale)
    public void onClickLocale() {
        new LocaleDialog(getContext(), this).show();
    }

    @OnClick(R.id.leave_feedback)
    public void onClickLeaveFeedback() {
        String subject = getString(R.string.app_name)
                + " - "
                + Build.MANUFACTURER
                + " "
                + Build.MODEL
                + " - Android "
                + Build.VERSION.RELEASE;
        String text = getString(R.string.leave_feedback);
        Feedback.sendMail(getContext(), text, subject);
    }

    private void saveFolderRecordPath(Uri uri) {
        // The tree URI is turned into a file path. A null result or a bare separator is rejected,
        // which keeps the previous path.
        String path = FileUtil.getFullPathFromTreeUri(uri, getContext());
        if (path != null && !path.equals(File.separator)) {
            mPreference.setFolderRecordPath(path);
            setFolderRecordPath();
        }
    }

    @OnClick(R.id.close_radio)
    public void onClickCloseRadio() {
        // Listeners are told to close through CloseRadioEvent before the RadioManager instance
        // itself is closed.
        EventBus.getDefault().post(new CloseRadioEvent());
        RadioManager.get().close();
    }

    private void setAutoUpdateStations() {
        autoUpdateStations.setChecked(mPreference.getAutoUpdateStations());
    }

    private void setStopWhenHeadsetDisconnected() {
        stopWhenHeadsetDisconnected.setChecked(mPreference.getStopWhenHeadsetDisconnected());
    }

    private void setScreenOnStartup() {
        // The stored screen-on-startup value is looked up in ScreenOnStartup.getData(), and that
        // entry's name is shown.
        ScreenOnStartup screenOnStartup = ScreenOnStartup.getData().get(mPreference.getScreenOnStartup());
        String name = screenOnStartup.getName();
        this.screenOnStartup.setText(name);
    }

    private void setAutoPlayLastStation() {
        autoPlayLastStation.setChecked(mPreference.getAutoPlayLastStation());
    }

    private void setEnablingBluetoothOnStartup() {
        enablingBluetoothOnStartup.setChecked(mPreference.getEnablingBluetoothOnStartup());
    }

    private void setReconnectWhenConnectionLost() {
        reconnectWhenConnectionLost.setChecked(mPreference.getReconnectWhenLost());
    }

    private void setScreenAlwaysOn() {
        screenAlwaysOn.setChecked(mPreference.getScreenAlwaysOn());
    }

    private void setFolderRecordPath() {
        folderRecord.setText(mPreference.getFolderRecordPath());
    }

    private void setLocaleText() {
        locale.setText(LocaleHelper.getLocaleName());
    }
}
