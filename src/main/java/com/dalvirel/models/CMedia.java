package com.dalvirel.models;

import com.dalvirel.models.Styles.MediaStyles;

import java.io.Serializable;

/**
 * Media attached to a probe message. The styles subclass (audio, image or video) is chosen from
 * the style keys when the JSON is parsed.
 */
public class CMedia implements Serializable {

    private String file_name;
    private MediaStyles styles;

    public String getFile_name() {
        return file_name;
    }

    public MediaStyles getStyles() {
        return styles;
    }
}
