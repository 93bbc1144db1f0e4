/*
 * Stores user credentials, the user id, per-user login checksums, language settings and the
 * auto-login flag in the private "preferences" SharedPreferences file. Every value goes through
 * writeString, which Base64-encodes and commits it, and comes back through getString, which
 * decodes it. Ids and booleans are turned into strings before saving and parsed back by their
 * getters. A key that was never written reads as an empty string, so each getter decides what
 * empty means.
 */
package com.dalvirel.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;

public class CLSharedPreferences {

	private static final String USERNAME = "username";
	private static final String PASSWORD = "password";
	private static final String AUTO_LOGIN = "autologin";
	private static final String CURRENT_LANG = "currentlang";
	private static final String LANG_SUM = "langchecksum";
	private static final String CURRENT_LANG_ID = "currentLangID";
	private static final String USER_ID = "user_id";
	private static final String PREFS = "preferences";
    private static final String CHECKSUM = "Checksum";

	private Context mContext = null;

	public CLSharedPreferences(Context context) {
		mContext = context;
	}

	private SharedPreferences getPreferences() {
		return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private SharedPreferences.Editor getPreferencesEditor() {
		return getPreferences().edit();
	}

	// DECRYPT_MODE decodes the Base64 value, ENCRYPT_MODE encodes it; on failure the input is returned unchanged
	private String secureString(int cMode, String string) {

		try {
			// Any mode other than these two falls through, and the input is returned as it is.
			if (cMode == Cipher.DECRYPT_MODE)
				string = new String(Base64.decode(string.getBytes("UTF-8"), Base64.DEFAULT));
			else if (cMode == Cipher.ENCRYPT_MODE)
				string = Base64.encodeToString(string.getBytes("UTF-8"), Base64.NO_WRAP);

		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), e.getClass().getSimpleName()+": "+e.getMessage());
		}
		return string;
	}

	private String getString(String key) {

		// The empty-string default means a missing key decodes to an empty string, not null.
		String result = getPreferences().getString(key, new String());
		result = secureString(Cipher.DECRYPT_MODE, result); // decode the stored value

		return result;
	}

	private void writeString(String key, String string) {
		SharedPreferences.Editor editor = getPreferencesEditor();
		string = secureString(Cipher.ENCRYPT_MODE, string); // encode this string
		editor.putString(key, string);
		// commit writes synchronously, so the value is persisted by the time this returns.
		editor.commit();
	}

	public void writeUser(String name, String password) {
		writeString(USERNAME, name);
		writeString(PASSWORD, password);
	}

	public void writeUserID(int user_id) {
		writeString(USER_ID, user_id+"");
	}


	public void setPassword(String password) {
		writeString(PASSWORD, password);
	}

	public void setUsername(String username) {
		writeString(USERNAME, username);
	}

	public String getUsername() {
		return getString(USERNAME);
	}

	public String getPassword() {
		return getString(PASSWORD);
	}

	public Integer getUserId()
	{
		String stringUserId = getString(USER_ID);
		// An unset id decodes to "", which gives null. Any other stored text goes to parseInt, so
		// "42" gives 42, and text that is not a number makes it throw NumberFormatException.
		if ( !stringUserId.equalsIgnoreCase(""))
		{
			return Integer.parseInt( stringUserId);
		}
		else
		{
			return null;
		}
		
	}

	public void saveLoginChecksumForUserId( String checksum, String userId)
	{
		// Each user gets a separate key by suffixing the id, so user "42" is stored under
		// "42Checksum".
		String userIDChecksumKey = userId + CHECKSUM;
		writeString( userIDChecksumKey, checksum);
	}

	public String getLoginChecksumForUserId( String userId) {
		String userIDChecksumKey = userId + CHECKSUM;
		return getString( userIDChecksumKey);
	}
	
	// For tracking different languages checksum 
	public void setLanguageCheckSum(String checkSum) {
		writeString(LANG_SUM, checkSum);
	}

	public String getLanguageCheckSum() {
		return getString(LANG_SUM);
	}

	//for tracking different ids for languages
	public void setCurrentLangaugeId(String langId) {
		writeString(CURRENT_LANG_ID, langId);
	}
	
	public String getCurrentLanguageId() {
		return getString(CURRENT_LANG_ID);
	}

	public void setCurrentLanguage(String value) {
		writeString(CURRENT_LANG, value);
	}

	public String getCurrentLanguage() {
		String currentLang = getString(CURRENT_LANG);
		// An unset language reads as "", so a fresh install reports "en".
		if (currentLang == null || ValidationHandler.isEmpty(currentLang)) {
			currentLang = "en";
		}
		return currentLang;
	}

	// Saves whether the user should be logged in automatically
	public void setAutoLogin(boolean value) {
		writeString(AUTO_LOGIN, Boolean.toString(value));
	}

	public boolean getAutoLogin() {
		// parseBoolean is true only for "true" in any letter case, so an unset flag reads as
		// false.
		return Boolean.parseBoolean(getString(AUTO_LOGIN));
	}
}
