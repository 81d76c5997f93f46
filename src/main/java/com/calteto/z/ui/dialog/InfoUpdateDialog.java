/*
 * Shows the message whose resource id the caller passes in, read when onCreate runs, with one OK
 * button. The message and button are set before super.onCreate so the alert lays them out, and
 * clicking OK only closes the dialog.
 */
package com.calteto.z.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.calteto.z.R;

/**
 * Reports the outcome of a station update, such as no update or an error, with one OK button.
 */
public class InfoUpdateDialog extends AlertDialog {

    private Activity mActivity;
    private int mMessageResId;

    public InfoUpdateDialog(Activity activity, int messageResId) {
        super(activity, THEME_DEVICE_DEFAULT_DARK);
        mActivity = activity;
        mMessageResId = messageResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMessage(mActivity.getString(mMessageResId));

        setButton(DialogInterface.BUTTON_POSITIVE, mActivity.getString(R.string.ok),
                (di, i) -> {});

        // Only the positive button exists, so only it gets the accent color.
        setOnShowListener(dialog -> {
            int accentColor = ContextCompat.getColor(mActivity, R.color.colorAccent);
            getButton(BUTTON_POSITIVE).setTextColor(accentColor);
        });

        super.onCreate(savedInstanceState);
    }
}
