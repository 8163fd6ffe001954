package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of orders.
 */
public class BeanReasult implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<UserOrder> list;

    public List<UserOrder> getList() {
        return list;
    }

    public void setList(List<UserOrder> list) {
        this.list = list;
    }
}
