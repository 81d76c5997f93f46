/*
 * Base for fragments that share a presenter, preferences, EventBus delivery, favorite toggling,
 * interstitial ads and analytics. onCreate calls initPresenter before it creates the
 * PreferenceHelper, and onStart registers with the default EventBus unless the fragment is already
 * registered. The interstitial starts loading a new ad after each close, and it is shown only when
 * an ad is loaded and both the ads-off and delayed-banner preferences are false.
 */
package com.calteto.z.ui.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.calteto.z.R;
import com.calteto.z.data.Station;
import com.calteto.z.db.DatabaseAsset;
import com.calteto.z.eventbus.FavoriteStationEvent;
import com.calteto.z.util.AnalyticsHelper;
import com.calteto.z.util.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

    protected PreferenceHelper mPreference;
    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initPresenter();
        initPreference();
    }

    @Override
    public void onStart() {
        super.onStart();

        // EventBus rejects a second register of the same subscriber, so this check lets onStart
        // run again after a stop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Called in onCreate before mPreference is assigned, so implementations cannot use preferences
     * here.
     */
    public abstract void initPresenter();

    private void initPreference() {
        mPreference = new PreferenceHelper();
    }

    protected void clickFavoriteStation(Station station, ImageView imageView) {
        // A null station, such as when no current station is stored, is ignored.
        if (station == null) {
            return;
        }

        // The flag is flipped on the passed instance, so every holder of that same object sees the
        // new value.
        station.setFavorite(!station.isFavorite());

        imageView.setImageResource(station.isFavorite()
                ? R.drawable.ic_favorites_on : R.drawable.ic_favorites_off);

        // If the toggled station is the stored current one, it is written back so the stored copy
        // carries the new flag.
        if (mPreference.getCurrentStation().getId() == station.getId()) {
            mPreference.setCurrentStation(station);
        }

        DatabaseAsset database = new DatabaseAsset(getContext());

        database.setFavoritesStation(station.getId(), station.isFavorite());
        database.close();

        // Other subscribers, including BaseStationsFragment, update their favorite icons and list
        // rows from this event.
        EventBus.getDefault().post(new FavoriteStationEvent(station));
    }

    protected void loadInterstitialAd() {
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getString(R.string.ad_interstitial_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // Each close starts loading a fresh ad, so a later showInterstitialAd can find one
                // loaded.
                loadInterstitialAd();
            }
        });
    }

    protected void showInterstitialAd() {
        if (mInterstitialAd.isLoaded()
                && !mPreference.getAdsOff() && !mPreference.getDelayedBannerDisplay()) {
            mInterstitialAd.show();
        }
    }

    protected void sendAnalyticsEvent(String event) {
        AnalyticsHelper.sendEvent(event);
    }

}
