/*
 * Holds a role, a status and a reward object, and implements Parcelable so Android can pass it
 * between components. The two ints are written as ints, and the reward travels as a Serializable.
 */
package com.ixsarex.cootalk.card.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketResponse implements Parcelable {
    private int role;
    private int status;
    private ScrachCardReward scrachCardReward;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ScrachCardReward getScrachCardReward() {
        return scrachCardReward;
    }

    public void setScrachCardReward(ScrachCardReward scrachCardReward) {
        this.scrachCardReward = scrachCardReward;
    }
    
    @Override
    public String toString() {
    	return "TicketResponse{" +
        		"role=" + role +
        		", status=" + status +
        		", scrachCardReward=" + scrachCardReward +
        		'}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.role);
        dest.writeInt(this.status);
        // Writing the reward with writeSerializable means ScrachCardReward must be Serializable. A
        // null reward is written as null and read back as null.
        dest.writeSerializable(this.scrachCardReward);
    }

    public TicketResponse() {
    }

    /**
     * Reads the fields back in the same order writeToParcel writes them: role, status, reward. If
     * either side is reordered, the values land in the wrong fields.
     */
    protected TicketResponse(Parcel in) {
        this.role = in.readInt();
        this.status = in.readInt();
        this.scrachCardReward=(ScrachCardReward)in.readSerializable();
    }

    /**
     * Android uses this CREATOR to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<TicketResponse> CREATOR = new Parcelable.Creator<TicketResponse>() {
        @Override
        public TicketResponse createFromParcel(Parcel source) {
            return new TicketResponse(source);
        }

        @Override
        public TicketResponse[] newArray(int size) {
            return new TicketResponse[size];
        }
    };
}
