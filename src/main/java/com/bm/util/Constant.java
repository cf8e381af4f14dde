/*
 * Holds app-wide static values used across screens: share identifiers, a handler message code,
 * comment and error-type codes sent as strings, sort and filter label lists with matching code
 * lists, sample image lists, and a generator of placeholder filter types. Most fields are public
 * and not final, so a write from any screen changes them for every reader. STORE and STORECODE
 * pair by index, and the codes are not in positional order: "价格最高" maps to "006" and "价格最低" to
 * "005".
 */
package com.bm.util;

import com.bm.entity.ProductType;
import com.bm.letaiji.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 常量
 */
public class Constant {
    public final static String DESCRIPTOR = "com.umeng.share";
    public static final int HANDLER_UPLOAD = 201;
    
	/**在完善资料选择城市界面  判断是否输入的完整信息*/
	public static String edityUserInfoCityName = null;
	
	/**
	 * Stadium comments use "001", courses "002" and teachers "003". These strings are separate
	 * from the integer tags in CommentData.
	 */
	public static String commentTypeCurriculum = "002";				//课程评论
	public static String commentTypeTeacher = "003";
	public static String commentTypeStadium = "001";
	
	/*错误纠正类型*/
	public static String errorTypeRepeat = "001";
	public static String errorTypePosition = "002";
	public static String errorTypeMessage = "003";
	public static String errorTypeOther = "004";
	
	
	public static String shareTargetUrl = "http://203.0.113.10/taiji/share.jsp";
	
	/**
	 * Holds the launcher icon's resource id as an int, not a URL.
	 */
	public static int shareLocalImg = R.drawable.ic_launcher;

	
    public static String[] imgArray = {
    	"http://img3.imgtn.bdimg.com/it/u=2030319452,2026856467&fm=21&gp=0.jpg",
    	"http://img0.imgtn.bdimg.com/it/u=3046615319,1248776921&fm=21&gp=0.jpg",
    	"http://img2.imgtn.bdimg.com/it/u=1231746439,3985859921&fm=21&gp=0.jpg"
	};
    
    /**
     * Pairs by index with MHOSTSORTCH, and both arrays have six entries. Index 0 has an empty sort
     * key.
     */
    public static String[] MHOSTSORT = { "", "recent", "classrooms",
			"tutoring", "resources", "communities" };
	public static String[] MHOSTSORTCH = { "水龙头", "水龙头", "水龙头", "水龙头",
			"水龙头", "水龙头" };

	/*筛选区域*/
	public static String[] STORE = {"全部","最新发布","离我最近","评价最高","评论最多","价格最高","价格最低"};
	/*筛选状态码*/
	public static String[] STORECODE = {"","001","002","003","004","006","005"};

	/**
	 * Stores the drawable's resource id as a decimal string, so a consumer must parse it back to
	 * an int rather than load it as a URL.
	 */
	public static String[] imgPhoto = new String[] {String.valueOf(R.drawable.default_c)};

	/**
	 * Returns eight ProductType entries, all with code "001" and names "ceshi0" through "ceshi7".
	 */
	public static List<ProductType> getFilterData() {
		List<ProductType> types = new ArrayList<ProductType>();
		for (int i = 0; i < 8; i++) {
			types.add(new ProductType("001", "ceshi" + i));
		}
		return types;
	}
	
	public static String selectCodeName = "cityName";
	/**
	 * Paired with the selectCodeName key "cityName".
	 */
	public static int selectCode = 1002;
	
	public static String Action_Emoji = "emoji";
	public static String Action_Image = "image";
	public static String Action_Video = "video";
	public static String Action_Audio = "audio";

}
