package com.dalvirel.interfaces;

import com.dalvirel.mediafiletypes.BaseMediaFile;
import com.dalvirel.options.controllers.MediaOptionController;

/** Told when a media option's file is set or cleared (mediaFile null). */
public interface MediaOptionSetListener {
    void mediaFileSet(MediaOptionController controller, BaseMediaFile mediaFile);
}
