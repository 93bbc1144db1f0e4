package com.dalvirel.managers;

import android.app.ActivityManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.dalvirel.DalviRelAPI;
import com.dalvirel.api.accounts.AccountManager;

/**
 * Application wide access to the API, the account manager, the device location and the clock.
 */
public class CLManager {

    private static DalviRelAPI sDalviRelApi;
    private static AccountManager sAccountManager;
    private static Location sLocation;

    public static synchronized DalviRelAPI getDalviRelApi() {
        if (sDalviRelApi == null) {
            sDalviRelApi = new DalviRelAPI();
        }
        return sDalviRelApi;
    }

    public static synchronized AccountManager getAccountManager(Context context) {
        if (sAccountManager == null) {
            sAccountManager = new AccountManager(context.getApplicationContext());
        }
        return sAccountManager;
    }

    /** The current time in seconds since the epoch. */
    public static Long getDateTime() {
        return System.currentTimeMillis() / 1000;
    }

    /** The memory class of the device in MB. */
    public static int getMaxMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager.getMemoryClass();
    }

    /** The last location found by updateLocation, or null. */
    public static Location getLocation(Context context) {
        if (sLocation == null) {
            updateLocation(context);
        }
        return sLocation;
    }

    /**
     * Takes the best last known location now and asks each enabled provider for one fresh fix.
     */
    public static void updateLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        LocationListener listener = locationListener(Float.MAX_VALUE);
        try {
            for (String provider : manager.getProviders(true)) {
                setLocation(manager.getLastKnownLocation(provider));
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // Location permission not granted: answers are saved without a position.
        }
    }

    /** A listener that keeps each fix no less accurate than maxAccuracy metres as the location. */
    public static LocationListener locationListener(final float maxAccuracy) {
        return new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (!location.hasAccuracy() || location.getAccuracy() <= maxAccuracy) {
                    setLocation(location);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
    }

    public static synchronized void setLocation(Location location) {
        if (location != null && (sLocation == null || location.getTime() >= sLocation.getTime())) {
            sLocation = location;
        }
    }
}
