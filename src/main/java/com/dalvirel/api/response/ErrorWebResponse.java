package com.dalvirel.api.response;

import android.app.Activity;

import com.dalvirel.builder.AlertDialogBuilder;
import com.dalvirel.live.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Any reply that is neither 2xx nor 304, or no reply at all (status 0). The body is the reply's
 * text; a server message is sent as {"error": "..."}.
 */
public class ErrorWebResponse extends BaseWebResponse {

    public void showMessage(Activity activity) {
        AlertDialogBuilder builder = AlertDialogBuilder.getInstance(activity).setTitle(R.string.T_GENERAL_ERROR_TITLE);
        String message = getServerMessage();
        if (message != null) {
            builder.setMessage(message);
        } else {
            builder.setMessage(R.string.T_GENERAL_ERROR_MESSAGE);
        }
        builder.setPositiveButton(R.string.T_GLOBAL_OK, null).build().show();
    }

    private String getServerMessage() {
        try {
            String message = new JSONObject(String.valueOf(getBody())).optString("error");
            return message.length() > 0 ? message : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
