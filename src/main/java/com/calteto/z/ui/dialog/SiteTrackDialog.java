/*
 * Offers to open a track's site in the browser. When the site is null or empty, the message says
 * so and OK just closes the dialog. Otherwise OK opens the string as a URI with ACTION_VIEW.
 * Cancel closes without action.
 */
package com.calteto.z.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.calteto.z.R;

public class SiteTrackDialog extends AlertDialog {

    private Context mContext;
    private String mSite;

    public SiteTrackDialog(String site, Context context) {
        super(context, THEME_DEVICE_DEFAULT_DARK);
        mContext = context;
        mSite = site;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMessage(siteIsEmpty() ? mContext.getString(R.string.site_is_empty) :
                mContext.getString(R.string.site_ok));

        setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(R.string.cancel),
                (di, i) -> {});

        setButton(DialogInterface.BUTTON_POSITIVE, mContext.getString(R.string.ok),
                (di, i) -> {
                    // The emptiness test is repeated here, so a null or empty site never reaches
                    // Uri.parse.
                    if (!siteIsEmpty()) openBrowser(mSite);
                });

        // The buttons are tinted on show, the first point where getButton can return them.
        setOnShowListener(dialog -> {
            int accentColor = mContext.getResources().getColor(R.color.colorAccent);
            getButton(BUTTON_NEGATIVE).setTextColor(accentColor);
            getButton(BUTTON_POSITIVE).setTextColor(accentColor);
        });

        super.onCreate(savedInstanceState);
    }

    private boolean siteIsEmpty() {
        return (mSite == null) || (mSite.isEmpty());
    }

    private void openBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mContext.startActivity(intent);
    }
}
