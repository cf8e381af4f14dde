/*
 * Data holder for one venue review: user details, address, overall and per-aspect float scores,
 * and comment text, time and images; listImg nests further VenueComment objects and is read and
 * replaced through getListImage and setListImage, which pass the list reference as is.
 */
package com.bm.entity;

import java.util.List;

public class VenueComment {
	public int ImgLevel;
	public int UserHeadPic;
	public String UserNickName;
	public String Address;
	public float TotalScore;
	public float AttitudeScore;
	public float QualityScore;
	public float EnvirScore;
	public String Number;
	public int CommentPic;
	public int ImgColor;
	public String CommentTime;
	public String CommentCon;
	public float CommentStart;
	public List<VenueComment> listImg;
	public String[] imgArrays;

	public String imageStr;

	public String getImageStr() {
		return imageStr;
	}

	public void setImageStr(String imageStr) {
		this.imageStr = imageStr;
	}

	public List<VenueComment> getListImage() {
		return listImg;
	}

	public void setListImage(List<VenueComment> list) {
		this.listImg = list;
	}

}
