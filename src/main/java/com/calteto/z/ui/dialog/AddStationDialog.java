/*
 * Builds a dark-themed alert with a message, Cancel and OK. These are set in onCreate before
 * super.onCreate, so they are in place when the alert builds its layout. OK calls addStation,
 * which reads a body and a subject from string resources and passes them with the context to
 * Feedback.sendMail.
 */
package com.calteto.z.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.calteto.z.R;
import com.calteto.z.util.Feedback;

/**
 * Explains how to ask for a new station; OK opens a mail with the request template.
 */
public class AddStationDialog extends AlertDialog {

    private Context mContext;

    public AddStationDialog(Context context) {
        super(context, THEME_DEVICE_DEFAULT_DARK);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMessage(mContext.getString(R.string.add_station_message));

        // An empty handler still creates the button; an alert dialog dismisses itself after any
        // button click.
        setButton(BUTTON_NEGATIVE, mContext.getString(R.string.cancel),
                (di, i) -> {});

        setButton(BUTTON_POSITIVE, mContext.getString(R.string.ok),
                (di, i) -> addStation());

        setOnShowListener(dialog -> {
            int accentColor = ContextCompat.getColor(mContext, R.color.colorAccent);
            getButton(BUTTON_NEGATIVE).setTextColor(accentColor);
            getButton(BUTTON_POSITIVE).setTextColor(accentColor);
        });

        super.onCreate(savedInstanceState);
    }

    private void addStation() {
        String text = mContext.getString(R.string.add_station_text);
        String subject = mContext.getString(R.string.add_station);
        Feedback.sendMail(mContext, text, subject);
    }
}
