package com.dalvirel.activities;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.dalvirel.api.tools.ErrorReporter;
import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;

/**
 * The one setting: whether crash reports may be sent. It is the preference LoadingActivity reads,
 * with the same default of true.
 */
public class SettingsActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(TranslationManager.translateString(this, R.string.T_NAV_ITEM_SETTINGS));

		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
		CheckBoxPreference crashReports = new CheckBoxPreference(this);
		crashReports.setKey(getString(R.string.prefs_crashlytics_enabled));
		crashReports.setDefaultValue(true);
		crashReports.setTitle(TranslationManager.translateString(this, R.string.T_CRASHLYTICS_APPROVAL_TITLE));
		crashReports.setSummary(TranslationManager.translateString(this, R.string.T_CRASHLYTICS_APPROVAL_EXPLANATION));
		crashReports.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Turning reports off takes effect at the next start, when LoadingActivity reads it.
				if ((Boolean) newValue) {
					ErrorReporter.initialise(getApplicationContext());
				}
				return true;
			}
		});
		screen.addPreference(crashReports);
		setPreferenceScreen(screen);
	}
}
