/*
 * Carries one repayment record as eight strings so it can cross Java serialization or an Android
 * Parcel. writeToParcel writes the fields in declaration order and the Parcel constructor reads
 * them back in that same order. Since a Parcel holds no field names, adding a field or reordering
 * either method alone would shift every later value into the wrong field. CREATOR is how Android
 * rebuilds instances, and toString prints every field quoted.
 */
package com.ixsarex.cootalk.card.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RepaymentDetail implements Serializable, Parcelable {

	/**
	 * Fixed serialization version; changing it breaks reading of instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	
	private String  uid;            //代理商
	private String  payTime;           //还款时间
	private String  repaymentAmount;      //还款金额
	private String  currency;       //币种
	private String  accountId;      //充值卡
	private String  maxdebit;          //欠款
	private String  accountArrears;       //代理商总欠款
	private String  currentAmount;     //代理商款项总余额
	

	public RepaymentDetail() {
		super();
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setRepaymentAmount(String repaymentAmount) {
		this.repaymentAmount = repaymentAmount;
	}

	public String getRepaymentAmount() {
		return repaymentAmount;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getCurrency() {
		return currency;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setMaxdebit(String maxdebit) {
		this.maxdebit = maxdebit;
	}

	public String getMaxdebit() {
		return maxdebit;
	}

	public void setAccountArrears(String accountArrears) {
		this.accountArrears = accountArrears;
	}

	public String getAccountArrears() {
		return accountArrears;
	}

	public void setCurrentAmount(String currentAmount) {
		this.currentAmount = currentAmount;
	}

	public String getCurrentAmount() {
		return currentAmount;
	}

	/**
	 * Returns 0 because only strings are written, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Write order here is the wire format: uid, payTime, repaymentAmount, currency, accountId,
	 * maxdebit, accountArrears, currentAmount.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uid);
		dest.writeString(payTime);
		dest.writeString(repaymentAmount);
		dest.writeString(currency);
		dest.writeString(accountId);
		dest.writeString(maxdebit);
		dest.writeString(accountArrears);
		dest.writeString(currentAmount);
	}
	
	/**
	 * Must read in exactly the order writeToParcel writes; swapping two lines would silently
	 * exchange their values, since all eight are strings.
	 */
	protected RepaymentDetail(Parcel in) {
		this.uid = in.readString();
		this.payTime = in.readString();
		this.repaymentAmount = in.readString();
		this.currency = in.readString();
		this.accountId = in.readString();
		this.maxdebit = in.readString();
		this.accountArrears = in.readString();
		this.currentAmount = in.readString();
	}

	/**
	 * Android looks up this static field by name to unparcel RepaymentDetail objects.
	 */
	public static final Parcelable.Creator<RepaymentDetail> CREATOR = new Parcelable.Creator<RepaymentDetail>() {
		@Override
		public RepaymentDetail createFromParcel(Parcel source) {
			return new RepaymentDetail(source);
		}

		@Override
		public RepaymentDetail[] newArray(int size) {
			return new RepaymentDetail[size];
		}
	};

	/**
	 * Null fields appear as 'null' inside the quotes.
	 */
	@Override
	public String toString() {
		return "RepaymentDetail{" +
				"uid='" + uid + '\'' +
				", payTime='" + payTime + '\'' +
				", repaymentAmount='" + repaymentAmount + '\'' +
				", currency='" + currency + '\'' +
				", accountId='" + accountId + '\'' +
				", maxdebit='" + maxdebit + '\'' +
				", accountArrears='" + accountArrears + '\'' +
				", currentAmount='" + currentAmount + '\'' +
				'}';
	}
}
