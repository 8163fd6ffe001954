package com.ixsarex.cootalk.view.function.person.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.amap.api.services.core.LatLonPoint;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.location.PlacesGeocoder;
import com.ixsarex.cootalk.model.AddressEntity;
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

    /** The share screen, its list filled with the places around the device's fix in Westminster. */
    private static GoogleShareLocationActivity shareScreenInWestminster() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                fix(51.5007, -0.1246));
        PlacesGeocoder.seed(place("Westminster Bridge", "London SE1", 51.5008, -0.1219),
                place("Big Ben", "London SW1A 0AA", 51.5007, -0.1246),
                place("Parliament Square", "London SW1P", 51.5005, -0.1269),
                place("Tower Bridge", "London SE1 2UP", 51.5055, -0.0754));
        GoogleShareLocationActivity activity = Robolectric.buildActivity(GoogleShareLocationActivity.class).setup().get();
        rowsOnceListed(activity.findViewById(R.id.recycleView), 4);
        return activity;
    }

    private static Location fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    /** The list's row at position, once laid out, tapped. */
    private static void tapRow(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycleView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LocationMessage send(GoogleShareLocationActivity activity) {
        activity.findViewById(R.id.right_text).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableExtra("location");
    }

    /** The share screen lists the places around the device's fix, nearest first, looked up off the UI thread; the one tapped is handed back on Send, though the map's own fix comes again. */
    @Test
    public void pickedPlaceIsHandedBackToTheChat() throws Exception {
        GoogleShareLocationActivity activity = shareScreenInWestminster();
        RecyclerView list = activity.findViewById(R.id.recycleView);
        assertEquals(4, list.getAdapter().getItemCount());
        assertFalse(PlacesGeocoder.lookedUpOnTheMainThread);
        tapRow(activity, 1);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix(51.5055, -0.0754));
        shadowOf(Looper.getMainLooper()).idle();

        LocationMessage sent = send(activity);
        assertEquals("Parliament Square", sent.getLocationName());
        assertEquals(51.5005, sent.getLat(), 1e-9);
        assertEquals(-0.1269, sent.getLon(), 1e-9);
    }

    /** Back from the search page with a place, which heads the list chosen; a row tapped then is the one sent. */
    @Test
    public void rowTappedAfterASearchIsSent() throws Exception {
        GoogleShareLocationActivity activity = shareScreenInWestminster();
        AddressEntity searched = new AddressEntity(false, new LatLonPoint(51.5055, -0.0754), "Tower Bridge", "London SE1 2UP");
        activity.onActivityResult(666, Activity.RESULT_OK, new Intent().putExtra("backEntity", searched));
        rowsOnceListed(activity.findViewById(R.id.recycleView), 5);
        tapRow(activity, 2);

        assertEquals("Westminster Bridge", send(activity).getLocationName());
    }

    /** The search page lists the places that match the keyword, looked up off the UI thread; a keyword with none empties the list. */
    @Test
    public void searchListsTheMatchingPlaces() throws Exception {
        PlacesGeocoder.seed(place("Big Ben", "London SW1A 0AA", 51.5007, -0.1246),
                place("Tower Bridge", "London SE1 2UP", 51.5055, -0.0754),
                place("Westminster Bridge", "London SE1", 51.5008, -0.1219));
        GoogleSearchActivity search = Robolectric.buildActivity(GoogleSearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.recycleView);
        ((EditText) search.findViewById(R.id.et_search)).setText("bridge");
        search.findViewById(R.id.tv_send).performClick();
        assertEquals(2, rowsOnceListed(list, 2));
        assertFalse(PlacesGeocoder.lookedUpOnTheMainThread);

        ((EditText) search.findViewById(R.id.et_search)).setText("palace");
        search.findViewById(R.id.tv_send).performClick();
        assertEquals(0, rowsOnceListed(list, 0));
    }

    /** The list's row count once it holds the rows expected, or after two seconds of looking up. */
    private static int rowsOnceListed(RecyclerView list, int expected) throws InterruptedException {
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() != expected; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list.getAdapter().getItemCount();
    }
}
