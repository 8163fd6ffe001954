/*
 * Constants shared by the scratch-card code: category names, fixed system ids, account-state,
 * reward and role codes, order-info keys, and result codes paired with message strings.
 * AccountInformationFragment switches on the Account_State values, which is possible only because
 * they are final. Most other fields are public static but not final, so any code can reassign them
 * at runtime, and none of them can be used as a switch case label.
 */
package com.ixsarex.cootalk.card.bean;

public class ScratchCardConst {
	//刮刮卡分类
	public static String SCRATCHCARD_CATEGORY="scratchCard";
	//代售商list
	public static String SCRATCHCARD_SELLER_CATEGORY="SellerCard";
	//代理分表
	public static String AGENT_CATEGORY="CardAgent";

	public static String MANAGER_CATEGORY="CardManager";
    //库存卡分表
	public static String Card_CATEGORY="CardInfo";
	//系统订单id
	public static final String SCRATCHCARD_ORDERID_SYSTEM="000000";
	//订单不存在的情况
	public static String QUERY_FAILED = "Query failed";
	//代售商的userId
	public static String SCRATCHCARD_USERID_Seller="cooTel";
	//系统账号
	public static String SCRATCHCARD_USERID_SYSTEM="system";

	/**
	 * Account states: 0 normal, 1 frozen, 2 not used and -1 error.
	 * AccountInformationFragment.setAccountStatus maps each one to a display string.
	 */
	public static final int Account_State_Normal=0;
	public static final int Account_State_Freeze=1;
	public static final int Account_State_Not_Used=2;
	public static final int Account_State_Error=-1;

	/**
	 * Together with the Agent_Reword values these take the distinct values 0 to 6: agent codes use
	 * 0 to 2 and manager codes use 3 to 6, so a single int can hold either kind without overlap.
	 */
	public static final int Manager_CommisionNot=3;
	public static final int Manager_CommisionNotReword=6;
	public static final int Agent_RewordNot=0;
	public static final int Agent_RewordMy=1;
	public static final int Agent_RewordOthers=2;
	public static final int Manager_CommisionMy=4;
	public static final int Manager_CommisionOthers=5;
	public static final String paymentType_CooBill="cooBill";

	public static String LANGUAGE_en_US="en_US";
	//发起交易的body，里面有下单时的商品信息
	public static String BODY="body";
	//发起交易的subject  订单标题
	public static String SUBJECT="subject";
	public static String PARTNER_ID="partnerID";
	public static String SECURITYINFO="securityInfo";

	/**
	 * Role codes: -1 means the lookup failed, and 1 to 3 mean agent, manager or neither.
	 */
	public static final int agent_error=-1;
	public static final int isAgent=1;
	public static final int isManager=2;
	public static final int isNoneUser=3;

	/**
	 * 订单情况描述：
	 * 	BASE: 购买成功，购买卡数
	 * 	PAYLOAD： 支付信息：总价，支付方式收款单号，时间
	 *  OUTGOING：未处理
	 *  INCOMING：未处理
	 */
	public static String SCRATCHCARDKEY_BUYLOTTERYINFO="buyLotteryInfo";
	/**
	 * 订单情况描述：
	 * 	BASE: 购买成功，购买卡数
	 * 	PAYLOAD： 支付信息：总价，支付方式收款单号(交易号)，时间
	 *  OUTGOING：未处理
	 *  INCOMING：销售商进行了转币操作，转币交易号
	 */
	public static String SCRATCHCARDKEY_PAYMENTINFO="payMentInfo";
	/**
	 * 订单情况描述：
	 * 	BASE: 购买成功，等待支付，购买数量
	 * 	PAYLOAD：
	 *  OUTGOING：未处理
	 *  INCOMING：未处理
	 */
	public static String SCRATCHCARDKEY_ORDERWILLPAY="orderWillPay";
	/**
	 * 订单情况描述：
	 * 	BASE: 订单出库，出库号
	 * 	PAYLOAD：张数，套数
	 *  OUTGOING：未处理
	 *  INCOMING：未处理
	 */
	public static String SCRATCHCARDKEY_OUTSROREINFO="outstoreInfo";
	//操作结果描述
	public static int RESULT_SUCCESS=0;
	public static int RESULT_FAILURE=1;
	/**
	 * The failure codes below are start plus an offset, worked out at class load in declaration
	 * order, so this field must stay above them. With start 1 they run from ORDERID 2 to
	 * OUTSTORE_CRC 9, and changing the start shifts every one of them.
	 */
	public static int RESULT_FAILURE_START=1;
	public static int RESULT_HANDLE_EXCEPTION=2;
	//订单号错误
	public static int RESULT_FAILURE_ORDERID_ERROR=RESULT_FAILURE_START+1;
	//校验错误
	public static int RESULT_FAILURE_CRC_ERROR=RESULT_FAILURE_START+2;
	/**
	 * Each RESULT_STRING message sits right after the numeric code it describes.
	 */
	public static String RESULT_STRING_CRC_ERROR="crc check error";
	//获得出库锁错误
	public static int RESULT_FAILURE_LOCK_ERROR=RESULT_FAILURE_START+3;
	public static String RESULT_STRING_LOCK_ERROR="get lock error";
	//订单不存在
	public static int RESULT_FAILURE_ORDERDATA_ERROR=RESULT_FAILURE_START+4;
	public static String RESULT_STRING_ORDERDATA_ERROR="order data error";
	//订单状态不对
	public static int RESULT_FAILURE_STATYS_ERROR=RESULT_FAILURE_START+5;
	public static String RESULT_STRING_STATUS_ERROR="order STATUS error";
	//出库错误
	public static int RESULT_FAILURE_OUTSTORE_ERROR=RESULT_FAILURE_START+6;
	public static String RESULT_STRING_OUTSTORE_ERROR="scratchCard out store error";
	//已经被出库
	public static int RESULT_HAVED_OUTSTORE_ERROR=RESULT_FAILURE_START+7;
	public static String RESULT_STRING_HAVEDOUTSTORE_ERROR="scratchCard have stored";
	//出库成功后，校验crc，不过的时候
	public static int RESULT_OUTSTORE_CRC_ERROR=RESULT_FAILURE_START+8;
	public static String RESULT_STRING_OUTSTORE_CRC_ERROR="scratchCard outstored crc error";

	/**
	 * This message goes with RESULT_FAILURE_ORDERID_ERROR, but it is declared apart from that
	 * code.
	 */
	public static String FAILURE_STring_ORDERID_ERROR="get orderId error";
}
