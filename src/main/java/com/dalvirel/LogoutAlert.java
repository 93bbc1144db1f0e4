/*
 * Shows a yes/no confirmation dialog; on yes it signs the account out, opens the login screen and
 * then clears the current user.
 */
package com.dalvirel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalvirel.activities.LoginActivity;
import com.dalvirel.builder.AlertDialogBuilder;
import com.dalvirel.dao.User;
import com.dalvirel.live.R;
import com.dalvirel.managers.CLManager;

public class LogoutAlert
{
    /**
     * Used both to build the dialog and inside the click handler that runs later, so this context
     * must still be able to start activities when the user answers.
     */
    private Context mContext = null;
    
    public LogoutAlert(Context context)
    {
        mContext = context;
    }
    
    public void show()
    {
        AlertDialogBuilder.getInstance(mContext)
            .setTitle(R.string.T_PROFILE_LOGOUT)
            .setMessage(R.string.T_PROFILE_LOGOUTQUESTION)
            .setPositiveButton(R.string.T_GLOBAL_YES ,new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Sign-out runs before the login screen is started, and the current user is
                    // cleared last, after startActivity has returned.
                    CLManager.getAccountManager(mContext).signOutClient();
                    Intent newIntent = new Intent(mContext, LoginActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing login activity
                    // in the task instead of stacking another one on top.
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(newIntent);
                    User.logoutCurrentUser();
                }
            })
            .setNegativeButton(R.string.T_GLOBAL_NO, null)
            .build()
            .show();
    }
}
