/*
 * Asks the user whether to update the station list. On OK it calls check(false, false) on an
 * UpdateHelper that the constructor built for the same activity. Cancel closes without action, and
 * both buttons get the accent colour once the dialog is shown, when getButton can first return
 * them.
 */
package com.calteto.z.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.calteto.z.R;
import com.calteto.z.util.UpdateHelper;

public class UpdateDialog extends AlertDialog {

    private Activity mActivity;
    private UpdateHelper mUpdateHelper;

    public UpdateDialog(Activity activity) {
        super(activity, THEME_DEVICE_DEFAULT_DARK);
        mActivity = activity;
        mUpdateHelper = new UpdateHelper(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMessage(mActivity.getString(R.string.update_stations_message));

        setButton(DialogInterface.BUTTON_NEGATIVE, mActivity.getString(R.string.cancel),
                (di, i) -> {});

        setButton(DialogInterface.BUTTON_POSITIVE, mActivity.getString(R.string.ok),
                (di, i) -> mUpdateHelper.check(false, false));

        setOnShowListener(dialog -> {
            int accentColor = mActivity.getResources().getColor(R.color.colorAccent);
            getButton(BUTTON_NEGATIVE).setTextColor(accentColor);
            getButton(BUTTON_POSITIVE).setTextColor(accentColor);
        });

        super.onCreate(savedInstanceState);
    }
}
