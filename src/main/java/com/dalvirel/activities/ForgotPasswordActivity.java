/*
 * Shows the forgot-password layout and adds no behaviour beyond inflating it when created.
 */
package com.dalvirel.activities;

import android.os.Bundle;

import com.dalvirel.live.R;

public class ForgotPasswordActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
    }
}
