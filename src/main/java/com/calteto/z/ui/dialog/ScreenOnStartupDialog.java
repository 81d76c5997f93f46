/*
 * Lets the user choose which screen opens at startup from ScreenOnStartup.getData(), checking the
 * item whose id equals the stored preference. Picking an item stores its id as the startup screen.
 * For ids 1 to 4 it also stores the navigation page. It then notifies the callback and closes the
 * dialog. The listener is attached after the initial check, so preselection saves nothing.
 */
package com.calteto.z.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.calteto.z.R;
import com.calteto.z.data.ScreenOnStartup;

public class ScreenOnStartupDialog extends RadioButtonDialog<ScreenOnStartup, ScreenOnStartupDialog.Callback> {

    public interface Callback {
        void onScreenOnStartupChanged();
    }

    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = (group, checkedId) -> {
        ScreenOnStartup screenOnStartup = getCurrentItem();
        int screenId = screenOnStartup.getId();
        // Navigation pages count from zero while these ids count from one, so id 3 stores page 2.
        // Ids outside 1 to 4 leave the stored page unchanged.
        int navigationId = screenId - 1;

        mPreference.setScreenOnStartup(screenId);

        switch (screenId) {
            case 1 : mPreference.setNavigationPage(navigationId); break;
            case 2 : mPreference.setNavigationPage(navigationId); break;
            case 3 : mPreference.setNavigationPage(navigationId); break;
            case 4 : mPreference.setNavigationPage(navigationId); break;
        }

        mCallback.onScreenOnStartupChanged();
        dismiss();
    };

    public ScreenOnStartupDialog(Context context, Callback callback) {
        super(context, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.screen_on_startup);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getData() {
        mList = ScreenOnStartup.getData();
    }

    @Override
    protected void showData() {
        for (ScreenOnStartup screenOnStartup : mList) {
            AppCompatRadioButton button = createButton(screenOnStartup.getName());
            if (screenOnStartup.getId() == mPreference.getScreenOnStartup()) {
                button.setChecked(true);
            }
        }
        radioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }
}
