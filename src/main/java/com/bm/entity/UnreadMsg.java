/*
 * Serializable record with five public strings; readFlag holds the read state, and unReadMsgCount
 * holds a total kept as text.
 */
package com.bm.entity;

import java.io.Serializable;

public class UnreadMsg implements Serializable {

	/**
	 * 未读消息
	 */
	private static final long serialVersionUID = 9175033572971332346L;
	public String messageId; // 编号
	public String userId; // 用户Id
	public String pushTime; // 推送时间
	public String readFlag; // 是否已读（0：未读，1：已读）
	public String unReadMsgCount; // 未读消息总数

}
