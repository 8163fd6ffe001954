/*
 * Serializable holder for one account's billing figures: the credit limit, the unpaid amount for
 * the current period, arrears, the minimum payment, the currency and a state code. Every amount is
 * stored as a String exactly as it was set, with no parsing, rounding or currency check. Callers
 * must convert the values themselves before doing arithmetic. The setters and getters are
 * independent, and nothing checks that arrears or the unpaid amount stay within the limit.
 */
package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;

public class AccountInformation implements Serializable {

    /**
     * 账务信息
     */
    private static final long serialVersionUID = 1L;

    private String accountName;
    private String accountId;
    private String accountType;
    /**
     * Kept as text; with no default, a null here means the value was never set.
     */
    private String maxdebit;//最大信用额度
    private String currentAmount;//当前账期未还款金额
    private String accountArrears;//拖欠金额
    private String minimumPayment;//最低还款
    private String currency;//币种
    /**
     * Starts at -1, outside the listed 0 to 2 states, so an account whose state was never filled
     * in can be told apart from a normal one (0).
     */
    private int accountState = -1;// 账户状态(0:正常状态，1:欠费状态,2:固定状态)
    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setMaxdebit(String maxdebit) {
        this.maxdebit = maxdebit;
    }

    public String getMaxdebit() {
        return maxdebit;
    }

    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }

    public String getCurrentAmount() {
        return currentAmount;
    }

    public void setAccountArrears(String accountArrears) {
        this.accountArrears = accountArrears;
    }

    public String getAccountArrears() {
        return accountArrears;
    }

    public void setMinimumPayment(String minimumPayment) {
        this.minimumPayment = minimumPayment;
    }

    public String getMinimumPayment() {
        return minimumPayment;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Accepts any int, so values other than 0, 1, 2 and the -1 default are stored unchanged.
     */
    public void setAccountState(int accountState) {
        this.accountState = accountState;
    }

    public int getAccountState() {
        return accountState;
    }

    @Override
    public String toString() {
        // Lists all nine fields in declaration order. String fields are wrapped in quotes, so a
        // null accountId prints as accountId='null'.
        return "AccountInformation{" +
                "accountName='" + accountName + '\'' +
                ", accountId='" + accountId + '\'' +
                ", accountType='" + accountType + '\'' +
                ", maxdebit='" + maxdebit + '\'' +
                ", currentAmount='" + currentAmount + '\'' +
                ", accountArrears='" + accountArrears + '\'' +
                ", minimumPayment='" + minimumPayment + '\'' +
                ", currency='" + currency + '\'' +
                ", accountState=" + accountState +
                '}';
    }
}
