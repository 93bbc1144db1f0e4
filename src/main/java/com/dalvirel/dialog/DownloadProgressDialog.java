/*
 * Wraps a non-cancelable horizontal ProgressDialog that shows a project download from 0 to 100. A
 * background thread started by startFakeProgress moves the bar forward by one step every 1.5
 * seconds, up to a ceiling that moves. updateProgress adds real progress to both the bar and that
 * ceiling. The two threads share mProgress and mProgressLimit and make their changes under this
 * object's lock. Back key and outside touches can't close the dialog, so its cancel button tells
 * the DownloadProjectListener and then closes it.
 */
package com.dalvirel.dialog;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;

public class DownloadProgressDialog {

	private static final int MAX_PROGRESS = 100;
	private static final int MIN_PROGRESS = 0;
	private static final Long FAKE_PROGRESS_UPDATE_TIME = 1500L;

	private final ProgressDialog mProgressDialog;
	private int mProgress;
	/**
	 * Ceiling for the fake ticks. updateProgress raises it by the same amount as mProgress, so the
	 * gap stays fixed: at 10 with limit 60, updateProgress(20) gives 30 and 80.
	 */
	private int mProgressLimit = 60;
	private DownloadProjectListener mDownloadProjectListener;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public DownloadProgressDialog(Context context, DownloadProjectListener downloadProjectListener, String projectTitle) {
		mProgressDialog = new ProgressDialog(context);
		mDownloadProjectListener = downloadProjectListener;

		initialiseDialog(projectTitle);
		initialiseCancelButton();

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			mProgressDialog.setProgressNumberFormat(null);
		}
	}

	private void initialiseDialog(String projectTitle) {
		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle(projectTitle + " " + TranslationManager.getString(mProgressDialog.getContext(), R.string.T_GLOBAL_LOADING));
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setProgress(MIN_PROGRESS);
		mProgressDialog.setMax(MAX_PROGRESS);
	}

	private void initialiseCancelButton() {
		mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, TranslationManager.getString(mProgressDialog.getContext(), R.string.T_GLOBAL_CANCEL), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				mDownloadProjectListener.cancelDownload();
				mProgressDialog.dismiss();
			}
		});
	}

	public synchronized void updateProgress(int progress) {
		mProgress += progress;
		mProgressLimit += progress;
		mProgressDialog.setProgress(mProgress);
	}

	public void show() {
		mProgressDialog.show();
	}

	public void dismiss() {
		mProgressDialog.dismiss();
	}

	public void startFakeProgress() {
		Thread progressThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Starting at 0 with limit 60, the loop shows 0 through 60, leaves mProgress at 61
				// and ends, about 90 seconds after it started.
				while (mProgress <= mProgressLimit) {
					// Shares the lock with updateProgress, so neither thread loses the other's update.
					synchronized (DownloadProgressDialog.this) {
						mProgressDialog.setProgress(mProgress);
						mProgress++;
					}
					try {
						Thread.sleep(FAKE_PROGRESS_UPDATE_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});

		progressThread.start();
	}
}
