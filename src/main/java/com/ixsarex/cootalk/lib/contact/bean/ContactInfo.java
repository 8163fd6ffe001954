/*
 * Holds one address-book contact and works out its display and sort data lazily. The name getter
 * falls back to the first phone number. The phone getter parses a JSON phone list on first use and
 * caches its first entry. The sort key comes from the pinyin of the display name, produced by
 * PinYin4jUtil. setContactName clears both sort fields, setSortKey fills the sort letter, and
 * updateSortKey runs both so a renamed contact gets a new index letter. Getters such as
 * getPhoneNum and getPhoneList can write fields, so reading a contact can change its equals and
 * hashCode results.
 */
package com.ixsarex.cootalk.lib.contact.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsarex.cootalk.lib.contact.bean.detail.Phone;
import com.ixsarex.cootalk.lib.contact.util.ContactJsonUtil;
import com.ixsarex.cootalk.lib.contact.util.PinYin4jUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ContactInfo implements Serializable {

    /**
     * Stays -1 until set_ID is called; equals and hashCode compare it like any other field.
     */
    private long _ID = -1;
    private byte[] iconBlog;
    //用户的coo id (version)
    private String serversCId;
    //用户的cooTalk id
    private List<String> talkIDList = new ArrayList<String>();
    /**
     * Raw form of the talk IDs. getTalkIDList parses it into talkIDList while that list is empty,
     * and getCooTalkId returns the first parsed entry instead of this value whenever there is one.
     */
    private String cooTalkId;
    //联系人名
    private String contactName = "";
    //联系人原有号码
    private String phoneNum;
    //将从服务器获取到的实时联系人号码列表放入
    private String phoneJsonStr;
    //所有手机号
    private List<Phone> phoneList = new ArrayList<Phone>();
    /**
     * Plain number strings kept next to phoneList. addPhone appends a number here only when the
     * same string is absent, and it checks this separately from the phoneList check.
     */
    private List<String> phoneNumberList = new ArrayList<String>();
    //本地保存的图片信息
    private String contactIcon;
    //排序字段
    public String sortLetter, sortKey;

    //联系人姓名
    private String firstName = "",
            middleName = "",
            lastName = "";
    /**
     * Matches one or more ASCII letters or digits and nothing else; setContactName uses it to tell
     * Latin name parts from all others.
     */
    private static String alphanumericPattern = "^[A-Z0-9a-z]+$";

    private String simplePhoneNum;

    //COOTALK联系人的信息，需要所绑定的号码
    private List<Phone> allTalkPhoneList = new ArrayList<Phone>();

    //用于服务器同步，服务器修改后的时间
    private long serversContactsTimeTemp;

    public List<Phone> getAllTalkPhoneList() {
        return allTalkPhoneList;
    }

    public void setAllTalkPhoneList(List<Phone> allTalkPhoneList) {
        this.allTalkPhoneList = allTalkPhoneList;
    }

    public long getServersContactsTimeTemp() {
        return serversContactsTimeTemp;
    }

    public void setServersContactsTimeTemp(long serversContactsTimeTemp) {
        this.serversContactsTimeTemp = serversContactsTimeTemp;
    }

    public long get_ID() {
        return _ID;
    }

    public void set_ID(long _ID) {
        this._ID = _ID;
    }

    public byte[] getIconBlog() {
        return iconBlog;
    }

    public void setIconBlog(byte[] iconBlog) {
        this.iconBlog = iconBlog;
    }

    public String getContactName() {
        // An unnamed contact shows its number. This calls getPhoneNum, so it may parse
        // phoneJsonStr as a side effect.
        if (TextUtils.isEmpty(contactName) && !TextUtils.isEmpty(getPhoneNum())) {
            return getPhoneNum();
        }
        return contactName;
    }

    public void setContactName(String contactName) {
        boolean hasChineseWord;
        if (!TextUtils.isEmpty(contactName)) {
            // The name is treated as comma-joined parts. The loop stops at the first non-empty
            // part that fails the pattern, so the flag ends true exactly when some non-empty part
            // fails it.
            String[] array = contactName.split(",");
            hasChineseWord = false;
            for (int i = 0; i < array.length; i++) {
                if (!TextUtils.isEmpty(array[i])) {
                    if (!array[i].trim().matches(alphanumericPattern))
                        hasChineseWord = true;
                    else
                        hasChineseWord = false;
                    if (hasChineseWord)
                        break;
                }
            }
            // Example: "Li,Wei" keeps its comma, while "Ann,Mary Lee" becomes "AnnMary Lee"
            // because the space in "Mary Lee" fails the pattern.
            if (hasChineseWord) {
                contactName = contactName.replaceAll(",", "");
            }
        }
        this.contactName = contactName;
        // Clearing both sort fields makes the getters derive them again from the new name.
        // setSortKey with an empty key leaves the letter untouched, which is why the letter is
        // cleared separately.
        setSortKey("");
        setSortLetter("");
    }

    public String getPhoneNum() {
        // Runs only when no number is stored. The JSON list is parsed with Gson and kept as
        // phoneList, and its first number is cached in phoneNum so later calls skip parsing. A
        // null or empty parsed list falls through to the stored value.
        if (TextUtils.isEmpty(phoneNum)) {
            if (!TextUtils.isEmpty(phoneJsonStr)) {
                Gson gson = new Gson();
                List<Phone> mPhoneList = gson.fromJson(phoneJsonStr, new TypeToken<List<Phone>>() {
                }.getType());
                if (mPhoneList != null && mPhoneList.size() > 0) {
                    this.setPhoneList(mPhoneList);
                    this.setPhoneNum(mPhoneList.get(0).getPhoneno());
                    return mPhoneList.get(0).getPhoneno();
                }
            }
        }
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getContactIcon() {
        return contactIcon;
    }

    public void setContactIcon(String contactIcon) {
        this.contactIcon = contactIcon;
    }

    public String getSortLetter() {
        // Computed once and cached. It is the first character of the trimmed sort key,
        // upper-cased, if that is A to Z, and "#" otherwise or when there is no key. Example: a
        // key of "zhangsan" gives "Z", and a key starting with a digit gives "#".
        if (TextUtils.isEmpty(sortLetter)) {
            if (TextUtils.isEmpty(getSortKey())) {
                sortLetter = "#";
            } else {
                String str = getSortKey().trim().substring(0, 1).toUpperCase(Locale.CHINESE);
                if (str.matches("[A-Z]")) {
                    sortLetter = str.toUpperCase(Locale.CHINESE);
                } else {
                    sortLetter = "#";
                }
            }
        }
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public String getSortKey() {
        // A key of length zero or one is recomputed on every call and not stored. The pinyin of
        // the display name is used first, then the phone number. If both are empty, the stored
        // value is returned as is.
        if (TextUtils.isEmpty(sortKey) || sortKey.length() == 1) {
            if (!TextUtils.isEmpty(getDisplayName())) {
                return PinYin4jUtil.getPinYin(getDisplayName());
            }

            if (!TextUtils.isEmpty(getPhoneNum())) {
                return getPhoneNum();
            }
        }
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;

        // Keeps the letter in step with a non-empty key. The first character is lowercased; a to z
        // gives its upper-case form, and anything else gives "#". A null or empty key changes only
        // sortKey.
        if (!TextUtils.isEmpty(sortKey)) {
            char key = sortKey.toLowerCase().charAt(0);
            if ('a' <= key && key <= 'z') {
                setSortLetter(String.valueOf(key).toUpperCase(Locale.CHINESE));
            } else {
                setSortLetter("#".toUpperCase(Locale.CHINESE));
            }
        }
    }

    public String getSimplePhoneNum() {
        return simplePhoneNum;
    }

    public void setSimplePhoneNum(String simplePhoneNum) {
        this.simplePhoneNum = simplePhoneNum;
    }

    public String getPhoneJsonStr() {
        return phoneJsonStr;
    }

    public void setPhoneJsonStr(String phoneJsonStr) {
        this.phoneJsonStr = phoneJsonStr;
    }

    public List<Phone> getPhoneList() {
        // A null or empty list is replaced by a one-entry list holding a Phone built around
        // getPhoneNum(), so callers get at least one entry even when that number is null.
        if (phoneList == null || phoneList.size() == 0) {
            phoneList = new ArrayList<Phone>();
            phoneList.add(new Phone(0, "", getPhoneNum(), ""));
        }
        return phoneList;
    }

    public void setPhoneList(List<Phone> phoneList) {
        this.phoneList = phoneList;
    }

    public String getFirstName() {
        // Null comes back as an empty string; the middle and last name getters do the same.
        return TextUtils.isEmpty(firstName) ? "" : firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return TextUtils.isEmpty(middleName) ? "" : middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return TextUtils.isEmpty(lastName) ? "" : lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDisplayName() {
        return getContactName();
    }

    public void updateSortKey() {
        // Uses the raw field, so a contact whose only name is the phone-number fallback is
        // skipped. setContactName reapplies comma handling and clears the sort fields. The
        // lowercased pinyin of the resulting name then becomes the key, and setSortKey derives the
        // letter from it.
        if (!TextUtils.isEmpty(contactName)) {
            setContactName(contactName);
            setSortKey(PinYin4jUtil.getPinYin(contactName).toLowerCase());
        }
    }

    public List<String> getTalkIDList() {
        // Parsed only while the list is empty, so a filled list is kept even if setCooTalkId later
        // changes the raw value.
        if ((talkIDList.size() == 0) && !TextUtils.isEmpty(cooTalkId)) {
            talkIDList = ContactJsonUtil.getInstance().parseSubsTelStrToList(cooTalkId);
        }

        return talkIDList;
    }

    /**
     * 添加号码，号码或联系人名为空时用该号码补上
     */
    public void addPhone(Phone phone) {
        // The phone is added unless an equal one is present. The first number added also becomes
        // phoneNum. For a nameless contact it becomes the name too, set through setContactName,
        // which clears the sort fields.
        if (!phoneList.contains(phone)) {
            phoneList.add(phone);
        }

        if (TextUtils.isEmpty(phoneNum)) {
            setPhoneNum(phone.getPhoneno());
        }

        if (!phoneNumberList.contains(phone.getPhoneno())) {
            phoneNumberList.add(phone.getPhoneno());
        }

        if (TextUtils.isEmpty(contactName)) {
            setContactName(phone.getPhoneno());
        }
    }

    public void setPhoneNumberList(List<String> phoneNumberList) {
        this.phoneNumberList = phoneNumberList;
    }

    public List<String> getPhoneNumberList() {
        return phoneNumberList;
    }

    public String getServersCId() {
        return serversCId;
    }

    public void setServersCId(String serversCId) {
        this.serversCId = serversCId;
    }

    public String getCooTalkId() {
        List<String> tempTalkIdList = getTalkIDList();
        if (tempTalkIdList != null && tempTalkIdList.size() > 0)
            return tempTalkIdList.get(0);

        return cooTalkId;
    }

    public void setCooTalkId(String cooTalkId) {
        this.cooTalkId = cooTalkId;
    }

    /**
     * Reads fields directly rather than through the lazy getters. talkIDList, simplePhoneNum,
     * allTalkPhoneList and serversContactsTimeTemp play no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContactInfo that = (ContactInfo) o;

        if (_ID != that._ID) return false;
        if (!Arrays.equals(iconBlog, that.iconBlog)) return false;
        if (serversCId != null ? !serversCId.equals(that.serversCId) : that.serversCId != null)
            return false;
        if (cooTalkId != null ? !cooTalkId.equals(that.cooTalkId) : that.cooTalkId != null)
            return false;
        if (contactName != null ? !contactName.equals(that.contactName) : that.contactName != null)
            return false;
        if (phoneNum != null ? !phoneNum.equals(that.phoneNum) : that.phoneNum != null)
            return false;
        if (phoneJsonStr != null ? !phoneJsonStr.equals(that.phoneJsonStr) : that.phoneJsonStr != null)
            return false;
        if (phoneList != null ? !phoneList.equals(that.phoneList) : that.phoneList != null)
            return false;
        if (phoneNumberList != null ? !phoneNumberList.equals(that.phoneNumberList) : that.phoneNumberList != null)
            return false;
        if (contactIcon != null ? !contactIcon.equals(that.contactIcon) : that.contactIcon != null)
            return false;
        if (sortLetter != null ? !sortLetter.equals(that.sortLetter) : that.sortLetter != null)
            return false;
        if (sortKey != null ? !sortKey.equals(that.sortKey) : that.sortKey != null)
            return false;
        if (firstName != null ? !firstName.equals(that.firstName) : that.firstName != null)
            return false;
        if (middleName != null ? !middleName.equals(that.middleName) : that.middleName != null)
            return false;
        return lastName != null ? lastName.equals(that.lastName) : that.lastName == null;

    }

    @Override
    public int hashCode() {
        // Mixes the same fields as equals, in the same order, starting from the two halves of the
        // 64-bit ID folded into an int.
        int result = (int) (_ID ^ (_ID >>> 32));
        result = 31 * result + Arrays.hashCode(iconBlog);
        result = 31 * result + (serversCId != null ? serversCId.hashCode() : 0);
        result = 31 * result + (cooTalkId != null ? cooTalkId.hashCode() : 0);
        result = 31 * result + (contactName != null ? contactName.hashCode() : 0);
        result = 31 * result + (phoneNum != null ? phoneNum.hashCode() : 0);
        result = 31 * result + (phoneJsonStr != null ? phoneJsonStr.hashCode() : 0);
        result = 31 * result + (phoneList != null ? phoneList.hashCode() : 0);
        result = 31 * result + (phoneNumberList != null ? phoneNumberList.hashCode() : 0);
        result = 31 * result + (contactIcon != null ? contactIcon.hashCode() : 0);
        result = 31 * result + (sortLetter != null ? sortLetter.hashCode() : 0);
        result = 31 * result + (sortKey != null ? sortKey.hashCode() : 0);
        result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
        result = 31 * result + (middleName != null ? middleName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ContactInfo{" +
                "_ID=" + _ID +
                ", iconBlog=" + Arrays.toString(iconBlog) +
                ", serversCId='" + serversCId + '\'' +
                ", cooTalkId='" + cooTalkId + '\'' +
                ", contactName='" + contactName + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", phoneJsonStr='" + phoneJsonStr + '\'' +
                ", phoneList=" + phoneList +
                ", phoneNumberList=" + phoneNumberList +
                ", contactIcon='" + contactIcon + '\'' +
                ", sortLetter='" + sortLetter + '\'' +
                ", sortKey='" + sortKey + '\'' +
                ", firstName='" + firstName + '\'' +
                ", middleName='" + middleName + '\'' +
                ", lastName='" + lastName + '\'' +
                '}';
    }
}
