/*
 * Lets the user pick the application language from a radio list built from LocaleHelper.LOCALES.
 * getData fills mList with one Locale per code, and showData adds a button for each in that same
 * order, checks the one whose code equals LocaleHelper.getLocale(), then attaches the listener.
 * The listener is attached after the initial check, so preselecting the current language does not
 * fire it. A later tap applies the code to the dialog's context and the application context,
 * notifies the callback and closes the dialog.
 */
package com.calteto.z.ui.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.calteto.z.R;
import com.calteto.z.app.App;
import com.calteto.z.data.Locale;
import com.calteto.z.util.LocaleHelper;

import java.util.ArrayList;

public class LocaleDialog extends RadioButtonDialog<Locale, LocaleDialog.Callback> {

    public interface Callback {
        void onLocaleChanged();
    }

    /**
     * The checked button's index in the group matches the same index in mList, so getCurrentItem
     * returns the locale that was tapped.
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = (group, checkedId) -> {
        String localeCode = getCurrentItem().getCode();
        LocaleHelper.setLocale(mContext, localeCode);
        // ResUtil names screens, countries and genres through the application context, which
        // would otherwise keep the old language until the process restarts.
        Resources appResources = App.getContext().getResources();
        Configuration configuration = LocaleHelper.setLocale(App.getContext(), localeCode).getResources().getConfiguration();
        appResources.updateConfiguration(configuration, appResources.getDisplayMetrics());
        mCallback.onLocaleChanged();
        dismiss();
    };

    public LocaleDialog(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.application_language);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getData() {
        mList = new ArrayList<>();
        for (String localeCode : LocaleHelper.LOCALES) {
            mList.add(new Locale(localeCode));
        }
    }

    @Override
    protected void showData() {
        for (Locale locale : mList) {
            AppCompatRadioButton button = createButton(locale.getName());
            if (locale.getCode().equals(LocaleHelper.getLocale())) {
                button.setChecked(true);
            }
        }
        radioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }
}
