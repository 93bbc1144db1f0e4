package com.dalvirel.media;

import android.content.Context;

import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.response.SuccessWebResponse;
import com.dalvirel.api.service.RunnableService;
import com.dalvirel.managers.CLManager;
import com.dalvirel.utils.FileStorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Resolves a remote file reference to a local file on the device,
// downloading it first when it is not stored yet.
public class FileReferenceRetriever {

    FileReadyListener listener;

    /**
     * The retrievers waiting on each URL whose download is under way, on the main thread where
     * requests start and answer. Till it ends the file is only the empty placeholder, so a later
     * request for the URL waits for the same answer.
     */
    private static final Map<String, List<FileReferenceRetriever>> sDownloading = new HashMap<>();
    /** The download of each URL in sDownloading; one that was cancelled will never answer. */
    private static final Map<String, RunnableService> sDownloads = new HashMap<>();

    public FileReferenceRetriever(FileReadyListener returnListener) {
        listener = returnListener;
    }

    /**
     * Returns the local path at once, and the listener reports the file URI when it is ready. For
     * a null or empty URL, the listener gets null and the URL is returned unchanged.
     */
    public String retrieveFile(String productionUrl, Context context) {
        if (isProductionUrlInvalid(productionUrl)) {
            sendFileReadyMessage(null);
            return productionUrl;
        }

        FileStorageUtil fileStorageUtil = new FileStorageUtil();

        // getting the file name
        String currentFile = fileStorageUtil.getCurrentFile(productionUrl, context);

        // download the file if it is not stored yet
        File file = new File(currentFile);
        // An existing file counts as already stored, so a failed download must not leave one
        // behind, and one still downloading is waited for; a cancelled one is started again.
        if (sDownloading.containsKey(productionUrl) && !sDownloads.get(productionUrl).isCancelled()) {
            sDownloading.get(productionUrl).add(this);
        } else if (!file.exists() || sDownloading.containsKey(productionUrl)) {
            downloadNewMedia(productionUrl, context, fileStorageUtil);
        } else {
            String outgoingFileLocation = file.toURI().toString();
            // Records the mapping from the remote URL to the local URI before the listener hears
            // of it.
            FileReferenceToDatabaseQueue.addToQueue(productionUrl, outgoingFileLocation);
            sendFileReadyMessage(outgoingFileLocation);
        }

        return currentFile;
    }

    private void sendFileReadyMessage(String filePath) {
        if (listener != null) {
            listener.onFileReady(filePath);
        }
    }

    private boolean isProductionUrlInvalid(String productionUrl) {
        return productionUrl == null || productionUrl.isEmpty();
    }

    private void downloadNewMedia(String productionUrl, Context context, FileStorageUtil fileStorageUtil) {
        File file = new File(fileStorageUtil.getCurrentFile(productionUrl, context));

        try {
            // Creates the empty target before the download writes into it. A failure is only
            // logged.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        List<FileReferenceRetriever> waiting = new ArrayList<>();
        waiting.add(this);
        sDownloading.put(productionUrl, waiting);

        // Get media file
        sDownloads.put(productionUrl, CLManager.getDalviRelApi().getFileFromS3(context, file, productionUrl, new RunnableService.ResponseListener() {
            @Override
            public void giveResponse(BaseWebResponse response) {
                sDownloading.remove(productionUrl);
                sDownloads.remove(productionUrl);
                if (response instanceof SuccessWebResponse) {
                    String outgoingFileLocation = file.toURI().toString();
                    FileReferenceToDatabaseQueue.addToQueue(productionUrl, outgoingFileLocation);
                    for (FileReferenceRetriever retriever : waiting) {
                        retriever.sendFileReadyMessage(outgoingFileLocation);
                    }
                } else {
                    // Deleting the file means a later call retries the download instead of taking
                    // the empty or partial file as stored.
                    for (FileReferenceRetriever retriever : waiting) {
                        retriever.sendFileReadyMessage(null);
                    }
                    file.delete();
                }
            }
        }));
    }

    public interface FileReadyListener {
        public void onFileReady(String filePath);
    }


}
