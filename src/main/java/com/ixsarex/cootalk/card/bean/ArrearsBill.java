/*
 * Serializable record of one debt: the amount, the remaining balance, the repayment and due dates,
 * the linked order, a contact flag and the currency. The constructor stamps the current time
 * through setBillDate, which also writes debtDate as formatted text, so the two date fields start
 * out in step. Calling setDebtDate alone later changes only the text. Calling setBillDate(null)
 * leaves the old debtDate in place. The isCleared flag has two pairs of accessors,
 * getCleared/setCleared and getIsCleared/setIsCleared, and both pairs read and write the same
 * field.
 */
package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ArrearsBill implements Serializable {

    /**
     * 欠账记录
     */
    private static final long serialVersionUID = 1L;
    private Date billDate;//欠费日期－type.real 型
    private String userId;//用户ID
    private String debtDate;//欠款日期
    private String debtAmount;//欠款金额
    private String checkcrc;//校验码
    private String remainderDebit;//剩余金额，已还款清零
    private String repaymentDate;//还款日期
    /**
     * Boxed Boolean that starts at false; a setter can still store null, and unboxing that null
     * would throw.
     */
    private Boolean isCleared = false;//是否已经还款
    private String orderId;//关联的订单id
    private String shouldPayDate;//欠款结束时间
    private int isReturn;//是否已联系
    private String currency;//币种

    /**
     * Calling setBillDate rather than assigning the field directly also fills debtDate.
     */
    public ArrearsBill(){
        setBillDate(Calendar.getInstance().getTime());
    }

    public int getIsReturn() {
        return isReturn;
    }

    public void setIsReturn(int isReturn) {
        this.isReturn = isReturn;
    }

    public Date getBillDate() {
        return billDate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setBillDate(Date billDate) {
        this.billDate = billDate;
        // A null date leaves debtDate as it was, so the two date fields can then disagree.
        if(billDate!=null){
            // A new formatter is created on each call, since SimpleDateFormat instances are not
            // thread-safe. The output uses the device's default time zone.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
            setDebtDate(df.format(billDate));
        }
    }

    public String getShouldPayDate() {
        return shouldPayDate;
    }

    public void setShouldPayDate(String shouldPayDate) {
        this.shouldPayDate = shouldPayDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    /**
     * Reads the same field as getIsCleared.
     */
    public Boolean getCleared() {
        return isCleared;
    }

    /**
     * Writes the same field as setIsCleared.
     */
    public void setCleared(Boolean cleared) {
        isCleared = cleared;
    }

    public void setDebtDate(String debtDate) {
        this.debtDate = debtDate;
    }

    public String getDebtDate() {
        return debtDate;
    }

    public void setDebtAmount(String debtAmount) {
        this.debtAmount = debtAmount;
    }

    public String getDebtAmount() {
        return debtAmount;
    }

    public void setCheckcrc(String checkcrc) {
        this.checkcrc = checkcrc;
    }

    public String getCheckcrc() {
        return checkcrc;
    }

    public void setRemainderDebit(String remainderDebit) {
        this.remainderDebit = remainderDebit;
    }

    public String getRemainderDebit() {
        return remainderDebit;
    }

    public void setRepaymentDate(String repaymentDate) {
        this.repaymentDate = repaymentDate;
    }

    public String getRepaymentDate() {
        return repaymentDate;
    }

    public void setIsCleared(Boolean isCleared) {
        this.isCleared = isCleared;
    }

    public Boolean getIsCleared() {
        return isCleared;
    }

    @Override
    public String toString() {
        return "ArrearsBill{" +
                "billDate=" + billDate +
                ", userId='" + userId + '\'' +
                ", debtDate='" + debtDate + '\'' +
                ", debtAmount='" + debtAmount + '\'' +
                ", checkcrc='" + checkcrc + '\'' +
                ", remainderDebit='" + remainderDebit + '\'' +
                ", repaymentDate='" + repaymentDate + '\'' +
                ", isCleared=" + isCleared +
                ", orderId='" + orderId + '\'' +
                ", shouldPayDate='" + shouldPayDate + '\'' +
                ", isReturn=" + isReturn +
                ", currency='" + currency + '\'' +
                '}';
    }
}
