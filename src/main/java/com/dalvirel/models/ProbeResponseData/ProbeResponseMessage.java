/*
 * Message row of the probe response list, carrying the text, the author's avatar URL, user type
 * and name, and the attached media. All five values are set once in the constructor and then only
 * read.
 */
package com.dalvirel.models.ProbeResponseData;

import com.dalvirel.models.CLAdapterData;
import com.dalvirel.models.CMedia;

public class ProbeResponseMessage implements CLAdapterData {

    private String text;
    private String avatarUrl;
    private String userType;
    private String name;
    private CMedia media;

    /**
     * Values are stored as passed with no checks, so a caller that passes null media keeps null.
     */
    public ProbeResponseMessage(String text, String avatarUrl, String userType, String name, CMedia media) {
        this.text = text;
        this.avatarUrl = avatarUrl;
        this.userType = userType;
        this.name = name;
        this.media = media;
    }

    public String getText() {
        return text;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserType() {
        return userType;
    }

    public String getName() {
        return name;
    }

    public CMedia getMedia() {
        return media;
    }
}
