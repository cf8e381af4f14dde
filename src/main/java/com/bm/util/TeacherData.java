/*
 * Builds a new in-memory list of nine FindTeacher entries each call, taking images from two fixed
 * drawable arrays and building the text from the index.
 */
package com.bm.util;

import com.bm.entity.FindTeacher;
import com.bm.letaiji.R;

import java.util.ArrayList;
import java.util.List;

public class TeacherData {

    private static final int[] arrImg = {R.drawable.pai1, R.drawable.pai5, R.drawable.pai1, R.drawable.pai1, R.drawable.pai5, R.drawable.pai1,
            R.drawable.pai1, R.drawable.pai5, R.drawable.pai1};

    /**
     * Must be at least as long as arrImg, since the loop indexes both arrays with the same i.
     */
    private static final int[] arrLevel = {R.drawable.man, R.drawable.woman, R.drawable.woman,R.drawable.man, R.drawable.woman, R.drawable.woman,
    	R.drawable.man, R.drawable.woman, R.drawable.woman}; 
	
	public static List<FindTeacher> getTeacherData() {
		List<FindTeacher> list = new ArrayList<FindTeacher>();
		FindTeacher listData = null;
        for (int i = 0; i < arrImg.length; i++) {
        	listData = new FindTeacher();
        	listData.FindTeacherImg = arrImg[i];
        	// Text fields derive from the index: for i=3 the age is "23", the name "杨氏3" and the
        	// distance "53m".
        	listData.FindTeacherAge = "2"+i;
        	listData.FindTeacherLevel = arrLevel[i];
        	listData.FindTeacherName = "杨氏"+i;
        	listData.FindTeacherNickName = "朱老师"+i;
        	listData.FindTeacherRemark = "今天心情好美丽"+i;
        	listData.FindTeacherDistanct = (50+i)+"m";
        	list.add(listData);
		}
	
		return list;
	}
}
