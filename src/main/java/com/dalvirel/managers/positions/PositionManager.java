package com.dalvirel.managers.positions;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;

import com.dalvirel.managers.CLManager;

/** Keeps CLManager's location current while the app runs, from the best enabled provider. */
public class PositionManager {

    private static long sMinTime;
    private static float sMinDistance;
    private static float sMaxAccuracy;

    private static LocationListener sListener;

    /**
     * @param minutes     least time between updates
     * @param metres      least distance between updates
     * @param maxAccuracy fixes less accurate than this many metres are ignored
     */
    public static void setup(int minutes, int metres, int maxAccuracy) {
        sMinTime = minutes * 60000L;
        sMinDistance = metres;
        sMaxAccuracy = maxAccuracy;
    }

    /** Starts (or restarts) the updates; calling it again does not add listeners. */
    public static void start(Context context) {
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        String provider = manager.getBestProvider(new Criteria(), true);
        try {
            if (sListener != null) {
                manager.removeUpdates(sListener);
            }
            sListener = CLManager.locationListener(sMaxAccuracy);
            if (provider != null) {
                manager.requestLocationUpdates(provider, sMinTime, sMinDistance, sListener, context.getMainLooper());
            }
        } catch (SecurityException e) {
            // Location permission not granted: answers are saved without a position.
        }
    }
}
