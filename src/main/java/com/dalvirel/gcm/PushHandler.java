/*
 * Checks an intent for a push message placed there by GCMIntentService and, if one is found, shows
 * it in an alert dialog whose positive button runs the caller's listener.
 */
package com.dalvirel.gcm;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalvirel.api.tools.CLog;
import com.dalvirel.builder.AlertDialogBuilder;
import com.dalvirel.live.R;

public class PushHandler
        {
        public static void interceptPush(Activity callerActivity,Intent intent, DialogInterface.OnClickListener onClickListener){
            if( (intent != null) )
                    {
                    CLog.e("has bundle");
                    // A null intent, or one without the PUSHCONTENT extra, shows nothing.
                    if (intent.hasExtra(GCMIntentService.PUSHCONTENT))
                            {
                            CLog.e("has a push message");
                            AlertDialogBuilder dialogBuilder = AlertDialogBuilder.getInstance(callerActivity);
                            dialogBuilder.setMessage(intent.getStringExtra(GCMIntentService.PUSHCONTENT))
                                            .setPositiveButton(R.string.T_GLOBAL_YES, onClickListener)
                                            .build().show();
                            }
        
                    }
        }
        }
