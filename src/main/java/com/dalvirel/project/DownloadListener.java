/*
 * Callback with one method, which ProjectSummaryDownloader calls after fresh summaries are stored.
 */
package com.dalvirel.project;

public interface DownloadListener {
    public void onDownloadComplete();

}
