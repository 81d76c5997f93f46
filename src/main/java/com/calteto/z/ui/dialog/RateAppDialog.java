/*
 * Asks the user to rate the app and schedules when the prompt may return, using two preferences: a
 * show flag and a next-show date. Declining or cancelling pushes the date one day past now.
 * Accepting opens the store page and clears the flag, so allowedToShow stays false from then on.
 * allowedToShow is true only while the flag is set and the current time is after the stored date.
 */
package com.calteto.z.ui.dialog;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.calteto.z.R;
import com.calteto.z.util.PreferenceHelper;

import java.util.Calendar;
import java.util.Date;

public class RateAppDialog extends AlertDialog {

    private Context mContext;
    private PreferenceHelper mPreference;

    public RateAppDialog(Context context) {
        super(context, THEME_DEVICE_DEFAULT_DARK);
        mContext = context;
        mPreference = new PreferenceHelper();
        setFirstDateShow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMessage(mContext.getString(R.string.rate_app_msg));

        setOnCancelListener(dialog -> setNextDateShow());

        setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(R.string.rate_app_cancel),
                (di, i) -> setNextDateShow());

        setButton(DialogInterface.BUTTON_POSITIVE, mContext.getString(R.string.rate_app_ok),
                (di, i) -> {
                    rate();
                    disable();
                });

        setOnShowListener(dialog -> {
            int accentColor = mContext.getResources().getColor(R.color.colorAccent);
            getButton(BUTTON_NEGATIVE).setTextColor(accentColor);
            getButton(BUTTON_POSITIVE).setTextColor(accentColor);
        });

        super.onCreate(savedInstanceState);
    }

    /**
     * This runs on every construction, so building the dialog just to call allowedToShow still
     * stores a first date. For example, a first construction at noon stores noon tomorrow.
     */
    private  void setFirstDateShow() {
        if (mPreference.getRateAppShowDate() == null) {
            addOneDayToDateShow();
        }
    }

    private void setNextDateShow() {
        addOneDayToDateShow();
    }

    /**
     * The day is counted from now, not from the previously stored date, so each decline starts a
     * fresh one-day wait.
     */
    private void addOneDayToDateShow() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        mPreference.setRateAppShowDate(calendar.getTime());
    }

    private void rate() {
        final Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
        final Intent rateApp = new Intent(Intent.ACTION_VIEW, uri);
        try {
            mContext.startActivity(rateApp);
        } catch (ActivityNotFoundException e) {
            // No store app is installed; the prompt is still turned off.
        }
    }

    public boolean allowedToShow() {
        return mPreference.getRateAppShow() && new Date().after(mPreference.getRateAppShowDate());
    }

    private void disable() {
        mPreference.setRateAppShow(false);
    }
}
