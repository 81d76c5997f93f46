/*
 * Base for the app's screens: it wraps the context through LocaleHelper, builds a buffering dialog
 * and a PreferenceHelper in onCreate, and sets the keep-screen-on flag from preferences. It
 * registers with the default EventBus on start and unregisters on destroy, so the subscribers here
 * get KeepScreenEvent and CloseRadioEvent on the main thread for the whole life of the activity,
 * even while stopped.
 */
package com.calteto.z.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.calteto.z.eventbus.CloseRadioEvent;
import com.calteto.z.eventbus.KeepScreenEvent;
import com.calteto.z.ui.dialog.BufferingDialog;
import com.calteto.z.util.AnalyticsHelper;
import com.calteto.z.util.LocaleHelper;
import com.calteto.z.util.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate, so it is null until super.onCreate has run in a subclass.
     */
    protected PreferenceHelper mPreference;
    private BufferingDialog mBufferingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // checkScreenAlwaysOn reads mPreference, so initPreference must run before it; swapping
        // these calls would hit a null field.
        initBufferingDialog();
        initPreference();
        checkScreenAlwaysOn();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again each time the activity comes back to the foreground; the check avoids
        // a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initPreference() {
        mPreference = new PreferenceHelper();
    }

    private void initBufferingDialog() {
        mBufferingDialog = new BufferingDialog(this);
    }

    public void showBufferingDialog() {
        mBufferingDialog.show();
    }

    public void hideBufferingDialog() {
        mBufferingDialog.dismiss();
    }

    public void checkScreenAlwaysOn() {
        if (mPreference.getScreenAlwaysOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    protected void sendAnalyticsEvent(String event) {
        AnalyticsHelper.sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeepScreenEvent(KeepScreenEvent event) {
        checkScreenAlwaysOn();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseRadioEvent(CloseRadioEvent event) {
        // finishAndRemoveTask exists only from API 21; older devices fall back to finishAffinity,
        // which finishes this activity and those below it in the same task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finishAffinity();
        }
    }
}
