package com.dalvirel.handlers.styling.bundles;

import java.util.HashMap;

/** A set of style resources (key to colour or file name) with the directory of its files. */
public interface ResourceBundle {
    HashMap<String, String> resources();

    String resourcePath();

    String resourceName();
}
