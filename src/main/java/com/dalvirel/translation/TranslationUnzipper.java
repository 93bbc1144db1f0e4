/*
 * Unzips the given archive into the language directory as soon as it is constructed, then parses
 * and saves the languages and translations when unzipping ends.
 */
package com.dalvirel.translation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.handlers.FileSystemHandler;
import com.dalvirel.handlers.ZipHandler;
import com.dalvirel.zip.UnzipAsync;

import java.io.File;

public class TranslationUnzipper implements ZipHandler.UnzipListener{
	
	private Context mContext;
	private File mFileToUnzip;
	
	public TranslationUnzipper(Context context, File fileToUnzip) {
		mContext = context;
		mFileToUnzip = fileToUnzip;
		unzipFile();
	}

	@SuppressLint("NewApi")
	private void unzipFile() {
		File storageDirectory = FileSystemHandler.getInternalFilePointer(mContext, CLDataHandler.getLangDir(), null);
		UnzipAsync unzipper = new UnzipAsync(mContext, storageDirectory, this, Long.valueOf(0));
		
		// From Honeycomb on, the thread pool executor is chosen so the unzip runs alongside other
		// AsyncTasks instead of queuing behind them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		    unzipper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new File[] { mFileToUnzip });
		else
		    unzipper.execute(mFileToUnzip) ;
	}

	@Override
	public void finishedUnzip(boolean unzipped) {
		Log.i(this.toString(), "Finished Unzipping language files");
		
		try {
			// Parsing runs whether unzipped is true or false, and any exception is printed, not
			// thrown.
			new TranslationParser().parseAndSaveTranslationsAndLanguages(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
