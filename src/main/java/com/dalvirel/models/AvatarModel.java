/*
 * Wraps the styles object of an author's avatar JSON.
 */
package com.dalvirel.models;

import java.io.Serializable;

public class AvatarModel implements Serializable {

    private AvatarStyles styles;

    public AvatarStyles getStyles() {
        return styles;
    }
}
