package com.dalvirel.handlers.styling.bundles;

import java.util.HashMap;

/** The bundle used when no style is pushed: no resources, so every view keeps its default look. */
public class EmptyBundle implements ResourceBundle {
    private static final EmptyBundle sInstance = new EmptyBundle();

    public static EmptyBundle instance() {
        return sInstance;
    }

    @Override
    public HashMap<String, String> resources() {
        return new HashMap<String, String>();
    }

    @Override
    public String resourcePath() {
        return "";
    }

    @Override
    public String resourceName() {
        return "";
    }
}
