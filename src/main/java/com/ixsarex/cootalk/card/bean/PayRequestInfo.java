/*
 * Serializable bundle of payment request parameters, filled in through its single constructor and
 * read through public fields.
 */
package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;
import java.util.Map;

public class PayRequestInfo implements Serializable{
	
	private static final long serialVersionUID = 1232323223423434L;
	
	public String subsId;
 	public Map<String,String> map;
	public String pwd;
	public byte chargeSource;
	public byte chargeType;
	public long payMethodId;
	public int accountType;
 	public String source;//充值的金额
 	public String currency;//币种
	
  	/**
  	 * payMethodId arrives as an int and is widened to the long field; source and currency are not
  	 * set here and stay null until assigned directly.
  	 */
  	public PayRequestInfo(String subsId,Map<String,String> map,String pwd,
  			byte chargeSource,byte chargeType,int payMethodId,int accountType){
  		super();
  		
  		this.subsId = subsId;
  		this.map = map;
  		this.pwd = pwd;
  		this.chargeSource = chargeSource;
  		this.chargeType = chargeType;
  		this.payMethodId = payMethodId;
  		this.accountType = accountType;
  	}
	
}
