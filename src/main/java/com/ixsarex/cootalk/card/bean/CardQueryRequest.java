/*
 * Serializable request for a card stock query, carrying the caller's phone number, language and
 * user id as plain strings with no validation; any field left unset stays null.
 */
package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;

public class CardQueryRequest implements Serializable {

    /**
     * 卡库存查询
     */
    private static final long serialVersionUID = 1L;
    private String telno;
    private String language;
    private String uid;

    public void setTelno(String telno) {
        this.telno = telno;
    }

    public String getTelno() {
        return telno;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
