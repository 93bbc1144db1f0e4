/*
 * Image styles keep the original and medium URLs sent for an image.
 */
package com.dalvirel.models.Styles;

public class ImageStyles extends MediaStyles {

    private String original;
    private String medium;

    public String getOriginal() {
        return original;
    }

    public String getMedium() {
        return medium;
    }

    @Override
    public String[] getUrls() {
        // The medium URL comes first, then the original.
        return new String[]{medium, original};
    }
}
