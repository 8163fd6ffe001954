package com.ixsarex.cootalk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Profile of one user as the app server sends it (login reply, friend and group replies, notices)
 * and as it is stored in the UserInfo detail JSON. Gson maps the fields by name.
 */
public class UserProfileInfo implements Parcelable, Comparable<UserProfileInfo> {

    /**
     * Friend status: a friend is "200", or "201" once blacklisted; a removed one is "100".
     */
    public static final String STATUS_FRIEND = "200";
    public static final String STATUS_BLACKLIST = "201";

    private long cid; // 用户ID
    private String telNo; // 注册手机号
    private String countryCode;
    private String netId;
    private String nick; // 昵称
    private String remarkNick; // 备注名
    private String cootalkName; // 云聊号
    private String picture; // 头像
    private String sex;
    private String area;
    private String address;
    private String signature; // 个性签名
    private String ext; // "unchangeable" when the cootalk name may not be changed
    private String subTelNos; // 子帐号, e.g. "[111,222]"
    private String status; // 好友状态
    private long netBookSeq; // 通讯录版本号
    private String backGround; // 聊天背景
    private int topFlag; // 置顶
    private int lockFlag; // 免打扰
    private String password; // DES encrypted
    private String contactsId; // 服务器联系人Id
    private String phoneJsonStr; // 联系人号码列表的json

    public UserProfileInfo() {
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getTelNo() {
        return telNo;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getNetId() {
        return netId;
    }

    public void setNetId(String netId) {
        this.netId = netId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getRemarkNick() {
        return remarkNick;
    }

    public void setRemarkNick(String remarkNick) {
        this.remarkNick = remarkNick;
    }

    public String getCootalkName() {
        return cootalkName;
    }

    public void setCootalkName(String cootalkName) {
        this.cootalkName = cootalkName;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getSubTelNos() {
        return subTelNos;
    }

    /**
     * The sub numbers held in subTelNos ("[111,222]"), never null.
     */
    public List<String> getPhones() {
        List<String> phones = new ArrayList<>();
        if (!TextUtils.isEmpty(subTelNos)) {
            String s = subTelNos.trim();
            if (s.startsWith("[") && s.endsWith("]")) {
                s = s.substring(1, s.length() - 1);
            }
            for (String phone : s.split(",")) {
                phone = phone.trim();
                if (!TextUtils.isEmpty(phone)) {
                    phones.add(phone);
                }
            }
        }
        return phones;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * A friend, blacklisted or not; a removed friend or a stranger is not.
     */
    public boolean isFriend() {
        return STATUS_FRIEND.equals(status) || STATUS_BLACKLIST.equals(status);
    }

    public long getNetBookSeq() {
        return netBookSeq;
    }

    public void setNetBookSeq(long netBookSeq) {
        this.netBookSeq = netBookSeq;
    }

    public String getBackGround() {
        return backGround;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public int getLockFlag() {
        return lockFlag;
    }

    public void setBackGround(String backGround) {
        this.backGround = backGround;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public void setLockFlag(int lockFlag) {
        this.lockFlag = lockFlag;
    }

    public String getPassword() {
        return password;
    }

    public String getContactsId() {
        return contactsId;
    }

    public void setContactsId(String contactsId) {
        this.contactsId = contactsId;
    }

    public String getPhoneJsonStr() {
        return phoneJsonStr;
    }

    public void setPhoneJsonStr(String phoneJsonStr) {
        this.phoneJsonStr = phoneJsonStr;
    }

    /**
     * The name shown for the user: the remark name, else the nick, else the cootalk name.
     */
    private String sortName() {
        String name = remarkNick;
        if (TextUtils.isEmpty(name)) {
            name = nick;
        }
        if (TextUtils.isEmpty(name)) {
            name = cootalkName;
        }
        if (name == null) {
            return "";
        }
        // Chinese characters sort by their pinyin, so names group by initial letter.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder key = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception ignore) {
            }
            if (pinyin != null && pinyin.length > 0) {
                key.append(pinyin[0]);
            } else {
                key.append(Character.toLowerCase(c));
            }
        }
        return key.toString().toLowerCase(Locale.ENGLISH);
    }

    /**
     * Orders by the pinyin of the shown name, then by cid.
     */
    @Override
    public int compareTo(UserProfileInfo another) {
        int result = sortName().compareTo(another.sortName());
        if (result != 0) {
            return result;
        }
        return cid < another.cid ? -1 : (cid == another.cid ? 0 : 1);
    }

    @Override
    public String toString() {
        return "UserProfileInfo{" +
                "cid=" + cid +
                ", telNo='" + telNo + '\'' +
                ", nick='" + nick + '\'' +
                ", remarkNick='" + remarkNick + '\'' +
                ", cootalkName='" + cootalkName + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected UserProfileInfo(Parcel in) {
        cid = in.readLong();
        telNo = in.readString();
        countryCode = in.readString();
        netId = in.readString();
        nick = in.readString();
        remarkNick = in.readString();
        cootalkName = in.readString();
        picture = in.readString();
        sex = in.readString();
        area = in.readString();
        address = in.readString();
        signature = in.readString();
        ext = in.readString();
        subTelNos = in.readString();
        status = in.readString();
        netBookSeq = in.readLong();
        backGround = in.readString();
        topFlag = in.readInt();
        lockFlag = in.readInt();
        password = in.readString();
        contactsId = in.readString();
        phoneJsonStr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(cid);
        dest.writeString(telNo);
        dest.writeString(countryCode);
        dest.writeString(netId);
        dest.writeString(nick);
        dest.writeString(remarkNick);
        dest.writeString(cootalkName);
        dest.writeString(picture);
        dest.writeString(sex);
        dest.writeString(area);
        dest.writeString(address);
        dest.writeString(signature);
        dest.writeString(ext);
        dest.writeString(subTelNos);
        dest.writeString(status);
        dest.writeLong(netBookSeq);
        dest.writeString(backGround);
        dest.writeInt(topFlag);
        dest.writeInt(lockFlag);
        dest.writeString(password);
        dest.writeString(contactsId);
        dest.writeString(phoneJsonStr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserProfileInfo> CREATOR = new Creator<UserProfileInfo>() {
        @Override
        public UserProfileInfo createFromParcel(Parcel in) {
            return new UserProfileInfo(in);
        }

        @Override
        public UserProfileInfo[] newArray(int size) {
            return new UserProfileInfo[size];
        }
    };
}
