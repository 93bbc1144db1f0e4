/*
 * Holds the URL of an avatar's thumbnail image.
 */
package com.dalvirel.models;

import java.io.Serializable;

public class AvatarStyles implements Serializable {

    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }
}
