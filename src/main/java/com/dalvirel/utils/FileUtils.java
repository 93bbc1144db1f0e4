/*
 * Resolves and creates media folders: the public picture and movie galleries, app-specific
 * external folders for participant media and avatars, and a lookup that decrypts older stored
 * response media.
 */
package com.dalvirel.utils;

import android.content.Context;
import android.os.Environment;

import com.dalvirel.handlers.FileSystemHandler;
import com.dalvirel.managers.resources.ResourceManager;

import java.io.File;

public class FileUtils {
	private static String PARTICIPANT_MEDIA = "participantmedia";
	private static String AVATAR = "avatar";
	
    /**
     * Creates the public Pictures folder when it is absent before returning it; getVideoGallery
     * does the same for Movies.
     */
    public static File getPicturesGallery() {
    	File newPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES); 
    	if (!newPath.exists()) {
    		newPath.mkdirs();
    	}
    	return newPath;
    }
    
    public static File getVideoGallery() {
    	File newPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
    	if (!newPath.exists()) {
    		newPath.mkdirs();
    	}
    	return newPath;
    }
    
    /**
     * Looks under Project_<id>/Responses/ in internal storage, so project 7 gives
     * Project_7/Responses/, and wraps the decrypted path that ResourceManager returns.
     */
    public static File getOldMediaFile(Context context, long projectID, String fileName) {
    	File file = FileSystemHandler.getInternalFilePointer(context, "Project_" + projectID + "/Responses/", fileName);
		File decrypted = null;
		try {
			decrypted = new File(ResourceManager.decryptFile(context, file, fileName));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypted;
    }
    
    public static File getAppMediaDirectory(Context context) {
    	File directory = context.getExternalFilesDir(PARTICIPANT_MEDIA);
    	if (!directory.exists()) {
    		directory.mkdirs();
    	}
    	return directory;
    }
    
    public static File getAvatarDirectory(Context context) {
    	File directory = context.getExternalFilesDir(AVATAR);
    	if (!directory.exists()) {
    		directory.mkdirs();
    	}
    	return directory;
    }
}
