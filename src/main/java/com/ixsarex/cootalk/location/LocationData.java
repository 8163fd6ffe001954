package com.ixsarex.cootalk.location;

import android.location.Address;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

import java.io.Serializable;
import java.util.Locale;

/**
 * Where the user is: the country code and the location type, 2 in China and 1 abroad. Kept as
 * Gson JSON in pref "LOCATION_DATA" and broadcast as the "value" extra.
 */
public class LocationData implements Serializable {

    public static final int TYPE_ABROAD = 1;
    public static final int TYPE_CHINA = 2;

    private String country;
    private int locationType;

    public void setCountry(String country) {
        this.country = country;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    /**
     * From an AMap fix, whose country is a name ("中国" or "China").
     */
    public static LocationData am2LocationData(AMapLocation location) {
        LocationData data = new LocationData();
        String country = location.getCountry();
        if ("中国".equals(country) || "china".equalsIgnoreCase(country)) {
            data.setCountry(Locale.CHINA.getCountry());
            data.setLocationType(TYPE_CHINA);
        } else {
            data.setCountry(country);
            data.setLocationType(TYPE_ABROAD);
        }
        return data;
    }

    /**
     * From a geocoder address, whose country is an ISO code.
     */
    public static LocationData google2LocationData(Address address) {
        LocationData data = new LocationData();
        String country = address.getCountryCode();
        data.setCountry(country);
        data.setLocationType(!TextUtils.isEmpty(country) && Locale.CHINA.getCountry().equalsIgnoreCase(country)
                ? TYPE_CHINA : TYPE_ABROAD);
        return data;
    }
}
