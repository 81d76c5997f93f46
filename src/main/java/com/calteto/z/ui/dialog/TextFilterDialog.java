/*
 * Edits the stored text filter. onCreate binds the field, preloads it with the saved filter and
 * puts the cursor at the end. OK saves the field's text, which may be empty, and notifies the
 * callback, while Cancel discards edits.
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
import com.calteto.z.util.PreferenceHelper;

public class TextFilterDialog extends AlertDialog {

    public interface Callback {
        void onTextFilterChanged();
    }

    @BindColor(R.color.colorAccent) int colorAccent;
    @BindView(R.id.text) AppCompatEditText text;

    private Context mContext;
    private Callback mCallback;
    private PreferenceHelper mPreference;

    public TextFilterDialog(Context context, Callback callback) {
        super(context, THEME_DEVICE_DEFAULT_DARK);
        mContext = context;
        mCallback = callback;
        mPreference = new PreferenceHelper();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.dialog_text_filter, null);
        ButterKnife.bind(this, view);
        setTitle(R.string.select_text);
        setView(view);

        setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(R.string.cancel),
                (di, i) -> {});

        // This empty handler is replaced in the show listener. A click listener set on the button
        // view itself keeps the dialog open, whereas a DialogInterface listener like this one
        // dismisses it after running.
        setButton(AlertDialog.BUTTON_NEUTRAL, mContext.getString(R.string.clear_text),
                (di, i) -> {});

        setButton(BUTTON_POSITIVE, mContext.getString(R.string.ok),
                (di, i) -> {
                    mPreference.setTextFilter(getText());
                    mCallback.onTextFilterChanged();
                });

        setOnShowListener(dialog -> {
            getButton(BUTTON_NEGATIVE).setTextColor(colorAccent);
            getButton(BUTTON_NEUTRAL).setTextColor(colorAccent);
            getButton(BUTTON_POSITIVE).setTextColor(colorAccent);
            // Clear only empties the field and saves nothing; the stored filter changes only when
            // OK is tapped.
            getButton(BUTTON_NEUTRAL).setOnClickListener(v -> text.setText(""));
        });

        text.setText(mPreference.getTextFilter());
        text.setSelection(text.length());

        super.onCreate(savedInstanceState);
    }

    /**
     * A null Editable becomes "", so the preference is never given null.
     */
    private String getText() {
        return text.getText() != null ? text.getText().toString() : "";
    }
}
