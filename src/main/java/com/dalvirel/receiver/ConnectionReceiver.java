/*
 * Turns each connectivity broadcast into one connectionChanged call for subclasses. The call
 * reports whether an active network exists and, if so, its type.
 */
package com.dalvirel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class ConnectionReceiver extends BroadcastReceiver {

    public static final int TYPE_NONE = -1;

    public abstract void connectionChanged(boolean isConnected, int networkType);

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null result means there is no active network, and both isConnected and networkState
        // key off that null.
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();

        notifyConnectionChanged(networkInfo);

    }

    public void notifyConnectionChanged(NetworkInfo networkInfo) {
        connectionChanged(isConnected(networkInfo), networkState(networkInfo));
    }

    /**
     * Treats any non-null info as connected, without checking its detailed state.
     */
    public boolean isConnected(NetworkInfo networkInfo) {

        return networkInfo != null;

    }

    public int networkState(NetworkInfo networkInfo) {

        // Yields the NetworkInfo type constant when connected and TYPE_NONE (-1) when
        // getActiveNetworkInfo returned null.
        return isConnected(networkInfo) ? networkInfo.getType() : TYPE_NONE;

    }
}
