/*
 * Robolectric tests that start the app through its own launch intent and then call
 * NativeServicesConnector's static methods, checking the results against faked device state: the
 * Android ID, build fields, last known locations and geocoder answers. Each test sets its fake
 * state before launching, so the activity sees it during onCreate. launchWithAddresses puts a
 * recording wrapper around the activity's LocationHelper, so the tests can check which coordinates
 * were looked up.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** Launches the app as Android does, then calls the connector as the engine's native code does. */
@RunWith(RobolectricTestRunner.class)
public class NativeServicesConnectorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The activity class comes from the manifest's launcher intent rather than being named here,
     * so the cast fails if the launcher is not AppActivity. setup() drives the activity through
     * creation, so its onCreate has handed it to the connector before this returns.
     */
    private AppActivity launch() throws ClassNotFoundException {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (AppActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void startLaunchesAppActivityAndHandsItToTheConnector() throws Exception {
        assertEquals("m.nb.baucua2017.baucuanai", app.getPackageName());
        AppActivity activity = launch();
        assertFalse(activity.isFinishing());
        // quitGame is expected to finish the activity that launch passed to the connector.
        NativeServicesConnector.quitGame();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void getDeviceIdReadsTheAndroidId() throws Exception {
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        launch();
        assertEquals("9774d56d682e549c", NativeServicesConnector.getDeviceID());
    }

    @Test
    public void getModelNameJoinsManufacturerAndModel() throws Exception {
        ShadowBuild.setManufacturer("Samsung");
        ShadowBuild.setModel("SM-G960F");
        launch();
        assertEquals("Samsung_SM-G960F", NativeServicesConnector.getModelName());
    }

    /**
     * A null line is left unset, while an empty string is stored, so the fallback test can tell
     * the two apart.
     */
    private static Address address(String line0, String line1, String locality) {
        Address address = new Address(Locale.US);
        if (line0 != null) address.setAddressLine(0, line0);
        if (line1 != null) address.setAddressLine(1, line1);
        address.setLocality(locality);
        return address;
    }

    /** Launches the app with the host's geocoder answering these addresses and records where it is asked. */
    private List<double[]> launchWithAddresses(Address... addresses) throws Exception {
        AppActivity activity = launch();
        // The fake geocoder answers are set on the helper the activity built, before it is
        // replaced. The wrapper delegates to that helper because its own new Geocoder has no
        // answers.
        shadowOf(activity.locationHelper.mGeocoder).setFromLocation(List.of(addresses));
        List<double[]> asked = new ArrayList<>();
        LocationHelper helper = activity.locationHelper;
        // The field is package-private and not final, so the test can swap it. Lookups made
        // through it then record their coordinates first.
        activity.locationHelper = new LocationHelper(activity) {
            @Override
            public Address getAddress(double latitude, double longitude) {
                asked.add(new double[] {latitude, longitude});
                return helper.getAddress(latitude, longitude);
            }
        };
        return asked;
    }

    @Test
    public void getLocationGivesTheAddressOfTheNewestFix() throws Exception {
        LocationManager manager = app.getSystemService(LocationManager.class);
        Location old = new Location(LocationManager.GPS_PROVIDER);
        old.setLatitude(1);
        old.setLongitude(2);
        old.setTime(1000);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(21.028511);
        fix.setLongitude(105.804817);
        fix.setTime(2000);
        // The network fix at time 2000 is newer than the GPS fix at 1000, so
        // LocationHelper.getLocation should pick it.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, old);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        List<double[]> asked = launchWithAddresses(address("1 Trang Tien, Hoan Kiem, Ha Noi", null, "Ha Noi"));
        assertEquals("1 Trang Tien, Hoan Kiem, Ha Noi", NativeServicesConnector.getLocation());
        // A delta of 0 requires the fix's coordinates to reach the lookup unchanged.
        assertEquals(21.028511, asked.get(0)[0], 0);
        assertEquals(105.804817, asked.get(0)[1], 0);
    }

    @Test
    public void getLocationWithoutAFixAsksAtTheDefaultCoordinates() throws Exception {
        // No last known location is set here, so the lookup is expected at 10.762622, 106.660172.
        List<double[]> asked = launchWithAddresses(address("268 Ly Thuong Kiet, Quan 10", null, null));
        assertEquals("268 Ly Thuong Kiet, Quan 10", NativeServicesConnector.getLocation());
        assertEquals(10.762622, asked.get(0)[0], 0);
        assertEquals(106.660172, asked.get(0)[1], 0);
    }

    @Test
    public void getLocationFallsFromLineZeroToLineOneToLocalityToHoChiMinh() throws Exception {
        launchWithAddresses(address("", "Phuong 14, Quan 10", "Da Nang"));
        assertEquals("Phuong 14, Quan 10", NativeServicesConnector.getLocation());
        launchWithAddresses(address(null, "", "Da Nang"));
        assertEquals("Da Nang", NativeServicesConnector.getLocation());
        launchWithAddresses(address(null, null, ""));
        assertEquals("Ho Chi Minh", NativeServicesConnector.getLocation());
        launchWithAddresses();
        assertEquals("Ho Chi Minh", NativeServicesConnector.getLocation());
    }
}
