/*
 * Constant names for 24 Android permissions, ready to be passed to permission checks and requests.
 */
package com.ixsarex.cootalk.utils;

/**
 * Interface fields are implicitly public, static and final, so a class implementing the interface
 * can use these names without qualification.
 */
public interface Permissions {
    /**
     * Uses the platform's voicemail permission prefix, unlike the android.permission names that
     * follow.
     */
    String ADD_VOICEMAIL = "com.android.voicemail.permission.ADD_VOICEMAIL";
    String USE_SIP = "android.permission.USE_SIP";
    String READ_CALENDAR = "android.permission.READ_CALENDAR";
    String WRITE_CALENDAR = "android.permission.WRITE_CALENDAR";
    String CAMERA = "android.permission.CAMERA";
    String WRITE_CONTACTS = "android.permission.WRITE_CONTACTS";
    String GET_ACCOUNTS = "android.permission.GET_ACCOUNTS";
    String READ_CONTACTS = "android.permission.READ_CONTACTS";
    String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    String RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    String CALL_PHONE = "android.permission.CALL_PHONE";
    String READ_CALL_LOG = "android.permission.READ_CALL_LOG";
    String WRITE_CALL_LOG = "android.permission.WRITE_CALL_LOG";
    String BODY_SENSORS = "android.permission.BODY_SENSORS";
    String SEND_SMS = "android.permission.SEND_SMS";
    String READ_SMS = "android.permission.READ_SMS";
    String RECEIVE_SMS = "android.permission.RECEIVE_SMS";
    String RECEIVE_MMS = "android.permission.RECEIVE_MMS";
    String RECEIVE_WAP_PUSH = "android.permission.RECEIVE_WAP_PUSH";
    /**
     * The two storage names match the ones getAllPermission checks through Manifest.permission.
     */
    String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    String PROCESS_OUTGOING_CALLS = "android.permission.PROCESS_OUTGOING_CALLS";
}
