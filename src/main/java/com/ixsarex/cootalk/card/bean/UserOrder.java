package com.ixsarex.cootalk.card.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * An order as the card server keeps it: the order data is the JSON of the CardOrderRequest it was
 * placed with. Parcelable so it can travel in intents and fragment arguments.
 */
public class UserOrder implements Parcelable {

    private String orderId;
    private String userId;
    private String category;
    private int status;
    private Date createTime;
    private Date updateTime;
    private String orderData;
    private byte[] orderDataByte;
    private boolean scan;// opened from a scanned order code

    public UserOrder() {
    }

    protected UserOrder(Parcel in) {
        orderId = in.readString();
        userId = in.readString();
        category = in.readString();
        status = in.readInt();
        long create = in.readLong();
        createTime = create == -1 ? null : new Date(create);
        long update = in.readLong();
        updateTime = update == -1 ? null : new Date(update);
        orderData = in.readString();
        orderDataByte = in.createByteArray();
        scan = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(userId);
        dest.writeString(category);
        dest.writeInt(status);
        dest.writeLong(createTime != null ? createTime.getTime() : -1);
        dest.writeLong(updateTime != null ? updateTime.getTime() : -1);
        dest.writeString(orderData);
        dest.writeByteArray(orderDataByte);
        dest.writeByte((byte) (scan ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserOrder> CREATOR = new Creator<UserOrder>() {
        @Override
        public UserOrder createFromParcel(Parcel source) {
            return new UserOrder(source);
        }

        @Override
        public UserOrder[] newArray(int size) {
            return new UserOrder[size];
        }
    };

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getOrderData() {
        return orderData;
    }

    public void setOrderData(String orderData) {
        this.orderData = orderData;
    }

    public byte[] getOrderDataByte() {
        return orderDataByte;
    }

    public void setOrderDataByte(byte[] orderDataByte) {
        this.orderDataByte = orderDataByte;
    }

    public boolean isScan() {
        return scan;
    }

    public void setScan(boolean scan) {
        this.scan = scan;
    }

    @Override
    public String toString() {
        return "UserOrder{orderId='" + orderId + "', userId='" + userId + "', category='" + category
                + "', status=" + status + ", createTime=" + createTime + ", updateTime=" + updateTime
                + ", orderData='" + orderData + "', scan=" + scan + '}';
    }
}
