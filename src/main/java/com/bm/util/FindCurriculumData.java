/*
 * Generates placeholder course entries from a fixed drawable list, one entry per image, with name,
 * prices and distance built from the loop index.
 */
package com.bm.util;

import com.bm.entity.FindCurriculum;
import com.bm.letaiji.R;

import java.util.ArrayList;
import java.util.List;

public class FindCurriculumData {
	
	
	/**
	 * Three drawables repeated three times, so the generated list has nine entries.
	 */
	private static final int [] arrImg = new int[]{
		R.drawable.tu_1,R.drawable.tu_2,R.drawable.tu_3,
		R.drawable.tu_1,R.drawable.tu_2,R.drawable.tu_3,
		R.drawable.tu_1,R.drawable.tu_2,R.drawable.tu_3
	};

	public static List<FindCurriculum> getFindCurriculmData(){
		List<FindCurriculum> curriculumInfo = new ArrayList<FindCurriculum>();
		for (int i = 0; i < arrImg.length; i++) {
			FindCurriculum info = new FindCurriculum();
			info.CurriculumImg = arrImg[i];
			info.CurriculumName = "陈氏太极拳" + i;
			// The index is appended as text, not added: i = 3 gives "￥123", a member price of
			// "￥243" and a distance of "503m".
			info.CurriculumPrice = "￥12" + i;
			info.CurriculmMemberPrice = "￥24" + i;
			info.CurriculmDistanct = (i + 500) + "m";
			curriculumInfo.add(info);
		}
		return curriculumInfo;
	}
	
}
