/*
 * Provides a single shared access point for user-account server calls, such as login,
 * registration, profile, cities, photos, shares, practice records, feedback, password and app
 * info. Each method passes the caller's parameters and a typed callback to the inherited get or
 * post, using an endpoint constant from BaseService. The callback's generic type sets the response
 * shape the reply is read into. Login, registration, password recovery, password change and
 * profile update use post. Every other call uses get. The only state is the lazily created
 * singleton.
 */
package com.bm.service;

import android.text.TextUtils;

import com.bm.entity.AboutInfo;
import com.bm.entity.City;
import com.bm.entity.Comment;
import com.bm.entity.Curriculum;
import com.bm.entity.MyLXDetialEntity;
import com.bm.entity.MyLXEntity;
import com.bm.entity.MyLXFLEntity;
import com.bm.entity.MyPracticeList;
import com.bm.entity.ParameterEntity;
import com.bm.entity.RegistrationProtocol;
import com.bm.entity.Teacher;
import com.bm.entity.User;
import com.bm.entity.Venue;
import com.bm.entity.VersionInfo;
import com.bm.entity.post.BasePostEntity;
import com.bm.entity.post.GetCityPost;
import com.bm.entity.post.SubmitDataPost;
import com.bm.entity.post.UserInfoPost;
import com.bm.entity.res.BaseResult;
import com.bm.entity.res.CommonArrayResult;
import com.bm.entity.res.CommonListResult;
import com.bm.entity.res.CommonResult;
import com.bm.entity.res.GetCityResult;
import com.bm.http.ProgressMultiPartEntity;

import java.io.File;
import java.util.HashMap;

public class UserService extends BaseService {

	static final String TAG = UserService.class.getSimpleName();

	/**
	 * Created on the first getInstance call and then reused for the life of the process.
	 */
	private static UserService mInstance;

	/**
	 * Synchronized on the class, so two threads making the first call at the same time cannot each
	 * create their own instance.
	 */
	public synchronized static UserService getInstance() {
		if (mInstance == null) {
			mInstance = new UserService();
		}
		return mInstance;
	}

	/**
	 * Password login goes out as a post, while the third-party logins below send their parameters
	 * with get.
	 */
	public void login(HashMap<String, String> params,
			ServiceCallback<CommonResult<User>> callback) {
		post(API_USER_LOGIN, params, callback);
	}
	/**
	 * Reports push data to the server; the reply is read only as a base status result.
	 */
	public void push(HashMap<String, String> params,
			ServiceCallback<BaseResult> callback) {
		get(API_USER_LOGIN_PUSH, params, callback);
	}

	public void qqLogin(HashMap<String, String> params,
			ServiceCallback<CommonResult<User>> callback) {
		get(API_USER_QQLOGIN, params, callback);
	}

	public void sianLogin(HashMap<String, String> params,
			ServiceCallback<CommonResult<User>> callback) {
		get(API_USER_SIANLOGIN, params, callback);
	}

	public void wechatLogin(HashMap<String, String> params,
			ServiceCallback<CommonResult<User>> callback) {
		get(API_USER_WECHATLOGIN, params, callback);
	}

	// 检查手机号
	public void getCheckMobile(HashMap<String, String> params,
			ServiceCallback<BaseResult> callback) {
		get(API_USER_ISMOBILE, params, callback);
	}

	// 注册
	public void getRegistration(HashMap<String, String> params,
			ServiceCallback<BaseResult> callback) {
		// Registration is posted, while the mobile check, agreement and auth-code requests around
		// it use get.
		post(API_USER_REGISTER, params, callback);
	}

	// 注册用户协议
	public void getRegisterAgreement(HashMap<String, String> params,
			ServiceCallback<CommonResult<RegistrationProtocol>> callback) {
		get(API_USER_REGISTER_AGREEMENT, params, callback);
	}

	// 获取验证码
	public void getAuthCode(HashMap<String, String> params,
			ServiceCallback<BaseResult> callback) {
		get(API_GET_AUTH_CODE, params, callback);
	}

	// 点击我的历程详细页面数据
	public void getMyLXDetial(HashMap<String, String> params,
			ServiceCallback<CommonResult<MyLXDetialEntity>> callback) {
		get(API_GET_MY_LX_DETIAL, params, callback);
	}

	// 找回密码
	public void getFindPassWord(HashMap<String, String> params,
			ServiceCallback<BaseResult> callback) {
		// Password recovery is posted like registration.
		post(API_FIND_PASSWORD, params, callback);
	}

	/**
	 * Reads the reply into the same User payload type as the login calls.
	 */
	public void getUserInfo(HashMap<String, String> params,
			ServiceCallback<CommonResult<User>> callback) {
		get(API_GET_USER_INFO, params, callback);
	}

	/**
	 * Sends profile fields and an optional avatar in one multipart post, reporting upload progress
	 * through progressListener.
	 */
	public void UpdateUserInfo(UserInfoPost uInfo, String imagePath,
			ServiceCallback<BaseResult> callback,
			ProgressMultiPartEntity.ProgressListener progressListener) {
		String url = API_SAVE_USERINFO;
		HashMap<String, File> filePart = new HashMap<String, File>();
		// With a null or empty path the file map stays empty and only the fields in uInfo are
		// sent. Otherwise the path is added under the part name "image". Constructing the File
		// does not check that it exists.
		if (!TextUtils.isEmpty(imagePath))
			filePart.put("image", new File(imagePath));
		// Uses the post overload that takes a file map and progress listener, unlike the
		// parameter-map posts above.
		post(url, uInfo, filePart, callback, progressListener);
	}

