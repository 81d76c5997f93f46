/*
 * Wires SettingsFragment to its inflated layout in one constructor pass. Text and seek-bar views
 * are found by id and stored in the fragment's fields, the six checkboxes get change listeners,
 * clickable rows get debounced click listeners that call the fragment's handlers, and the accent
 * color is read last. Every view given a listener is also kept here, so unbind() can null the
 * fragment's fields, detach each listener and drop each view. The constructor runs once per
 * binding, and unbind may follow only once.
 */
package com.calteto.z.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calteto.z.R;

/**
 * Connects SettingsFragment's view fields, accent color, click handlers and check handlers to the
 * inflated layout. unbind() undoes this once.
 */
public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. The listeners do not read this field; they capture the constructor's final
   * parameter, so they keep calling the fragment until unbind detaches them.
   */
  private SettingsFragment target;

  /**
   * Views with listeners, kept so unbind() can remove them. rate_app, add_station,
   * update_stations, screen_on_startup, audio_buffer_default, decode_buffer_default,
   * folder_record, locale, leave_feedback and close_radio have no field on the fragment.
   */
  private View disableAdsView;
  /**
   * Where the fragment also has a field for the view, the kept view is that same object, so
   * nulling the fragment field does not lose the view unbind needs.
   */
  private View autoUpdateStationsView;
  private View stopWhenHeadsetDisconnectedView;
  private View autoPlayLastStationView;
  private View enablingBluetoothOnStartupView;
  private View reconnectWhenConnectionLostView;
  private View screenAlwaysOnView;
  private View rateAppView;
  private View addStationView;
  private View updateStationsView;
  private View screenOnStartupView;
  private View audioBufferDefaultView;
  private View decodeBufferDefaultView;
  private View folderRecordView;
  private View localeView;
  private View leaveFeedbackView;
  private View closeRadioView;

  /**
   * A missing id or a wrong view type throws out of the constructor partway. The fragment fields
   * assigned before that point stay set, the rest stay null, and the views reached so far keep
   * their listeners.
   */
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    // Holds each view that needs both a field and a listener, so it is found once and the same
    // object is cast, stored and listened to.
    View view;
    // Each lookup throws if the id is absent from source or the view has another type.
    target.audioBufferSize = Utils.findRequiredViewAsType(source, R.id.audio_buffer_size, "field 'audioBufferSize'", SeekBar.class);
    // Fields bound by type only; they get no listener and so need no kept view.
    target.audioBufferText = Utils.findRequiredViewAsType(source, R.id.audio_buffer_text, "field 'audioBufferText'", TextView.class);
    target.decodeBufferSize = Utils.findRequiredViewAsType(source, R.id.decode_buffer_size, "field 'decodeBufferSize'", SeekBar.class);
    target.decodeBufferText = Utils.findRequiredViewAsType(source, R.id.decode_buffer_text, "field 'decodeBufferText'", TextView.class);
    // Looked up as a plain View first because it serves two bindings: the TextView field below and
    // the click handler.
    view = Utils.findRequiredView(source, R.id.disable_ads, "field 'disableAds' and method 'onClickDisableAds'");
    target.disableAds = Utils.castView(view, R.id.disable_ads, "field 'disableAds'", TextView.class);
    disableAdsView = view;
    // Debounced: after one click, further clicks are ignored until a re-enable posted to the main
    // thread runs, so a quick double tap calls onClickDisableAds once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDisableAds();
      }
    });
    // The switches are both fields and check targets: one lookup, then a checked cast. The
    // listener is attached here, so the fragment's later setChecked calls also reach it.
    view = Utils.findRequiredView(source, R.id.auto_update_stations, "field 'autoUpdateStations' and method 'onCheckedChangedAutoUpdateStations'");
    target.autoUpdateStations = Utils.castView(view, R.id.auto_update_stations, "field 'autoUpdateStations'", AppCompatCheckBox.class);
    autoUpdateStationsView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // p0 is the checkbox that changed and p1 its new checked state, passed through unchanged.
        target.onCheckedChangedAutoUpdateStations(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_when_headset_disconnected, "field 'stopWhenHeadsetDisconnected' and method 'onCheckedChangedStopWhenHeadsetDisconnect'");
    target.stopWhenHeadsetDisconnected = Utils.castView(view, R.id.stop_when_headset_disconnected, "field 'stopWhenHeadsetDisconnected'", AppCompatCheckBox.class);
    stopWhenHeadsetDisconnectedView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangedStopWhenHeadsetDisconnect(p0, p1);
      }
    });
    // This field gets the description text, id screen_on_startup_description. The row with id
    // screen_on_startup is bound further down for clicks only, so the two are different views.
    target.screenOnStartup = Utils.findRequiredViewAsType(source, R.id.screen_on_startup_description, "field 'screenOnStartup'", TextView.class);
    view = Utils.findRequiredView(source, R.id.auto_play_last_station, "field 'autoPlayLastStation' and method 'onCheckedChangedAutoPlayLastStation'");
    target.autoPlayLastStation = Utils.castView(view, R.id.auto_play_last_station, "field 'autoPlayLastStation'", AppCompatCheckBox.class);
    autoPlayLastStationView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangedAutoPlayLastStation(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.enabling_bluetooth_on_startup, "field 'enablingBluetoothOnStartup' and method 'onCheckedChangedEnablingBluetoothOnStartup'");
    target.enablingBluetoothOnStartup = Utils.castView(view, R.id.enabling_bluetooth_on_startup, "field 'enablingBluetoothOnStartup'", AppCompatCheckBox.class);
    enablingBluetoothOnStartupView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangedEnablingBluetoothOnStartup(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.reconnect_when_connection_lost, "field 'reconnectWhenConnectionLost' and method 'onCheckedChangedReconnectWhenConnectionLost'");
    target.reconnectWhenConnectionLost = Utils.castView(view, R.id.reconnect_when_connection_lost, "field 'reconnectWhenConnectionLost'", AppCompatCheckBox.class);
    reconnectWhenConnectionLostView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangedReconnectWhenConnectionLost(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.screen_always_on, "field 'screenAlwaysOn' and method 'onCheckedChangedScreenAlwaysOn'");
    target.screenAlwaysOn = Utils.castView(view, R.id.screen_always_on, "field 'screenAlwaysOn'", AppCompatCheckBox.class);
    screenAlwaysOnView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangedScreenAlwaysOn(p0, p1);
      }
    });
    // As with screenOnStartup, the field is the text view folder_record_text, while the
    // folder_record row below takes the clicks.
    target.folderRecord = Utils.findRequiredViewAsType(source, R.id.folder_record_text, "field 'folderRecord'", TextView.class);
    // Likewise, locale_text is the field and the locale row takes the clicks.
    target.locale = Utils.findRequiredViewAsType(source, R.id.locale_text, "field 'locale'", TextView.class);
    // The rows below only get click handlers.
    view = Utils.findRequiredView(source, R.id.rate_app, "method 'onClickRateApp'");
    rateAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRateApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_station, "method 'onClickAddStation'");
    addStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddStation();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_stations, "method 'onClickUpdateStations'");
    updateStationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpdateStations();
      }
    });
    // The row holding the screenOnStartup description; its click goes to onClickScreenOnStartup,
    // not through that field.
    view = Utils.findRequiredView(source, R.id.screen_on_startup, "method 'onClickScreenOnStartup'");
    screenOnStartupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScreenOnStartup();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_buffer_default, "method 'onClickResetAudioBufferSize'");
    audioBufferDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResetAudioBufferSize();
      }
    });
    view = Utils.findRequiredView(source, R.id.decode_buffer_default, "method 'onClickResetDecodeBufferSize'");
    decodeBufferDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResetDecodeBufferSize();
      }
    });
    view = Utils.findRequiredView(source, R.id.folder_record, "method 'onClickFolderRecords'");
    folderRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFolderRecords();
      }
    });
    view = Utils.findRequiredView(source, R.id.locale, "method 'onClickLocale'");
    localeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLocale();
      }
    });
    view = Utils.findRequiredView(source, R.id.leave_feedback, "method 'onClickLeaveFeedback'");
    leaveFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeaveFeedback();
      }
    });
    // close_radio's click goes to onClickCloseRadio; like the other click-only rows, its view is
    // kept only in closeRadioView.
    view = Utils.findRequiredView(source, R.id.close_radio, "method 'onClickCloseRadio'");
    closeRadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseRadio();
      }
    });

    // Read from the root view's context after all views are bound; it is a plain int, so unbind
    // leaves colorAccent in place.
    Context context = source.getContext();
    target.colorAccent = ContextCompat.getColor(context, R.color.colorAccent);
  }

  /**
   * Undoes the constructor: fragment fields first, then each kept view loses its listener and is
   * dropped. Afterwards no view holds a listener that reaches the fragment.
   */
  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so a later call hits the check above even if this one fails
    // partway.
    this.target = null;

    // The fragment stops holding its views; fragment code that reads these fields after unbind
    // gets null. colorAccent is not touched.
    target.audioBufferSize = null;
    target.audioBufferText = null;
    target.decodeBufferSize = null;
    target.decodeBufferText = null;
    target.disableAds = null;
    target.autoUpdateStations = null;
    target.stopWhenHeadsetDisconnected = null;
    target.screenOnStartup = null;
    target.autoPlayLastStation = null;
    target.enablingBluetoothOnStartup = null;
    target.reconnectWhenConnectionLost = null;
    target.screenAlwaysOn = null;
    target.folderRecord = null;
    target.locale = null;

    // Detaching goes through the views kept here, since the fragment fields were just nulled and
    // the click-only rows never had one. disableAds loses a click listener, and the checkboxes
    // next lose their change listeners.
    disableAdsView.setOnClickListener(null);
    disableAdsView = null;
    ((CompoundButton) autoUpdateStationsView).setOnCheckedChangeListener(null);
    autoUpdateStationsView = null;
    ((CompoundButton) stopWhenHeadsetDisconnectedView).setOnCheckedChangeListener(null);
    stopWhenHeadsetDisconnectedView = null;
    ((CompoundButton) autoPlayLastStationView).setOnCheckedChangeListener(null);
    autoPlayLastStationView = null;
    ((CompoundButton) enablingBluetoothOnStartupView).setOnCheckedChangeListener(null);
    enablingBluetoothOnStartupView = null;
    ((CompoundButton) reconnectWhenConnectionLostView).setOnCheckedChangeListener(null);
    reconnectWhenConnectionLostView = null;
    ((CompoundButton) screenAlwaysOnView).setOnCheckedChangeListener(null);
    screenAlwaysOnView = null;
    // The click-only rows, detached and dropped in the same order the constructor wired them.
    rateAppView.setOnClickListener(null);
    rateAppView = null;
    addStationView.setOnClickListener(null);
    addStationView = null;
    updateStationsView.setOnClickListener(null);
    updateStationsView = null;
    screenOnStartupView.setOnClickListener(null);
    screenOnStartupView = null;
    audioBufferDefaultView.setOnClickListener(null);
    audioBufferDefaultView = null;
    decodeBufferDefaultView.setOnClickListener(null);
    decodeBufferDefaultView = null;
    folderRecordView.setOnClickListener(null);
    folderRecordView = null;
    localeView.setOnClickListener(null);
    localeView = null;
    leaveFeedbackView.setOnClickListener(null);
    leaveFeedbackView = null;
    // Last row; afterwards the binding holds no reference to the fragment or to any view.
    closeRadioView.setOnClickListener(null);
    closeRadioView = null;
  }
}
