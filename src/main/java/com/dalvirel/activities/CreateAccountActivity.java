/*
 * Hosts CreateAccountFragment as the activity's whole content.
 */
package com.dalvirel.activities;

import android.os.Bundle;

import com.dalvirel.fragments.CreateAccountFragment;

public class CreateAccountActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment manager restores the fragment after recreation.
		if (savedInstanceState == null) {
			// android.R.id.content is the activity's root content view, so the fragment fills the
			// screen without a layout file.
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, new CreateAccountFragment())
					.commit();
		}
	}
}
