package com.ixsarex.cootalk.constant;

/**
 * Values of the contact-sync setting kept in preferences (SessionCache.setSyncContact).
 */
public class ServerContactsConstantValue {

    public static final String SYNC = "sync";

    public static final String NOSYNC = "nosync";
}
