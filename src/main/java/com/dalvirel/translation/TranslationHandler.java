/*
 * Loads the translation tables, preferring a fresh archive from the server and falling back to the
 * bundled one. With a 3G-or-better connection it asks the API for the archive location, downloads
 * the zip to languages.zip in the files directory, stores its ETag and unzips it; a failed request
 * or download falls back to setupDefaultTranslation. Unzipping runs in the background. When it
 * ends, the parser saves languages and translations, the device language is set and a sticky
 * MessageEvent is posted. The same event is posted directly when the default language is already
 * stored.
 */
package com.dalvirel.translation;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.response.SuccessWebResponse;
import com.dalvirel.api.service.OAuthAPIRequests;
import com.dalvirel.api.service.RunnableService;
import com.dalvirel.dao.Language;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.handlers.ETagHandler;
import com.dalvirel.handlers.FileSystemHandler;
import com.dalvirel.handlers.ZipHandler;
import com.dalvirel.managers.CLManager;
import com.dalvirel.messagetypes.MessageEvent;
import com.dalvirel.utils.Connectivity;
import com.dalvirel.zip.UnzipAsync;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslationHandler implements RunnableService.ResponseListener {
	private final String DEFAULT_LANGUAGE_TAG = "en";
	private final String LANGUAGE_ZIP_URL = OAuthAPIRequests.BASEURL + "/languages/device";
	private final String ZIP_LOCATION_URL = "Location";
	private final String LANGUAGE_ZIP_NAME = "languages.zip";
	private Context mContext;

	
	public TranslationHandler(Context context) {
		mContext = context;
	}
	
	public void setupTranslations() {
		if (Connectivity.is3GAndAbove(mContext)) {
			downloadLatestTranslations();
		} else {
			setupDefaultTranslation();
		}
	}
	
	private void setupDefaultTranslation() {
		// The bundled archive is unpacked only when the default language is not yet stored;
		// otherwise the stored tables are kept.
		if (CLDataHandler.doesLanguageExist(DEFAULT_LANGUAGE_TAG) == false) {
			unzipDefaultTranslation();
		}  else {
			EventBus.getDefault().postSticky(new MessageEvent("Starting Login now 2"));
		}
	}
	
	private File convertLanguageAssetToFile() {
		File languages = getLanguageFile();
		
		// An existing languages.zip, bundled or downloaded earlier, is reused as it is, and the
		// asset is copied only when the file is missing. Any I/O error is rethrown as a
		// RuntimeException.
		if (languages.exists() == false) {
			// get asset file from languages
			InputStream inputStream;
			try {
				inputStream = mContext.getAssets().open(LANGUAGE_ZIP_NAME);
				
				int size = inputStream.available();
				byte[] buffer = new byte[size];
	
				inputStream.read(buffer);
				inputStream.close();
	
				FileOutputStream fileOutputStream = new FileOutputStream(languages);
				fileOutputStream.write(buffer);
				fileOutputStream.close();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		
		return languages;
	}
	
	private void unzipDefaultTranslation() {
		File languagesZip = convertLanguageAssetToFile();
		unzipLanguageFile(languagesZip);
	}
	
	private void unzipLanguageFile(File languagesZip) {
		File storageDirectory = FileSystemHandler.getInternalFilePointer(mContext, CLDataHandler.getLangDir(), null);
		UnzipAsync unzipper = new UnzipAsync(mContext, storageDirectory, new ZipHandler.UnzipListener() {
			@Override
			public void finishedUnzip(boolean unzipped) {
				// The unzipped flag is not checked: parsing, setting the device language and
				// posting the event follow every unzip.
				new TranslationParser().parseAndSaveTranslationsAndLanguages(mContext);
				Language.setFromDevice();
				EventBus.getDefault().postSticky(new MessageEvent("Starting Login now 2"));
			}
		}, Long.valueOf(0));
		
		// From Honeycomb on, execute() runs tasks one at a time on a single background thread, so
		// the thread pool executor is requested to run this unzip alongside other AsyncTasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		    unzipper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new File[] { languagesZip });
		else
		    unzipper.execute(languagesZip) ;
	}
	
	private void downloadLatestTranslations() {
		CLManager.getDalviRelApi().getLanguageURLFromApi(mContext, CLManager.getAccountManager(mContext), LANGUAGE_ZIP_URL, this);
	}
	
	private File getLanguageFile() {
		return new File(mContext.getFilesDir() + "/" + LANGUAGE_ZIP_NAME);
	}

	private String getZipLocation(String languageResponseBody) {
		String zipLocation;
		try {
			zipLocation = new JSONObject(languageResponseBody)
					.getJSONObject("language_archive")
					.getString("zip");
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON error, including a missing language_archive or zip key, the location is
			// empty.
			zipLocation = "";
		}
		return zipLocation;
	}

	@Override
	public void giveResponse(BaseWebResponse response) {
		if (response instanceof SuccessWebResponse) {
			String zipLocation = getZipLocation(response.getBody().toString());
			downloadTranslationFromS3(zipLocation);
		} else {
			setupDefaultTranslation();
		}
	}
	
	public void downloadTranslationFromS3(final String zipLocation) {
		CLManager.getDalviRelApi().getFileFromS3(mContext, getLanguageFile(), zipLocation, new RunnableService.ResponseListener() {
			@Override
			public void giveResponse(BaseWebResponse response) {
				if (response instanceof SuccessWebResponse) {
					// The ETag header is stored against the archive location before unzipping
					// starts.
					ETagHandler.saveEtag(mContext, response.getHeaders().get("ETAG"), zipLocation);

					unzipLanguageFile(getLanguageFile());
				} else {
					setupDefaultTranslation();
				}
			}
		});
	}
}
