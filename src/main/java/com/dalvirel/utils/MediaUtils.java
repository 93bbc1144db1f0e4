/*
 * requestStorageType settles the storage choice, asking with a dialog unless the stored preference
 * is NEVER, and reports it through the caller's callback. The file helpers then create timestamped
 * files in the gallery or the app folder. The remaining helpers resolve content URIs, trigger
 * media scanning and derive extensions.
 */
package com.dalvirel.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//This utility class handles where captured media is saved: not at all, privately in the app's
//storage, or in the device gallery
public class MediaUtils {

	public static String PREF_FILE = "allchannels_prefrences";
	public static String MEDIA_PREF_KEY = "media_storage";

	public interface StorageInterface {
		public void storageTypeSelected(Storage storageType);
	}

	//Selected type will be stored in SharedPreferences
	public static enum Storage {
		/**
		 * Default read when nothing is stored, and the result when a dialog click matches no
		 * button.
		 */
		NONE,
		NEVER,
		GALLERY,
		PRIVATE
	}

	public static void requestStorageType(Context context, final StorageInterface storageSelected) {
		// Before Ice Cream Sandwich no dialog appears, and PRIVATE is reported without being
		// saved.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			storageSelected.storageTypeSelected(Storage.PRIVATE);
		} else {
			final SharedPreferences preferences = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
			// Storage.valueOf throws IllegalArgumentException if the stored string is not one of
			// the constant names.
			Storage storageType = Storage.valueOf(preferences.getString(MEDIA_PREF_KEY, Storage.NONE.name()));

			// Only NEVER skips the dialog; GALLERY, PRIVATE and NONE all prompt again, so an
			// earlier Yes or No is not treated as final.
			if (storageType == Storage.NEVER) {
				storageSelected.storageTypeSelected(storageType);
			} else {

				DialogInterface.OnClickListener storageTypeListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Storage selection = Storage.NONE;
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								selection = Storage.GALLERY;
								break;
							case DialogInterface.BUTTON_NEUTRAL:
								selection = Storage.PRIVATE;
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								selection = Storage.NEVER;
								break;
						}
						// commit writes synchronously, so the preference is saved before the
						// callback runs.
						preferences.edit().putString(MEDIA_PREF_KEY, selection.name()).commit();
						storageSelected.storageTypeSelected(selection);
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(TranslationManager.getString(context, R.string.T_MEDIA_STORAGE_PREFRENCE));
				// Yes maps to GALLERY, No to PRIVATE and Never to NEVER through the listener's
				// switch.
				builder.setPositiveButton(TranslationManager.getString(context, R.string.T_GLOBAL_YES), storageTypeListener);
				builder.setNeutralButton(TranslationManager.getString(context, R.string.T_GLOBAL_NO), storageTypeListener);
				builder.setNegativeButton(TranslationManager.getString(context, R.string.T_GALLERY_NEVER), storageTypeListener);

				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
		}
	}

	public static File createFileInDirectory(File directory, String extension) {
		// Locale.UK fixes the digits in the 14-character stamp; createTempFile adds random digits
		// after it, so two files made in one second still differ. Returns null if the file cannot
		// be created.
		String timeStamp = new SimpleDateFormat("yyyyMMddhhmmss", Locale.UK).format(new Date());

		File createdFile = null;
		try {
			createdFile = File.createTempFile(timeStamp, extension, directory);
		} catch (IOException exception) {
			exception.printStackTrace();
		}
		return createdFile;
	}

	public static File createGalleryImageFile() {
		return createFileInDirectory(com.dalvirel.utils.FileUtils.getPicturesGallery(), ".jpg");
	}

	public static File createPrivateMediaFile(Context context, String fileExtension) {
		return createFileInDirectory(com.dalvirel.utils.FileUtils.getAppMediaDirectory(context), fileExtension);
	}

	public static boolean needsToBeSavedToGallery(Storage storageType) {
		return storageType == Storage.GALLERY;
	}

	/**
	 * Reads the DATA column of the first row for the URI; the finally block closes the cursor even
	 * when the query or the read throws.
	 */
	public static String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = {MediaStore.Images.Media.DATA};
			cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public static void scanForMediaFile(Context context, String filePath) {
		MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
	}
	
	/**
	 * Example: a path ending in photo.jpg gives .jpg; with no extension, the result is just a dot.
	 */
	public static String getExtensionForPath(String filePath) {
		return "." + MimeTypeMap.getFileExtensionFromUrl(filePath);
	}
}
