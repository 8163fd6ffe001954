package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of debt bills.
 */
public class DebtInfor implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<DebtBean> list;

    public List<DebtBean> getList() {
        return list;
    }

    public void setList(List<DebtBean> list) {
        this.list = list;
    }
}
