package com.bm.entity.post;

public class ErrorParameter extends BasePostEntity {

	// ReportType 投诉类型表Key 否
	// RefferenceId 商家ＩＤ 否
	// ReportObject 场馆名称 否
	// Content 投诉内容 否
	// MobileNumber 联系电话 否
	// UserId 用户Key 是

	public String reportType;
	public String refferenceId;
	public String reportObject;
	public String content;
	public String mobileNumber;
	/**
	 * Per the table above, userId is the only required field.
	 */
	public String userId;

}
