/*
 * Holds one chat message together with the conversation it belongs to, its type and content,
 * sender, times, read flag, extra strings, and the send time and send status. It moves between
 * Android components as a Parcelable carrying every non-final field. Messages sort by larger id
 * first, and two messages are equal when their messageId matches, whatever the other fields hold.
 * clone() gives a copy that can be edited without touching the original.
 */
package com.ixsarex.databasesdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class ChatMessage implements Parcelable, Comparable<ChatMessage>,Cloneable {

    /**
     * 发送状态,
     */
    public  final int SendStatus_sending=0;//发送中
    /**
     * These codes are final instance fields rather than static ones, so they are read through an
     * object and toString() prints them.
     */
    public  final int SendStatus_fail=2;//发送失败
    /**
     * Starts at 0, not null, whichever constructor runs, because field initialisers run before
     * each constructor body.
     */
    private Long sendTime=0l;//服务器时间截
    /**
     * Starts as the failed code under every constructor and keeps it until setSendStatus() changes
     * it.
     */
    private int  sendStatus=SendStatus_fail;
    private Long id;
    private String messageId;
    private String chatUid;//单聊对象 ;群聊组Id
    private String chatTel;//单聊为对象手机号（群组时为群主）
    private Integer chatType;// 0 ,单聊 ;1 群聊 ;
    private Integer messageType;// 0 text,1 audio, 2image  5怼怼
    private String content;
    private String sender;
    private Long time;
    private Integer status;
    private Boolean read;
    private String ext;
    private String localExt;
    private Long SeverRecTime;

    /**
     * Besides the field defaults, sets read to false so that getRead() does not return null for a
     * new message.
     */
    public ChatMessage() {
        sendTime =0l;
        read=false;
        sendStatus=SendStatus_fail;
    }

    /**
     * Reads in exactly the order writeToParcel() writes, with sendTime and sendStatus last, so the
     * two methods must change together.
     */
    protected ChatMessage(Parcel in) {
        sendTime =0l;
        sendStatus=SendStatus_fail;
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.messageId = in.readString();
        this.chatUid = in.readString();
        this.chatTel = in.readString();
        this.chatType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.messageType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.content = in.readString();
        this.sender = in.readString();
        this.time = (Long) in.readValue(Long.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.read = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.ext = in.readString();
        this.localExt = in.readString();
        this.SeverRecTime = (Long) in.readValue(Long.class.getClassLoader());
        this.sendTime= (Long) in.readValue(Long.class.getClassLoader());
        this.sendStatus=(Integer) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel source) {
            return new ChatMessage(source);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };

    /**
     * Also sets read to false; the other fields stay null apart from the send defaults.
     */
    public ChatMessage(Long id) {
        this.id = id;
        this.read = false;
    }

    /**
     * Takes every stored field except the send fields, which keep 0 and the failed code.
     */
    public ChatMessage(Long id, String messageId, String chatUid, String chatTel, Integer chatType, Integer messageType, String content, String sender,
                       Long time, Integer status, Boolean read, String ext,String localExt,Long SeverRecTime) {
        this.id = id;
        this.messageId = messageId;
        this.chatUid = chatUid;
        this.chatTel = chatTel;
        this.chatType = chatType;
        this.messageType = messageType;
        this.content = content;
        this.sender = sender;
        this.time = time;
        this.status = status;
        this.read = read;
        this.ext = ext;
        this.localExt = localExt;
        this.SeverRecTime= SeverRecTime;
    }

    /**
     * Leaves id null, as the next constructor also does, so such a message sorts before any
     * message that has an id. read is taken as passed and may be null.
     */
    public ChatMessage(String messageId, String chatUid, String chatTel, Integer chatType, Integer messageType, String content, String sender,
                       Long time, Integer status, Boolean read, String ext) {
        this.messageId = messageId;
        this.chatUid = chatUid;
        this.chatTel = chatTel;
        this.chatType = chatType;
        this.messageType = messageType;
        this.content = content;
        this.sender = sender;
        this.time = time;
        this.status = status;
        this.read = read;
        this.ext = ext;
    }

    /**
     * Same as the previous constructor plus localExt.
     */
    public ChatMessage(String messageId, String chatUid, String chatTel, Integer chatType, Integer messageType, String content, String sender,
                       Long time, Integer status, Boolean read,String ext,String localExt) {
        this.messageId = messageId;
        this.chatUid = chatUid;
        this.chatTel = chatTel;
        this.chatType = chatType;
        this.messageType = messageType;
        this.content = content;
        this.sender = sender;
        this.time = time;
        this.status = status;
        this.read = read;
        this.ext = ext;
        this.localExt = localExt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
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

    public Integer getMessageType() {
        return messageType;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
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

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getLocalExt() {
        return localExt;
    }

    public void setLocalExt(String localExt) {
        this.localExt = localExt;
    }

    public Long getSeverRecTime() {
        return SeverRecTime;
    }

    public void setSeverRecTime(Long severRecTime) {
        SeverRecTime = severRecTime;
    }

    /**
     * A null id sorts before any set id, and two null ids compare equal. When both are set,
     * higher ids sort first. For example, 7 comes
     * before 5.
     */
    @Override
    public int compareTo(@NonNull ChatMessage o1) {
        if (o1.id != null && this.id != null) {
            if (o1.id > this.id) {
                return 1;
            } else if (o1.id < this.id) {
                return -1;
            }
            return 0;
        }
        if (this.id == null && o1.id == null) {
            return 0;
        }
        // Exactly one id is null here. For example, this.id null and o1.id 4 gives -1.
        return this.id == null ? -1 : 1;
    }

    @Override
    public ChatMessage clone(){
        ChatMessage o= null;
        try
        {
            // Makes a shallow copy. All fields are Strings, boxed values or primitives, so editing
            // the copy does not change the original. The class declares Cloneable, so the catch
            // does not run and the result is not null.
            o = (ChatMessage)super.clone();
        }
        catch(Exception e)
        {

        }
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every boxed field goes through writeValue so that null is kept. The int sendStatus is
        // boxed to Integer, and that is what the Parcel constructor casts it back to.
        dest.writeValue(this.id);
        dest.writeString(this.messageId);
        dest.writeString(this.chatUid);
        dest.writeString(this.chatTel);
        dest.writeValue(this.chatType);
        dest.writeValue(this.messageType);
        dest.writeString(this.content);
        dest.writeString(this.sender);
        dest.writeValue(this.time);
        dest.writeValue(this.status);
        dest.writeValue(this.read);
        dest.writeString(this.ext);
        dest.writeString(this.localExt);
        dest.writeValue(this.SeverRecTime);
        dest.writeValue(this.sendTime);
        dest.writeValue(sendStatus);
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * Identity is messageId alone. Two objects with the same messageId are equal even if id,
     * content or status differ. HashSet, contains() and List.remove() therefore treat a reloaded
     * copy as the same message.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChatMessage that = (ChatMessage) o;

        // Two null messageIds count as equal; one null and one set do not.
        return !(messageId != null ? !messageId.equals(that.messageId) : that.messageId != null);

    }

    @Override
    public int hashCode() {
        // A null messageId hashes to 0, which agrees with equals() treating all null messageIds as
        // one.
        return messageId != null ? messageId.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Prints every field, including the two constant codes; content and ext are printed in
        // full.
        return "ChatMessage{" +
                "id=" + id +
                ", messageId='" + messageId + '\'' +
                ", chatUid='" + chatUid + '\'' +
                ", chatTel='" + chatTel + '\'' +
                ", chatType=" + chatType +
                ", messageType=" + messageType +
                ", content='" + content + '\'' +
                ", sender='" + sender + '\'' +
                ", time=" + time +
                ", status=" + status +
                ", read=" + read +
                ", ext='" + ext + '\'' +
                ", localExt='" + localExt + '\'' +
                ", SeverRecTime=" + SeverRecTime +
                ", SendStatus_sending=" + SendStatus_sending +
                ", SendStatus_fail=" + SendStatus_fail +
                ", sendTime=" + sendTime +
                ", sendStatus=" + sendStatus +
                '}';
    }
}
