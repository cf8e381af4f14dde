/*
 * A plain data holder for what ShareHelper.shareData publishes.
 */
package com.bm.share;

/**
 * 分享内容
 */
public class ShareModel {
	public String title;
	public String conent;
	/** 分享图片 (drawable) */
	public int localImg;
	public String targetUrl;

	public ShareModel() {
	}
}
