package com.ixsarex.cootalk.location;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.location.Address;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationDataTest {

    @Test
    public void fixInChinaIsChinaTypeAndAbroadIsAbroadType() {
        AMapLocation fix = new AMapLocation("lbs");
        fix.setCountry("中国");
        assertEquals(LocationData.TYPE_CHINA, LocationData.am2LocationData(fix).getLocationType());

        Address address = new Address(Locale.US);
        address.setCountryCode("US");
        assertEquals(LocationData.TYPE_ABROAD, LocationData.google2LocationData(address).getLocationType());
    }
}
