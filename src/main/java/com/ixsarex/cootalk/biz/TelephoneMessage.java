/*
 * Carries one call record between Android components as a Parcelable. The record holds an address,
 * contact fields, an icon, call start and end times, a direction, a type and a launch time.
 * Instances come from one of three sources: the seven-argument constructor, the no-argument
 * constructor followed by setters, or a Parcel through CREATOR. writeToParcel and the Parcel
 * constructor work as a pair that writes and reads the fields in one fixed order, so the two must
 * be changed together.
 */
package com.ixsarex.cootalk.biz;

import android.os.Parcel;
import android.os.Parcelable;

public class TelephoneMessage implements Parcelable {

    private String address;
    private long callTime;
    private String contacts;
    private String missed;
    private long callEndTime;
    private String contactName;
    private String icon;
    private int direct;
    private int type;
    private long callLaunchTime;//通话发起时间

    /**
     * Parameters run address, callTime, callEndTime and then contacts, which differs from the
     * field order, so callers must pass the end time third; direct, type and callLaunchTime keep
     * their default 0.
     */
    public TelephoneMessage(String address, long callTime, long callEndTime, String contacts, String missed, String contactName, String icon) {
        this.address = address;
        this.callTime = callTime;
        this.contacts = contacts;
        this.missed = missed;
        this.callEndTime = callEndTime;
        this.contactName = contactName;
        this.icon = icon;
    }

    public TelephoneMessage() {

    }

    /**
     * Reads the exact sequence writeToParcel writes: address, callTime, contacts, missed,
     * callEndTime, contactName, icon, direct, type. A Parcel stores no field names, so swapping
     * two reads of the same kind silently puts values into the wrong fields.
     */
    protected TelephoneMessage(Parcel in) {
        address = in.readString();
        callTime = in.readLong();
        contacts = in.readString();
        missed = in.readString();
        callEndTime = in.readLong();
        contactName = in.readString();
        icon = in.readString();
        direct = in.readInt();
        type = in.readInt();
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getCallTime() {
        return callTime;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getMissed() {
        return missed;
    }

    public void setMissed(String missed) {
        this.missed = missed;
    }

    public long getCallEndTime() {
        return callEndTime;
    }

    public void setCallEndTime(long callEndTime) {
        this.callEndTime = callEndTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public int getDirect() {
        return direct;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCallLaunchTime() {
        return callLaunchTime;
    }

    public void setCallLaunchTime(long callLaunchTime) {
        this.callLaunchTime = callLaunchTime;
    }

    @Override
    public String toString() {
        return "TelephoneMessage{" +
                "address='" + address + '\'' +
                ", callTime='" + callTime + '\'' +
                ", contacts='" + contacts + '\'' +
                ", missed='" + missed + '\'' +
                ", callEndTime='" + callEndTime + '\'' +
                ", contactName='" + contactName + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeLong(callTime);
        dest.writeString(contacts);
        dest.writeString(missed);
        dest.writeLong(callEndTime);
        dest.writeString(contactName);
        dest.writeString(icon);
        dest.writeInt(direct);
        dest.writeInt(type);
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances, so it must
     * keep that name and type.
     */
    public static final Creator<TelephoneMessage> CREATOR = new Creator<TelephoneMessage>() {
        @Override
        public TelephoneMessage createFromParcel(Parcel in) {
            return new TelephoneMessage(in);
        }

        @Override
        public TelephoneMessage[] newArray(int size) {
            // Returns an array of nulls for the caller to fill, as Parcelable.Creator expects.
            return new TelephoneMessage[size];
        }
    };
}
