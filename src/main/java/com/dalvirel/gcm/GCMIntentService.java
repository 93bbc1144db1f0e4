/*
 * Handles Google Cloud Messaging callbacks. An incoming message becomes a status-bar notification
 * whose tap opens PushActivity with the message text, and a new registration is reported to the
 * server. postDevice is static so that other code can also send the current registration id; it
 * needs both a stored id and a logged-in user, and it stores the device id the server returns on
 * that user. Errors and unregistration are only logged.
 */
package com.dalvirel.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dalvirel.activities.PushActivity;
import com.dalvirel.api.R;
import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.response.SuccessWebResponse;
import com.dalvirel.api.service.RunnableService;
import com.dalvirel.api.tools.CLog;
import com.dalvirel.dao.User;
import com.dalvirel.managers.CLManager;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService
        {

        public static final String PUSHCONTENT = "pushcontent";


        public GCMIntentService()
                {
                // Passes an empty sender id to the base constructor.
                this("");
                }

        public GCMIntentService(String senderId)
                {
                super(senderId);
                }

        @Override
        protected void onError(Context context, String errorId)
                {
                CLog.e("GCM Intent Error : " + errorId);
                }

        @Override
        protected void onMessage(Context context, Intent intent)
                {

                String title = this.getString(R.string.app_name);
                // The message text is read from the "message" extra of the incoming intent.
                String message = intent.getExtras().getString("message");
                
                NotificationManager notificationManager = (NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE);

                // The text travels to PushActivity under PUSHCONTENT, which is where
                // PushHandler.interceptPush looks for it. With SINGLE_TOP, an instance already on
                // top is reused and receives the intent through onNewIntent.
                Intent notificationIntent = new Intent(this, PushActivity.class);
                notificationIntent.putExtra(PUSHCONTENT, message);
                notificationIntent
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request
                // code 0, so a tap opens this message rather than an older one.
                PendingIntent pendingIntentOpen = PendingIntent.getActivity(this, 0, notificationIntent,
                                PendingIntent.FLAG_CANCEL_CURRENT);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setSmallIcon(com.dalvirel.live.R.drawable.icon);
                builder.setContentTitle(title);
                builder.setContentText(message);
                builder.setContentIntent(pendingIntentOpen);
                Notification notification = builder.build();

                // Because the id is fixed at 1, each new push replaces the previous notification
                // instead of adding another.
                notificationManager.notify(1, notification);
                }

        @Override
        protected void onRegistered(Context context, String registrationId)
                {
                Log.e("CK", "GCM registered");
                // Reports the new registration to the server at once. If no user is logged in,
                // postDevice does nothing.
                postDevice(context);
                }

        /**
         * With a user logged in and a registration id stored, hands the id to the server as this
         * device's push token, and keeps the device id that the server answers on the user.
         */
        public static void postDevice(Context context)
                {
                String regId = GCMRegistrar.getRegistrationId(context);
                // Returns without sending a request when the stored registration id is empty or no
                // user is logged in.
                if (regId.equals("") || User.getLoggedinUser() == null)
                        {
                        return;
                        }
                // The device is identified to the server by ANDROID_ID, together with the app's
                // version name, or with null if the package lookup fails.
                String uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                String appVersion;
                try
                        {
                        appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                        }
                catch (PackageManager.NameNotFoundException e)
                        {
                        appVersion = null;
                        }
                CLManager.getDalviRelApi().postDevice(CLManager.getAccountManager(context), new RunnableService.ResponseListener()
                        {
                        @Override
                        public void giveResponse(BaseWebResponse response)
                                {
                                // The logged-in user is read again when the answer arrives, so the
                                // device id goes on whoever is logged in at that moment. Answers
                                // that are not a SuccessWebResponse are ignored.
                                User user = User.getLoggedinUser();
                                if (!(response instanceof SuccessWebResponse) || user == null)
                                        {
                                        return;
                                        }
                                try
                                        {
                                        // Expects a JSON body holding device.id; for example
                                        // {"device":{"id":42}} stores 42. A missing key or
                                        // malformed JSON is logged, and the user is left
                                        // unchanged.
                                        user.setDevice_id(new JSONObject((String) response.getBody()).getJSONObject("device").getLong("id"));
                                        User.updateUser(user);
                                        }
                                catch (JSONException e)
                                        {
                                        CLog.e("Device answer : " + e.getMessage());
                                        }
                                }
                        }, uuid, regId, appVersion);
                }

        @Override
        protected void onUnregistered(Context context, String registrationId)
                {
                Log.e("CK", "GCM unregistered");

                }
        }
