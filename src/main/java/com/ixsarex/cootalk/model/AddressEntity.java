package com.ixsarex.cootalk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

/**
 * One place of a location search: its point, title and description, and whether it is chosen.
 */
public class AddressEntity implements Parcelable {

    public boolean isChoose;
    public LatLonPoint latLonPoint;
    public String title;
    public String snippet;

    public AddressEntity(boolean isChoose, LatLonPoint latLonPoint, String title, String snippet) {
        this.isChoose = isChoose;
        this.latLonPoint = latLonPoint;
        this.title = title;
        this.snippet = snippet;
    }

    protected AddressEntity(Parcel in) {
        isChoose = in.readByte() != 0;
        latLonPoint = in.readParcelable(LatLonPoint.class.getClassLoader());
        title = in.readString();
        snippet = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isChoose ? 1 : 0));
        dest.writeParcelable(latLonPoint, flags);
        dest.writeString(title);
        dest.writeString(snippet);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AddressEntity> CREATOR = new Creator<AddressEntity>() {
        @Override
        public AddressEntity createFromParcel(Parcel in) {
            return new AddressEntity(in);
        }

        @Override
        public AddressEntity[] newArray(int size) {
            return new AddressEntity[size];
        }
    };
}
