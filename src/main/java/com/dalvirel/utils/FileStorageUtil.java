/*
 * Maps remote URLs to paths under a fileStorage folder in the app's internal files directory,
 * using the file name of a stored offline reference when one exists.
 */
package com.dalvirel.utils;

import android.content.Context;

import com.dalvirel.dao.OfflineFileReference;
import com.dalvirel.handlers.CLDataHandler;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class FileStorageUtil {
    private static final String FILE_STORAGE_NAME = "fileStorage";

    /**
     * With several references only the first is used; with none, the URL itself names the file.
     * Only a path is built, and the file is not checked.
     */
    public String getCurrentFile(String url, Context context){
        List<OfflineFileReference> references = CLDataHandler.getOfflineFile(url);
        OfflineFileReference reference = null;
        if(references.size() > 0){
            reference = references.get(0);
        }
        return reference == null ? getLocalCachedFile(url,context) : getLocalCachedFile(reference.getFile_name(), context);
    }

    public String getLocalCachedFile(String apiUrl, Context context){
        File folder = new File(context.getFilesDir(),FILE_STORAGE_NAME);
        // Slashes become underscores so the name stays one level deep, e.g. api/items/5 becomes
        // api_items_5.
        apiUrl = apiUrl.replace("/","_");
        File file = new File(folder, apiUrl);
        return file.getAbsolutePath();
    }
    private boolean hasFileExpired(OfflineFileReference offlineFile){
        long currentTime = Calendar.getInstance().getTimeInMillis();
        return currentTime >= offlineFile.getExpires_at();
    }
}
