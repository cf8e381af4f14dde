package com.bm.entity;

import java.io.Serializable;

/**
 * One class holds both profile and practice fields, and none has an initializer.
 */
public class User implements Serializable {

	/**
	 * 功法详细信息 and 用户信息
	 */
	private static final long serialVersionUID = -7819498102619483872L;


	public String userId; // 用户Id
	public String userName; // 用户名称
	public String realName; // 真实名称
	public String sex; // 性别
	public String height; // 身高
	public String weight; // 体重
	public String birthdate; // 生日
	public String image; // 头像
	public String identityNo; // 身份证号码
	public String zipCode; // 邮政编码
	public String qqNumber; // qq号码
	public String sinaBlog; // 新浪微博
	public String tencentBlog; // 腾讯微博
	public String wechatId; // 微信号
	public String constellation; // 星座
	public String countryId; // 国家Id
	public String profession; // 从事职业
	public String hobbies; // 兴趣爱好
	public String userLevel; // 用户等级Id
	public String userSummary; // 用户 简介
	public String sign; // 个性签名
	public String url; // 主页图像url
	public String mobileNumber; // 手机号码
	public String emailAddress1; // 电子邮箱帐号一
	public String emailAddress2; // 电子邮箱帐号二
	public String address1; // 联系地址一
	public String address2; // 联系地址二
	public String faxNumber; // 传真
	public String mobileEmailAddress; // 移动邮箱地址
	public String extensionFaxNumber; // 传真分机号
	public String extensionNumber; // 电话分机号
	public String age; // 年龄
	public String artsId; // 功法Id
	public String artsName; // 功法名称
	public String exerciseTypeId; // 练习类型Id
	public String diagramTypeId;//图谱类型ID
	public String diagramTypeName;//图谱类型名称
	/**
	 * unitExpend, timeTotal and expendTotal are strings, so use Double.parseDouble before adding
	 * them.
	 */
	public String unitExpend; // 单元消气  气为单位
	public String timeTotal; // 总时间
	public String expendTotal; // 消气总和  气为单位
	/**
	 * diagramType and diagramTypeId sit side by side; read whichever one was filled.
	 */
	public String diagramType; //图谱类型
	public String diagramName; //图谱名称
	public String tag; //兴趣
	public String titleMultiUrl;//首页多图
	public String targetTypeId;
	/**
	 * allMultiUrl is a single string here, not an array as in Teacher and Venue.
	 */
	public String allMultiUrl;//多图

}
