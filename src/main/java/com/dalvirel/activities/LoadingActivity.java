/*
 * Starts the app. It clears any stale loading event, listens for a new one, updates the location,
 * registers for push messages if needed and starts translation setup. When the loading event
 * arrives, it checks whether crash reporting has ever been decided. If not, it asks the user and
 * saves the answer; otherwise it starts reporting when allowed. Both paths end by opening the
 * login screen and closing this one.
 */
package com.dalvirel.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.dalvirel.api.tools.CLog;
import com.dalvirel.api.tools.ErrorReporter;
import com.dalvirel.builder.AlertDialogBuilder;
import com.dalvirel.live.R;
import com.dalvirel.managers.CLManager;
import com.dalvirel.messagetypes.MessageEvent;
import com.dalvirel.translation.TranslationHandler;
import com.dalvirel.utils.Connectivity;
import com.google.android.gcm.GCMRegistrar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoadingActivity extends BaseActivity {
	AlertDialog mDialog = null;
	AlertDialog mPushDialog = null;

	@Subscribe(sticky = true)
	public void onMessageEvent(MessageEvent event) {
		// Removed as soon as it is handled so that registering again in onStart cannot deliver the
		// same event a second time.
		EventBus.getDefault().removeStickyEvent(event);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// The default of true is never used, because a missing key takes the dialog branch below
		// instead.
		boolean canSendCrashlyticsReports = prefs.getBoolean(getString(R.string.prefs_crashlytics_enabled), true);
		// If the preference has never been set, ask the user whether crash reports may be sent.
		if(!prefs.contains(getString(R.string.prefs_crashlytics_enabled))) {
			AlertDialog alert = AlertDialogBuilder.getInstance(this)
					.setTitle(R.string.T_CRASHLYTICS_APPROVAL_TITLE)
					.setMessage(R.string.T_CRASHLYTICS_APPROVAL_EXPLANATION)
					.setPositiveButton(R.string.T_CRASHLYTICS_APPROVAL_ENABLE, mPositiveButton)
					.setNegativeButton(R.string.T_CRASHLYTICS_APPROVAL_DISABLE, mNegativeButton)
					.build();
			// The user must choose one of the two buttons, since only they save the answer and
			// move on to login.
			alert.setCanceledOnTouchOutside(false);
			alert.show();
		} else {
			if(canSendCrashlyticsReports) {
				ErrorReporter.initialise(getApplicationContext());
			}
			startLoginActivity();
		}
	}

	DialogInterface.OnClickListener mPositiveButton = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Reporting starts before the choice is saved, so it already covers the rest of this
			// run.
			ErrorReporter.initialise(getApplicationContext());
			setPreferenceForErrorReporting(true);
			startLoginActivity();
		}
	};

	DialogInterface.OnClickListener mNegativeButton = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			setPreferenceForErrorReporting(false);
			startLoginActivity();
		}
	};

	private void setPreferenceForErrorReporting(boolean newPreference) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(getString(R.string.prefs_crashlytics_enabled), newPreference);
		// apply writes in the background, so startLoginActivity does not wait on disk.
		editor.apply();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered again after onStop; the loading event, kept sticky, is delivered here if it came meanwhile.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loading);
		// A loading event left over from an earlier start of this process is not this start's.
		EventBus.getDefault().removeStickyEvent(MessageEvent.class);
		// Registered already in onCreate, so the isRegistered guard in onStart keeps EventBus from
		// rejecting a second registration of the same subscriber.
		EventBus.getDefault().register(this);
		CLManager.updateLocation(getApplicationContext());

		if (Connectivity.isGooglePlayServicesAvailable(this)) {
			//Checks that the device and manifest support GCM
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);

			//Retrieve the previous registration ID
			String regId = GCMRegistrar.getRegistrationId(this);

			//If no registration ID is stored, register a new one
			if (regId.equals("")) {
				GCMRegistrar.register(this, this.getString(R.string.Push_Notification_Sender_Id));
			}
			else{
				CLog.v("Already registered");
			}
		}

		TranslationHandler translationHandler = new TranslationHandler(this);
		translationHandler.setupTranslations();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mDialog != null) {
			mDialog.show();
		}
		if(mPushDialog != null) {
			mPushDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		// Uses the same check as the registration in onCreate, so the registrar is only torn down
		// where it was used.
		if (Connectivity.isGooglePlayServicesAvailable(this)) {
			GCMRegistrar.onDestroy(this);
		}
		super.onDestroy();
	}

	private void startLoginActivity() {
		startActivity(new Intent(this, LoginActivity.class));
		// Finishing stops the back button from returning to the loading screen.
		finish();
	}
}
