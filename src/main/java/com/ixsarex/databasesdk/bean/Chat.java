/*
 * Holds one entry of the conversation list: the peer or group, the latest message's text, sender
 * and time, unread and missed counts, and a pinned flag. It moves between Android components as a
 * Parcelable. It sorts with pinned conversations first and then by larger id, and clone() gives an
 * independent copy.
 */
package com.ixsarex.databasesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class Chat implements Parcelable,Comparable<Chat>,Cloneable{
    private Long id;
    private String chatUid;//单聊对象 ;群聊组Id
    private String chatTel;//单聊为对象手机号（群组时为群主）
    private Integer chatType;// 0 ,单聊 ;1 群聊 ;
    private String content;
    private String sender;
    private Long time;
    private Integer status;
    private Integer unread;
    private Integer chatMessageType;
    private String sessionName;//session 名称
    private String callDuration;//通话时间
    private Integer missedCount;

    /**
     * Pinned flag; no constructor takes it, so it starts false and only setTop() changes it.
     */
    private boolean top;
    private Boolean isHasImMsg;// 是否有im消息
    public Chat() {
    }

    public Chat(Long id) {
        this.id = id;
    }

    /**
     * Sets every field except top, which stays false.
     */
    public Chat(Long id, String chatUid, String chatTel, Integer chatType, String content, String sender, Long time, Integer status, Integer unread,Integer missedCount,Integer chatMessageType,String sessionName,String callDuration,Boolean isHasImMsg) {
        this.id = id;
        this.chatUid = chatUid;
        this.chatTel = chatTel;
        this.chatType = chatType;
        this.content = content;
        this.sender = sender;
        this.time = time;
        this.status = status;
        this.unread = unread;
        this.missedCount = missedCount;
        this.chatMessageType = chatMessageType;
        this.sessionName = sessionName;
        this.callDuration = callDuration;
        this.isHasImMsg = isHasImMsg;

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChatUid() {
        return chatUid;
    }

    public void setChatUid(String chatUid) {
        this.chatUid = chatUid;
    }

    public String getChatTel() {
        return chatTel;
    }

    public void setChatTel(String chatTel) {
        this.chatTel = chatTel;
    }

    public Integer getChatType() {
        return chatType;
    }

    public void setChatType(Integer chatType) {
        this.chatType = chatType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getUnread() {
        return unread;
    }

    public void setUnread(Integer unread) {
        this.unread = unread;
    }

    /**
     * A null count is reported as 0, so callers can do arithmetic on the result without a null
     * check.
     */
    public Integer getMissedCount() {
        return missedCount == null ? 0 : missedCount;
    }

    public void setMissedCount(Integer missedCount) {
        this.missedCount = missedCount;
    }

    /**
     * Same null-to-0 rule as getMissedCount(); a Chat built with the no-arg constructor reports
     * type 0.
     */
    public Integer getChatMessageType() {
        return chatMessageType == null ? 0 :chatMessageType;
    }

    public void setChatMessageType(Integer chatMessageType) {
        this.chatMessageType = chatMessageType;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(String callDuration) {
        this.callDuration = callDuration;
    }

    public Boolean getIsHasImMsg() {
        return isHasImMsg;
    }

    public void setIsHasImMsg(Boolean hasImMsg) {
        isHasImMsg = hasImMsg;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must be the read order in Chat(Parcel). Boxed fields go through
     * writeValue, so null survives the trip; writeString also keeps null Strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.chatUid);
        dest.writeString(this.chatTel);
        dest.writeValue(this.chatType);
        dest.writeString(this.content);
        dest.writeString(this.sender);
        dest.writeValue(this.time);
        dest.writeValue(this.status);
        dest.writeValue(this.unread);
        dest.writeValue(this.chatMessageType);
        dest.writeString(this.sessionName);
        dest.writeString(this.callDuration);
        dest.writeValue(this.missedCount);
    }

    /**
     * Reads fields in exactly the order writeToParcel() writes them, so a new field has to be
     * added at the same position in both.
     */
    protected Chat(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.chatUid = in.readString();
        this.chatTel = in.readString();
        this.chatType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.content = in.readString();
        this.sender = in.readString();
        this.time = (Long) in.readValue(Long.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.unread = (Integer) in.readValue(Integer.class.getClassLoader());
        this.chatMessageType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sessionName = in.readString();
        this.callDuration = in.readString();
        this.missedCount = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<Chat> CREATOR = new Parcelable.Creator<Chat>() {
        @Override
        public Chat createFromParcel(Parcel source) {
            return new Chat(source);
        }

        @Override
        public Chat[] newArray(int size) {
            return new Chat[size];
        }
    };

    /**
     * Pinned chats come before unpinned ones, and within the same pin state the larger id comes
     * first. For example, A(top, id 3), B(id 9) and C(id 5) sort as A, B, C. Once the pin states
     * match, both ids are unboxed, so both must be non-null.
     */
    @Override
    public int compareTo(@NonNull Chat o1) {
        if(top && !o1.top){
            return -1;
        }else if(!top && o1.top){
            return 1;
        }else if (id > o1.id) {
            return -1;
        } else if (id < o1.id) {
            return 1;
        }
        return 0;
    }

    @Override
    public Chat clone(){
        Chat o= null;
        try
        {
            o = (Chat)super.clone();
        }
        catch(Exception e)
        {

        }
        return o;
    }
}
