/*
 * Base for single-choice dialogs: a subclass fills mList in getData and adds one radio button per
 * item in showData. The checked button's position in the RadioGroup is then mapped back to the
 * item in mList. onCreate inflates the layout, binds radioGroup and adds Cancel, then calls
 * getData before showData so the list exists when buttons are created. Subclasses set their title
 * before calling super.onCreate and attach their own change listener.
 */
package com.calteto.z.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calteto.z.R;
import com.calteto.z.util.PreferenceHelper;

import java.util.List;

public abstract class RadioButtonDialog<L, C> extends AlertDialog {

    public interface Callback {
        void onCountryFilterChanged();
        void onLanguageFilterChanged();
        void onGenreFilterChanged();
        void onCityFilterChanged();
    }

    protected Context mContext;
    protected C mCallback;
    protected PreferenceHelper mPreference;
    /**
     * Index i must belong to the i-th button added through createButton, because getCurrentItem
     * looks items up by child index.
     */
    protected List<L> mList;
    @BindView(R.id.radio_group) RadioGroup radioGroup;

    public RadioButtonDialog(Context context, C callback) {
        super(context, THEME_DEVICE_DEFAULT_DARK);
        mContext = context;
        mCallback = callback;
        mPreference = new PreferenceHelper();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.dialog_radio_button, null);
        ButterKnife.bind(this, view);
        setView(view);

        setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(R.string.cancel),
                (di, i) -> {});

        setOnShowListener(dialog -> {
            int accentColor = ContextCompat.getColor(mContext, R.color.colorAccent);
            getButton(BUTTON_NEGATIVE).setTextColor(accentColor);
        });

        getData();
        showData();

        super.onCreate(savedInstanceState);
    }

    protected AppCompatRadioButton createButton(String name) {
        AppCompatRadioButton button = (AppCompatRadioButton) getLayoutInflater().inflate(R.layout.radio_button, null);
        button.setText(name);
        radioGroup.addView(button);
        return button;
    }

    /**
     * Turns the checked id into a child index. With nothing checked the id is -1, findViewById
     * returns null and indexOfChild gives -1, so getCurrentItem would throw on mList.get(-1).
     */
    private int getCurrentPosition() {
        int checkedId = radioGroup.getCheckedRadioButtonId();
        View currentView = radioGroup.findViewById(checkedId);
        return radioGroup.indexOfChild(currentView);
    }

    protected L getCurrentItem() {
        return mList.get(getCurrentPosition());
    }

    protected abstract void getData();

    protected abstract void showData();
}
