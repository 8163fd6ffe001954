/*
 * Describes one scratch card: its serial and code values, batch, card and prize amounts, validity
 * dates, sale and cash-out details, and the agent and manager commission data. Beyond getters and
 * setters, it derives check strings. createAgentCrc hashes serial, prize amount and a caller's
 * key, and createMangerCrc does the same with the commission money in place of the prize amount.
 * Both feed MD5, which returns uppercase hex. Neither method stores its result, so a caller that
 * wants agentCrc or managerCrc filled must pass the returned value to the setter.
 */
package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;
import java.security.MessageDigest;
import java.util.Date;

public class ScrachCardReward implements Serializable{
	/**
	 * Fixed serialization version; changing it breaks reading of instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	
	private String serial;
	private String qrSerial;
	private String pdf417PinCode;
	
	/**
	 * Boxed, so batchNumber and cardStatus may be null, unlike the primitive status fields further
	 * down.
	 */
	private Integer batchNumber;
	private String cardType;
	private Integer cardStatus;
	private String cardAmt;
	private String cardCurrency;
	private String prizeAmt;
	private String prizeCurrency;
	private String prizeLevel;
	private String checkCode;
	private Date validBeginDate;
	private Date validEndDate;
	private Date updateTime;
	private Date createDate;
	
	private String orderId;
	
	private String buyer;
	private String seller;
	private Date deliveryTime;
	private Date cashTime;
	private String cashMoney;
	private String cashOrderid;
	private String casher;
	/**
	 * Primitive, so it is 0 until set.
	 */
	private int status;
	/**
	 * Read through isCommission() and written through setCommission(), which follow the JavaBean
	 * boolean naming.
	 */
	private boolean isCommission=false;
	
	private String packageNo;

	private int agentStatus;   //代理商提现佣金状态
	private int managerStatus; //生态经理确认佣金状态
	/**
	 * Starts as null, while managerCrc starts as an empty string, so the two print differently in
	 * toString before being set.
	 */
	private String agentCrc;
	private String managerCrc="";
	private String agentUid;
	private String managerUid;
	/**
	 * Starts as an empty string, so createMangerCrc run before it is set adds nothing for it
	 * rather than the text null.
	 */
	private String commissionOrderId="";//佣金订单号
	private String commissionMoney="";//提现佣金
	private Date commissionTime;
	

	public ScrachCardReward() {
		super();
	}

	public String getPackageNo() {
		return packageNo;
	}

