/*
 * Shows a dialog that the user cannot cancel, whose layout holds a single message text: the
 * updating string by default, or the resource passed to the second constructor.
 */
package com.calteto.z.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calteto.z.R;

public class UpdatingDialog extends AlertDialog {

    @BindView(R.id.message) TextView message;

    private int mMsgResId;

    public UpdatingDialog(Context context) {
        super(context);
        mMsgResId = R.string.updating;
    }

    public UpdatingDialog(Context context, int messageResId) {
        super(context);
        mMsgResId = messageResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.dialog_updating, null);
        // The message field is only filled by this bind call, so setText must come after it.
        ButterKnife.bind(this, view);

        message.setText(mMsgResId);

        setView(view);
        setCancelable(false);

        // setView and setCancelable run before super.onCreate, so the custom view is in place when
        // AlertDialog builds its content.
        super.onCreate(savedInstanceState);
    }

}
