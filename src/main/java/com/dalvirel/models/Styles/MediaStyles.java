package com.dalvirel.models.Styles;

import java.io.Serializable;

/**
 * Style URLs of a probe message's media; each kind keeps the keys the server sends for it.
 */
public abstract class MediaStyles implements Serializable {

    /**
     * The thumbnail and content URLs, for downloading ahead of display.
     */
    public abstract String[] getUrls();
}
