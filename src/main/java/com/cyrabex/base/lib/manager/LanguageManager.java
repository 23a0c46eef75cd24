package com.cyrabex.base.lib.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The language the app speaks: the one the user chose (saved under {@link #KEY_LANGUAGE}), else
 * the system's, as "language_COUNTRY" (e.g. "zh_CN").
 */
public class LanguageManager {

    public static final String KEY_LANGUAGE = "string_app_language";

    private final SpManager spManager;

    private LanguageManager(Context context) {
        spManager = SpManager.getInstance(context);
    }

    public static LanguageManager getInstance(Context context) {
        return new LanguageManager(context);
    }

    public String getCurLanguage() {
        String saved = spManager.getString(KEY_LANGUAGE, "");
        return saved.length() > 0 ? saved : Locale.getDefault().toString();
    }

    public void setCurLanguage(String language) {
        spManager.save(KEY_LANGUAGE, language);
    }

    /** The app's resources speak the chosen language ("zh_CN" as zh-CN, "en" as en); none chosen, the system's. */
    public void applyLanguage(Context context) {
        String[] parts = spManager.getString(KEY_LANGUAGE, "").split("_");
        if (parts[0].length() == 0) {
            return;
        }
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
