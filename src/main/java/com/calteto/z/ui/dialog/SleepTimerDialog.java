/*
 * Reads a sleep-timer duration from a text field and, when OK is tapped, starts it through
 * RadioManager.get().startSleepTimer. checkTime parses the field, and applyTimer parses it again.
 * Only positive whole numbers pass; anything else shows the timer_empty_time toast, and the dialog
 * closes without starting a timer. ButterKnife.bind fills colorAccent and time before the show
 * listener uses them.
 */
package com.calteto.z.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.calteto.z.R;
import com.calteto.z.util.RadioManager;
import com.calteto.z.util.ToastUtil;

public class SleepTimerDialog extends AlertDialog {

    @BindColor(R.color.colorAccent) int colorAccent;
    @BindView(R.id.time) AppCompatEditText time;

    private Context mContext;

    public SleepTimerDialog(Context context) {
        super(context, THEME_DEVICE_DEFAULT_DARK);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.dialog_sleep_timer, null);
        ButterKnife.bind(this, view);
        setTitle(R.string.timer);
        setView(view);

        setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(R.string.cancel),
                (di, i) -> {});

        setButton(BUTTON_POSITIVE, mContext.getString(R.string.ok),
                (di, i) -> {
                    if (checkTime()) {
                        applyTimer();
                    }
                });

        setOnShowListener(dialog -> {
            getButton(BUTTON_NEGATIVE).setTextColor(colorAccent);
            getButton(BUTTON_POSITIVE).setTextColor(colorAccent);
        });

        super.onCreate(savedInstanceState);
    }

    /**
     * Empty, non-numeric or out-of-range text makes Integer.valueOf throw NumberFormatException,
     * which maps to -1 so checkTime rejects it. For example, "15" gives 15, while "0" and "-5"
     * pass through unchanged and are also rejected.
     */
    private int getTime() {
        int duration;
        try {
            duration = Integer.valueOf(time.getText().toString());
        } catch (NumberFormatException ne) {
            duration = -1;
        }
        return duration;
    }

    private boolean checkTime() {
        if (getTime() > 0) {
            return true;
        } else {
            ToastUtil.show(R.string.timer_empty_time);
        }
        return false;
    }

    private void applyTimer() {
        RadioManager.get().startSleepTimer(getTime());
    }
}
