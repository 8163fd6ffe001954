/*
 * BaseData model with nine public String fields that callers read and write directly, with no
 * accessors. Even the fields named like flags, isBindingTelNo and isBindingIdCard, are Strings, so
 * callers compare text, not booleans.
 */
package com.ixsarex.cootalk.model;

import com.ixsarex.cootalk.http.parser.BaseData;

public class BindInfo extends BaseData {

    public String priority;
    public String isBindingTelNo;
    public String isBindingIdCard;
    public String countryCode;
    public String telNo;
    public String bindingIdCard;
    public String bindingTelno;
    public String tag;
    public String seqCode;

    /**
     * Prints every field in declaration order with each value in single quotes; a null field shows
     * as 'null'.
     */
    @Override
    public String toString() {
        return "BindInfo{" +
                "priority='" + priority + '\'' +
                ", isBindingTelNo='" + isBindingTelNo + '\'' +
                ", isBindingIdCard='" + isBindingIdCard + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", telNo='" + telNo + '\'' +
                ", bindingIdCard='" + bindingIdCard + '\'' +
                ", bindingTelno='" + bindingTelno + '\'' +
                ", tag='" + tag + '\'' +
                ", seqCode='" + seqCode + '\'' +
                '}';
    }
}
