/*
 * Serializable reply to a card stock query that pairs a list of CardInfo entries with the agent's
 * AgentInfo. Both are stored and returned as the same objects that were passed in. Changes made
 * through a getter therefore show up in this response.
 */
package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;
import java.util.List;

public class CardQueryResponse implements Serializable {

    /**
     * 卡库存查询
     */
    private static final long serialVersionUID = 1L;
    private List<CardInfo> cardinfolist;
    private AgentInfo agentinfo;

    public void setCardinfolist(List<CardInfo> cardinfolist) {
        this.cardinfolist = cardinfolist;
    }

    public List<CardInfo> getCardinfolist() {
        return cardinfolist;
    }

    public void setAgentinfo(AgentInfo agentinfo) {
        this.agentinfo = agentinfo;
    }

    public AgentInfo getAgentinfo() {
        return agentinfo;
    }

    @Override
    public String toString() {
        return "CardQueryResponse{" +
                "cardinfolist=" + cardinfolist +
                ", agentinfo=" + agentinfo +
                '}';
    }
}
