/*
 * Video styles keep the mp4 file and its medium poster image.
 */
package com.dalvirel.models.Styles;

public class VideoStyles extends MediaStyles {

    private String mp4;
    private String poster_medium;

    public String getMp4() {
        return mp4;
    }

    public String getPoster_medium() {
        return poster_medium;
    }

    @Override
    public String[] getUrls() {
        // The poster comes first, then the video, so the thumbnail precedes the content.
        return new String[]{poster_medium, mp4};
    }
}
