/*
 * Builds a single centred TextView in code, with the app name and the installed version name below
 * it.
 */
package com.dalvirel.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = getString(com.dalvirel.api.R.string.app_name);
		try {
			// The version name comes from the package manager; if the lookup fails, only the app
			// name is shown.
			text += "\n" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView view = new TextView(this);
		view.setGravity(Gravity.CENTER);
		view.setText(text);
		setContentView(view);
	}
}
