/*
 * Shows the login layout and, on each creation, first clears expired references and unfinished
 * responses and answers from stored data.
 */
package com.dalvirel.activities;

import android.os.Bundle;

import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.live.R;

public class LoginActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		CLDataHandler.deleteAllExpiredReferences();
		CLDataHandler.deleteResponsesAndAnswerNotFinished();
	}
}
