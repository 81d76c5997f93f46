/*
 * Shows a dark alert saying there is no internet connection, with a single OK button that only
 * closes it. The button text gets the accent colour in the show listener, because getButton
 * returns the button only once the dialog has been shown.
 */
package com.calteto.z.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.calteto.z.R;

public class NoInternetDialog extends AlertDialog {

    private Context mContext;

    public NoInternetDialog(Context context) {
        super(context, THEME_DEVICE_DEFAULT_DARK);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMessage(mContext.getString(R.string.no_internet));

        setButton(DialogInterface.BUTTON_POSITIVE, mContext.getString(R.string.ok),
                (di, i) -> {});

        setOnShowListener(dialog -> {
            int accentColor = mContext.getResources().getColor(R.color.colorAccent);
            getButton(BUTTON_POSITIVE).setTextColor(accentColor);
        });

        super.onCreate(savedInstanceState);
    }
}
