package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Paged query of a user's orders or records of one category, by status and creation time.
 */
public class QueryUserOrderRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String category;// scratchCard, creditBill, cardComission or cardReward
    private int status;// 0 = all
    private int pageNum;// from 1
    private int pageSize;
    private Date startCreateTime;
    private Date endCreateTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public Date getStartCreateTime() {
        return startCreateTime;
    }

    public void setStartCreateTime(Date startCreateTime) {
        this.startCreateTime = startCreateTime;
    }

    public Date getEndCreateTime() {
        return endCreateTime;
    }

    public void setEndCreateTime(Date endCreateTime) {
        this.endCreateTime = endCreateTime;
    }
}
