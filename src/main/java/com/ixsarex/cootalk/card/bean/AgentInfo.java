/*
 * Carries one agent's profile and debt limits together with a list of discount ratios, and can
 * compute a checksum over part of that data. createCrc joins the discount list's text, the
 * currency, the maximum debt quota and a key supplied by the caller. It then hashes the result
 * with MD5 into 32 uppercase hex characters. Comparing that value with checkCrc is left to
 * callers. Because the list's text comes from each DiscountRatio's toString, any change to that
 * method or to the list order changes every checksum.
 */
package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;
import java.security.MessageDigest;
import java.util.List;

public class AgentInfo implements Serializable {

    /**
     * 本级代理商基本信息模型
     */
    private static final long serialVersionUID = 1L;

    private String telNo;
    private String uid;
    private String agentname;
    private int level;
    private String accumulativeDebt;
    private String maxDebtQuota;
    private String debtQuotaId;//欠账额度Id
    /**
     * The list's toString output is part of the checksum input in createCrc, so its order matters.
     */
    private List<DiscountRatio> discountRatio;
    private String currency;
    private String description;
    private String checkCrc;

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public String getTelNo() {
        return telNo;
    }

    public String getDebtQuotaId() {
        return debtQuotaId;
    }

    public void setDebtQuotaId(String debtQuotaId) {
        this.debtQuotaId = debtQuotaId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setAgentname(String agentname) {
        this.agentname = agentname;
    }

    public String getAgentname() {
        return agentname;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setAccumulativeDebt(String accumulativeDebt) {
        this.accumulativeDebt = accumulativeDebt;
    }

    public String getAccumulativeDebt() {
        return accumulativeDebt;
    }

    public void setMaxDebtQuota(String maxDebtQuota) {
        this.maxDebtQuota = maxDebtQuota;
    }

    public String getMaxDebtQuota() {
        return maxDebtQuota;
    }

    public List<DiscountRatio> getDiscountRatio() {
        return discountRatio;
    }

    public void setDiscountRatio(List<DiscountRatio> discountRatio) {
        this.discountRatio = discountRatio;
    }

    /**
     * Static accessor that exposes the serialization version constant, which is 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getCheckCrc() {
        return checkCrc;
    }

    public void setCheckCrc(String checkCrc) {
        this.checkCrc = checkCrc;
    }

    public String createCrc(String crcKey) throws Exception {
        // Null fields are joined as the text "null", so a missing currency still produces a hash
        // instead of an error. For example, a null list, currency "USD", quota "100" and key k
        // hash the string "nullUSD100" followed by k.
        return MD5(discountRatio + currency + maxDebtQuota + crcKey);
    }

    /**
     * Throws if the MD5 algorithm or the UTF-8 charset is unavailable; a null argument raises
     * NullPointerException at getBytes.
     */
    public String MD5(String data) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] array = md.digest(data.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte item : array) {
            // Masking with 0xFF turns the signed byte into 0 to 255, and OR-ing with 0x100 forces
            // three hex digits, so substring(1, 3) keeps a zero-padded pair. Byte -1 becomes
            // 0x1ff, giving "1ff" and then "ff"; byte 5 gives "105" and then "05".
            sb.append(Integer.toHexString((item & 0xFF) | 0x100).substring(1, 3));
        }
        // An MD5 digest is 16 bytes, so the result is always 32 uppercase hex characters.
        return sb.toString().toUpperCase();
    }

    @Override
    public String toString() {
        return "AgentInfo [telNo=" + telNo + ", uid=" + uid + ", agentname=" + agentname + ", level=" + level + ", " +
                "accumulativeDebt=" + accumulativeDebt + ", maxDebtQuota=" + maxDebtQuota + ", debtQuotaId=" + debtQuotaId + ", discountRatio="
                + discountRatio + ", currency=" + currency + ", description=" + description + ", checkCrc=" + checkCrc + "]";
    }
}
