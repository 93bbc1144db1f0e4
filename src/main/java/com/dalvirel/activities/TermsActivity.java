/*
 * Shows the static terms layout and adds no behaviour of its own.
 */
package com.dalvirel.activities;

import android.os.Bundle;

import com.dalvirel.live.R;

public class TermsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms);
	}
}
