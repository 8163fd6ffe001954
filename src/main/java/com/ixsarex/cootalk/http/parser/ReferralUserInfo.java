/*
 * Payload holding the user name of a referral, with getter, setter and a toString that prints it.
 */
package com.ixsarex.cootalk.http.parser;

public class ReferralUserInfo extends BaseData {
    private String referralUserName;

    @Override
    public String toString() {
        return "ReferralUserInfo{" +
                "referralUserName='" + referralUserName + '\'' +
                '}';
    }

    public String getReferralUserName() {
        return referralUserName;
    }

    public void setReferralUserName(String referralUserName) {
        this.referralUserName = referralUserName;
    }
}
