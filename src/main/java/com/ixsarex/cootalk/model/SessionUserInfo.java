/*
 * Holds one row of the session list: the peer or group, the latest message with its type and time,
 * unread and missed-call counts, and a pinned flag. It can travel through an Android Parcel as
 * well as through plain getters and setters. Only ten fields take part in that round trip.
 * telephoneMissedCount, unReadMessageCount, chatType and status are not written, so a copy rebuilt
 * from a Parcel has them null.
 */
package com.ixsarex.cootalk.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixsarex.cootalk.http.parser.BaseData;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;

/**
 * Description: cootalk sdk 会话页面 会话类别对应的会话信息
 */

public class SessionUserInfo extends BaseData implements Parcelable {

    private int type;
    private String telNo;
    private String senderName; // 对于群聊 指的是群名
    private Uri avatar;
    private String lastMessage;
    private Integer telephoneMissedCount; // 未接来电数
    /**
     * Boxed so it can be null, but getUnReadMessageCount turns null into 0 the first time it is
     * read.
     */
    private Integer unReadMessageCount; // 消息未读数
    private ChatType chatType;  // 会话类型
    private boolean isTop; // 是否置顶
    private int chatMessageType; // 最新消息类型
    private long chatTime; // 最新消息时间

    private String callDuration; // 最新消息为通话消息时，通话时长
    private Integer status; // 最新消息为通话消息时，通话状态

    private String sender; // 群聊时，发最新消息的人

    public SessionUserInfo() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTelNo() {
        return telNo;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public Uri getAvatar() {
        return avatar;
    }

    public void setAvatar(Uri avatar) {
        this.avatar = avatar;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public Integer getTelephoneMissedCount() {
        return telephoneMissedCount;
    }

    public void setTelephoneMissedCount(Integer telephoneMissedCount) {
        this.telephoneMissedCount = telephoneMissedCount;
    }

    public Integer getUnReadMessageCount() {
        // Replaces null with 0 and stores it, so this getter never returns null. After one call,
        // toString also prints 0 here instead of null.
        if (unReadMessageCount == null) {
            unReadMessageCount = 0;
        }
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(Integer unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public int getChatMessageType() {
        return chatMessageType;
    }

    public void setChatMessageType(int chatMessageType) {
        this.chatMessageType = chatMessageType;
    }

    public long getChatTime() {
        return chatTime;
    }

    public void setChatTime(long chatTime) {
        this.chatTime = chatTime;
    }

    public String getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(String callDuration) {
        this.callDuration = callDuration;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    @Override
    public String toString() {
        return "SessionUserInfo{" +
                "type=" + type +
                ", telNo='" + telNo + '\'' +
                ", senderName='" + senderName + '\'' +
                ", avatar=" + avatar +
                ", lastMessage='" + lastMessage + '\'' +
                ", telephoneMissedCount=" + telephoneMissedCount +
                ", unReadMessageCount=" + unReadMessageCount +
                ", chatType=" + chatType +
                ", isTop=" + isTop +
                ", chatMessageType=" + chatMessageType +
                ", chatTime=" + chatTime +
                ", callDuration='" + callDuration + '\'' +
                ", status=" + status +
                ", sender='" + sender + '\'' +
                '}';
    }

    /**
     * Reads type, telNo, senderName, avatar, lastMessage, isTop, chatMessageType, chatTime,
     * callDuration and sender, in the same order writeToParcel writes them. A field added on one
     * side must go at the same position on the other, or every later read picks up the wrong
     * bytes.
     */
    protected SessionUserInfo(Parcel in) {
        type = in.readInt();
        telNo = in.readString();
        senderName = in.readString();
        // Uri's class loader lets the Uri be rebuilt, and a null avatar written by writeParcelable
        // reads back as null.
        avatar = in.readParcelable(Uri.class.getClassLoader());
        lastMessage = in.readString();
        // isTop was written as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // as true.
        isTop = in.readByte() != 0;
        chatMessageType = in.readInt();
        chatTime = in.readLong();
        callDuration = in.readString();
        sender = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds instances.
     * createFromParcel hands off to the Parcel constructor, and newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<SessionUserInfo> CREATOR = new Creator<SessionUserInfo>() {
        @Override
        public SessionUserInfo createFromParcel(Parcel in) {
            return new SessionUserInfo(in);
        }

        @Override
        public SessionUserInfo[] newArray(int size) {
            return new SessionUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(telNo);
        dest.writeString(senderName);
        // The flags are passed on to the Uri's own writeToParcel.
        dest.writeParcelable(avatar, flags);
        dest.writeString(lastMessage);
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeInt(chatMessageType);
        dest.writeLong(chatTime);
        dest.writeString(callDuration);
        dest.writeString(sender);
    }
}
