/*
 * Serializable holder for a payment order's details: currency, order and transaction ids, partner,
 * subject, total amount, security info, validity time and free-form body. Every field is public
 * and is also reachable through a matching getter and setter, so callers may use either path.
 * toString lists every field for logging, quoting the string values except currencyType.
 */
package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;

public class PayCardResponse implements Serializable {

	/**
	 * Fixed serialization version; instances serialized under another value will not deserialize
	 * into this class.
	 */
	private static final long serialVersionUID = 222333333333L;

	public String currencyType;
	public long orderId;
	public String partnerName;
	public String subject;
	/**
	 * The amount is a double, so values such as 0.1 are held only approximately.
	 */
	public double totalMoney;
	public String securityInfo;
	/**
	 * Stored as a raw long; nothing here fixes its unit or whether it is a duration or a
	 * timestamp.
	 */
	public long validTime;
	public long partnerID;
	public String body;//传递其他信息
	public long transactionId;
	
	
	public String getCurrencyType() {
		return currencyType;
	}
	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}
	public long getOrderId() {
		return orderId;
	}
	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}
	public String getPartnerName() {
		return partnerName;
	}
	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public double getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}
	public String getSecurityInfo() {
		return securityInfo;
	}
	public void setSecurityInfo(String securityInfo) {
		this.securityInfo = securityInfo;
	}
	public long getValidTime() {
		return validTime;
	}
	public void setValidTime(long validTime) {
		this.validTime = validTime;
	}
	
	public long getPartnerID() {
		return partnerID;
	}
	public void setPartnerID(long partnerID) {
		this.partnerID = partnerID;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public long getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(long transactionId) {
		this.transactionId = transactionId;
	}
	/**
	 * Concatenates all ten fields; null strings appear as the text null.
	 */
	@Override
	public String toString() {
		return "PayCardResponse{currencyType=" + currencyType + ", orderId="
				+ orderId + ", partnerName='" + partnerName + "', subject='"
				+ subject + "', totalMoney=" + totalMoney + ", securityInfo='"
				+ securityInfo + "', validTime=" + validTime + ", partnerID="
				+ partnerID + ", body='" + body + "', transactionId="
				+ transactionId + "}";
	}
	
}
