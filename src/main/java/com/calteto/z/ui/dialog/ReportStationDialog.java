/*
 * Confirms reporting a station and, on the positive button, passes an e-mail to Feedback.sendMail.
 * The body is report_description filled with the station's name and id, and the subject is
 * R.string.report. mFromUser picks the wording: the message comes from report_text_from_user or
 * report_text, and the positive button reads OK or the report label. Cancel only closes the
 * dialog.
 */
package com.calteto.z.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.calteto.z.R;
import com.calteto.z.data.Station;
import com.calteto.z.util.Feedback;

public class ReportStationDialog extends AlertDialog {

    private Context mContext;
    private Station mStation;
    private boolean mFromUser;

    public ReportStationDialog(Station station, boolean fromUser, Context context) {
        super(context, THEME_DEVICE_DEFAULT_DARK);
        mContext = context;
        mStation = station;
        mFromUser = fromUser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMessage(mFromUser ? mContext.getString(R.string.report_text_from_user) :
                mContext.getString(R.string.report_text));

        setButton(BUTTON_NEGATIVE, mContext.getString(R.string.cancel),
                (di, i) -> {});

        setButton(DialogInterface.BUTTON_POSITIVE,
                mContext.getString(mFromUser ? R.string.ok : R.string.report_btn),
                (di, i) -> report());

        // Both buttons are tinted here because getButton returns them only after the dialog is
        // shown.
        setOnShowListener(dialog -> {
            int accentColor = ContextCompat.getColor(mContext, R.color.colorAccent);
            getButton(BUTTON_NEGATIVE).setTextColor(accentColor);
            getButton(BUTTON_POSITIVE).setTextColor(accentColor);
        });

        super.onCreate(savedInstanceState);
    }

    private void report() {
        // With a null station the positive button just closes the dialog and no mail is sent.
        if (mStation != null) {
            String description = mContext.getString(R.string.report_description,
                    mStation.getName(), mStation.getId());
            String subject = mContext.getString(R.string.report);
            Feedback.sendMail(mContext, description, subject);
        }
    }
}
