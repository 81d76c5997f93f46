/*
 * Offers searches for a track title through a dark list dialog built from R.array.track_menu.
 * Position 0 opens a Google web search, 1 a Google Play music search and 2 a YouTube search. The
 * title is cleaned once in the constructor, and every search URL-encodes it with Uri.encode.
 * Cancel closes without action.
 */
package com.calteto.z.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.calteto.z.R;

public class SearchTrackDialog {

    private Context mContext;
    private String mTrack;
    private AlertDialog mAlertDialog;

    public SearchTrackDialog(String track, Context context) {
        mContext = context;
        // Every & becomes a space. The web searches encode the track for their query strings. A
        // null track throws here.
        mTrack = track.replaceAll("&", " ");
        init();
    }

    private void init() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        dialogBuilder.setItems(R.array.track_menu, (dialog, item) -> {
            switch (item) {
                case 0 : findInGoogle(); break;
                case 1 : findInGoogleMusic(); break;
                case 2 : findInYoutube(); break;
            }
        });

	    dialogBuilder.setNegativeButton(mContext.getString(R.string.cancel), null);
        mAlertDialog = dialogBuilder.create();
        mAlertDialog.setOnShowListener(dialog -> {
            int accentColor = ContextCompat.getColor(mContext, R.color.colorAccent);
            mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
        });
    }

    public void show() {
        mAlertDialog.show();
    }

    private void findInGoogle() {
        // Example: the track "Tom & Jerry" was stored as "Tom   Jerry" and is sent as
        // q=Tom%20%20%20Jerry.
        String url = "https://www.google.com/search?q=" + Uri.encode(mTrack);
        openBrowser(url);
    }

    private void findInGoogleMusic() {
        String url = "https://play.google.com/store/search?c=music&q=" + Uri.encode(mTrack);
        openBrowser(url);
    }

    /**
     * Sends ACTION_SEARCH to the YouTube app first. If starting it throws for any reason, such as
     * the app not being installed, the web results page is opened instead.
     */
    private void findInYoutube() {
        Intent intent = new Intent(Intent.ACTION_SEARCH);
        intent.setPackage("com.google.android.youtube");
        intent.putExtra("query", mTrack);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            String url = "https://www.youtube.com/results?search_query=" + Uri.encode(mTrack);
            openBrowser(url);
        }
    }

    private void openBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mContext.startActivity(intent);
    }
}
