/*
 * Reads the unzipped language files and replaces the stored languages and translations. The
 * language list file is parsed first and every Language row is replaced. Then each language's tag
 * plus ".json" file is parsed and each translation gets that language's id. Finally all
 * Translation rows are replaced in one transaction, and any exception along the way is logged
 * rather than thrown.
 */
package com.dalvirel.translation;

import android.content.Context;
import android.util.Log;

import com.dalvirel.CLDatabase;
import com.dalvirel.dao.Language;
import com.dalvirel.dao.Translation;
import com.dalvirel.deserializers.LanguageDeserializer;
import com.dalvirel.deserializers.TranslationDeserializer;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.handlers.FileSystemHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class TranslationParser {

	private byte[] getData(File file) {
		// Stays null if reading fails; building the String from it then throws, and
		// parseAndSaveTranslationsAndLanguages catches and logs that.
		byte[] data = null;
		try {
			data = FileSystemHandler.readInternalFile(file);
		} catch (Exception exception) {}

		return data;
	}

	private Language[] parseLanguageList(File languageFile) {
		Gson gson = getGson(Language[].class, new LanguageDeserializer());
		String json = new String(getData(languageFile));
		return gson.fromJson(json, Language[].class);
	}

	private Translation[] parseTranslationList(File translationFile) {
		Gson gson = getGson(Translation[].class, new TranslationDeserializer());
		String json = new String(getData(translationFile));
		return gson.fromJson(json, Translation[].class);
	}

	/**
	 * Each call builds a new Gson with one deserializer registered for the given array type.
	 */
	private Gson getGson(Class<?> objClass, JsonDeserializer<?> jsonDeserializer) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(objClass, jsonDeserializer);
		return gsonBuilder.create();
	}

	public void parseAndSaveTranslationsAndLanguages(Context context) {
		try {
			File languageFile = FileSystemHandler.getInternalFilePointer(context, CLDataHandler.getLangDir(), CLDataHandler.getLanguageFile());
			Language[] languageList = parseLanguageList(languageFile);
			
			// Languages are replaced before any translation file is read, so a failure later in
			// the loop leaves the new languages alongside the old translations.
			CLDatabase.getCurrentDaoSession().getLanguageDao().deleteAll();
			CLDatabase.getCurrentDaoSession().getLanguageDao().insertOrReplaceInTx(languageList);
			
			ArrayList<Translation> translationList = new ArrayList<Translation>();
			
			for (Language language : languageList) {
				File translationFile = FileSystemHandler.getInternalFilePointer(
						context, CLDataHandler.getLangDir(), language.getTag() + ".json");
				Translation[] parsedTranslations = parseTranslationList(translationFile);
				
				for (Translation trans : parsedTranslations)
					trans.setLanguage_id(language.getId());
				
				translationList.addAll(Arrays.asList(parsedTranslations));
			}
			
			CLDatabase.getCurrentDaoSession().getTranslationDao().deleteAll();
			CLDatabase.getCurrentDaoSession().getTranslationDao().insertOrReplaceInTx(translationList);
		} catch (Exception e) {
			Log.e(this.toString(), "Could not parse the default languages");
			e.printStackTrace();
		}
	}
}
