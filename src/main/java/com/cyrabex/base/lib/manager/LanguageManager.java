package com.cyrabex.base.lib.manager;

import android.content.Context;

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
}