	public void setPackageNo(String packageNo) {
		this.packageNo = packageNo;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getSerial() {
		return serial;
	}

	public void setQrSerial(String qrSerial) {
		this.qrSerial = qrSerial;
	}

	public String getQrSerial() {
		return qrSerial;
	}

	public void setPdf417PinCode(String pdf417PinCode) {
		this.pdf417PinCode = pdf417PinCode;
	}

	public String getPdf417PinCode() {
		return pdf417PinCode;
	}

	public void setBatchNumber(Integer batchNumber) {
		this.batchNumber = batchNumber;
	}

	public Integer getBatchNumber() {
		return batchNumber;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardStatus(Integer cardStatus) {
		this.cardStatus = cardStatus;
	}

	public Integer getCardStatus() {
		return cardStatus;
	}

	public void setCardAmt(String cardAmt) {
		this.cardAmt = cardAmt;
	}

	public String getCardAmt() {
		return cardAmt;
	}

	public void setCardCurrency(String cardCurrency) {
		this.cardCurrency = cardCurrency;
	}

	public String getCardCurrency() {
		return cardCurrency;
	}

	public void setPrizeAmt(String prizeAmt) {
		this.prizeAmt = prizeAmt;
	}

	public String getPrizeAmt() {
		return prizeAmt;
	}

	public void setPrizeCurrency(String prizeCurrency) {
		this.prizeCurrency = prizeCurrency;
	}

	public String getPrizeCurrency() {
		return prizeCurrency;
	}

	public void setPrizeLevel(String prizeLevel) {
		this.prizeLevel = prizeLevel;
	}

	public String getPrizeLevel() {
		return prizeLevel;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setValidBeginDate(Date validBeginDate) {
		this.validBeginDate = validBeginDate;
	}

	public Date getValidBeginDate() {
		return validBeginDate;
	}

	public void setValidEndDate(Date validEndDate) {
		this.validEndDate = validEndDate;
	}

	public Date getValidEndDate() {
		return validEndDate;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}

	public String getBuyer() {
		return buyer;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public String getSeller() {
		return seller;
	}

	public void setDeliveryTime(Date deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public Date getDeliveryTime() {
		return deliveryTime;
	}

	public void setCashTime(Date cashTime) {
		this.cashTime = cashTime;
	}

	public Date getCashTime() {
		return cashTime;
	}

	public void setCashMoney(String cashMoney) {
		this.cashMoney = cashMoney;
	}

	public String getCashMoney() {
		return cashMoney;
	}

	public void setCashOrderid(String cashOrderid) {
		this.cashOrderid = cashOrderid;
	}

	public String getCashOrderid() {
		return cashOrderid;
	}

	public void setCasher(String casher) {
		this.casher = casher;
	}

	public String getCasher() {
		return casher;
	}

	/**
	 * Boxes the primitive field, so the returned Integer is never null and is 0 until set.
	 */
	public Integer getAgentStatus() {
		return agentStatus;
	}

	public void setAgentStatus(int agentStatus) {
		this.agentStatus = agentStatus;
	}

	/**
	 * Boxes the primitive field, so the returned Integer is never null and is 0 until set.
	 */
	public Integer getManagerStatus() {
		return managerStatus;
	}

	public void setManagerStatus(int managerStatus) {
		this.managerStatus = managerStatus;
	}

	public String getAgentCrc() {
		return agentCrc;
	}

	public void setAgentCrc(String agentCrc) {
		this.agentCrc = agentCrc;
	}

	public String getManagerCrc() {
		return managerCrc;
	}

	public void setManagerCrc(String managerCrc) {
		this.managerCrc = managerCrc;
	}

	public String getAgentUid() {
		return agentUid;
	}

	public void setAgentUid(String agentUid) {
		this.agentUid = agentUid;
	}
	
	
	
	public String getManagerUid() {
		return managerUid;
	}

	public void setManagerUid(String managerUid) {
		this.managerUid = managerUid;
	}

	public String getCommissionOrderId() {
		return commissionOrderId;
	}

	public void setCommissionOrderId(String commissionOrderId) {
		this.commissionOrderId = commissionOrderId;
	}

	public String getCommissionMoney() {
		return commissionMoney;
	}

	public void setCommissionMoney(String commissionMoney) {
		this.commissionMoney = commissionMoney;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getCommissionTime() {
		return commissionTime;
	}

	public boolean isCommission() {
		return isCommission;
	}

	public void setCommission(boolean isCommission) {
		this.isCommission = isCommission;
	}

	public void setCommissionTime(Date commissionTime) {
		this.commissionTime = commissionTime;
	}
	
	
	/**
	 * Joins serial, commissionMoney and crcKey with no separator and hashes the result; serial
	 * "A1", money "5" and key "k" hash the text "A15k". A null serial or key becomes the text null
	 * in the joined string.
	 */
	public String createMangerCrc(String crcKey) throws Exception{
		String str = this.getSerial()+this.getCommissionMoney()+crcKey;
		String md5 = MD5(str);
		
		return md5;
	}
	
	/**
	 * Same scheme as createMangerCrc but with prizeAmt as the middle part; a prizeAmt never set
	 * joins as the text null, because that field has no empty-string default.
	 */
	public String createAgentCrc(String crcKey) throws Exception{
		String str = this.getSerial()+this.getPrizeAmt()+crcKey;
		String md5 = MD5(str);
		
		return md5;
	}
	
	/**
	 * Encodes the text as UTF-8, takes the 16-byte MD5 digest and returns it as 32 uppercase hex
	 * characters. getBytes with a charset name throws a checked exception, hence the throws
	 * clause. A null argument throws NullPointerException.
	 */
	public String MD5(String data) throws Exception {
		MessageDigest messageDigest = MessageDigest.getInstance("MD5");
		byte[] array = messageDigest.digest(data.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte item : array) {
			// OR-ing with 0x100 forces three hex digits and substring(1,3) drops the leading 1,
			// keeping leading zeros: byte 0x0A gives 10a, which becomes 0a, and byte -1 masks to
			// 0xFF, giving 1ff and then ff.
			sb.append(Integer.toHexString((item & 0xFF) | 0x100).substring(1, 3));
		}
		// Integer.toHexString yields lowercase, so this converts the digest to uppercase.
		return sb.toString().toUpperCase();
	}

	

	/**
	 * Prints status and isCommission first, then the rest in declaration order; Date fields use
	 * Date's default toString.
	 */
	@Override
	public String toString() {
		return "ScrachCardReward{" +
				"status=" + status +
				", isCommission=" + isCommission +
				", serial='" + serial + '\'' +
				", qrSerial='" + qrSerial + '\'' +
				", pdf417PinCode='" + pdf417PinCode + '\'' +
				", batchNumber=" + batchNumber +
				", cardType='" + cardType + '\'' +
				", cardStatus=" + cardStatus +
				", cardAmt='" + cardAmt + '\'' +
				", cardCurrency='" + cardCurrency + '\'' +
				", prizeAmt='" + prizeAmt + '\'' +
				", prizeCurrency='" + prizeCurrency + '\'' +
				", prizeLevel='" + prizeLevel + '\'' +
				", checkCode='" + checkCode + '\'' +
				", validBeginDate=" + validBeginDate +
				", validEndDate=" + validEndDate +
				", updateTime=" + updateTime +
				", createDate=" + createDate +
				", orderId='" + orderId + '\'' +
				", buyer='" + buyer + '\'' +
				", seller='" + seller + '\'' +
				", deliveryTime=" + deliveryTime +
				", cashTime=" + cashTime +
				", cashMoney='" + cashMoney + '\'' +
				", cashOrderid='" + cashOrderid + '\'' +
				", casher='" + casher + '\'' +
				", packageNo='" + packageNo + '\'' +
				", agentStatus=" + agentStatus +
				", managerStatus=" + managerStatus +
				", agentCrc='" + agentCrc + '\'' +
				", managerCrc='" + managerCrc + '\'' +
				", agentUid='" + agentUid + '\'' +
				", managerUid='" + managerUid + '\'' +
				", commissionOrderId='" + commissionOrderId + '\'' +
				", commissionMoney='" + commissionMoney + '\'' +
				", commissionTime=" + commissionTime +
				'}';
	}
}
