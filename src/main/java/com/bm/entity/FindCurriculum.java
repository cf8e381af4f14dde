/*
 * Plain row holder for a course: text fields, an int image field, a float rating and a selection
 * flag.
 */
package com.bm.entity;

public class FindCurriculum {


    public String CurriculumName;
    public String CurriculmDistanct;
    public String CurriculumPrice;
    public String CurriculmMemberPrice;
    public int CurriculumImg;
    public boolean isSelect;
    public float RatingScore;
    public String imgUrl;
}
