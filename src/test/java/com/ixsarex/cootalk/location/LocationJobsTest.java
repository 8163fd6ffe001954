package com.ixsarex.cootalk.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesGeocoder.class)
public class LocationJobsTest {

    /**
     * The location service, told by AMap's fix that the device is abroad, locates through Google,
     * then stores the fix's country and broadcasts it, and (single run) stops.
     */
    @Test
    public void fixAbroadLocatesThroughGoogleThenSavesAndBroadcasts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, newYork());
        LocationService service = startWithAbroadFix(app);

        Intent sent = awaitLocationBroadcast(app);
        assertEquals(LocationData.TYPE_ABROAD, ((LocationData) sent.getSerializableExtra("value")).getLocationType());
        LocationData saved = new LocationPresenter((LocationPresenter.LocationViewInter) service).readLocation();
        assertNotNull(saved);
        assertEquals(LocationData.TYPE_ABROAD, saved.getLocationType());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * With no last known fix, the Google locator asks for updates, and the first fix that arrives
     * is broadcast.
     */
    @Test
    public void fixAbroadWithNoLastKnownLocationWaitsForAnUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        GoogleLocationManager1.manager = null;
        startWithAbroadFix(app);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(newYork());

        Intent sent = awaitLocationBroadcast(app);
        assertEquals(LocationData.TYPE_ABROAD, ((LocationData) sent.getSerializableExtra("value")).getLocationType());
    }

    /** The device's network fix in New York. */
    private static Location newYork() {
        Location device = new Location(LocationManager.NETWORK_PROVIDER);
        device.setLatitude(40.7484);
        device.setLongitude(-73.9857);
        device.setTime(System.currentTimeMillis());
        return device;
    }

    /** The geocoder places New York in the US; the service starts and AMap's fix says the device is abroad. */
    private static LocationService startWithAbroadFix(Application app) {
        Address here = new Address(Locale.US);
        here.setCountryCode("US");
        here.setLatitude(40.7484);
        here.setLongitude(-73.9857);
        PlacesGeocoder.seed(here);

        LocationService service = Robolectric.buildService(LocationService.class,
                new Intent(app, LocationService.class).putExtra("delay", 0)).create().startCommand(0, 1).get();
        AMapLocation fix = new AMapLocation("lbs");
        fix.setCountry("United States");
        new AMInChina(service).onLocationChanged(fix);
        return service;
    }

    /** Idles the main looper until the service broadcasts a location; returns that broadcast. */
    private static Intent awaitLocationBroadcast(Application app) throws InterruptedException {
        Intent sent = null;
        long end = System.currentTimeMillis() + 20000;
        while (sent == null) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                if (LocationService.locationAction.equals(i.getAction())) sent = i;
            }
            assertTrue("no location broadcast", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        return sent;
    }
}
