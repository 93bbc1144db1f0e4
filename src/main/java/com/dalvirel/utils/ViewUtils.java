/*
 * Static view helpers: a translated short toast, and a background setter that chooses its call by
 * platform level.
 */
package com.dalvirel.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.dalvirel.managers.translations.TranslationManager;

public class ViewUtils {

    /** Shows the translation of the string id as a short toast. */
    public static void showToast(Context context, int stringId) {
        Toast.makeText(context, TranslationManager.translateString(context, stringId), Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("deprecation")
    public static void setViewBackground(View view, Drawable drawable) {
        // setBackground exists only from API 16 (Jelly Bean); older devices need the deprecated
        // setBackgroundDrawable, which is why the warning is suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
