/*
 * Audio has only the mp3 style, so getUrls returns that single URL.
 */
package com.dalvirel.models.Styles;

public class AudioStyles extends MediaStyles {

    private String mp3;

    public String getMp3() {
        return mp3;
    }

    @Override
    public String[] getUrls() {
        return new String[]{mp3};
    }
}
