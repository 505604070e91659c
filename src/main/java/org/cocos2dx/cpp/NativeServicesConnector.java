/*
 * Provides static helpers that return a device ID, a model name and a readable location, and that
 * can finish the game, all through one activity stored by onCreate. onCreate must run before any
 * static helper, because each one dereferences sContext. getLocation casts the stored activity to
 * AppActivity, so that activity must be an AppActivity.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

public class NativeServicesConnector {
    private static NativeServicesConnector mInstance = null;
    private static String TAG = NativeServicesConnector.class.getSimpleName();
    private static Context sContext = null;

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static NativeServicesConnector getInstance() {
        if (mInstance == null) {
            mInstance = new NativeServicesConnector();
        }

        return mInstance;
    }

    public static String getDeviceID() {
        return Settings.System.getString( sContext.getContentResolver(),
                Settings.Secure.ANDROID_ID );
    }

    public static void quitGame() {
        ((Activity)sContext).finish();
    }

    public static String getModelName() {
        // Joins maker and model with an underscore, so "acme" and "x1" give "acme_x1".
        return Build.MANUFACTURER + "_" + Build.MODEL;
    }

    public static String getLocation() {
        Location lastLocation = ((AppActivity)sContext).locationHelper.getLocation();
        // default latitude and longitude when no location is available
        double latitude = 10.762622;
        double longitude = 106.660172;
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();
        }
        Log.d("getLocation", "latitude: " + latitude);
        Log.d("getLocation", "longitude: " + longitude);
        Address locationAddress = ((AppActivity)sContext).locationHelper.getAddress(latitude, longitude);
        if (locationAddress != null) {
            String address = locationAddress.getAddressLine(0);
            if (address != null && !address.isEmpty()) {
                return address;
            }

            address = locationAddress.getAddressLine(1);
            if (address != null && !address.isEmpty()) {
                return address;
            }

            String city = locationAddress.getLocality();
            if (city != null && !city.isEmpty()) {
                return city;
            }
        }

        return "Ho Chi Minh";
    }

    public void onCreate(Activity activity) {
        // Holds the activity for every static helper, replacing any earlier one.
        sContext = activity;
    }
}
