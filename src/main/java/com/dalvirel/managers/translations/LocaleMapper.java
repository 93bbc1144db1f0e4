package com.dalvirel.managers.translations;

import java.util.Locale;

/** Maps the app's language tags (e.g. "en", "pt-BR", "zh_TW") to Android locales. */
public class LocaleMapper {

    public Locale getMatchingLocale(String tag) {
        if (tag == null || tag.length() == 0) {
            return Locale.getDefault();
        }
        String[] parts = tag.split("[-_]");
        String language = parts[0].toLowerCase(Locale.US);
        String country = parts.length > 1 && parts[1].length() == 2 ? parts[1].toUpperCase(Locale.US) : "";
        return new Locale(language, country);
    }
}
