package com.calteto.z.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.calteto.z.R;
import com.calteto.z.util.PreferenceHelper;
import com.calteto.z.util.UpdateHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * Automatic station update. checkToShowOrUpdate starts the check; UpdateHelper shows this dialog
 * when a newer version exists, and OK downloads it.
 */
public class AutoUpdateDialog extends AlertDialog {

    private Activity mActivity;
    private UpdateHelper mUpdateHelper;
    private PreferenceHelper mPreference;

    public AutoUpdateDialog(Activity activity) {
        super(activity, THEME_DEVICE_DEFAULT_DARK);
        mActivity = activity;
        mUpdateHelper = new UpdateHelper(activity);
        mPreference = new PreferenceHelper();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMessage(mActivity.getString(R.string.auto_update_message));

        setButton(DialogInterface.BUTTON_NEGATIVE, mActivity.getString(R.string.cancel),
                (di, i) -> {});

        setButton(DialogInterface.BUTTON_POSITIVE, mActivity.getString(R.string.ok),
                (di, i) -> mUpdateHelper.update(false));

        setOnShowListener(dialog -> {
            int accentColor = ContextCompat.getColor(mActivity, R.color.colorAccent);
            getButton(BUTTON_NEGATIVE).setTextColor(accentColor);
            getButton(BUTTON_POSITIVE).setTextColor(accentColor);
        });

        super.onCreate(savedInstanceState);
    }

    /**
     * The first run checks at once and updates without asking. Later runs check only with the
     * auto-update setting on and at most once a day; the check time is stored before it starts.
     */
    public void checkToShowOrUpdate() {
        if (mPreference.getFirstAutoUpdate()) {
            mUpdateHelper.check(true, true);
        } else if (mPreference.getAutoUpdateStations() && isCheckDue()) {
            mPreference.setAutoUpdateDate(new Date());
            mUpdateHelper.check(true, false);
        }
    }

    /**
     * True when no check was stored yet or the last one is at least a day old.
     */
    private boolean isCheckDue() {
        Date autoUpdateDate = mPreference.getAutoUpdateDate();
        if (autoUpdateDate == null) {
            return true;
        }
        Calendar dayAgo = Calendar.getInstance();
        dayAgo.add(Calendar.DAY_OF_YEAR, -1);
        return !autoUpdateDate.after(dayAgo.getTime());
    }
}
