/*
 * Holds fixed codes and labels as constants: business and product type codes as three-digit
 * strings, enums for business type and order status, and a lookup from alert type code to its
 * display label.
 */
package com.bm.app;

import java.util.HashMap;

public class Code {

	public static class BUSINESS_TYPE {
		public static final String 常优惠 = "001";
		public static final String 抢爆款 = "002";
		public static final String 订购省 = "003";
	}

	public static enum BusinessType {
		未知, 常优惠, 抢爆款, 订购省;
	}

	public static class PRO_TYPE {
		public static final String TYPE_PRODUCT = "001";
		public static final String TYPE_TICKET = "002";
		
	}

	public static enum OrderStatus {
		未知, 未付款, 交易中, 交易完成;
	}

	/**
	 * Filled once by an instance initializer in an anonymous HashMap subclass; any code outside
	 * "001" to "005" gets null from get.
	 */
	public static final HashMap<String, String> ALERT_TYPE_NAMES = new HashMap<String, String>() {
		private static final long serialVersionUID = -6318648913996133516L;
		{
			put("001", "乐居公告");
			put("002", "居委公告");
			put("003", "街道公告");
			put("004", "社区信息");
			put("005", "物业信息");
		}
	};

}
