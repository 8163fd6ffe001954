/*
 * Describes one range of cards taken out of stock: the reward name and type, the first and last
 * card numbers, and a quantity. It supports both Java serialization and Android Parcelable.
 * writeToParcel and the Parcel constructor must handle the five fields in the same order and with
 * the same types, or restored objects get shifted values. Android uses CREATOR to rebuild
 * instances from a Parcel.
 */
package com.ixsarex.cootalk.card.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OutStoreCard implements Serializable, Parcelable {

    /**
     * 出库卡号信息
     */
    private static final long serialVersionUID = 1L;

    private String lotteryName;//	刮刮卡奖励名称
    private String lotteryType;//返奖类别
    private String packageNoStart;//	开始卡号
    private String packageNoEnd;//结束卡号
    /**
     * Not checked against the span between packageNoStart and packageNoEnd.
     */
    private int packageamount;//数量

    public OutStoreCard() {
    }

    public String getLotteryName() {
        return lotteryName;
    }

    public void setLotteryName(String lotteryName) {
        this.lotteryName = lotteryName;
    }

    public void setLotteryType(String lotteryType) {
        this.lotteryType = lotteryType;
    }

    public String getLotteryType() {
        return lotteryType;
    }

    public void setPackageNoStart(String packageNoStart) {
        this.packageNoStart = packageNoStart;
    }

    public String getPackageNoStart() {
        return packageNoStart;
    }

    public void setPackageNoEnd(String packageNoEnd) {
        this.packageNoEnd = packageNoEnd;
    }

    public String getPackageNoEnd() {
        return packageNoEnd;
    }

    public void setPackageamount(int packageamount) {
        this.packageamount = packageamount;
    }

    public int getPackageamount() {
        return packageamount;
    }

    @Override
    public int describeContents() {
        // 0 means no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back: four strings, then
        // one int.
        dest.writeString(lotteryName);
        dest.writeString(lotteryType);
        dest.writeString(packageNoStart);
        dest.writeString(packageNoEnd);
        dest.writeInt(packageamount);
    }
    public static final Creator<OutStoreCard> CREATOR = new Creator<OutStoreCard>() {
        @Override
        public OutStoreCard createFromParcel(Parcel source) {
            return new OutStoreCard(source);
        }

        @Override
        public OutStoreCard[] newArray(int size) {
            // Creates an array of the requested size; every element starts as null.
            return new OutStoreCard[size];
        }
    };
    /**
     * Reads in exactly the order writeToParcel wrote: the four strings first, then the quantity.
     */
    protected OutStoreCard(Parcel in) {
        this.lotteryName = in.readString();
        this.lotteryType = in.readString();
        this.packageNoStart = in.readString();
        this.packageNoEnd = in.readString();
        this.packageamount = in.readInt();
    }

}
