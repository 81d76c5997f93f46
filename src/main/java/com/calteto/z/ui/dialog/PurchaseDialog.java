/*
 * Wraps a dark AlertDialog that lists the entries of R.array.purchase_menu and forwards a tap to
 * the callback. Position 0 calls onDisableAdsMonth, position 1 calls onDisableAdsYear, and any
 * other position does nothing. The dialog is built once in the constructor, so each show()
 * displays that same instance. Cancel closes it without a callback.
 */
package com.calteto.z.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.core.content.ContextCompat;

import com.calteto.z.R;

public class PurchaseDialog {

    public interface Callback {
        void onDisableAdsMonth();
        void onDisableAdsYear();
    }

    private Context mContext;
    private Callback mCallback;
    private AlertDialog mAlertDialog;

    public PurchaseDialog(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
        init();
    }

    private void init() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        dialogBuilder.setItems(R.array.purchase_menu, (dialog, item) -> {
            switch (item) {
                case 0 : disableAdsMonth(); break;
                case 1 : disableAdsYear(); break;
            }
        });

        dialogBuilder.setNegativeButton(mContext.getString(R.string.cancel), null);
        mAlertDialog = dialogBuilder.create();
        // The tint is applied in the show listener because the negative button exists only after
        // the dialog has been shown.
        mAlertDialog.setOnShowListener(dialog -> {
            int accentColor = ContextCompat.getColor(mContext, R.color.colorAccent);
            mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
        });
    }

    private void disableAdsMonth() {
        mCallback.onDisableAdsMonth();
    }

    private void disableAdsYear() {
        mCallback.onDisableAdsYear();
    }

    public void show() {
        mAlertDialog.show();
    }
}