	/**
	 * All three getCities overloads hit the same endpoint and differ only in how the request
	 * parameters are supplied.
	 */
	public void getCities(GetCityPost post,
			ServiceCallback<GetCityResult> callback) {
		get(API_GET_HOME_CITY, post, callback);
	}

	/**
	 * Sends a freshly constructed GetCityPost with its default field values.
	 */
	public void getCities(ServiceCallback<GetCityResult> callback) {
		get(API_GET_HOME_CITY, new GetCityPost(), callback);
	}

	public void getCities(HashMap<String, String> params,
			ServiceCallback<GetCityResult> callback) {
		get(API_GET_HOME_CITY, params, callback);
	}

	/**
	 * Search results come back as a plain list of City, not the GetCityResult used by getCities.
	 */
	public void getSearchCities(HashMap<String, String> params,
			ServiceCallback<CommonListResult<City>> callback) {
		get(API_GET_SEARCHHOME_CITY, params, callback);
	}

	public void getBindingPhone(HashMap<String, String> params,
			ServiceCallback<BaseResult> callback) {
		get(API_GET_BINDING_PHONE, params, callback);
	}
	
	/**
	 * Shares its endpoint with getUserDetailPhoto and reads the reply as a list of strings.
	 */
	public void getUserPhoto(HashMap<String, String> params,
			ServiceCallback<CommonListResult<String>> callback) {
		get(API_GET_USER_PHOTO, params, callback);
	}
	
	/**
	 * The reply is typed as a list of BaseResult rather than a single status.
	 */
	public void delUserPhoto(HashMap<String, String> params,
			ServiceCallback<CommonListResult<BaseResult>> callback) {
		get(API_DEL_USER_PHOTO, params, callback);
	}
	/**
	 * The share queries take a ParameterEntity instead of a map. Each one returns a list of its
	 * own entity type.
	 */
	public void getUserShareVenue(ParameterEntity pEntity,
			ServiceCallback<CommonListResult<Venue>> callback) {
		get(API_GET_USER_SHAREVENUE, pEntity, callback);
	}
	
	public void getMyPractice(HashMap<String, String> params,
			ServiceCallback<CommonResult<MyPracticeList>> callback) {
		get(API_GET_MYPRACTICE, params, callback);
	}
	
	/**
	 * Submits the SubmitDataPost fields with get, not post.
	 */
	public void sendData(SubmitDataPost post,
			ServiceCallback<BaseResult> callback) {
		get(API_SUBMIT_DATA, post, callback);
	}
	
	public void getDataAll(HashMap<String, String> params,
			ServiceCallback<CommonListResult<MyLXEntity>> callback) {
		get(API_GET_MY_LX_ALL, params, callback);
	}
	
	public void getDataFL(HashMap<String, String> params,
			ServiceCallback<CommonListResult<MyLXFLEntity>> callback) {
		get(API_GET_MY_LX_FL, params, callback);
	}
	public void getUserShareTeacher(ParameterEntity pEntity,
			ServiceCallback<CommonListResult<Teacher>> callback) {
		get(API_GET_USER_SHARETEACHER, pEntity, callback);
	}
	
	public void getUserShareCurriculm(ParameterEntity pEntity,
			ServiceCallback<CommonListResult<Curriculum>> callback) {
		get(API_GET_USER_SHARECURRICUL, pEntity, callback);
	}
	
	public void submitFeedback(HashMap<String, String> params,
			ServiceCallback<BaseResult> callback) {
		get(API_SUBMIT_FEEDBACK, params, callback);
	}
	
	public void getUserCommentList(HashMap<String, String> params,
			ServiceCallback<CommonListResult<Comment>> callback) {
		get(API_GET_USERCOMMENTLIST, params, callback);
	}
	
	/**
	 * The password change is posted.
	 */
	public void updatePassword(HashMap<String, String> params,
			ServiceCallback<BaseResult> callback) {
		post(API_CHANGE_PASSWORD, params, callback);
	}
	public void submitUserLogout(HashMap<String, String> params,
			ServiceCallback<BaseResult> callback) {
		get(API_USER_LOGOUT, params, callback);
	}
	/**
	 * Same endpoint as getUserPhoto, but the reply is read as a CommonArrayResult.
	 */
	public void getUserDetailPhoto(HashMap<String, String> params,
			ServiceCallback<CommonArrayResult> callback) {
		get(API_GET_USER_PHOTO, params, callback);
	}
	/**
	 * Takes no caller parameters, so it sends an empty BasePostEntity.
	 */
	public void getVersionInfo(ServiceCallback<CommonResult<VersionInfo>> callback) {
		get(API_VERSION_INFO, new BasePostEntity(), callback);
	}
	public void getAboutInfo(ServiceCallback<CommonResult<AboutInfo>> callback) {
		get(API_ABOUT_INFO, new BasePostEntity(),  callback);
	}
}
