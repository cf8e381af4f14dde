package com.bm.entity;

/**
 * One tile of a photo grid: a photo path or url, or (imgTag true) the "add photo" tile.
 */
public class ImageTag {

	private String imageStr;
	private boolean imgTag;

	public ImageTag() {
	}

	public String getImageStr() {
		return imageStr;
	}

	public void setImageStr(String imageStr) {
		this.imageStr = imageStr;
	}

	public boolean isImgTag() {
		return imgTag;
	}

	public void setImgTag(boolean imgTag) {
		this.imgTag = imgTag;
	}
}
