/*
 * Shows the enter-code layout and adds no behaviour beyond inflating it on creation.
 */
package com.dalvirel.activities;

import android.os.Bundle;

import com.dalvirel.live.R;

public class EnterCodeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_code);
	}
}
