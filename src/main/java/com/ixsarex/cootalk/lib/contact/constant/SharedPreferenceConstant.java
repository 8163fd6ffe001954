/*
 * Holds the preference file name and the string keys and values that the contact library uses with
 * Android shared preferences, as plain constants with no behaviour. Stored entries are found by
 * these string values, not by the field names, so changing a value leaves existing entries under
 * the old string unreachable.
 */
package com.ixsarex.cootalk.lib.contact.constant;

/**
 * SharedPreference常量
 */

public class SharedPreferenceConstant {

    public static final String SHARED_PREFERENCE_NAME = "cootalk";

    /**
     * upload and download friend info update time。
     */
    public static final String newContacts = "newContacts";
    public static final String oldContacts = "oldContacts";
    public static final String friendUpdateTime = "friendUpdateTime";
    public static final String groupMember = "groupMember";

    /**
     * upload and download contact info update time。
     */
    public static final String contactUpdateTime = "contactUpdateTime";
    public static final String contactMatchTime = "contactMatchTime";

    /**
     * keyboard info。
     */
    public static final String keyboardHeight = "keyboardHeight";

    /**
     * contact info。
     */
    public static final String contactsVersionNumber = "contactsVersionNumber";
    public static final String contactNumber = "contactNumber";
    public static final String contactValue = "contactValue";
    public static final String CONTACT_ORDER = "contactOrder";

    public static final String upload = "upload";
    public static final String notUpload = "notUpload";

}
