package com.dalvirel.managers.resources;

import android.content.Context;
import android.graphics.Typeface;

import com.dalvirel.dao.Project;

import java.util.HashMap;

/**
 * Typefaces by font file name: the active project's font file when it has one, else the asset of
 * that name. Loaded typefaces are kept.
 */
public class FontResourceManager {

    private static final HashMap<String, Typeface> sFonts = new HashMap<String, Typeface>();

    public static synchronized Typeface getFont(Context context, String fontName) {
        Project project = Project.activeProject();
        String key = (project == null ? "" : project.getId() + "/") + fontName;
        if (sFonts.containsKey(key)) {
            return sFonts.get(key);
        }
        Typeface typeface = null;
        try {
            String path = project == null ? null
                    : ResourceManager.getDecryptedProjectResourceFileName(context, project.getId(), fontName);
            typeface = path != null ? Typeface.createFromFile(path) : Typeface.createFromAsset(context.getAssets(), fontName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sFonts.put(key, typeface);
        return typeface;
    }
}
