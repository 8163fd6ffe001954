package com.ixsarex.databasesdk.bean;

/**
 * Entity mapped to table "MCTCONTACTS".
 */
public class MCTContacts {

    private String serversContactId;
    private int clientVersions;
    private String contactId;
    private String cootalkUid;
    private String name;
    private String photoId;
    private String sortKey;
    private String firstName;
    private String middleName;
    private String lastName;
    private String phoneNumbers;
    private String other;
    private String exTalkId;
    private boolean backupStatus;
    private boolean synchronizeStatus;
    private String serversContactsVersion;
    private long timestamp;

    // KEEP FIELDS - not persisted
    private String contactAddress;
    private String contactBirthday;
    private String contactCompany;
    private String contactEmail;
    // KEEP FIELDS END

    public MCTContacts() {
    }

    public MCTContacts(String serversContactId) {
        this.serversContactId = serversContactId;
    }

    public MCTContacts(String serversContactId, int clientVersions, String contactId, String cootalkUid, String name, String photoId, String sortKey, String firstName, String middleName, String lastName, String phoneNumbers, String other, String exTalkId, boolean backupStatus, boolean synchronizeStatus, String serversContactsVersion, long timestamp) {
        this.serversContactId = serversContactId;
        this.clientVersions = clientVersions;
        this.contactId = contactId;
        this.cootalkUid = cootalkUid;
        this.name = name;
        this.photoId = photoId;
        this.sortKey = sortKey;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.phoneNumbers = phoneNumbers;
        this.other = other;
        this.exTalkId = exTalkId;
        this.backupStatus = backupStatus;
        this.synchronizeStatus = synchronizeStatus;
        this.serversContactsVersion = serversContactsVersion;
        this.timestamp = timestamp;
    }

    public String getServersContactId() {
        return serversContactId;
    }

    public void setServersContactId(String serversContactId) {
        this.serversContactId = serversContactId;
    }

    public int getClientVersions() {
        return clientVersions;
    }

    public void setClientVersions(int clientVersions) {
        this.clientVersions = clientVersions;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getCootalkUid() {
        return cootalkUid;
    }

    public void setCootalkUid(String cootalkUid) {
        this.cootalkUid = cootalkUid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(String phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getExTalkId() {
        return exTalkId;
    }

    public void setExTalkId(String exTalkId) {
        this.exTalkId = exTalkId;
    }

    public boolean getBackupStatus() {
        return backupStatus;
    }

    public void setBackupStatus(boolean backupStatus) {
        this.backupStatus = backupStatus;
    }

    public boolean getSynchronizeStatus() {
        return synchronizeStatus;
    }

    public void setSynchronizeStatus(boolean synchronizeStatus) {
        this.synchronizeStatus = synchronizeStatus;
    }

    public String getServersContactsVersion() {
        return serversContactsVersion;
    }

    public void setServersContactsVersion(String serversContactsVersion) {
        this.serversContactsVersion = serversContactsVersion;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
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

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

}
