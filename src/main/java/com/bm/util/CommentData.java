/*
 * Builds a fixed in-memory list of sample venue comments, so comment views can be filled without
 * server data. Every generated entry points to the same shared image-URL array.
 */
package com.bm.util;

import com.bm.entity.VenueComment;

import java.util.ArrayList;
import java.util.List;

public class CommentData {

    public static final int tagAa = 1;					//基础评论  暂定默认
    public static final int tagAb = 2;					//针对老师评论
    public static final int tagAc = 3;					//针对课程评论
    
    /**
     * Public, static and not final: a change to this array, or to the field itself, reaches every
     * comment built afterward. Any element change also shows in entries already built, since they
     * hold the same array.
     */
    public static String[] imgArray = new String[]{
    	"http://img0.imgtn.bdimg.com/it/u=3046615319,1248776921&fm=21&gp=0.jpg",
    	"http://img0.imgtn.bdimg.com/it/u=3046615319,1248776921&fm=21&gp=0.jpg",
    	"http://img0.imgtn.bdimg.com/it/u=3046615319,1248776921&fm=21&gp=0.jpg",
    	"http://img0.imgtn.bdimg.com/it/u=3046615319,1248776921&fm=21&gp=0.jpg",
    	"http://img0.imgtn.bdimg.com/it/u=3046615319,1248776921&fm=21&gp=0.jpg",
    	"http://img0.imgtn.bdimg.com/it/u=3046615319,1248776921&fm=21&gp=0.jpg",
    	"http://img0.imgtn.bdimg.com/it/u=3046615319,1248776921&fm=21&gp=0.jpg",
    	"http://img0.imgtn.bdimg.com/it/u=3046615319,1248776921&fm=21&gp=0.jpg"
	};

    
    public static List<VenueComment> getCommentData(){
    	List<VenueComment> commentInfo = new ArrayList<VenueComment>();
    	// Produces five entries. For i = 0 to 4, the nickname runs SampleUser0 to SampleUser4 and
    	// the rating runs 1 to 5. Time and text are the same for all.
    	for (int i = 0; i < 5; i++) {   		
    		VenueComment info = new VenueComment();
    		info.UserNickName = "SampleUser" + i;
    		info.CommentTime = "2015-02-25 14:00";
    		info.CommentStart = i + 1;
    		info.CommentCon = "感觉很好感觉很好感觉很好感觉很好感觉很好感觉很好";
    		info.imgArrays = imgArray;  		
    		commentInfo.add(info);
    	}
    	return commentInfo;	
    }
}
