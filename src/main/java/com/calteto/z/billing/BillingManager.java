/*
 * Wraps a Play Billing client for two ad-removal subscriptions, one monthly and one yearly. Every
 * request goes through executeServiceRequest, which connects the client first when needed.
 * Purchases reported back, or checked from a list, set the ads-off preference, and a newly bought
 * subscription also posts an AdsOffEvent on the default EventBus. The activity is kept for
 * launching the purchase screen, and destroy ends the connection.
 */
package com.calteto.z.billing;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.calteto.z.eventbus.AdsOffEvent;
import com.calteto.z.util.PreferenceHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Product IDs of the two subscriptions. handlePurchase and isSubsPurchased recognise only
     * these two and ignore any other SKU.
     */
    private static final String SUBS_DISABLE_ADS_MONTH = "off_ads_month_radio";
    private static final String SUBS_DISABLE_ADS_YEAR = "off_ads_year_radio";

    private BillingClient mBillingClient;
    private PreferenceHelper mPreference;
    private Activity mActivity;

    /**
     * The client reports purchase results back to this object through onPurchasesUpdated. No
     * connection is opened until the first request.
     */
    public BillingManager(final Activity activity) {
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();
        mActivity = activity;
        mPreference = new PreferenceHelper();
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Any non-OK code, such as a cancelled flow, leaves the preference untouched.
        if (responseCode == BillingClient.BillingResponse.OK) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    private void handlePurchase(Purchase purchase) {
        String sku = purchase.getSku();
        switch (sku) {
            case SUBS_DISABLE_ADS_MONTH:
            case SUBS_DISABLE_ADS_YEAR:
                // The flag is set and the event posted only on the change from false to true, so
                // repeated reports of the same subscription post a single event.
                if(!mPreference.getAdsOff()) {
                    mPreference.setAdsOff(true);
                    sendAdsOffEvent();
                }
                break;
        }
    }

    private void sendAdsOffEvent() {
        EventBus.getDefault().post(new AdsOffEvent());
    }

    /**
     * Runs the request at once when the client is connected. Otherwise it starts a connection and
     * runs the request only if setup returns OK; after a failed setup the request is not run and
     * the caller's listener is not called.
     */
    private void executeServiceRequest(final Runnable executeOnSuccess) {
        if (mBillingClient.isReady()) {
            if(executeOnSuccess != null) {
                executeOnSuccess.run();
            }
        } else {
            mBillingClient.startConnection(new BillingClientStateListener() {
                // A lost connection is only noticed through isReady on the next request, which
                // then reconnects.
                @Override
                public void onBillingServiceDisconnected() {
                }

                @Override
                public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {
                    if (billingResponseCode == BillingClient.BillingResponse.OK) {
                        if(executeOnSuccess != null) {
                            executeOnSuccess.run();
                        }
                    }
                }
            });
        }
    }

    public void querySkuDetailsAsync(final @BillingClient.SkuType String skuType,
                                     final List<String> skuList,
                                     final SkuDetailsResponseListener listener) {
        executeServiceRequest(() -> {
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(skuType);
            // The caller's listener is wrapped in a SkuDetailsForwarder, which passes the response
            // through unchanged.
            mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsForwarder(this, listener));
        });
    }

    public void queryPurchaseHistoryAsync(@BillingClient.SkuType final String itemType,
                                          final PurchaseHistoryResponseListener listener) {
        executeServiceRequest(new Runnable() {
            @Override public void run() {
                // The response code and list go to the caller's listener as received, with no
                // check of the code here.
                mBillingClient.queryPurchaseHistoryAsync(itemType,
                                                                               new PurchaseHistoryResponseListener() {
                                                                                   @Override
                                                                                   public void onPurchaseHistoryResponse(int responseCode,
                                                                                                                         List<Purchase> purchasesList) {
                                                                                       listener.onPurchaseHistoryResponse(responseCode, purchasesList);
                                                                                   }
                                                                               }
                );
            }
        });
    }

    private void startPurchaseFlow(final String sku, final String type) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                        .setType(type)
                        .setSku(sku)
                        .build();
                // The result of the flow arrives later in onPurchasesUpdated, not here.
                mBillingClient.launchBillingFlow(mActivity, purchaseParams);
            }
        });
    }

    public void purchaseSubsMonth() {
        startPurchaseFlow(SUBS_DISABLE_ADS_MONTH, BillingClient.SkuType.SUBS);
    }

    public void purchaseSubsYear() {
        startPurchaseFlow(SUBS_DISABLE_ADS_YEAR, BillingClient.SkuType.SUBS);
    }

    /**
     * Treats a subscription as active for one month or one year after its purchase time, writes
     * the outcome to the ads-off preference and returns true at the first active entry. An expired
     * entry sets the flag false, but a later active one sets it true again. A null or empty list
     * returns false and leaves the flag as it was.
     */
    @SuppressLint("SwitchIntDef")
    public boolean isSubsPurchased(List<Purchase> purchases) {
        if(purchases == null) {
            return false;
        }

        Date today = new Date();

        for (Purchase purchase : purchases) {
            String sku = purchase.getSku();
            switch (sku) {
                case SUBS_DISABLE_ADS_MONTH: {
                    Calendar expiresAt = Calendar.getInstance();
                    expiresAt.setTimeInMillis(purchase.getPurchaseTime());
                    // Calendar.add clamps the day, so a purchase on day 31 of a month expires on
                    // day 30 when the next month has 30 days.
                    expiresAt.add(Calendar.MONTH, 1);

                    // The expiry instant is exclusive: from that moment on the subscription counts
                    // as expired.
                    if (today.before(expiresAt.getTime())) {
                        mPreference.setAdsOff(true);
                        return true;
                    } else {
                        mPreference.setAdsOff(false);
                    }
                }
                break;
                case SUBS_DISABLE_ADS_YEAR: {
                    Calendar expiresAt = Calendar.getInstance();
                    expiresAt.setTimeInMillis(purchase.getPurchaseTime());
                    expiresAt.add(Calendar.YEAR, 1);

                    if (today.before(expiresAt.getTime())) {
                        mPreference.setAdsOff(true);
                        return true;
                    } else {
                        mPreference.setAdsOff(false);
                    }
                }
                break;
            }
        }
        return false;
    }

    public List<Purchase> getSubsPurchasesCache() {
        // Synchronous lookup of the subscriptions the client has cached, suited to feeding
        // isSubsPurchased.
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
        return result.getPurchasesList();
    }

    public void destroy() {
        mBillingClient.endConnection();
    }
}
