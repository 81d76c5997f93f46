/*
 * Stores player, audio effect, station filter, update, display and recording settings in the
 * default shared preferences under fixed keys. Every setter writes through the one editor made in
 * the constructor and then calls apply, so the new value is readable at once while the disk write
 * happens in the background. Getters return a default for keys never written. Some values are
 * derived: a filter counts as on when its value is non-zero or non-empty, and dates are kept as
 * epoch milliseconds, with 0 read back as null.
 */
package com.calteto.z.util;

import android.content.SharedPreferences;
import android.os.Environment;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.calteto.z.app.App;
import com.calteto.z.data.Station;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class PreferenceHelper {

    private static final String PLAYER_CURRENT_STATION = "player_current_station";
    private static final String PLAYER_VOLUME = "player_volume";
    private static final String EQUALIZER_ENABLE = "equalizer_enable";
    private static final String PRESET_POSITION = "preset_position";
    /**
     * This is a prefix; the band number is appended to it, so band 3 is stored under
     * "band_value_3".
     */
    private static final String BAND_VALUE = "band_value_";
    private static final String BASS_BOOST_VALUE = "bass_boost_value";
    private static final String VIRTUALIZER_VALUE = "virtualizer_value";
    private static final String REVERBERATION_POSITION = "reverberation_position";
    private static final String REVERBERATION_VALUE = "reverberation_value";
    private static final String COUNTRY_FILTER_ID = "country_filter_id";
    private static final String CITY_FILTER_ID = "city_filter_id";
    private static final String LANGUAGE_FILTER_ID = "language_filter_id";
    private static final String GENRE_FILTER_ID = "genre_filter_id";
    private static final String TEXT_FILTER = "text_filter";
    private static final String RATE_APP_SHOW = "rate_app_show";
    private static final String RATE_APP_SHOW_DATE = "rate_app_show_date";
    private static final String ADS_OFF = "ads_off";
    private static final String NAVIGATION_PAGE = "navigation_page";
    private static final String DATABASE_VERSION = "database_version";
    private static final String FIRST_AUTO_UPDATE = "first_auto_update";
    private static final String AUTO_UPDATE_STATIONS = "auto_update_stations";
    private static final String AUTO_UPDATE_DATE = "auto_update_date";
    private static final String STOP_WHEN_HEADSET_DISCONNECTED = "stop_when_headset_disconnected";
    private static final String SCREEN_ON_STARTUP = "screen_on_startup";
    private static final String AUTO_PLAY_LAST_STATION = "auto_play_last_station";
    private static final String ENABLING_BLUETOOTH_ON_STARTUP = "enabling_bluetooth_on_startup";
    private static final String AUDIO_BUFFER_SIZE = "audio_buffer_size";
    private static final String DECODE_BUFFER_SIZE = "decode_buffer_size";
    private static final String RECONNECT_WHEN_CONNECTION_LOST = "reconnect_when_connection_lost";
    private static final String SCREEN_ALWAYS_ON = "screen_always_on";
    private static final String FOLDER_RECORD_PATH = "folder_record_path";
    private static final String DELAYED_BANNER_DISPLAY_END_DATE = "delayed_banner_display_end_date";

    private SharedPreferences mSharedPreferences;
    /**
     * Reused for every write. Each setter calls apply right after its put, so no edit is left
     * pending between calls.
     */
    private SharedPreferences.Editor mEditor;

    public PreferenceHelper() {
        this.mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        this.mEditor = mSharedPreferences.edit();
    }

    public void setCurrentStation(Station station) {
        // The whole Station is saved as JSON and replaces any station saved earlier.
        String stationJson = new Gson().toJson(station);
        mEditor.putString(PLAYER_CURRENT_STATION, stationJson);
        mEditor.apply();
    }

    public Station getCurrentStation() {
        // Every call parses the saved JSON into a new Station, so changing the returned object
        // does not change what is stored until setCurrentStation is called.
        String stationJson = mSharedPreferences.getString(PLAYER_CURRENT_STATION, "");
        return new Gson().fromJson(stationJson, Station.class);
    }

    public void setPlayerVolume(float volume) {
        mEditor.putFloat(PLAYER_VOLUME, volume);
        mEditor.apply();
    }

    public float getPlayerVolume() {
        // Returns 0.5 until a volume has been saved.
        return mSharedPreferences.getFloat(PLAYER_VOLUME, 0.5f);
    }

    public void setEqualizerEnable(boolean enable) {
        mEditor.putBoolean(EQUALIZER_ENABLE, enable);
        mEditor.apply();
    }

    public boolean equalizerEnabled() {
        return mSharedPreferences.getBoolean(EQUALIZER_ENABLE, false);
    }

    public void setPresetPosition(int position) {
        mEditor.putInt(PRESET_POSITION, position);
        mEditor.apply();
    }

    public int getPresetPosition() {
        return mSharedPreferences.getInt(PRESET_POSITION, 0);
    }

    public void setBandValue(short band, short value) {
        // The short band is appended as a number, so it gives the same key as the int index in
        // getBandValue: band 2 and index 2 both use "band_value_2".
        mEditor.putInt(BAND_VALUE + band, value);
        mEditor.apply();
    }

    public short getBandValue(int index) {
        // Values are stored as int but were written from shorts, so this cast returns them
        // unchanged; a band never set reads 0.
        return (short) mSharedPreferences.getInt(BAND_VALUE + index, 0);
    }

    public void setBassBoostValue(short value) {
        mEditor.putInt(BASS_BOOST_VALUE, value);
        mEditor.apply();
    }

    public short getBassBoostValue() {
        // The bass boost, virtualizer and reverberation values use the same int storage and short
        // cast as the bands.
        return (short) mSharedPreferences.getInt(BASS_BOOST_VALUE, 0);
    }

    public void setVirtualizerValue(short value) {
        mEditor.putInt(VIRTUALIZER_VALUE, value);
        mEditor.apply();
    }

    public short getVirtualizerValue() {
        return (short) mSharedPreferences.getInt(VIRTUALIZER_VALUE, 0);
    }

    public void setReverberationPosition(int position) {
        mEditor.putInt(REVERBERATION_POSITION, position);
        mEditor.apply();
    }

    public int getReverberationPosition() {
        return mSharedPreferences.getInt(REVERBERATION_POSITION, 0);
    }

    public void setReverberationValue(short value) {
        mEditor.putInt(REVERBERATION_VALUE, value);
        mEditor.apply();
    }

    public short getReverberationValue() {
        return (short) mSharedPreferences.getInt(REVERBERATION_VALUE, 0);
    }

    public void setCountryFilterId(int countryId) {
        mEditor.putInt(COUNTRY_FILTER_ID, countryId);
        mEditor.apply();
    }

    public int getCountryFilterId() {
        return mSharedPreferences.getInt(COUNTRY_FILTER_ID, 0);
    }

    public boolean countryFilterEnabled() {
        // An id of 0 means no filter, and 0 is also the default, so a filter that was never set is
        // off. The city, language and genre filters below follow the same rule.
        return getCountryFilterId() != 0;
    }

    public void setCityFilterId(int cityId) {
        mEditor.putInt(CITY_FILTER_ID, cityId);
        mEditor.apply();
    }

    public int getCityFilterId() {
        return mSharedPreferences.getInt(CITY_FILTER_ID, 0);
    }

    public boolean cityFilterEnabled() {
        return getCityFilterId() != 0;
    }

    public void setLanguageFilterId(int languageId) {
        mEditor.putInt(LANGUAGE_FILTER_ID, languageId);
        mEditor.apply();
    }

    public int getLanguageFilterId() {
        return mSharedPreferences.getInt(LANGUAGE_FILTER_ID, 0);
    }

    public boolean languageFilterEnabled() {
        return getLanguageFilterId() != 0;
    }

    public void setGenreFilterId(int genreId) {
        mEditor.putInt(GENRE_FILTER_ID, genreId);
        mEditor.apply();
    }

    public int getGenreFilterId() {
        return mSharedPreferences.getInt(GENRE_FILTER_ID, 0);
    }

    public boolean genreFilterEnabled() {
        return getGenreFilterId() != 0;
    }

    public void setTextFilter(String searchText) {
        mEditor.putString(TEXT_FILTER, searchText);
        mEditor.apply();
    }

    public String getTextFilter() {
        return mSharedPreferences.getString(TEXT_FILTER, "");
    }

    public boolean textFilterEnabled() {
        // Any non-empty text turns the text filter on; storing an empty string turns it off.
        return !getTextFilter().isEmpty();
    }

    public void setRateAppShow(boolean rateAppShow) {
        mEditor.putBoolean(RATE_APP_SHOW, rateAppShow);
        mEditor.apply();
    }

    public boolean getRateAppShow() {
        // Defaults to true until false is stored.
        return mSharedPreferences.getBoolean(RATE_APP_SHOW, true);
    }

    public void setRateAppShowDate(Date date) {
        // Stored as milliseconds since the epoch; date must not be null, because getTime is called
        // on it.
        mEditor.putLong(RATE_APP_SHOW_DATE, date.getTime());
        mEditor.apply();
    }

    public Date getRateAppShowDate() {
        long timestamp = mSharedPreferences.getLong(RATE_APP_SHOW_DATE, 0);
        // 0 also means "never set", so a Date exactly at the epoch would read back as null.
        return timestamp != 0 ? new Date(timestamp) : null;
    }

    public void setAdsOff(boolean adsOff) {
        mEditor.putBoolean(ADS_OFF, adsOff);
        mEditor.apply();
    }

    public boolean getAdsOff() {
        return mSharedPreferences.getBoolean(ADS_OFF, false);
    }

    public void setNavigationPage(int navigationPage) {
        mEditor.putInt(NAVIGATION_PAGE, navigationPage);
        mEditor.apply();
    }

    public int getNavigationPage() {
        // Returns 1 when nothing is saved, unlike the filter and position values, which default to
        // 0.
        return mSharedPreferences.getInt(NAVIGATION_PAGE, 1);
    }

    public void setDatabaseVersion(int databaseVersion) {
        mEditor.putInt(DATABASE_VERSION, databaseVersion);
        mEditor.apply();
    }

    public int getDatabaseVersion() {
        return mSharedPreferences.getInt(DATABASE_VERSION, 0);
    }

    public void setFirstAutoUpdate(boolean firstAutoUpdate) {
        mEditor.putBoolean(FIRST_AUTO_UPDATE, firstAutoUpdate);
        mEditor.apply();
    }

    public boolean getFirstAutoUpdate() {
        return mSharedPreferences.getBoolean(FIRST_AUTO_UPDATE, true);
    }

    public void setAutoUpdateStations(boolean autoUpdate) {
        mEditor.putBoolean(AUTO_UPDATE_STATIONS, autoUpdate);
        mEditor.apply();
    }

    public boolean getAutoUpdateStations() {
        return mSharedPreferences.getBoolean(AUTO_UPDATE_STATIONS, false);
    }

    public void setAutoUpdateDate(Date date) {
        // Uses the same epoch-millisecond storage as the rate date, and getAutoUpdateDate reads 0
        // back as null.
        mEditor.putLong(AUTO_UPDATE_DATE, date.getTime());
        mEditor.apply();
    }

    public Date getAutoUpdateDate() {
        long timestamp = mSharedPreferences.getLong(AUTO_UPDATE_DATE, 0);
        return timestamp != 0 ? new Date(timestamp) : null;
    }

    public void setStopWhenHeadsetDisconnected(boolean stop) {
        mEditor.putBoolean(STOP_WHEN_HEADSET_DISCONNECTED, stop);
        mEditor.apply();
    }

    /**
     * Opens a 12-hour window on its first call and then reports whether that window is still open.
     * Example: a first call at 08:00 stores 20:00 and returns true. A call at 19:59 also returns
     * true. Any call at 20:00 or later returns false from then on, because nothing here resets the
     * stored end time.
     */
    public boolean getDelayedBannerDisplay() {
        long timestamp = mSharedPreferences.getLong(DELAYED_BANNER_DISPLAY_END_DATE, 0);
        boolean delayedBannerDisplay;
        if (timestamp == 0) {
            Calendar cal = Calendar.getInstance();
            // Adding 12 to Calendar.HOUR moves the time forward 12 hours, crossing midnight when
            // needed.
            cal.add(Calendar.HOUR, 12);
            delayedBannerDisplay = true;
            mEditor.putLong(DELAYED_BANNER_DISPLAY_END_DATE, cal.getTimeInMillis());
            mEditor.apply();
        } else {
            long diff = timestamp - Calendar.getInstance().getTimeInMillis();
            delayedBannerDisplay = diff > 0;
        }

        return delayedBannerDisplay;
    }

    public boolean getStopWhenHeadsetDisconnected() {
        // Defaults to true when never set, as do the rate prompt, first auto update and reconnect
        // settings.
        return mSharedPreferences.getBoolean(STOP_WHEN_HEADSET_DISCONNECTED, true);
    }

    public void setScreenOnStartup(int screenOnStartup) {
        mEditor.putInt(SCREEN_ON_STARTUP, screenOnStartup);
        mEditor.apply();
    }

    public int getScreenOnStartup() {
        return mSharedPreferences.getInt(SCREEN_ON_STARTUP, 0);
    }

    public void setAutoPlayLastStation(boolean autoPlayLastStation) {
        mEditor.putBoolean(AUTO_PLAY_LAST_STATION, autoPlayLastStation);
        mEditor.apply();
    }

    public boolean getAutoPlayLastStation() {
        return mSharedPreferences.getBoolean(AUTO_PLAY_LAST_STATION, false);
    }

    public void setEnablingBluetoothOnStartup(boolean enablingBluetoothOnStartup) {
        mEditor.putBoolean(ENABLING_BLUETOOTH_ON_STARTUP, enablingBluetoothOnStartup);
        mEditor.apply();
    }

    public boolean getEnablingBluetoothOnStartup() {
        return mSharedPreferences.getBoolean(ENABLING_BLUETOOTH_ON_STARTUP, false);
    }

    public void setAudioBufferSize(int audioBufferSize) {
        mEditor.putInt(AUDIO_BUFFER_SIZE, audioBufferSize);
        mEditor.apply();
    }

    public int getAudioBufferSize() {
        // 1500 here, and 700 for the decode buffer, are the values used until other sizes are
        // saved.
        return mSharedPreferences.getInt(AUDIO_BUFFER_SIZE, 1500);
    }

    public void setDecodeBufferSize(int decodeBufferSize) {
        mEditor.putInt(DECODE_BUFFER_SIZE, decodeBufferSize);
        mEditor.apply();
    }

    public int getDecodeBufferSize() {
        return mSharedPreferences.getInt(DECODE_BUFFER_SIZE, 700);
    }

    public void setReconnectWhenLost(boolean reconnectWhenLost) {
        mEditor.putBoolean(RECONNECT_WHEN_CONNECTION_LOST, reconnectWhenLost);
        mEditor.apply();
    }

    public boolean getReconnectWhenLost() {
        return mSharedPreferences.getBoolean(RECONNECT_WHEN_CONNECTION_LOST, true);
    }

    public void setScreenAlwaysOn(boolean screenAlwaysOn) {
        mEditor.putBoolean(SCREEN_ALWAYS_ON, screenAlwaysOn);
        mEditor.apply();
    }

    public boolean getScreenAlwaysOn() {
        return mSharedPreferences.getBoolean(SCREEN_ALWAYS_ON, false);
    }

    public void setFolderRecordPath(String folderRecordPath) {
        mEditor.putString(FOLDER_RECORD_PATH, folderRecordPath);
        mEditor.apply();
    }

    public String getFolderRecordPath() {
        // A null default marks a folder that was never chosen, which the branch below tests for.
        String folderRecordPath = mSharedPreferences.getString(FOLDER_RECORD_PATH, null);
        if (folderRecordPath != null) {
            // A saved path is returned as it is, without checking that the folder still exists.
            return folderRecordPath;
        } else {
            // Builds a RadioRecords folder at the root of external storage and creates it, with
            // any missing parents, if it is absent. This path is returned without being saved, so
            // the same work runs on each call until setFolderRecordPath stores a path.
            File folderRecord =
                    new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/RadioRecords");
            if (!folderRecord.exists()) {
                folderRecord.mkdirs();
            }
            return folderRecord.getAbsolutePath();
        }
    }

}
