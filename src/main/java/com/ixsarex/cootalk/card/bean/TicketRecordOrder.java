package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of reward or commission records.
 */
public class TicketRecordOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<TicketBean> list;

    public List<TicketBean> getList() {
        return list;
    }

    public void setList(List<TicketBean> list) {
        this.list = list;
    }
}
