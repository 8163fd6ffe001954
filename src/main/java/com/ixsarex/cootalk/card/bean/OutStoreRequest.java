/*
 * Holds one outbound order (order id, a list of OutStoreCard, uid, phone number and time) so it
 * can move through Java serialization or an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a Parcel carries no field names.
 * CREATOR is the entry point Android uses to rebuild instances from that stream. The Date crosses
 * the Parcel as epoch milliseconds, with -1 standing for null.
 */
package com.ixsarex.cootalk.card.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OutStoreRequest implements Serializable, Parcelable{

	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	private String orderid;
	private List<OutStoreCard> outStoreCardList;
	private String outuid;
	private String outtelno;
	private Date   outtime;
	

	public OutStoreRequest() {
		super();
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOutStoreCardList(List<OutStoreCard> outStoreCardList) {
		this.outStoreCardList = outStoreCardList;
	}

	public List<OutStoreCard> getOutStoreCardList() {
		return outStoreCardList;
	}

	public void setOutuid(String outuid) {
		this.outuid = outuid;
	}

	public String getOutuid() {
		return outuid;
	}

	public void setOuttelno(String outtelno) {
		this.outtelno = outtelno;
	}

	public String getOuttelno() {
		return outtelno;
	}

	public void setOuttime(Date outtime) {
		this.outtime = outtime;
	}

	public Date getOuttime() {
		return outtime;
	}

	/**
	 * Returns 0 because none of the written values are file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderid);
		dest.writeList(outStoreCardList);
		dest.writeString(outuid);
		dest.writeString(outtelno);
		// A null time is written as -1 and read back as null, so a Date of exactly -1 ms would
		// also come back as null.
		dest.writeLong(outtime != null ? outtime.getTime() : -1);
	}
	
    protected OutStoreRequest(Parcel in) {
        this.orderid = in.readString();
        // readList adds into an existing list, so a fresh list is created first; after unparceling
        // this field is therefore never null.
        this.outStoreCardList = new ArrayList<OutStoreCard>();
        // OutStoreCard's class loader is passed so the list elements can be instantiated when
        // read.
        in.readList(this.outStoreCardList, OutStoreCard.class.getClassLoader());
        this.outuid = in.readString();
        this.outtelno = in.readString();
        long tmpOuttime = in.readLong();
        // Reverses the -1 sentinel from writeToParcel; any other value becomes a Date at that
        // epoch millisecond.
        this.outtime = tmpOuttime == -1 ? null : new Date(tmpOuttime);
    }
    
   /**
    * Android looks up this static field by name to rebuild OutStoreRequest objects from a Parcel.
    */
   public static final Parcelable.Creator<OutStoreRequest> CREATOR = new Parcelable.Creator<OutStoreRequest>() {
        @Override
        public OutStoreRequest createFromParcel(Parcel source) {
            return new OutStoreRequest(source);
        }

        @Override
        public OutStoreRequest[] newArray(int size) {
            return new OutStoreRequest[size];
        }
    };
	
}
