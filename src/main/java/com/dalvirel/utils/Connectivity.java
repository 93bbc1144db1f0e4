/*
 * Answers network questions for the app: the static methods forward to a lazily built shared
 * instance, whose instance methods read the active NetworkInfo, while a subtype table decides
 * which mobile networks count as fast. Wi-Fi is always fast and mobile depends on the table. With
 * no active connection every check is false except isLessThan3G. A separate helper shows a
 * translated no-internet dialog, and another checks Google Play services.
 */
package com.dalvirel.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.SparseBooleanArray;

import com.dalvirel.builder.AlertDialogBuilder;
import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Static facade over one shared instance. setConnectivity replaces that instance, so a subclass can
 * supply other network checks.
 */
public class Connectivity {

    private static Connectivity sConnectivity;

    /**
     * Maps a TelephonyManager subtype to true when it counts as 3G or faster; subtypes missing
     * from the table are read as false.
     */
    private final static SparseBooleanArray CONNECTION_TYPES = new SparseBooleanArray();

    static {
        CONNECTION_TYPES.put(TelephonyManager.NETWORK_TYPE_1xRTT, false);
        CONNECTION_TYPES.put(TelephonyManager.NETWORK_TYPE_CDMA, false);
        CONNECTION_TYPES.put(TelephonyManager.NETWORK_TYPE_EDGE, false);
        CONNECTION_TYPES.put(TelephonyManager.NETWORK_TYPE_EVDO_0, true);
        CONNECTION_TYPES.put(TelephonyManager.NETWORK_TYPE_EVDO_A, true);
        CONNECTION_TYPES.put(TelephonyManager.NETWORK_TYPE_GPRS, false);
        CONNECTION_TYPES.put(TelephonyManager.NETWORK_TYPE_HSDPA, true);
        CONNECTION_TYPES.put(TelephonyManager.NETWORK_TYPE_HSPA, true);
        CONNECTION_TYPES.put(TelephonyManager.NETWORK_TYPE_HSUPA, true);
        CONNECTION_TYPES.put(TelephonyManager.NETWORK_TYPE_UMTS, true);
        CONNECTION_TYPES.put(TelephonyManager.NETWORK_TYPE_EHRPD, true);
        CONNECTION_TYPES.put(TelephonyManager.NETWORK_TYPE_EVDO_B, true);
        CONNECTION_TYPES.put(TelephonyManager.NETWORK_TYPE_HSPAP, true);
        CONNECTION_TYPES.put(TelephonyManager.NETWORK_TYPE_IDEN, false);
        CONNECTION_TYPES.put(TelephonyManager.NETWORK_TYPE_LTE, true);
        CONNECTION_TYPES.put(TelephonyManager.NETWORK_TYPE_UNKNOWN, false);
    }

    /**
     * Builds the default instance on first use; passing null to setConnectivity makes the next
     * call build a fresh default.
     */
    private static Connectivity sharedConnectivity() {
        if (sConnectivity == null) {
            sConnectivity = new Connectivity();
        }
        return sConnectivity;
    }

    public static void setConnectivity(Connectivity connectivity) {
        sConnectivity = connectivity;
    }

    /**
     * Also true when there is no connection at all, since it only negates is3GAndAbove.
     */
    public static boolean isLessThan3G(Context context) {
        return !is3GAndAbove(context);
    }

    public static boolean is3GAndAbove(Context context) {
        return sharedConnectivity().isConnectedFast(context);
    }

    /**
     * Any connected active network counts here, whether Wi-Fi, mobile or another type.
     */
    public static boolean isAtLeast2G(Context context) {
        return sharedConnectivity().isConnectedToNetwork(context);
    }

    public static boolean isConnectedWifi(Context context) {
        return sharedConnectivity().isConnectedWifiNetwork(context);
    }

    /**
     * Shows a dialog with the translated no-internet message and a single OK button that is given
     * no listener.
     */
    public static void showConnectionDialog(Context context) {
        AlertDialogBuilder.getInstance(context)
                .setMessage(TranslationManager.translateString(context, R.string.T_NO_INTERNET))
                .setNegativeButton(R.string.T_GLOBAL_OK, null)
                .build()
                .show();
    }

    private NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no active network, which each caller checks before use.
        return cm.getActiveNetworkInfo();
    }

    public boolean isConnectedToNetwork(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public boolean isConnectedWifiNetwork(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private boolean isConnectedMobile(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean isConnectedFast(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected() && isConnectionFast(info.getType(), info.getSubtype());
    }

    /**
     * Example: mobile with subtype LTE is true, EDGE is false and an unlisted subtype is false;
     * types other than Wi-Fi and mobile are false.
     */
    private boolean isConnectionFast(int type, int subType) {
        if (type == ConnectivityManager.TYPE_WIFI)
            return true;
        else if (type == ConnectivityManager.TYPE_MOBILE)
            return CONNECTION_TYPES.get(subType, false);
        else
            return false;
    }

    /**
     * Compares against ConnectionResult.SUCCESS, so missing, outdated or disabled services all
     * give false.
     */
    public static boolean isGooglePlayServicesAvailable(Activity activity) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        return  googleAPI.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }
}
