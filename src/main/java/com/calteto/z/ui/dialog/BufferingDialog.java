package com.calteto.z.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.calteto.z.R;
import com.calteto.z.eventbus.CloseBufferingDialogEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Shown while a stream buffers. Unlike UpdatingDialog it can be cancelled, and cancelling asks
 * the service to close the radio.
 */
public class BufferingDialog extends UpdatingDialog {

    public BufferingDialog(Context context) {
        super(context, R.string.buffering);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, which makes the dialog not cancelable. dismiss() does not
        // fire the cancel listener, so only the user's cancel posts the event.
        setCancelable(true);
        setOnCancelListener(dialog -> EventBus.getDefault().post(new CloseBufferingDialogEvent()));
    }
}
