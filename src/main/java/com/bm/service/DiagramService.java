/*
 * Exposes one method per server query or upload for diagrams, venues, courses, teachers, comments,
 * collections, shares, messages, ads and rankings. Each method passes a fixed endpoint constant
 * and the caller's parameters to an inherited BaseService get or post. The callback's generic type
 * names the result shape the caller expects. Parsing actually uses the type carried by the
 * callback for get calls and plain BaseResult for the two uploads. One instance is created lazily
 * and shared; it keeps no request state, so the methods can be called in any order.
 */
package com.bm.service;

import com.bm.entity.Collection;
import com.bm.entity.Comment;
import com.bm.entity.Curriculum;
import com.bm.entity.DiagramArts;
import com.bm.entity.DiagramType;
import com.bm.entity.FindRankInfo;
import com.bm.entity.IndexCountInfo;
import com.bm.entity.IndexInfo;
import com.bm.entity.MessageInfo;
import com.bm.entity.NearScope;
import com.bm.entity.ParameterEntity;
import com.bm.entity.Teacher;
import com.bm.entity.UnreadMsg;
import com.bm.entity.Venue;
import com.bm.entity.post.CommentPost;
import com.bm.entity.post.ErrorParameter;
import com.bm.entity.post.GetCityPost;
import com.bm.entity.post.UserPhoto;
import com.bm.entity.res.BaseResult;
import com.bm.entity.res.CommonListResult;
import com.bm.entity.res.CommonResult;
import com.bm.http.ProgressMultiPartEntity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class DiagramService extends BaseService {

	/**
	 * Created on the first getInstance call and kept in this static field while the class stays
	 * loaded.
	 */
	private static DiagramService mInstance;

	/**
	 * Synchronized on the class, so concurrent first calls still create only one instance.
	 */
	public static synchronized DiagramService getInstance() {
		if (mInstance == null) {
			mInstance = new DiagramService();
		}
		return mInstance;
	}

	final static String TAG = DiagramService.class.getSimpleName();

	/**
	 * Builds a new GetCityPost for each call and sends its toMap output as the query parameters.
	 */
	public void getDiagramType(ServiceCallback<CommonListResult<DiagramType>> callback) {
		get(BaseService.API_GET_DIAGRAM_TYPE, new GetCityPost(), callback);
	}

	public void getDiagramArts(HashMap<String, String> baseParameters, ServiceCallback<CommonListResult<DiagramArts>> callback) {
		get(BaseService.API_GET_DIAGRAM_ARTS, baseParameters, callback);
	}

	public void getVenueList(ParameterEntity baseParameters, ServiceCallback<CommonListResult<Venue>> callback) {
		get(BaseService.API_GET_STADIUM, baseParameters, callback);
	}
	public void getVenueDetail(HashMap<String, String> baseParameters, ServiceCallback<CommonResult<Venue>> callback) {
		get(BaseService.API_GET_STADIUM_DETAIL, baseParameters, callback);
	}

	public void getScopeLis(HashMap<String, String> baseParameters, ServiceCallback<CommonListResult<NearScope>> callback) {
		get(BaseService.API_GET_SCOPE_LIST, baseParameters, callback);
	}


	public void getTeacherList(ParameterEntity baseParameters, ServiceCallback<CommonListResult<Teacher>> callback) {
		get(BaseService.API_GET_TEACHER_LIST, baseParameters, callback);
	}

	public void getTeacherDetail(HashMap<String, String> baseParameters, ServiceCallback<CommonResult<Teacher>> callback) {
		get(BaseService.API_GET_TEACHER_DETAIL, baseParameters, callback);
	}

	public void getCurriculumList(ParameterEntity baseParameters, ServiceCallback<CommonListResult<Curriculum>> callback) {
		get(BaseService.API_GET_COURSE_LIST, baseParameters, callback);
	}

	public void getCurriculmDetail(HashMap<String, String> baseParameters, ServiceCallback<CommonResult<Curriculum>> callback) {
		get(BaseService.API_GET_COURSE_DETAIL, baseParameters, callback);
	}

	/**
	 * This and the next three lookups differ only in endpoint and result type; the map is sent
	 * unchanged as the query.
	 */
	public void getTeacherByVenueId(HashMap<String, String> baseParameters, ServiceCallback<CommonListResult<Teacher>> callback) {
		get(BaseService.API_GET_TEACHER_VENUEID, baseParameters, callback);
	}
	public void getCourseByVenueId(HashMap<String, String> baseParameters, ServiceCallback<CommonListResult<Curriculum>> callback) {
		get(BaseService.API_GET_COURSE_VENUEID, baseParameters, callback);
	}
	public void getStadiumByCourseId(HashMap<String, String> baseParameters, ServiceCallback<CommonListResult<Venue>> callback) {
		get(BaseService.API_GET_STADIUM_COURSEID, baseParameters, callback);
	}
	public void getTeacherByCourseId(HashMap<String, String> baseParameters, ServiceCallback<CommonListResult<Teacher>> callback) {
		get(BaseService.API_GET_TEACHER_COURSEID, baseParameters, callback);
	}

	public void getCommantList(HashMap<String, String> baseParameters, ServiceCallback<CommonListResult<Comment>> callback) {
		get(BaseService.API_GET_COMMENT_LIST, baseParameters, callback);
	}

	/**
	 * All files go under the multipart field allMultiFile, the text fields come from cPost, and
	 * progress goes to progressListener. No connectivity check is made, and the reply parses as
	 * BaseResult.
	 */
	public void submitComment(CommentPost cPost, List<File> files, ServiceCallback<BaseResult> callback, ProgressMultiPartEntity.ProgressListener progressListener) {
		post(BaseService.API_POST_COMMENT, cPost, "allMultiFile", files, callback, progressListener);
	}

	/**
	 * Wraps the single path in a one-entry map under allMultiFile, the same field name
	 * submitComment uses. new File only stores the path, so whether the file exists is not checked
	 * here.
	 */
	public void UserUploadImage(UserPhoto uInfo, String uFile, ServiceCallback<BaseResult> callback, ProgressMultiPartEntity.ProgressListener progressListener) {
		HashMap<String, File> files = new HashMap<String, File>();
		files.put("allMultiFile", new File(uFile));
		post(API_POST_USER_UPLOADIMAGE, uInfo, files, callback, progressListener);
	}

	/**
	 * Collection add, search and delete all reuse CommentPost as the parameter entity, each
	 * converted with toMap, so cEntity must be non-null.
	 */
	public void getCollection(CommentPost cEntity,ServiceCallback<CommonListResult<BaseResult>> callback) {
		get(BaseService.API_GET_COLLECTION, cEntity, callback);
	}
	public void getSearchCollection(CommentPost cEntity,ServiceCallback<CommonListResult<Collection>> callback) {
		get(BaseService.API_GET_SEARCH_COLLECTION, cEntity, callback);
	}
	public void deleteCollection(CommentPost cEntity,ServiceCallback<CommonListResult<BaseResult>> callback) {
		get(BaseService.API_GET_DELETE_COLLECTION, cEntity, callback);
	}

	/**
	 * Unlike deleteShare, it takes a raw map rather than a CommentPost.
	 */
	public void shareInfo(HashMap<String, String> baseParameters, ServiceCallback<CommonListResult<BaseResult>> callback) {
		get(BaseService.API_GET_SHARE, baseParameters, callback);
	}
	public void deleteShare(CommentPost cEntity,ServiceCallback<CommonListResult<BaseResult>> callback) {
		get(BaseService.API_GET_DELETE_SHARE, cEntity, callback);
	}

	/**
	 * Despite the general name, it queries the stadium endpoint and returns only collected venues;
	 * teachers and courses have their own methods below.
	 */
	public void getMyCollection(HashMap<String, String> baseParameters, ServiceCallback<CommonListResult<Venue>> callback) {
		get(BaseService.API_GET_MYCOLLECTION_STADIUM, baseParameters, callback);
	}
	public void getMyCollectionTeacher(HashMap<String, String> baseParameters, ServiceCallback<CommonListResult<Teacher>> callback) {
		get(BaseService.API_GET_MYCOLLECTION_TEACHER, baseParameters, callback);
	}
	public void getMyCollectionCourse(HashMap<String, String> baseParameters, ServiceCallback<CommonListResult<Curriculum>> callback) {
		get(BaseService.API_GET_MYCOLLECTION_COURSE, baseParameters, callback);
	}

	/**
	 * Hits the searchTeacherStadium endpoint, the venue counterpart of getRealatedCourses below.
	 */
	public void getRealatedVenues(HashMap<String, String> baseParameters, ServiceCallback<CommonListResult<Venue>> callback) {
		get(BaseService.API_GET_SEARCHTEACHERSTADIUM, baseParameters, callback);
	}
	/**
	 * Uses the endpoint marked as querying courses by teacher.
	 */
	public void getRealatedCourses(HashMap<String, String> baseParameters, ServiceCallback<CommonListResult<Curriculum>> callback) {
		get(BaseService.API_GET_SEARCH_TEACHERCOURSE, baseParameters, callback);
	}

	/**
	 * Error reports go out as a GET, with the ErrorParameter fields in the query string.
	 */
	public void submitError(ErrorParameter eInfo,ServiceCallback<CommonListResult<BaseResult>> callback) {
		get(BaseService.API_GET_ERRORREPORT, eInfo, callback);
	}

	public void getSystemMsg(HashMap<String,String> mInfo,ServiceCallback<CommonListResult<MessageInfo>> callback){
		get(BaseService.API_GET_SYSTEMMSG, mInfo, callback);
	}
	public void getSystemMsgDetail(HashMap<String,String> mInfo,ServiceCallback<CommonResult<MessageInfo>> callback){
		get(BaseService.API_GET_SYSTEMMSGDETAIL, mInfo, callback);
	}
	/**
	 * Expects a single CommonResult holding the unread count, not a list.
	 */
	public void getUnMsg(HashMap<String,String> mInfo,ServiceCallback<CommonResult<UnreadMsg>> callback){
		get(BaseService.API_GET_SEARCHUNREADCOUNT, mInfo, callback);
	}
	/**
	 * The ad list and getAdvDetail below both take plain map parameters and differ in endpoint and
	 * result shape.
	 */
	public void getAdvList(HashMap<String,String> mInfo,ServiceCallback<CommonListResult<IndexInfo>> callback){
		get(BaseService.API_GET_ADVLIST, mInfo, callback);
	}
	public void getStadiumCount(HashMap<String,String> mInfo,ServiceCallback<CommonResult<IndexCountInfo>> callback){
		get(BaseService.API_GET_STADIUMCOUNT, mInfo, callback);
	}
	public void getAdvDetail(HashMap<String,String> mInfo,ServiceCallback<CommonResult<IndexInfo>> callback){
		get(BaseService.API_GET_ADVDETAIL, mInfo, callback);
	}
	/**
	 * The ranking arrives as one CommonResult of FindRankInfo rather than as a list.
	 */
	public void getRankList(HashMap<String,String> mInfo,ServiceCallback<CommonResult<FindRankInfo>> callback){
		get(BaseService.API_GET_FIND_RANKLIST, mInfo, callback);
	}
}
