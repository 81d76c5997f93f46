/*
 * Hosts the app's main screen: a five-page pager driven by a bottom navigation bar, with a banner
 * ad area below it. onCreate binds the views, builds the pager and nav bar, posts a settings
 * intent to RadioService, may show the rate dialog, runs the permission-checked auto-update, and
 * finally decides whether to show the banner from the user's subscription purchases. The
 * POSITION_* indices are shared by the nav handlers, the page listener and the stored navigation
 * page. EventBus subscribers react to ads being turned off, buffering, playback errors and lost
 * connectivity.
 */
package com.calteto.z.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.calteto.z.R;
import com.calteto.z.billing.BillingManager;
import com.calteto.z.eventbus.AdsOffEvent;
import com.calteto.z.eventbus.BufferingDialogEvent;
import com.calteto.z.eventbus.NoInternetEvent;
import com.calteto.z.eventbus.PlayErrorMessageEvent;
import com.calteto.z.service.RadioService;
import com.calteto.z.ui.adapter.MainPagerAdapter;
import com.calteto.z.ui.dialog.AutoUpdateDialog;
import com.calteto.z.ui.dialog.NoInternetDialog;
import com.calteto.z.ui.dialog.PurchaseDialog;
import com.calteto.z.ui.dialog.RateAppDialog;
import com.calteto.z.ui.dialog.ReportStationDialog;
import com.calteto.z.ui.fragment.FavoriteStationsFragment;
import com.calteto.z.ui.fragment.HistoryStationsFragment;
import com.calteto.z.ui.view.MainViewPager;
import com.calteto.z.util.AdSizeHelper;
import com.calteto.z.util.NetworkUtil;
import com.calteto.z.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener, PurchaseDialog.Callback {

    /**
     * Page indices must match the fragment order in MainPagerAdapter, because onPageSelected casts
     * getFragments().get(position) by these values.
     */
    public static final int POSITION_STATION = 0;
    public static final int POSITION_ALL_STATION = 1;
    public static final int POSITION_FAVORITE_STATION = 2;
    public static final int POSITION_HISTORY_STATION = 3;
    public static final int POSITION_SETTINGS = 4;

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null until then.
     */
    @BindView(R.id.view_pager) MainViewPager pager;
    @BindView(R.id.ad_view_container) FrameLayout adViewContainer;
    @BindView(R.id.disable_ads) TextView disableAds;
    @BindView(R.id.bottom_nav_view_ex) BottomNavigationViewEx bottomNavView;

    /**
     * Created in checkToShowAds during onCreate and released in onDestroy; the purchase callbacks
     * below depend on it already existing.
     */
    private BillingManager mBillingManager;
    private MainPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding has to come before the init calls, which all touch the bound views.
        ButterKnife.bind(this);

        initPager();
        initBottomNavView();
        initSettings();
        checkRateApp();
        checkAutoUpdate();

        // This call also creates mBillingManager, so onDestroy and the purchase callbacks depend
        // on it having run.
        checkToShowAds();
    }

    @Override
    protected void onDestroy() {
        mBillingManager.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_station:
                menuStation();
                break;

            case R.id.nav_stations:
                menuStations();
                break;

            case R.id.nav_favorites:
                menuFavorites();
                break;

            case R.id.nav_history:
                menuHistory();
                break;

            case R.id.nav_settings:
                menuSettings();
                break;

            default:
                break;
        }

        // Returning true for every id, unknown ones included, lets the nav bar mark the tapped
        // item as selected.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which matches the request code and either runs
        // autoUpdate or shows the denied message.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(MainActivity.this, requestCode, grantResults);
    }

    @Override
    public void onDisableAdsMonth() {
        mBillingManager.purchaseSubsMonth();
    }

    @Override
    public void onDisableAdsYear() {
        mBillingManager.purchaseSubsYear();
    }

    /**
     * Each call shows the container and replaces any earlier banner with a new AdView. The
     * "disable ads" link appears only after an ad loads and is hidden again if loading fails.
     */
    private void loadAdView() {
        adViewContainer.setVisibility(View.VISIBLE);
        // Clearing the container first keeps repeated calls from stacking several banners.
        adViewContainer.removeAllViews();

        final AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.ad_adaptive_banner_id));
        adView.setAdSize(AdSizeHelper.getAdaptiveBannerAdSize(this));
        adView.loadAd(new AdRequest.Builder().build());

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                disableAds.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                disableAds.setVisibility(View.GONE);
            }
        });

        adViewContainer.addView(adView);
    }

    /**
     * Hides the container and the link but leaves the AdView inside the container.
     */
    private void hideAdView() {
        adViewContainer.setVisibility(View.GONE);
        disableAds.setVisibility(View.GONE);
    }

    private void initPager() {
        mPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        // With the limit equal to the page count, every page stays instantiated once created
        // instead of being dropped when it leaves the offscreen range.
        pager.setOffscreenPageLimit(mPagerAdapter.getCount());
        pager.addOnPageChangeListener(new OnPageChangeListener());
        pager.setAdapter(mPagerAdapter);
    }

    private void initBottomNavView() {
        bottomNavView.enableAnimation(false);
        bottomNavView.setOnNavigationItemSelectedListener(this);
        // Restores the page stored by onPageSelected. The same index serves as a pager position
        // and a menu position, so the two orders must match.
        bottomNavView.setCurrentItem(mPreference.getNavigationPage());
    }

    private void checkRateApp() {
        RateAppDialog dialog = new RateAppDialog(this);
        if (dialog.allowedToShow()) {
            dialog.show();
        }
    }

    private void checkAutoUpdate() {
        // If the storage permission is already held, autoUpdate runs at once; otherwise it runs
        // only after the permission result arrives and is granted.
        MainActivityPermissionsDispatcher.autoUpdateWithPermissionCheck(MainActivity.this);
    }

    /**
     * Public so that MainActivityPermissionsDispatcher can call it.
     */
    public void autoUpdate() {
        new AutoUpdateDialog(this).checkToShowOrUpdate();
    }

    public void showDeniedMessageForCheckAutoUpdate() {
        ToastUtil.show(R.string.denied_msg_update_stations);
    }

    /**
     * When online, the subscription purchase history is queried: an OK response checks the fresh
     * list, and any other code falls back to the cached purchases. When offline, the cache is
     * checked directly. The online branch decides the banner later, in the callback, after
     * onCreate has returned.
     */
    private void checkToShowAds() {
        mBillingManager = new BillingManager(this);

        if (NetworkUtil.isConnected()) {
            mBillingManager.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS,
                    (responseCode, purchases) -> {
                        if (responseCode == BillingClient.BillingResponse.OK) {
                            checkPurchases(purchases);
                        } else {
                            checkPurchases(mBillingManager.getSubsPurchasesCache());
                        }
                    });
        } else {
            checkPurchases(mBillingManager.getSubsPurchasesCache());
        }
    }

    private void checkPurchases(List<Purchase> purchases) {
        // The banner loads only when no subscription is found and the delayed-banner preference is
        // false. For example, an active subscription, or the preference set to true, leaves the ad
        // area as the layout defines it.
        if (!mBillingManager.isSubsPurchased(purchases) && !mPreference.getDelayedBannerDisplay()) {
            loadAdView();
        }
    }

    @OnClick(R.id.disable_ads)
    public void onClickDisableAds() {
        // The activity is passed as the callback, so the month and year choices come back to
        // onDisableAdsMonth and onDisableAdsYear.
        PurchaseDialog dialog = new PurchaseDialog(this, this);
        dialog.show();

        sendAnalyticsEvent("button_tabs_remove_ads");
    }

    private void menuStation() {
        // Passing false jumps straight to the page without the smooth-scroll animation; the other
        // menu handlers do the same.
        pager.setCurrentItem(POSITION_STATION, false);

        sendAnalyticsEvent("button_tabs_player");
    }

    private void menuStations() {
        pager.setCurrentItem(POSITION_ALL_STATION, false);

        sendAnalyticsEvent("button_tabs_all");
    }

    private void menuFavorites() {
        pager.setCurrentItem(POSITION_FAVORITE_STATION, false);

        sendAnalyticsEvent("button_tabs_favourite");
    }

    private void menuHistory() {
        pager.setCurrentItem(POSITION_HISTORY_STATION, false);

        sendAnalyticsEvent("button_tabs_recent");
    }

    private void menuSettings() {
        pager.setCurrentItem(POSITION_SETTINGS, false);

        sendAnalyticsEvent("button_tabs_settings");
    }

    /**
     * The no-argument Handler binds to the main thread's looper, because onCreate runs there.
     */
    private void initSettings() {
        // Posting defers the service start until onCreate has returned.
        new Handler().post(() -> {
            Intent intent = new Intent(MainActivity.this, RadioService.class);
            intent.setAction(RadioService.ACTION_SETTINGS);
            startService(intent);
        });
    }

    /**
     * Only page selection matters here; the scroll callbacks are left empty.
     */
    private class OnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The page is remembered only when the startup-screen preference is 0 and the page is
            // not settings. For example, selecting page 2 stores 2, while selecting page 4 keeps
            // the earlier value.
            if (mPreference.getScreenOnStartup() == 0 && position != POSITION_SETTINGS) {
                mPreference.setNavigationPage(position);
            }

            if (position == POSITION_FAVORITE_STATION) {
                FavoriteStationsFragment fragment = (FavoriteStationsFragment) mPagerAdapter.getFragments().get(position);
                // The isAdded check skips the reload while the fragment is not attached, so no
                // stations are loaded into a detached fragment.
                if (fragment.isAdded()) {
                    fragment.resetAndLoadStations();
                }
            }

            if (position == POSITION_HISTORY_STATION) {
                HistoryStationsFragment fragment = (HistoryStationsFragment) mPagerAdapter.getFragments().get(position);
                if (fragment.isAdded()) {
                    fragment.resetAndLoadStations();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * With ThreadMode.MAIN, each subscriber here runs on the main thread and can touch views or
     * show dialogs even when the event was posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdsOffEvent(AdsOffEvent event) {
        hideAdView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBufferingDialogEvent(BufferingDialogEvent event) {
        // The event's flag chooses between the showBufferingDialog and hideBufferingDialog methods
        // inherited from BaseActivity.
        if (event.isShow()) {
            showBufferingDialog();
        } else {
            hideBufferingDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayErrorMessageEvent(PlayErrorMessageEvent event) {
        new ReportStationDialog(event.getStation(), false, this).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoInternetEvent(NoInternetEvent event) {
        new NoInternetDialog(this).show();
    }
}
