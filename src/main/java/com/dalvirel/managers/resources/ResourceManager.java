/*
 * Keeps one shared list of Resource objects, ordered by recent use and matched by name plus active
 * project, and decrypts project resource files on demand. getResource looks a name up. On a miss
 * it builds a Resource, trims the oldest entries when cached bitmaps exceed half of
 * CLManager.getMaxMemory, appends the new entry and looks it up again. The decryption helpers
 * write plain copies either as copy_ files in the resources directory or as temp files in the app
 * cache directory.
 */
package com.dalvirel.managers.resources;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import com.dalvirel.builder.AlertDialogBuilder;
import com.dalvirel.dao.Project;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.handlers.FileSystemHandler;
import com.dalvirel.handlers.SecurityHandler;
import com.dalvirel.live.R;
import com.dalvirel.managers.CLManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ResourceManager {

    private static final float PERCENTAGE_OF_MEMORY_FOR_CACHE = 0.5f;
    private static ResourceManager sRef = null;
    /**
     * Most recently used at index 0; trimCache removes from the end.
     */
    private ArrayList<Resource> mResources = null;

    protected static ResourceManager get() {
        if (sRef == null) {
            sRef = new ResourceManager();
        }
        return sRef;
    }

    private ResourceManager() {
        mResources = new ArrayList<Resource>();
    }

    /**
     * Returns null for a null or empty name. On a miss the second lookup moves the new entry from
     * the end of the list to the front. Scaling only matters when an entry is created, so a hit
     * ignores it.
     */
    public static Resource getResource(Context context, String filename, int scaling) throws Exception {

        Resource foundResource = null;
        if (filename == null || filename.contentEquals("")) {
            return foundResource;
        }

        ResourceManager manager = get();
        foundResource = manager.getResourceFromCache(filename);
        if (foundResource == null) {
            manager.addToCache(context, filename, scaling);
            foundResource = manager.getResourceFromCache(filename);
        }
        return foundResource;
    }

    /**
     * Returns null when the source is missing; an existing copy_ file is overwritten because
     * FileOutputStream truncates it.
     */
    public static String createDecryptedFile(Context context, String fileName) throws Exception {
        Long projectId = Project.activeProject().getId();
        File file = FileSystemHandler.getInternalFilePointer(context, CLDataHandler.getProjectResourcesDirectory(projectId), fileName);

        if (!file.exists()) {
            return null;
        }

        File newFile = FileSystemHandler.getInternalFilePointer(context, CLDataHandler.getResources(), "copy_" + fileName);
        if (!newFile.exists()) {
            newFile.createNewFile();
        }

        FileInputStream inputStream = new FileInputStream(file);
        FileOutputStream outStream = new FileOutputStream(newFile);

        SecurityHandler.decrypt(inputStream, outStream);
        inputStream.close();
        return newFile.getAbsolutePath();
    }

    /**
     * Like createDecryptedFile but for a given project id, and the result may be a temp file or
     * the original path.
     */
    public static String getDecryptedProjectResourceFileName(Context context, long projectId, String fileName) throws Exception {
        File file = FileSystemHandler.getInternalFilePointer(context, CLDataHandler.getProjectResourcesDirectory(projectId), fileName);

        if (!file.exists()) {
            return null;
        } else {
            return decryptFile(context, file, fileName);
        }
    }

    private static boolean isExternalStorageUnavailable() {
        String state = Environment.getExternalStorageState();
        if (state.equalsIgnoreCase("removed")
                || state.equalsIgnoreCase("eject")) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * Returns a temp file in the cache directory holding the decrypted bytes, or the source's own
     * path when it is not encrypted. Returns null after showing the storage dialog, which needs an
     * Activity context.
     */
    public static String decryptFile(final Context context, File file, String fileName) throws Exception {

        if (ResourceManager.isExternalStorageUnavailable()) {
            showErrorStorageAlertDialog(context);
            return null;
        }

        // createTempFile throws IllegalArgumentException for a prefix under three characters, so
        // fileName must be at least that long.
        File tempFile = File.createTempFile(fileName, null, context.getCacheDir());
        if (!tempFile.exists()) {
            tempFile.createNewFile();
        }

        // The check uses a separate stream so that decrypt below starts from the first byte
        // regardless of what the check read.
        BufferedInputStream checkStream = new BufferedInputStream(new FileInputStream(file));


        if (SecurityHandler.isStreamEncrypted(checkStream)) {
            FileOutputStream outStream = new FileOutputStream(tempFile);
            FileInputStream inputStream = new FileInputStream(file);
            SecurityHandler.decrypt(inputStream, outStream);
            inputStream.close();
        } else {
            tempFile = file;
        }
        checkStream.close();
        return tempFile.getAbsolutePath();
    }


    /**
     * If two entries match, the last one wins; a hit moves to index 0 to keep the list in recency
     * order.
     */
    private Resource getResourceFromCache(String filename) {

        Resource foundResource = null;
        Long projectId = Project.activeProject().getId();
        int countOfResources = mResources.size();
        for (int i = 0; i < countOfResources; i++) {
            Resource currentResource = mResources.get(i);
            if (currentResource.getName().equals(filename) && projectId == currentResource.getProjectId()) {
                foundResource = mResources.get(i);
            }
        }

        if (foundResource != null) {
            // Bring this resource to the front of the array.
            mResources.remove(foundResource);
            mResources.add(0, foundResource);
        }
        return foundResource;
    }

    private synchronized void addToCache(Context context, String fileName, int scaling) {

        Long projectId = Project.activeProject().getId();
        Resource thisResource = new Resource(projectId, fileName, scaling);

        // Checked before appending, so the new entry's bytes do not count toward this trim.
        int cacheOverLimit = getCacheMemoryUsageOverLimit(context);
        if (cacheOverLimit > 0) {
            trimCache(cacheOverLimit);
        }
        mResources.add(thisResource);

    }

    /**
     * cacheOverLimit is in megabytes: for 22 the loop frees at least 23068672 bytes, deleting
     * entries from the end until their byte counts cover it.
     */
    private synchronized void trimCache(int cacheOverLimit) {

        // ASSUMPTION: We do not need trim more than is necessary.
        int memoryRequiredToRemove = cacheOverLimit * 1024 * 1024;

        // Remove the oldest items first (in this case, the ones at the end of the list) until the required memory is free.
        while (memoryRequiredToRemove > 0) {
            Resource resource = mResources.get(mResources.size() - 1);
            memoryRequiredToRemove -= resource.getBitmapByteCount();
            resource.delete();
            mResources.remove(resource);
        }
    }

    private long getTotalCacheSize() {
        long totalSize = 0;
        for (Resource resource : mResources) {
            totalSize += resource.getBitmapByteCount();
        }
        return totalSize;
    }

    /**
     * Whole megabytes above the limit, else 0: 150 MB cached against a limit of 128 gives
     * memoryLeft -22 and returns 22. The byte total is truncated, so 150.9 MB counts as 150.
     */
    public int getCacheMemoryUsageOverLimit(Context context) {
        long cacheSizeBytes = getTotalCacheSize();
        int cacheSize = (int) (cacheSizeBytes / 1024 / 1024); // MB

        int memoryLimit = (int) (CLManager.getMaxMemory(context) * PERCENTAGE_OF_MEMORY_FOR_CACHE);
        int memoryLeft = memoryLimit - cacheSize;
        return memoryLeft < 0 ? -memoryLeft : 0;
    }

    /**
     * Removes the entries directly inside DalviRel_tmp. File.delete leaves non-empty
     * subdirectories and the directory itself in place.
     */
    public static void deleteSdCardResources() {
        File dir = Environment.getExternalStoragePublicDirectory("DalviRel_tmp");
        if (dir.isDirectory()) {
            String[] fileNames = dir.list();

            for (String fileName : fileNames) {
                new File(dir, fileName).delete();
            }
        }
    }

    /**
     * The OK button casts context to Activity and finishes it.
     */
    private static void showErrorStorageAlertDialog(final Context context) {
        AlertDialogBuilder.getInstance(context)
                .setMessage(R.string.T_ERROR_NO_EXTERNAL_STORAGE)
                .setPositiveButton(R.string.T_GLOBAL_OK, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) context).finish();
                    }
                })
                .build()
                .show();
    }
}
