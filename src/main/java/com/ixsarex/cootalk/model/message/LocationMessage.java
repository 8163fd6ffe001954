package com.ixsarex.cootalk.model.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Location payload: latitude, longitude, the place's name and its description. It also goes to
 * the map screens as the "location" extra.
 */
public class LocationMessage implements Parcelable {

    private double lat; // 纬度
    private double lon; // 经度
    private String locationName; // 位置名称
    private String locationDescribe; // 位置描述

    public LocationMessage() {
    }

    public LocationMessage setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public LocationMessage setLon(double lon) {
        this.lon = lon;
        return this;
    }

    public LocationMessage setLocationName(String locationName) {
        this.locationName = locationName;
        return this;
    }

    public LocationMessage setLocationDescribe(String locationDescribe) {
        this.locationDescribe = locationDescribe;
        return this;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getLocationName() {
        return locationName;
    }

    /**
     * Returns null on a parse failure.
     */
    public static LocationMessage fromJson(String json) {
        LocationMessage message = null;
        try {
            message = new Gson().fromJson(json, LocationMessage.class);
        } catch (Exception ignore) {
        }
        return message;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    protected LocationMessage(Parcel in) {
        lat = in.readDouble();
        lon = in.readDouble();
        locationName = in.readString();
        locationDescribe = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeString(locationName);
        dest.writeString(locationDescribe);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationMessage> CREATOR = new Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel in) {
            return new LocationMessage(in);
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };
}
