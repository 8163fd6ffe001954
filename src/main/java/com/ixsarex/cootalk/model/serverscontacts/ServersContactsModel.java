/*
 * Models one contact record as exchanged with the server: identifiers, name parts, phone, address,
 * mail, birthday, company, avatar, order id, an extra string, a phone list and a timestamp, all
 * reached through plain getters and setters. equals, hashCode and toString each cover the same
 * sixteen fields declared here, so two records match only when every one of them matches. Nothing
 * inherited from BaseData takes part in equality or hashing.
 */
package com.ixsarex.cootalk.model.serverscontacts;

import com.ixsarex.cootalk.http.parser.BaseData;
import com.ixsarex.cootalk.lib.contact.bean.detail.Phone;

import java.util.List;

/**
 * 服务器返回的通讯录联系人bean
 */
public class ServersContactsModel extends BaseData {
    private String contactId;
    /**
     * Primitive int, so it parses to 0 when absent and is compared by value in equals.
     */
    private int xwDataId;
    private String clientId;
    private String contactPhoneno;
    private String contactFirstName;
    private String contactEndName;
    private String contactDispalyName;
    private String contactAddr;
    private String contactEmail;
    private String contactBirthday;
    private String contactCompany;
    private String contactAvatar;
    private String orderId;
    private String ext;
    /**
     * Holds Phone entries; List equality is element-wise through Phone.equals and order matters,
     * so the same phones in another order make two records unequal.
     */
    private List<Phone> tempContactPhoneno;
    /**
     * Primitive long, 0 when unset; it takes part in equality, so records differing only in
     * timestamp are not equal.
     */
    private long timestamp;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getContactPhoneno() {
        return contactPhoneno;
    }

    public void setContactPhoneno(String contactPhoneno) {
        this.contactPhoneno = contactPhoneno;
    }

    public String getContactFirstName() {
        return contactFirstName;
    }

    public void setContactFirstName(String contactFirstName) {
        this.contactFirstName = contactFirstName;
    }

    public String getContactEndName() {
        return contactEndName;
    }

    public void setContactEndName(String contactEndName) {
        this.contactEndName = contactEndName;
    }

    public String getContactDispalyName() {
        return contactDispalyName;
    }

    public void setContactDispalyName(String contactDispalyName) {
        this.contactDispalyName = contactDispalyName;
    }

    public String getContactAddr() {
        return contactAddr;
    }

