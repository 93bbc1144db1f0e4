package com.dalvirel.zip;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvirel.handlers.ZipHandler;
import com.dalvirel.utils.SlackLogLabelled;

import java.io.File;

public class UnzipAsync extends AsyncTask<File, Integer, Boolean> {

    Context mContext = null;
    File mDirectoryToUnzipInto = null;
    ZipHandler.UnzipListener mListener = null;
    long mProjectId = 0;

    public UnzipAsync(Context context, File targetDirectory, ZipHandler.UnzipListener listener, long projectId) {
        mContext = context;
        mDirectoryToUnzipInto = targetDirectory;
        mListener = listener;
        mProjectId = projectId;
    }

    @Override
    protected Boolean doInBackground(File... params) {

        File zip = params[0];
        // Stays true when the archive is missing: a download answered "not modified" leaves none,
        // and the files unzipped from it before are still in place.
        boolean unzipped = true;

        try {
            if (zip.exists()) {
                ZipHandler.UnZip(mContext, params[0], mDirectoryToUnzipInto);
            }
        } catch (Exception e) {
            unzipped = false;
            e.printStackTrace();
            SlackLogLabelled slackLog = new SlackLogLabelled();
            slackLog.error("project number = " + mProjectId + " : " + e.toString());
        } finally {
            if (unzipped && zip != null && zip.exists()) {
                // Only after success, so a failed archive is kept and can be unzipped again.
                zip.delete();
            }
        }
        return unzipped;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Called after a failure too, which the listener is told of.
        mListener.finishedUnzip(result);
        super.onPostExecute(result);
    }
}
