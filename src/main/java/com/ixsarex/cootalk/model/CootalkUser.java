/*
 * BaseData response model that wraps a list of CootalkUserItem entries. The getter returns the
 * stored list itself, which is null until set. toString prints every element through its own
 * toString.
 */
package com.ixsarex.cootalk.model;

import com.ixsarex.cootalk.http.parser.BaseData;

import java.util.List;

public class CootalkUser extends BaseData {

    private List<CootalkUserItem> cootalkInfoList;

    public List<CootalkUserItem> getCootalkInfoList() {
        return cootalkInfoList;
    }

    public void setCootalkInfoList(List<CootalkUserItem> cootalkInfoList) {
        this.cootalkInfoList = cootalkInfoList;
    }

    @Override
    public String toString() {
        return "CootalkUser{" +
                "cootalkInfoList=" + cootalkInfoList +
                '}';
    }
}
