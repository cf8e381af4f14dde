package com.bm.entity;

public class PrceticeList {

	public String orderId; //订单ID
	public String userId; //用户名ID
	public String merchantName; //商户名称
	/**
	 * amount is text; adding "9.5" and "10" as strings concatenates them instead of summing.
	 */
	public String amount; //消费金额
	public String tradeDate; //消费日期
	public String mobileNumber; //手机号码
	public String userName; //用户名称
	public String vipCard; //用户vip
	public String bookStatus; //预约状态
	
	
}
