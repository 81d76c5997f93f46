/*
 * Lists all stations with five filter buttons (country, city, language, genre, text) whose icons
 * show whether each filter is enabled in the stored preferences. Tapping a button opens that
 * filter's dialog, asks for an interstitial ad and logs an analytics event. When a dialog reports
 * a change through its callback, the affected icons are redrawn and the list is cleared and
 * reloaded from offset zero through the presenter. Player bar and list clicks defer to the base
 * class and then log events for this screen. Two EventBus handlers mark the active station and
 * reload the list after a station update.
 */
package com.calteto.z.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calteto.z.R;
import com.calteto.z.data.Station;
import com.calteto.z.eventbus.ActiveStationEvent;
import com.calteto.z.eventbus.UpdateAllStationsEvent;
import com.calteto.z.ui.dialog.CityFilterDialog;
import com.calteto.z.ui.dialog.CountryFilterDialog;
import com.calteto.z.ui.dialog.GenreFilterDialog;
import com.calteto.z.ui.dialog.LanguageFilterDialog;
import com.calteto.z.ui.dialog.TextFilterDialog;
import com.calteto.z.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the callback for all five filter dialogs; each dialog is given this fragment when it is
 * created.
 */
public class AllStationsFragment extends BaseStationsFragment implements
        CountryFilterDialog.Callback, CityFilterDialog.Callback, LanguageFilterDialog.Callback,
        GenreFilterDialog.Callback, TextFilterDialog.Callback {

    @BindView(R.id.country_filter) ImageView countryFilter;
    @BindView(R.id.city_filter) ImageView cityFilter;
    @BindView(R.id.language_filter) ImageView languageFilter;
    @BindView(R.id.genre_filter) ImageView genreFilter;
    @BindView(R.id.text_filter) ImageView textFilter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ad is requested in onCreate, before any view exists, so it has time to load before a
        // filter button is tapped; showInterstitialAd reads the field this call sets.
        loadInterstitialAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Replaces the base layout entirely, so fragment_all_stations must also contain the views
        // that BaseStationsFragment binds and uses in onViewCreated.
        View layout = inflater.inflate(R.layout.fragment_all_stations, container, false);
        ButterKnife.bind(this, layout);

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after the base setup has started the first load, and it reads the stored filter
        // states each time the view is recreated.
        setFilterImages();
    }

    @Override
    public void onCountryFilterChanged() {
        // A country change is the only callback that redraws three icons (country, city and
        // language) before the reload.
        setCountryFilterImage();
        setCityFilterImage();
        setLanguageFilterImage();

        resetAndLoadStations();
    }

    @Override
    public void onCityFilterChanged() {
        setCityFilterImage();

        resetAndLoadStations();
    }

    @Override
    public void onLanguageFilterChanged() {
        setLanguageFilterImage();

        resetAndLoadStations();
    }

    @Override
    public void onGenreFilterChanged() {
        setGenreFilterImage();

        resetAndLoadStations();
    }

    @Override
    public void onTextFilterChanged() {
        setTextFilterImage();

        resetAndLoadStations();
    }

    @Override
    public void onClickStationItem(Station station) {
        super.onClickStationItem(station);

        sendAnalyticsEvent("button_list_all_list_station");
    }

    @Override
    public void onClickStationFavorite(Station station, ImageView imageView) {
        // Calls clickFavoriteStation directly; the base override of this method does the same
        // thing, so only the analytics event is added.
        super.clickFavoriteStation(station, imageView);

        sendAnalyticsEvent("button_list_all_list_favourite");
    }

    @Override
    public void onClickPlay() {
        super.onClickPlay();

        // isPlaying is read after playStop has been called, so the event name follows the state
        // reported after the toggle request.
        if (mRadioManager.isPlaying()) {
            sendAnalyticsEvent("button_list_all_bar_play");
        } else {
            sendAnalyticsEvent("button_list_all_bar_stop");
        }
    }

    @Override
    public void onClickNext() {
        super.onClickNext();

        sendAnalyticsEvent("button_list_all_bar_next");
    }

    @Override
    public void onClickStationTrack() {
        super.onClickStationTrack();

        sendAnalyticsEvent("button_list_all_bar_name");
    }

    @Override
    public void onClickFavorite() {
        super.onClickFavorite();

        sendAnalyticsEvent("button_list_all_bar_favourite");
    }

    private void setFilterImages() {
        setCountryFilterImage();
        setCityFilterImage();
        setLanguageFilterImage();
        setGenreFilterImage();
        setTextFilterImage();
    }

    private void setCountryFilterImage() {
        countryFilter.setImageResource(mPreference.countryFilterEnabled()
                ? R.drawable.ic_country_on : R.drawable.ic_country_off);
    }

    private void setCityFilterImage() {
        cityFilter.setImageResource(mPreference.cityFilterEnabled()
                ? R.drawable.ic_city_on : R.drawable.ic_city_off);
    }

    private void setLanguageFilterImage() {
        languageFilter.setImageResource(mPreference.languageFilterEnabled()
                ? R.drawable.ic_language_on : R.drawable.ic_language_off);
    }

    private void setGenreFilterImage() {
        genreFilter.setImageResource(mPreference.genreFilterEnabled()
                ? R.drawable.ic_genre_on : R.drawable.ic_genre_off);
    }

    private void setTextFilterImage() {
        textFilter.setImageResource(mPreference.textFilterEnabled()
                ? R.drawable.ic_text_on : R.drawable.ic_text_off);
    }

    @Override
    public void loadStations() {
        // mOffset is 0 after a reset, or page times the presenter's limit after a scroll load; for
        // example, page 2 with a limit of 50 gives 100.
        mPresenter.getAllStations(mOffset);
    }

    @OnClick(R.id.country_filter)
    public void onClickCountryFilter() {
        new CountryFilterDialog(getContext(), this).show();

        showInterstitialAd();
        sendAnalyticsEvent("button_filter_country");
    }

    @OnClick(R.id.city_filter)
    public void onClickCityFilter() {
        // The city dialog opens only when a country filter is enabled; otherwise a toast asks for
        // a country. The ad and the analytics event run in both cases.
        if (mPreference.countryFilterEnabled()) {
            new CityFilterDialog(getContext(), this).show();
        } else {
            ToastUtil.show(R.string.select_country);
        }

        showInterstitialAd();
        sendAnalyticsEvent("button_filter_city");
    }

    @OnClick(R.id.language_filter)
    public void onClickLanguageFilter() {
        new LanguageFilterDialog(getContext(), this).show();

        showInterstitialAd();
        sendAnalyticsEvent("button_filter_language");
    }

    @OnClick(R.id.genre_filter)
    public void onClickGenreFilter() {
        new GenreFilterDialog(getContext(), this).show();

        showInterstitialAd();
        sendAnalyticsEvent("button_filter_genre");
    }

    @OnClick(R.id.text_filter)
    public void onClickTextFilter() {
        new TextFilterDialog(getContext(), this).show();

        showInterstitialAd();
        sendAnalyticsEvent("button_filter_text");
    }

    /**
     * Handlers run on the main thread because they touch views; BaseFragment.onStart registers
     * this fragment with the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveStationEvent(ActiveStationEvent event) {
        setActiveStation(event.getStation());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAllStationsEvent(UpdateAllStationsEvent event) {
        // Every update reloads the list. On the first automatic update only, the country filter
        // dialog is also opened, with its ad and analytics event, and the flag is then cleared so
        // this happens just once.
        resetAndLoadStations();

        if (mPreference.getFirstAutoUpdate()) {
            onClickCountryFilter();

            mPreference.setFirstAutoUpdate(false);
        }
    }

}
