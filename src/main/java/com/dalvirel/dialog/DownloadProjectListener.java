package com.dalvirel.dialog;

import com.dalvirel.dao.ProjectSummary;

/**
 * Receives progress and result callbacks while a project is downloaded.
 */
public interface DownloadProjectListener {
	void updateProgress(int progress);

	void downloadComplete(ProjectSummary projectDownloaded);

	void downloadFailed(String error, ProjectSummary projectAttemptToDownload);

	/**
	 * Called by the progress dialog's Cancel button before the dialog is dismissed.
	 */
	void cancelDownload();
}
