/*
 * Comment submission on top of BasePostEntity; the three service scores travel as strings and any
 * attachments as a list of files.
 */
package com.bm.entity.post;

import java.io.File;
import java.util.List;

public class CommentPost extends BasePostEntity {
	private static final long serialVersionUID = -3395275053147650567L;

	public String userId;// 用户表Key
	public String referenceId;
	public String commentType;
	public String commentContent;
	public String shareType;
	public List<File> allMultiFile;

	public String serviceEnvironment;
	public String serviceAttitude;
	public String serviceQuality;

	public String collectionType;

}
