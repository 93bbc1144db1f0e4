package com.dalvirel.factory;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogFactory {

    /** A progress dialog, not yet shown, that the user cannot cancel. */
    public static ProgressDialog create(Context context, int style, String message, boolean indeterminate) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(style);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(false);
        return dialog;
    }
}
