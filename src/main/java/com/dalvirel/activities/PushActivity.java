/*
 * Shows a loading layout while PushHandler deals with the incoming push intent. It passes
 * PushHandler a click listener that opens the app's launch activity and closes this one.
 */
package com.dalvirel.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.dalvirel.gcm.PushHandler;
import com.dalvirel.live.R;

public class PushActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        Intent pushIntent = getIntent();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                String packageName = getString(R.string.package_name);
                // The launch intent comes from the package manager for the package name held in
                // resources. SINGLE_TOP reuses that activity when it is already at the top of the
                // stack.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(launchIntent);
                finish();
            }
        };
        PushHandler.interceptPush(this, pushIntent, listener);
    }


    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }
}
