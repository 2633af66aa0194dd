package com.calrador.daktar.daktarbondhu.Helper;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a context whose resources are in the chosen language ("en" or "bn"). The given context
 * itself is not changed.
 */
public class LocaleHelper {

    /**
     * For attachBaseContext: the activity's base context in the given language.
     */
    public static Context onAttach(Context context, String language) {
        return setLocale(context, language);
    }

    /**
     * A null language (nothing chosen yet) returns the context unchanged, so its resources stay in
     * the device language.
     */
    public static Context setLocale(Context context, String language) {
        if (language == null) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration);
    }
}
