/*
 * BaseData model whose four public String fields cardId, activateTelno, status and bindingTime are
 * set directly; toString quotes every value except activateTelno.
 */
package com.ixsarex.cootalk.model;

import com.ixsarex.cootalk.http.parser.BaseData;

public class QueryMyCardIdModel extends BaseData {

    public String cardId;
    public String activateTelno;
    public String status;
    public String bindingTime;

    @Override
    public String toString() {
        return "QueryMyCardIdModel{" +
                "cardId='" + cardId + '\'' +
                ", activateTelno=" + activateTelno +
                ", status='" + status + '\'' +
                ", bindingTime='" + bindingTime + '\'' +
                '}';
    }
}
