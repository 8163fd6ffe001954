package com.ixsarex.cootalk.view.function.person.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.location.PlacesGeocoder;
import com.ixsarex.cootalk.model.message.LocationMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesGeocoder.class)
public class ShareLocationJobsTest {

    private static Address place(String line0, String line1, double lat, double lng) {
        Address a = new Address(Locale.UK);
        a.setAddressLine(0, line0);
        a.setAddressLine(1, line1);
        a.setLatitude(lat);
        a.setLongitude(lng);
        return a;
    }

    /** The share screen lists the places around the device's fix, nearest first; the one tapped is handed back on Send. */
    @Test
    public void pickedPlaceIsHandedBackToTheChat() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5007);
        fix.setLongitude(-0.1246);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        PlacesGeocoder.seed(place("Westminster Bridge", "London SE1", 51.5008, -0.1219),
                place("Big Ben", "London SW1A 0AA", 51.5007, -0.1246),
                place("Parliament Square", "London SW1P", 51.5005, -0.1269));

        GoogleShareLocationActivity activity = Robolectric.buildActivity(GoogleShareLocationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.recycleView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.right_text).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        LocationMessage sent = shadowOf(activity).getResultIntent().getParcelableExtra("location");
        assertEquals("Parliament Square", sent.getLocationName());
        assertEquals(51.5005, sent.getLat(), 1e-9);
        assertEquals(-0.1269, sent.getLon(), 1e-9);
    }
}
