/*
 * Gives each chat partner one shared Target per chat type, identified by phone number, uid or
 * both. obtain looks in talkUserMap under "<telNo>@tel@<type>" and "<uid>@uid@<type>". When both
 * values are given, it links both keys to one object and overwrites that object's fields. Callers
 * holding the instance therefore see later updates. Parcel reading goes back through obtain, so an
 * unparcelled Target is the cached shared object.
 */
package com.ixsarex.cootalk.view.function.contact;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Target implements Parcelable, Comparable<Target> {
    /**
     * Returned by obtain when uid and telNo are both empty; obtain never changes its fields.
     */
    public static final Target emptyTarget = new Target("", "", ChatType.CHAT);
    private static final List<Target> list = new ArrayList<>();
    /**
     * Concurrent map, and obtain is also synchronized, so its check-then-put steps run as one
     * unit.
     */
    private static final Map<String, Target> talkUserMap = new ConcurrentHashMap<>();

    private String uid;
    private String telNo;
    private ChatType chatType;

    private Target(String uid, String telNo, ChatType chatType) {
        this.uid = uid;
        this.telNo = telNo;
        this.chatType = chatType;
    }

    public synchronized static Target obtain(String uid, String telNo, ChatType chatType) {

        // The stored telNo is the value addCountryCode returns, while the map keys are built from
        // the telNo argument as given.
        String addedTelNo = ContactCache.getInstance().addCountryCode(telNo, uid);

        // A fresh candidate; it is discarded when the map already holds an entry under either key.
        Target result = new Target(uid, addedTelNo, chatType);
        String telNoKey = telNo + "@tel@" + chatType;
        String uidKey = uid + "@uid@" + chatType;
        if (!TextUtils.isEmpty(telNo) && !TextUtils.isEmpty(uid)) { //uid、电话都不为空
            // Example: obtain("u1","555",CHAT) finds neither key and stores a new object under
            // both. A later obtain("u2","555",CHAT) finds the phone key, points "u2@uid@CHAT" at
            // the same object and overwrites its uid with u2.
            if (talkUserMap.containsKey(telNoKey)) { // 电话已存在
                result = talkUserMap.get(telNoKey);
                talkUserMap.put(uidKey, result);
            } else if (!talkUserMap.containsKey(telNoKey) && talkUserMap.containsKey(uidKey)) { // 电话不存在但uid已存在
                result = talkUserMap.get(uidKey);
                talkUserMap.put(telNoKey, result);
            } else { // 电话和uid都不存在
                talkUserMap.put(telNoKey, result);
                talkUserMap.put(uidKey, result);
            }
            // 如果缓存里已有记录，根据需要对其中的属性进行修改
            result.uid = uid;
            result.telNo = addedTelNo;
            result.chatType = chatType;
        } else if (TextUtils.isEmpty(telNo) && !TextUtils.isEmpty(uid)){ // uid不为空、电话为空
            if (talkUserMap.containsKey(uidKey)) { // 该uid已存在
                result = talkUserMap.get(uidKey);
            } else { // 该uid不存在
                talkUserMap.put(uidKey, result);
            }
            // 如果缓存里已有记录，根据需要对其中的属性进行修改
            result.uid = uid;
            result.chatType = chatType;
        } else if (!TextUtils.isEmpty(telNo) && TextUtils.isEmpty(uid)){ // uid为空、电话不为空
            if (talkUserMap.containsKey(telNoKey)) { // 该电话已存在
                result = talkUserMap.get(telNoKey);
            } else { // 该电话不存在
                talkUserMap.put(telNoKey, result);
            }
            // 如果缓存里已有记录，根据需要对其中的属性进行修改
            result.telNo = addedTelNo;
            result.chatType = chatType;
        } else { // uid、电话都为空
            result = emptyTarget;
        }
        return result;
    }

    public String getUid() {
        return uid;
    }

    public String getTelNo() {
        return telNo;
    }

    public String get() {
        // Preferred identity: telNo when non-empty, otherwise uid.
        return !TextUtils.isEmpty(telNo) ? telNo : uid;
    }

    private boolean isGroup() {
        return get().length() == 13 && !get().substring(0, 2).equals("00");
    }

    public ChatType getChatType() {
        return chatType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (uid, telNo, chatType) must match the reads in createFromParcel.
        dest.writeString(uid);
        dest.writeString(telNo);
        dest.writeSerializable(chatType);
    }

    @Override
    public int compareTo(Target another) {
        if (another == null)
            return -1;
        if (get().equals(another.get()))
            return 0;
        return 1;
    }

    @Override
    public String toString() {
        return "Target{" +
                "uid='" + uid + '\'' +
                ", telNo='" + telNo + '\'' +
                ", chatType=" + chatType +
                '}';
    }

    public static final Creator<Target> CREATOR = new Creator<Target>() {
        @Override
        public Target createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first readString is uid and the
            // second is telNo, matching writeToParcel.
            return Target.obtain(source.readString(), source.readString(), (ChatType) source.readSerializable());
        }

        @Override
        public Target[] newArray(int size) {
            return new Target[size];
        }
    };
}
