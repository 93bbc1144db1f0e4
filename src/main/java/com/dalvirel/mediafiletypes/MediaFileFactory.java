package com.dalvirel.mediafiletypes;

import java.util.Arrays;
import java.util.List;

/**
 * Rebuilds a media file from its saved name, its kind told by the extension: the app records
 * audio as .3gpp and takes photos as .jpg; other extensions are taken as video.
 */
public class MediaFileFactory {

    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> AUDIO_EXTENSIONS = Arrays.asList("3gpp", "amr", "m4a", "mp3", "aac", "wav", "ogg");

    public static BaseMediaFile createMediaFile(String fileName) {
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();

        if (IMAGE_EXTENSIONS.contains(extension)) {
            return new ImageMediaFile(fileName);
        } else if (AUDIO_EXTENSIONS.contains(extension)) {
            return new AudioMediaFile(fileName);
        }
        return new VideoMediaFile(fileName);
    }
}