    public void setContactAddr(String contactAddr) {
        this.contactAddr = contactAddr;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getContactBirthday() {
        return contactBirthday;
    }

    public void setContactBirthday(String contactBirthday) {
        this.contactBirthday = contactBirthday;
    }

    public String getContactCompany() {
        return contactCompany;
    }

    public void setContactCompany(String contactCompany) {
        this.contactCompany = contactCompany;
    }

    public String getContactAvatar() {
        return contactAvatar;
    }

    public void setContactAvatar(String contactAvatar) {
        this.contactAvatar = contactAvatar;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public int getXwDataId() {
        return xwDataId;
    }

    public void setXwDataId(int xwDataId) {
        this.xwDataId = xwDataId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public List<Phone> getTempContactPhoneno() {
        return tempContactPhoneno;
    }

    public void setTempContactPhoneno(List<Phone> tempContactPhoneNo) {
        this.tempContactPhoneno = tempContactPhoneNo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Prints every field; strings are wrapped in quotes, so a null string prints as 'null', the
     * same as the text null, and the phone list uses its own toString, which relies on
     * Phone.toString.
     */
    @Override
    public String toString() {
        return "ServersContactsModel{" +
                "contactId='" + contactId + '\'' +
                ", xwDataId=" + xwDataId +
                ", clientId='" + clientId + '\'' +
                ", contactPhoneno='" + contactPhoneno + '\'' +
                ", contactFirstName='" + contactFirstName + '\'' +
                ", contactEndName='" + contactEndName + '\'' +
                ", contactDispalyName='" + contactDispalyName + '\'' +
                ", contactAddr='" + contactAddr + '\'' +
                ", contactEmail='" + contactEmail + '\'' +
                ", contactBirthday='" + contactBirthday + '\'' +
                ", contactCompany='" + contactCompany + '\'' +
                ", contactAvatar='" + contactAvatar + '\'' +
                ", orderId='" + orderId + '\'' +
                ", ext='" + ext + '\'' +
                ", tempContactPhoneno=" + tempContactPhoneno +
                ", timestamp=" + timestamp +
                '}';
    }

    /**
     * Two records are equal only if they are the same concrete class (getClass, so a subclass
     * instance never equals a plain one) and all sixteen fields match. The primitive comparisons
     * run first, then each string, and the phone list is checked last. A field added to the class
     * must be added here, in hashCode and in toString, or equal records could hash differently.
     */
    @Override
    public boolean equals(Object o) {
        // The same reference is always equal, skipping the field checks.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ServersContactsModel that = (ServersContactsModel) o;

        if (xwDataId != that.xwDataId) return false;
        if (timestamp != that.timestamp) return false;
        // Pattern used for every string: if this side is null the other must be null too,
        // otherwise String.equals decides, so an empty string and null do not match.
        if (contactId != null ? !contactId.equals(that.contactId) : that.contactId != null)
            return false;
        if (clientId != null ? !clientId.equals(that.clientId) : that.clientId != null)
            return false;
        if (contactPhoneno != null ? !contactPhoneno.equals(that.contactPhoneno) : that.contactPhoneno != null)
            return false;
        if (contactFirstName != null ? !contactFirstName.equals(that.contactFirstName) : that.contactFirstName != null)
            return false;
        if (contactEndName != null ? !contactEndName.equals(that.contactEndName) : that.contactEndName != null)
            return false;
        if (contactDispalyName != null ? !contactDispalyName.equals(that.contactDispalyName) : that.contactDispalyName != null)
            return false;
        if (contactAddr != null ? !contactAddr.equals(that.contactAddr) : that.contactAddr != null)
            return false;
        if (contactEmail != null ? !contactEmail.equals(that.contactEmail) : that.contactEmail != null)
            return false;
        if (contactBirthday != null ? !contactBirthday.equals(that.contactBirthday) : that.contactBirthday != null)
            return false;
        if (contactCompany != null ? !contactCompany.equals(that.contactCompany) : that.contactCompany != null)
            return false;
        if (contactAvatar != null ? !contactAvatar.equals(that.contactAvatar) : that.contactAvatar != null)
            return false;
        if (orderId != null ? !orderId.equals(that.orderId) : that.orderId != null) return false;
        if (ext != null ? !ext.equals(that.ext) : that.ext != null) return false;
        // The inner expression is true on a mismatch, so negating it returns true only when both
        // lists are null or both are equal.
        return !(tempContactPhoneno != null ? !tempContactPhoneno.equals(that.tempContactPhoneno) : that.tempContactPhoneno != null);

    }

    /**
     * Folds the same sixteen fields as equals, seeded with the contactId hash and multiplying by
     * 31 before each addition; int overflow simply wraps. Null fields add 0, so a record with
     * every field null or zero hashes to 0. Every field has a setter, so changing a record after
     * using it as a HashMap key or HashSet element changes its hash and it can no longer be found.
     */
    @Override
    public int hashCode() {
        int result = contactId != null ? contactId.hashCode() : 0;
        result = 31 * result + xwDataId;
        result = 31 * result + (clientId != null ? clientId.hashCode() : 0);
        result = 31 * result + (contactPhoneno != null ? contactPhoneno.hashCode() : 0);
        result = 31 * result + (contactFirstName != null ? contactFirstName.hashCode() : 0);
        result = 31 * result + (contactEndName != null ? contactEndName.hashCode() : 0);
        result = 31 * result + (contactDispalyName != null ? contactDispalyName.hashCode() : 0);
        result = 31 * result + (contactAddr != null ? contactAddr.hashCode() : 0);
        result = 31 * result + (contactEmail != null ? contactEmail.hashCode() : 0);
        result = 31 * result + (contactBirthday != null ? contactBirthday.hashCode() : 0);
        result = 31 * result + (contactCompany != null ? contactCompany.hashCode() : 0);
        result = 31 * result + (contactAvatar != null ? contactAvatar.hashCode() : 0);
        result = 31 * result + (orderId != null ? orderId.hashCode() : 0);
        result = 31 * result + (ext != null ? ext.hashCode() : 0);
        result = 31 * result + (tempContactPhoneno != null ? tempContactPhoneno.hashCode() : 0);
        // Mixes the high 32 bits of the long into the low ones, as Long.hashCode does: for
        // timestamp 2^32+5, the shift gives 1, the xor gives 2^32+4, and the int cast keeps 4.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }
}
