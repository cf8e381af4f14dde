/*
 * Plain row holder for a teacher entry: string details, a float rating, int level and image
 * fields, an image URL and a selection flag.
 */
package com.bm.entity;

public class FindTeacher {

    public String FindTeacherDistanct;
    public String FindTeacherAge;
    public String FindTeacherName;
    public String FindTeacherNickName;
    public String FindTeacherRemark;
    public float RatingScore;
    public String imgUrl;
    public boolean isSelect;
    public int FindTeacherLevel;
    public int FindTeacherImg;

}
