/*
 * Translates UI text by looking strings up in the active language through CLDataHandler, caching
 * the active language id in a static field. View helpers get each TextView's or ToggleButton's key
 * from TranslationViewExtension and replace the text only when a translation exists, recursing
 * through view groups. Other helpers translate resource strings and map the app language to an
 * Android Locale.
 */
package com.dalvirel.managers.translations;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalvirel.extensions.TranslationViewExtension;
import com.dalvirel.handlers.CLDataHandler;

import java.util.Locale;

public class TranslationManager {
	
	private static Long sActiveLanguageId = null;
	/**
	 * Translation key whose value is the language tag that getAndroidLocaleFromAppLocale maps to a
	 * Locale.
	 */
	public static final String LANGUAGE_CODE = "language_for_android";
	
	public static Long getActiveLanguageId() {

		// Loaded on first use; if nothing is stored, English is chosen and saved so later runs
		// find it.
		if(sActiveLanguageId == null) {

			sActiveLanguageId = CLDataHandler.getActiveLanguageId();
			if(sActiveLanguageId == null){
				sActiveLanguageId = CLDataHandler.getLanguageId("en");
				CLDataHandler.setActiveLanguage(sActiveLanguageId);
			}
		}
		return sActiveLanguageId;
	}
	
	/**
	 * An unknown tag leaves the cached id null and saves nothing, so the next read reloads the
	 * stored language or English.
	 */
	public static void setActiveLanguageId(String tag) {
		
		sActiveLanguageId = CLDataHandler.getLanguageId(tag);
		if(sActiveLanguageId != null) {
			CLDataHandler.setActiveLanguage(sActiveLanguageId);
		}
	}
	
	public static void translateView(TextView tv) {

		if(tv != null){

			// Get Content Translation
			String translationKey = TranslationViewExtension.getViewTranslation(tv,tv.getText().toString());
			String translatedText = getTranslateTextForKey(translationKey);
			if(translatedText != null)
				tv.setText(translatedText);
		}
	}
	
	public static String getString(Context context, int resource){
		return getTranslateTextForKey(context.getString(resource));
	}
	
	public static void translateToggleButton(ToggleButton toggleButton) {
		
		if(toggleButton != null) {
			
			// Get Content Translation
			int resIdOn = 123456789;
			int resIdOff = resIdOn+1;
			
			String transKeyOn = TranslationViewExtension.getViewTranslation(toggleButton,resIdOn, toggleButton.getTextOn().toString());
			String transKeyOff = TranslationViewExtension.getViewTranslation(toggleButton,resIdOff, toggleButton.getTextOff().toString());
			String translatedTextOn = getTranslateTextForKey(transKeyOn);
			String translatedTextOff = getTranslateTextForKey(transKeyOff);
			
			// Only the current state's text is shown now; the on and off texts are kept for later
			// toggles.
			String translatedText = toggleButton.isChecked() ? translatedTextOn : translatedTextOff;
			if(translatedText != null)
				toggleButton.setText(translatedText);

			if(translatedTextOn != null)
				toggleButton.setTextOn(translatedTextOn);

			if(translatedTextOff != null)
				toggleButton.setTextOff(translatedTextOff);
		}
	}
	
	public static String getTranslateTextForKey(String string){
		return CLDataHandler.getTranslationForString(string, getActiveLanguageId());
	}
	
	public static void translateViews(Context context, ViewGroup viewGroup){
		
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			
			View v = viewGroup.getChildAt(i);
			
			// ToggleButton is a TextView subclass, so it must be matched first to get both state
			// texts translated.
			if (v instanceof ViewGroup) {
			
				translateViews(context, (ViewGroup)v);
			
			}else if(v instanceof ToggleButton){

				translateToggleButton((ToggleButton)v);

			}else if(v instanceof TextView){

				translateView((TextView)v);
			}
		}
	}

	/**
	 * An Integer argument selects the private getString overload, which gives "" for a missing
	 * resource. Without a translation, the untranslated resource string is returned.
	 */
	public static String translateString(Context context, Integer textId){

		String text = TranslationManager.getTranslateTextForKey(
				TranslationManager.getString(context, textId));

		if(text == null){
			Log.i(context.getClass().toString(), "key not found for ("+ textId +") "+ context.getString(textId));
			text = TranslationManager.getString(context,textId);
		}
		return text;
	}

	private static String getString(Context context, Integer id){

		try{
			if(context != null && id != null){
				return context.getString(id);
			}
		}catch(Resources.NotFoundException e){
			Log.d(TranslationManager.class.getSimpleName(), "Resource not found: "+id);
		}
		return "";
	}
	/**
	 * Changes the locale of the system Resources and the JVM default, not the app's own Resources.
	 */
	public static void setDefaultSystemLanguage(Locale locale){
		Configuration config = new Configuration(Resources.getSystem().getConfiguration());
		config.locale = locale;
		Resources.getSystem().updateConfiguration(config, null);
		Locale.setDefault(locale);
	}

	public static Locale getAndroidLocaleFromAppLocale(){

		String appLanguageTag = getTranslateTextForKey(LANGUAGE_CODE);
		if(appLanguageTag == null){
			appLanguageTag = CLDataHandler.getActiveLanguageTag();
		}

		LocaleMapper localeMapper = new LocaleMapper();
		return localeMapper.getMatchingLocale(appLanguageTag);
	}

}
