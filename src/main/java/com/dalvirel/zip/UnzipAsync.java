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

    public UnzipAsync(Context context, File targetDirectory, ZipHandler.UnzipListener listener, long project_id) {
        mContext = context;
        mDirectoryToUnzipInto = targetDirectory;
        mListener = listener;
        mProjectId = project_id;
    }

    @Override
    protected Boolean doInBackground(File... params) {

        File zip = params[0];

        try {
            if (zip.exists()) {
                ZipHandler.UnZip(mContext, params[0], mDirectoryToUnzipInto);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SlackLogLabelled slackLog = new SlackLogLabelled();
            slackLog.error("project number = " + mProjectId + " : " + e.toString());
        } finally {
            if (zip != null && zip.exists()) {
                // Runs after success or failure, so a failed archive is gone and cannot be
                // retried.
                zip.delete();
            }
        }
        // Always true, even when the archive was missing or unzipping threw, so the result cannot
        // signal failure.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Called even when nothing was unzipped.
        mListener.finishedUnzip();
        super.onPostExecute(result);
    }
}
