package com.bm.entity;

import java.io.Serializable;

/**
 * 评论信息
 */

public class Comment implements Serializable {

	private static final long serialVersionUID = 3510456290597195599L;
	/**
	 * The scores are strings, so parse them before any arithmetic; serviceAvg is text here, unlike
	 * the int in Curriculum.
	 */
	public String commentId; // 评论Id
	public String userId; // 用户Id
	public String commentType; // 评论类型
	public String referenceId; // 教练Id或场馆Id
	public String commentContent; // 评论内容
	public String serviceQuality; // 服务质量
	public String serviceAttitude; // 服务态度
	public String serviceEnvironment; // 服务环境
	public String serviceAvg; // 综合评分平均值
	
	public String[] allMultiUrl; // 图片
	public String lastUpdateDate; // 最后更新日期时间
	public String userName; // 用户名
	public String userImg; // 用户图像
	public String referenceName; // 主体名称
	
}
