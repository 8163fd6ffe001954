/*
 * Full contact record built on ContactInfo that adds multi-valued fields. Emails, companies,
 * addresses and events can be set either as lists or as JSON strings; the getters decode the JSON
 * through ContactJsonUtil on first access while the list is still null. The other multi-valued
 * lists start empty and grow through add methods that skip values already present by equals.
 * Convenience getters return the first email, company or address, or the birthday date, and fall
 * back to an empty string when nothing is found. equals and hashCode cover every field, including
 * both the list and the JSON form of each decoded field.
 */
package com.ixsarex.cootalk.lib.contact.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.ixsarex.cootalk.lib.contact.bean.detail.Address;
import com.ixsarex.cootalk.lib.contact.bean.detail.Company;
import com.ixsarex.cootalk.lib.contact.bean.detail.Email;
import com.ixsarex.cootalk.lib.contact.bean.detail.Event;
import com.ixsarex.cootalk.lib.contact.bean.detail.IM;
import com.ixsarex.cootalk.lib.contact.bean.detail.Identity;
import com.ixsarex.cootalk.lib.contact.bean.detail.MemberShip;
import com.ixsarex.cootalk.lib.contact.bean.detail.Nickname;
import com.ixsarex.cootalk.lib.contact.bean.detail.Note;
import com.ixsarex.cootalk.lib.contact.bean.detail.Relation;
import com.ixsarex.cootalk.lib.contact.bean.detail.Website;
import com.ixsarex.cootalk.lib.contact.service.ContactServiceFactory;
import com.ixsarex.cootalk.lib.contact.util.ContactJsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactDetail extends ContactInfo {
    //person column START


    public String signature = null;
    /**
     * Null until set directly or decoded from contactEmailJson by getEmailArray.
     */
    public List<Email> emailArray = null;
    /**
     * Null until set directly or decoded from contactCompanyJson by getCompanyArray.
     */
    public List<Company> companyArray = null;
    //多个地址
    public List<Address> addressArray = null;
    //多个Event
    public List<Event> eventArray = null;


    /**
     * Decoded only while emailArray is null, so setting new JSON after decoding does not change
     * the list that getEmailArray returns.
     */
    public String contactEmailJson;
    /**
     * Same lazy rule as the email JSON, feeding companyArray.
     */
    public String contactCompanyJson;
    /**
     * Same lazy rule, feeding addressArray.
     */
    public String contactAddressJson;
    /**
     * Same lazy rule, feeding eventArray.
     */
    public String contactEventJson;



    //多个成员
    public List<MemberShip> memberShipArray = new ArrayList<>();
    //多个绰号
    public List<Nickname> nicknameArray = new ArrayList<>();
    //多个网址
    public List<Website> websiteArray = new ArrayList<>();
    //多个关系人
    public List<Relation> relationArray = new ArrayList<>();
    //多个IM
    public List<IM> IMArray = new ArrayList<>();
    //自定义铃声
    public String customRingtoneUri = null;
    //笔记
    public List<Note> noteArrayList = new ArrayList<>();
    //身份
    public List<Identity> identityArrayList = new ArrayList<>();
    //person column END
    public int clientVersion;

    public List<Note> getNoteArrayList() {
        return noteArrayList;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Returns null when neither a list nor non-empty JSON is present. A decoded list is kept, so
     * later calls skip parsing.
     */
    public List<Email> getEmailArray() {
        if (emailArray == null && !TextUtils.isEmpty(contactEmailJson)) {
            emailArray = ContactJsonUtil.getInstance().changeEmailJsonToList(contactEmailJson);
        }
        return emailArray;
    }

    /**
     * Same decode-once pattern as getEmailArray, for companies.
     */
    public  List<Company> getCompanyArray() {
        if (companyArray == null && !TextUtils.isEmpty(contactCompanyJson)) {
            companyArray = ContactJsonUtil.getInstance().changeCompanyJsonToList(contactCompanyJson);
        }
        return companyArray;
    }

    /**
     * Same decode-once pattern, for addresses.
     */
    public  List<Address> getAddressArray() {
        if (addressArray == null && !TextUtils.isEmpty(contactAddressJson)) {
            addressArray = ContactJsonUtil.getInstance().changeAddressJsonToList(contactAddressJson);
        }
        return addressArray;
    }

    /**
     * Same decode-once pattern, for events; getBirthday relies on it.
     */
    public  List<Event> getEventArray() {
        if (eventArray == null && !TextUtils.isEmpty(contactEventJson)) {
            eventArray = ContactJsonUtil.getInstance().changeEventJsonToList(contactEventJson);
        }
        return eventArray;
    }

    public List<MemberShip> getMemberShipArray() {
        return memberShipArray;
    }

    public List<Nickname> getNicknameArray() {
        return nicknameArray;
    }

    public List<Website> getWebsiteArray() {
        return websiteArray;
    }

    public List<Relation> getRelationArray() {
        return relationArray;
    }

    public List<IM> getIMArray() {
        return IMArray;
    }

    public String getCustomRingtoneUri() {
        return customRingtoneUri;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setCustomRingtoneUri(String customRingtoneUri) {
        this.customRingtoneUri = customRingtoneUri;
    }

    public String getContactEmailJson() {
        return contactEmailJson;
    }

    public void setContactEmailJson(String contactEmailJson) {
        this.contactEmailJson = contactEmailJson;
    }

    public String getContactCompanyJson() {
        return contactCompanyJson;
    }

    public void setContactCompanyJson(String contactCompanyJson) {
        this.contactCompanyJson = contactCompanyJson;
    }

    public String getContactAddressJson() {
        return contactAddressJson;
    }

    public void setContactAddressJson(String contactAddressJson) {
        this.contactAddressJson = contactAddressJson;
    }

    public String getContactEventJson() {
        return contactEventJson;
    }

    public void setContactEventJson(String contactEventJson) {
        this.contactEventJson = contactEventJson;
    }

    /**
     * Replaces only the list; contactEmailJson is left unchanged, and equals compares both.
     */
    public void setEmailArray(List<Email> emailArray) {
        this.emailArray = emailArray;
    }

    public void setCompanyArray(List<Company> companyArray) {
        this.companyArray = companyArray;
    }

    public void setAddressArray(List<Address> addressArray) {
        this.addressArray = addressArray;
    }

    public void setEventArray(List<Event> eventArray) {
        this.eventArray = eventArray;
    }

    /**
     * Calls getEmailArray first so pending JSON is decoded before adding; a new list is created
     * only when both the list and the JSON are empty. An email equal to one already held is
     * skipped.
     */
    public void addEmail(Email email) {
        if (getEmailArray() == null) {
            emailArray = new ArrayList<>();
        }
        if (!emailArray.contains(email)) {
            emailArray.add(email);
        }
    }

    /**
     * Same decode-then-add rule as addEmail, for companies.
     */
    public void addCompany(Company company) {
        if (getCompanyArray() == null) {
            companyArray = new ArrayList<>();
        }
        if (!companyArray.contains(company)) {
            companyArray.add(company);
        }
    }

    /**
     * Same decode-then-add rule, for addresses.
     */
    public void addAddress(Address address) {
        if (getAddressArray() == null) {
            addressArray = new ArrayList<>();
        }
        if (!addressArray.contains(address)) {
            addressArray.add(address);
        }
    }

    /**
     * Same decode-then-add rule, for events.
     */
    public void addEvent(Event event) {
        if (getEventArray() == null) {
            eventArray = new ArrayList<>();
        }
        if (!eventArray.contains(event)) {
            eventArray.add(event);
        }
    }

    /**
     * This list starts non-null, so no creation step is needed; duplicates by equals are skipped,
     * as in the other add methods below.
     */
    public void addMemberShip(MemberShip memberShip) {
        if (!memberShipArray.contains(memberShip)) {
            memberShipArray.add(memberShip);
        }
    }

    public void addNickname(Nickname nickname) {
        if (!nicknameArray.contains(nickname)) {
            nicknameArray.add(nickname);
        }
    }

    public void addWebsite(Website website) {
        if (!websiteArray.contains(website)) {
            websiteArray.add(website);
        }
    }

    public void addRelation(Relation relation) {
        if (!relationArray.contains(relation)) {
            relationArray.add(relation);
        }
    }

    public void addIM(IM im) {
        if (!IMArray.contains(im)) {
            IMArray.add(im);
        }
    }

    public void addNote(Note note) {
        if (!noteArrayList.contains(note)) {
            noteArrayList.add(note);
        }
    }

    public void addIdentity(Identity identity) {
        if (!identityArrayList.contains(identity)) {
            identityArrayList.add(identity);
        }
    }

    public int getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    /**
     * Uses the first email only and triggers decoding; returns "" when the list is null or empty.
     */
    public String getEmail() {
        return getEmailArray() != null && getEmailArray().size() > 0 ? getEmailArray().get(0).getEmailAddress() : "";
    }

    /**
     * First company's name, or "" when there is none.
     */
    public String getCompany() {
        return getCompanyArray() != null && getCompanyArray().size() > 0 ? getCompanyArray().get(0).getCompanyName() : "";
    }

    /**
     * First address's formatted text, or "" when there is none.
     */
    public String getAddress() {
        return getAddressArray() != null && getAddressArray().size() > 0 ? getAddressArray().get(0).getFormattedAddress() : "";
    }

    /**
     * Returns the date of the first event of birthday type, in list order. Example: events [other,
     * birthday, birthday] give the second event's date; with no birthday event the result is "".
     */
    public String getBirthday() {
        if (getEventArray() != null && getEventArray().size() > 0) {
            for (int i = 0; i < getEventArray().size(); i++) {
                Event event = getEventArray().get(i);
                if (event.type == Event.TYPE_BIRTHDAY) {
                    return event.date;
                }
            }
        }
        return "";
    }

    //获取系统头像
    public Uri getSystemAvatar() {
        // Queries the service on each call using the id as a string; nothing is cached here.
        Uri uri = ContactServiceFactory.getInstance().getSystemContactService().getContactIconUri(String.valueOf(get_ID()));
        return uri;
    }

    /**
     * Requires the same runtime class and equality at the ContactInfo level, then compares raw
     * fields rather than the lazy getters. An otherwise identical copy whose email JSON has been
     * decoded into emailArray therefore differs from one that has not been decoded yet.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ContactDetail that = (ContactDetail) o;

        if (clientVersion != that.clientVersion) return false;
        if (signature != null ? !signature.equals(that.signature) : that.signature != null)
            return false;
        if (emailArray != null ? !emailArray.equals(that.emailArray) : that.emailArray != null)
            return false;
        if (companyArray != null ? !companyArray.equals(that.companyArray) : that.companyArray != null)
            return false;
        if (addressArray != null ? !addressArray.equals(that.addressArray) : that.addressArray != null)
            return false;
        if (eventArray != null ? !eventArray.equals(that.eventArray) : that.eventArray != null)
            return false;
        if (contactEmailJson != null ? !contactEmailJson.equals(that.contactEmailJson) : that.contactEmailJson != null)
            return false;
        if (contactCompanyJson != null ? !contactCompanyJson.equals(that.contactCompanyJson) : that.contactCompanyJson != null)
            return false;
        if (contactAddressJson != null ? !contactAddressJson.equals(that.contactAddressJson) : that.contactAddressJson != null)
            return false;
        if (contactEventJson != null ? !contactEventJson.equals(that.contactEventJson) : that.contactEventJson != null)
            return false;
        if (memberShipArray != null ? !memberShipArray.equals(that.memberShipArray) : that.memberShipArray != null)
            return false;
        if (nicknameArray != null ? !nicknameArray.equals(that.nicknameArray) : that.nicknameArray != null)
            return false;
        if (websiteArray != null ? !websiteArray.equals(that.websiteArray) : that.websiteArray != null)
            return false;
        if (relationArray != null ? !relationArray.equals(that.relationArray) : that.relationArray != null)
            return false;
        if (IMArray != null ? !IMArray.equals(that.IMArray) : that.IMArray != null) return false;
        if (customRingtoneUri != null ? !customRingtoneUri.equals(that.customRingtoneUri) : that.customRingtoneUri != null)
            return false;
        if (noteArrayList != null ? !noteArrayList.equals(that.noteArrayList) : that.noteArrayList != null)
            return false;
        return identityArrayList != null ? identityArrayList.equals(that.identityArrayList) : that.identityArrayList == null;

    }

    @Override
    public int hashCode() {
        // Combines fields in the same order as equals, using the 31 multiplier. List fields
        // contribute the hash of their toString text rather than List.hashCode.
        int result = super.hashCode();
        result = 31 * result + (signature != null ? signature.hashCode() : 0);
        result = 31 * result + (emailArray != null ? emailArray.toString().hashCode() : 0);
        result = 31 * result + (companyArray != null ? companyArray.toString().hashCode() : 0);
        result = 31 * result + (addressArray != null ? addressArray.toString().hashCode() : 0);
        result = 31 * result + (eventArray != null ? eventArray.toString().hashCode() : 0);
        result = 31 * result + (contactEmailJson != null ? contactEmailJson.hashCode() : 0);
        result = 31 * result + (contactCompanyJson != null ? contactCompanyJson.hashCode() : 0);
        result = 31 * result + (contactAddressJson != null ? contactAddressJson.hashCode() : 0);
        result = 31 * result + (contactEventJson != null ? contactEventJson.hashCode() : 0);
        result = 31 * result + (memberShipArray != null ? memberShipArray.toString().hashCode() : 0);
        result = 31 * result + (nicknameArray != null ? nicknameArray.toString().hashCode() : 0);
        result = 31 * result + (websiteArray != null ? websiteArray.toString().hashCode() : 0);
        result = 31 * result + (relationArray != null ? relationArray.toString().hashCode() : 0);
        result = 31 * result + (IMArray != null ? IMArray.toString().hashCode() : 0);
        result = 31 * result + (customRingtoneUri != null ? customRingtoneUri.hashCode() : 0);
        result = 31 * result + (noteArrayList != null ? noteArrayList.toString().hashCode() : 0);
        result = 31 * result + (identityArrayList != null ? identityArrayList.toString().hashCode() : 0);
        result = 31 * result + clientVersion;
        return result;
    }

    @Override
    public String toString() {
        // Prefixes the ContactInfo text. Printing reads the fields directly, so lists not yet
        // decoded from JSON appear as null.
        return super.toString()+"ContactDetail{" +
                "signature='" + signature + '\'' +
                ", emailArray=" + emailArray +
                ", companyArray=" + companyArray +
                ", addressArray=" + addressArray +
                ", eventArray=" + eventArray +
                ", contactEmailJson='" + contactEmailJson + '\'' +
                ", contactCompanyJson='" + contactCompanyJson + '\'' +
                ", contactAddressJson='" + contactAddressJson + '\'' +
                ", contactEventJson='" + contactEventJson + '\'' +
                ", memberShipArray=" + memberShipArray +
                ", nicknameArray=" + nicknameArray +
                ", websiteArray=" + websiteArray +
                ", relationArray=" + relationArray +
                ", IMArray=" + IMArray +
                ", customRingtoneUri='" + customRingtoneUri + '\'' +
                ", noteArrayList=" + noteArrayList +
                ", identityArrayList=" + identityArrayList +
                ", clientVersion=" + clientVersion +
                '}';
    }
}
