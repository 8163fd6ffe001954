package com.ixsarex.databasesdk.bean;

import java.io.Serializable;

/**
 * Entity mapped to table "TRANSFER_ORDER".
 */
public class TransferOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    private String transferId;
    private Integer transferType;
    private String telNo;
    private Integer status;
    private Boolean isExport;
    private String reason;
    private Long data;
    private Integer payType;
    private String amount;
    private String userName;
    private String otherUserName;
    private String otherTelNo;
    private String extend;

    public TransferOrder() {
    }

    public TransferOrder(String transferId) {
        this.transferId = transferId;
    }

    public TransferOrder(String transferId, Integer transferType, String telNo, Integer status, Boolean isExport, String reason, Long data, Integer payType, String amount, String userName, String otherUserName, String otherTelNo, String extend) {
        this.transferId = transferId;
        this.transferType = transferType;
        this.telNo = telNo;
        this.status = status;
        this.isExport = isExport;
        this.reason = reason;
        this.data = data;
        this.payType = payType;
        this.amount = amount;
        this.userName = userName;
        this.otherUserName = otherUserName;
        this.otherTelNo = otherTelNo;
        this.extend = extend;
    }

    public String getTransferId() {
        return transferId;
    }

    public void setTransferId(String transferId) {
        this.transferId = transferId;
    }

    public Integer getTransferType() {
        return transferType;
    }

    public void setTransferType(Integer transferType) {
        this.transferType = transferType;
    }

    public String getTelNo() {
        return telNo;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Boolean getIsExport() {
        return isExport;
    }

    public void setIsExport(Boolean isExport) {
        this.isExport = isExport;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Long getData() {
        return data;
    }

    public void setData(Long data) {
        this.data = data;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOtherUserName() {
        return otherUserName;
    }

    public void setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
    }

    public String getOtherTelNo() {
        return otherTelNo;
    }

    public void setOtherTelNo(String otherTelNo) {
        this.otherTelNo = otherTelNo;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

}
