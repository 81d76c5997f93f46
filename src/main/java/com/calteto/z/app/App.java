/*
 * Application subclass that, at startup, stores the application context and a Firebase Analytics
 * instance in static fields for app-wide getters. Before anything else it wraps the base context
 * through LocaleHelper.
 */
package com.calteto.z.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calteto.z.util.ImageLoaderHelper;
import com.calteto.z.util.LocaleHelper;
import com.calteto.z.util.RadioManager;

public class App extends Application {

	@SuppressLint("StaticFieldLeak")
	private static Context mContext;
	@SuppressLint("StaticFieldLeak")
	private static FirebaseAnalytics mFireBaseAnalytics;

	@Override
	public void onCreate() {
		super.onCreate();

		// Must run before initFireBaseAnalytics, which reads mContext; getContext returns null
		// until this line has run.
		setContext(getApplicationContext());
		ImageLoaderHelper.init();

		RadioManager.get().bind();

		initFireBaseAnalytics();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(LocaleHelper.onAttach(base));
	}

    private static void setContext(Context context) {
		App.mContext = context;
	}

	public static Context getContext() {
		return mContext;
	}

	private static void initFireBaseAnalytics() {
		App.mFireBaseAnalytics = FirebaseAnalytics.getInstance(mContext);
	}

	public static FirebaseAnalytics getFireBaseAnalytics() {
		return mFireBaseAnalytics;
	}
}
