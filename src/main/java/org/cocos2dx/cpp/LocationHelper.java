package org.cocos2dx.cpp;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.io.IOException;
import java.util.List;

public class LocationHelper {
    private static String TAG = LocationHelper.class.getSimpleName();
    private final LocationManager mLocationManager;
    final Geocoder mGeocoder;

    public LocationHelper(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mGeocoder = new Geocoder(context);
    }

    /** The newest last known location among the enabled providers, or null when there is none. */
    public Location getLocation() {
        Location best = null;
        for (String provider : mLocationManager.getProviders(true)) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /** The first address found at these coordinates, or null when none is found or the lookup fails. */
    public Address getAddress(double latitude, double longitude) {
        try {
            List<Address> addresses = mGeocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            }
        } catch (IOException e) {
            Log.w(TAG, "getAddress failed", e);
        }
        return null;
    }
}
