/*
 * Keeps the user's chosen UI language in the default shared preferences and applies it to a
 * Context's resources. onAttach and getLocale read the stored code. When no code is stored, the
 * device language is used if it is one of the three supported codes, and English otherwise.
 * setLocale saves the code and then rebuilds the configuration: on Android N and later it uses
 * createConfigurationContext, and before that it updates the existing resources in place with
 * updateConfiguration.
 */
package com.calteto.z.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import com.calteto.z.R;
import com.calteto.z.app.App;

import java.util.Locale;

public class LocaleHelper {

    public static final String LOCALE_EN = "en";
    public static final String LOCALE_RU = "ru";
    public static final String LOCALE_UK = "uk";

    public static final String[] LOCALES = {
            LOCALE_EN,
            LOCALE_RU,
            LOCALE_UK
    };

    private static final String SELECTED_LOCALE = "selected_locale";

    /**
     * Callers must use the returned Context, because on N and later it is a new object and the one
     * passed in keeps its old locale.
     */
    public static Context onAttach(Context context) {
        String langKey = getPersistedData(context);
        return setLocale(context, langKey);
    }

    public static String getLocale() {
        return getPersistedData(App.getContext());
    }

    public static String getLocaleName() {
        Context context = App.getContext();
        String locale = getLocale();
        String language;
        switch (locale) {
            // Placing default beside the English case means any unrecognised stored code shows the
            // English name.
            default:
            case LOCALE_EN:
                language = context.getString(R.string.locale_en);
                break;
            case LOCALE_RU:
                language = context.getString(R.string.locale_ru);
                break;
            case LOCALE_UK:
                language = context.getString(R.string.locale_uk);
                break;
        }
        return language;
    }

    /**
     * The code is saved on every call, including calls from onAttach, where it simply rewrites the
     * value just read.
     */
    public static Context setLocale(Context context, String language) {
        persist(context, language);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, language);
        }
        return updateResourcesLegacy(context, language);
    }

    private static String getPersistedData(Context context) {
        String defaultLocale = getDefaultLocale();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(SELECTED_LOCALE, defaultLocale);
    }

    private static void persist(Context context, String locale) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(SELECTED_LOCALE, locale);
        editor.apply();
    }

    /**
     * Example: a device set to Russian gives "ru", which is returned. A device set to German gives
     * "de", which matches no entry, so the result falls back to "en".
     */
    private static String getDefaultLocale() {
        String systemLocale = getSystemLocale();
        for (String locale : LOCALES) {
            if (locale.equals(systemLocale)) {
                return systemLocale;
            }
        }
        return LOCALE_EN;
    }

    private static String getSystemLocale() {
        // Reads the system-wide configuration, not the app's, so a locale applied by this class
        // never changes this fallback.
        return Resources.getSystem().getConfiguration().locale.getLanguage();
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        // Also changes the process-wide default locale, which affects later default-locale
        // formatting anywhere in the app.
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static Context updateResourcesLegacy(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        // updateConfiguration has already changed these resources, so the same Context is
        // returned.
        return context;
    }

}
