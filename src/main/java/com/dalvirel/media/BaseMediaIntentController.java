/*
 * Base for media controllers that turn an activity result into a BaseMediaFile; it checks that a
 * result path is an existing, non-empty regular file and records new paths with their creation
 * time as MediaFile rows.
 */
package com.dalvirel.media;

import android.content.Context;
import android.content.Intent;

import com.dalvirel.dao.MediaFile;
import com.dalvirel.mediafiletypes.BaseMediaFile;

import java.io.File;

public abstract class BaseMediaIntentController {

    public abstract BaseMediaFile onMediaResult(Context context, int requestCode, int resultCode, Intent data);

    public Boolean isMediaValid(String filePath){

        if(filePath == null) return false;

        File file = new File(filePath);
        return file.exists() && file.isFile() && file.length() > 0 ? true : false;
    }

    protected void createMediaFile(String path){

        MediaFile aMediaFile = new MediaFile();
        aMediaFile.setFile_location(path);
        aMediaFile.setTime_created(System.currentTimeMillis());
        aMediaFile.insert();
    }
}
