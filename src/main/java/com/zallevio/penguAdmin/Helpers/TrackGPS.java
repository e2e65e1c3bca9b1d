/*
 * Reads a last known position once, in the constructor, asking the GPS provider first and then the
 * network provider; the getters only return what was found. canGetLocation turns true as soon as
 * either provider is enabled, even when neither has a cached fix, and then both coordinates stay
 * 0.
 */
package com.zallevio.penguAdmin.Helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the last position that the GPS, or else the network, provider knows. The caller asks for
 * the location permission first (Splash.CheckGPS).
 */
public class TrackGPS {
    private boolean canGetLocation = false;
    private double latitude = 0, longitude = 0;

    @SuppressLint("MissingPermission")
    public TrackGPS(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The order matters: a GPS fix wins, and the network provider is asked only when GPS is
        // disabled or has no fix.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                canGetLocation = true;
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // The loop stops only on an actual fix. An enabled provider with no fix lets
                    // the next provider be tried.
                    break;
                }
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
