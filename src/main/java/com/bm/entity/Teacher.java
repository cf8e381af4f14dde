package com.bm.entity;

import java.io.Serializable;

/**
 * 教练
 */
public class Teacher implements Serializable {

	private static final long serialVersionUID = 1981762753538341458L;
	public String userId; // 用户Id
	public String userName; // 用户名称
	public String realName; // 真实名称
	public String sex; // 性别
	public String height; // 身高
	public String weight; // 体重
	public String birthdate; // 生日
	public String age;
	public String image; // 头像
	public String identityNo; // 身份证号码
	public String diagramType;	//图谱类型ID
	public String diagramTypeName;	//图谱类型名称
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
	public String telephoneNumber; // 座机号码
	public String mobileNumber; // 手机号码
	public String emailAddress1; // 电子邮箱帐号一
	public String emailAddress2; // 电子邮箱帐号二
	public String address1; // 联系地址一
	public String address2; // 联系地址二
	public String faxNumber; // 传真
	public String mobileEmailAddress; // 移动邮箱地址
	public String extensionFaxNumber; // 传真分机号
	public String extensionNumber; // 电话分机号
	public String isCollect;//是否收藏;
	public String titleMultiUrl;//封面图
	public String stadiumName; // 场馆名称
	public String stadiumAddress; // 场馆地址
	/**
	 * isSelect and serviceAvg are primitives that default to false and 0; every other field starts
	 * null.
	 */
	public boolean isSelect; // true  选中 false 未被选中
	public String serviceQualityAvg;	//服务质量平均分
	public String serviceAttitudeAvg;	//服务态度平均分
	public String serviceEnvironmentAvg;//服务环境平均分
	/**
	 * serviceAvg is an int, but the three part averages are strings that must be parsed before
	 * comparing.
	 */
	public int serviceAvg;				//服务综合平均分
	/**
	 * allMultiUrl is an array here, while User keeps the same name as a single string.
	 */
	public String[] allMultiUrl;
	public String distance;
	public String commentCount;
	/**
	 * The stadium coordinates and distance are text; parse them to double before measuring or
	 * sorting.
	 */
	public String stadiumLatitude;
	public String stadiumLongitude;
}
