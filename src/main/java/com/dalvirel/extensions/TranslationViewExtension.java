package com.dalvirel.extensions;

import android.view.View;

/**
 * Remembers on a view the translation key its text first had, so that later translations (e.g.
 * after a language change) look up that key and not the already translated text.
 */
public class TranslationViewExtension {

    private static final int TEXT_KEY_ID = 123456787;

    public static String getViewTranslation(View view, String text) {
        return getViewTranslation(view, TEXT_KEY_ID, text);
    }

    /** The key stored on the view under id, storing text as the key on first use. */
    public static String getViewTranslation(View view, int id, String text) {
        Object key = view.getTag(id);
        if (key == null) {
            view.setTag(id, text);
            return text;
        }
        return (String) key;
    }
}
