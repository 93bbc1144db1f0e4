/*
 * Holds the resource map, path and name given to createWithResources and returns each unchanged;
 * the map is handed back as the same object, with no null checks.
 */
package com.dalvirel.handlers.styling.bundles;

import java.util.HashMap;

public class StyleBundle implements ResourceBundle {
    private final HashMap<String, String> mResources;
    private final String mResourcePath;
    private final String mResourceName;

    /**
     * Private, so createWithResources is the only way to build one.
     */
    private StyleBundle(HashMap<String, String> resources, String resourcePath, String resourceName) {
        mResources = resources;
        mResourcePath = resourcePath;
        mResourceName = resourceName;
    }

    public static StyleBundle createWithResources(HashMap<String, String> resources, String resourcePath, String resourceName) {
        return new StyleBundle(resources, resourcePath, resourceName);
    }

    @Override
    public HashMap<String, String> resources() {
        return mResources;
    }

    @Override
    public String resourcePath() {
        return mResourcePath;
    }

    @Override
    public String resourceName() {
        return mResourceName;
    }
}
