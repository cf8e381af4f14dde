/*
 * Holds the server endpoint addresses and the shared request helpers that the service subclasses
 * call. A request goes from a get or post overload to HttpHelper's asynchronous get or form post,
 * and the reply comes back through resultHandler. Where an overload is given a BasePostEntity, it
 * first turns it into a string map. The handler parses the reply with Gson into a BaseResult
 * subtype, passes a successful result to done and reports failures through error. The get
 * overloads and the map-based post check connectivity first and report through the callback
 * instead of sending. The entity-based post overloads send directly and always parse into plain
 * BaseResult.
 */
package com.bm.service;

import android.util.SparseArray;

import com.bm.app.App;
import com.bm.entity.post.BasePostEntity;
import com.bm.entity.res.BaseResult;
import com.bm.helper.Tools;
import com.bm.http.HttpHelper;
import com.bm.http.HttpStringResult;
import com.bm.http.ProgressMultiPartEntity;
import com.bm.letaiji.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * Has only static members; subclasses such as DiagramService inherit get and post and call them
 * with these endpoint constants.
 */
public class BaseService {

    /**
     * Base address, read once from a JVM system property when the class loads, with the built-in
     * default as fallback; the value must end with a slash because the path segments below are
     * appended without one.
     */
    public static final String API_HOST = System.getProperty("letaiji.api.host", "http://203.0.113.10/");


    /**
     * Common prefix of every endpoint below; each constant is computed once at class
     * initialization, so changing the host property later does not change them.
     */
    public static final String API_URL_PRE = API_HOST + "taiji/app/";

    public static final String API_USER_REGISTER_AGREEMENT = API_URL_PRE + "member/getRegistrationProtocol.do";

    public static final String API_USER_REGISTER = API_URL_PRE + "member/regist.do";//用户注册

    public static final String API_USER_LOGIN = API_URL_PRE + "member/login.do";//用户登陆

    public static final String API_USER_ISMOBILE = API_URL_PRE + "member/checkMobile.do";//校验手机号是否已存在

    public static final String API_USER_LOGOUT = API_URL_PRE + "member/logout.do";//用户注销

    public static final String API_GET_DIAGRAM_TYPE = API_URL_PRE + "diagramType/searchDiagramType.do";   //查询拳谱类型

    public static final String API_GET_DIAGRAM_ARTS = API_URL_PRE + "diagramArts/searchDiagramArts.do";   //查询拳谱

    public static final String API_GET_COMMENT_LIST = API_URL_PRE + "comment/searchComment.do";   //查询评论信息
    public static final String API_GET_USERCOMMENTLIST = API_URL_PRE + "comment/searchUserComment.do"; //查询用户评论信息

    public static final String API_POST_COMMENT = API_URL_PRE + "comment/comment.do"; // 提交评论信息

    public static final String API_GET_ERRORREPORT = API_URL_PRE + "errorReport/report.do";   //错误报告

    public static final String API_GET_STADIUM = API_URL_PRE + "stadium/searchStadium.do";   //查询场馆列表  周边场馆列表  查询场馆ID

    public static final String API_GET_STADIUM_DETAIL = API_URL_PRE + "stadium/stadiumDetail.do";   //查询场馆详情

    public static final String API_GET_SCOPE_LIST = API_URL_PRE + "stadium/getScopeList.do";    //获取范围列表


    public static final String API_GET_STADIUM_COURSEID = API_URL_PRE + "stadium/searchStadiumByCourse.do";   //根据课程Id查询相关联的场馆


    public static final String API_GET_COURSE_LIST = API_URL_PRE + "course/searchCourse.do";   //查询课程列表  列表包含ID

    public static final String API_GET_COURSE_VENUEID = API_URL_PRE + "course/searchCourseByStadium.do";

    public static final String API_GET_COURSE_DETAIL = API_URL_PRE + "course/courseDetail.do";   //查询课程详情


    public static final String API_GET_TEACHER_LIST = API_URL_PRE + "teacher/searchTeacher.do";   //查询私人教练列表  包含点评教师ID

    public static final String API_GET_TEACHER_VENUEID = API_URL_PRE + "teacher/searchTeacherByStadium.do";

    public static final String API_GET_TEACHER_COURSEID = API_URL_PRE + "teacher/searchTeacherByCourse.do";//根据课程查询教师

    public static final String API_GET_TEACHER_DETAIL = API_URL_PRE + "teacher/teacherDetail.do";   //查询私人教练详情


    public static final String API_USER_LOGIN_PUSH = API_URL_PRE + "member/getBaiduPush.do";

    public static final String API_GET_AUTH_CODE = API_URL_PRE + "common/getAuthCode.do"; // 获取验证码
    public static final String API_FIND_PASSWORD = API_URL_PRE + "member/findPassword.do"; // 找回密码
    /**
     * Same path as API_FIND_PASSWORD, so either constant reaches the same endpoint.
     */
    public static final String API_GET_FIND_PASSWORD = API_URL_PRE + "member/findPassword.do"; // 找回密码
    public static final String API_CHANGE_PASSWORD = API_URL_PRE + "member/changePassword.do"; // 更新密码

    public static final String API_DEL_USER_PHOTO = API_URL_PRE + "member/delUserImage.do";
    public static final String API_GET_HOME_CITY = API_URL_PRE + "common/cityList.do";

    public static final String API_GET_SEARCHHOME_CITY = API_URL_PRE + "common/normalCityList.do";

    public static final String API_GET_USER_INFO = API_URL_PRE + "member/getUserInfo.do";
    public static final String API_USER_QQLOGIN = API_URL_PRE + "member/loginByqq.do";
    public static final String API_USER_SIANLOGIN = API_URL_PRE + "member/loginBySinaBlog.do";
    public static final String API_USER_WECHATLOGIN = API_URL_PRE + "member/loginByWechat.do";

    public static final String API_GET_USER_PHOTO = API_URL_PRE + "member/getUserImages.do";

    public static final String API_POST_USER_UPLOADIMAGE = API_URL_PRE + "member/uploadUserImage.do";

    public static final String API_SAVE_USERINFO = API_URL_PRE + "member/updateUserInfo.do"; // 更新用户信息
    /**
     * Same path as API_CHANGE_PASSWORD.
     */
    public static final String API_UPDATE_PASSWORD = API_URL_PRE + "member/changePassword.do"; // 修改用户密码
    public static final String API_UPDATE_USER_NAME = API_URL_PRE + "member/updateUserName.do"; // 修改用户昵称
    public static final String API_UPDATE_USER_IMG = API_URL_PRE + "member/updateUserImg.do"; // 更新用户头像
    public static final String API_GET_BINDING_PHONE = API_URL_PRE + "member/bondMobile.do"; // 绑定手机号

    //我的模块
    public static final String API_GET_MYPRACTICE = API_URL_PRE + "exerciseRecord/myExercise.do"; // 我的练习 课程成绩列表
    public static final String API_GET_COLLECTION = API_URL_PRE + "collection/collection.do";
    public static final String API_GET_DELETE_COLLECTION = API_URL_PRE + "collection/delCollection.do";
    public static final String API_GET_SEARCH_COLLECTION = API_URL_PRE + "collection/searchCollection.do";
    public static final String API_GET_DELETE_SHARE = API_URL_PRE + "share/delShare.do";
    public static final String API_GET_SHARE = API_URL_PRE + "share/share.do";
    public static final String API_GET_MYCOLLECTION_STADIUM = API_URL_PRE + "stadium/searchCollectStadium.do";
    public static final String API_GET_MYCOLLECTION_TEACHER = API_URL_PRE + "teacher/searchCollectTeacher.do";
    public static final String API_GET_MYCOLLECTION_COURSE = API_URL_PRE + "course/searchCollectCourse.do";
    public static final String API_GET_USER_SHARECURRICUL = API_URL_PRE + "course/searchShareCourse.do";
    public static final String API_GET_USER_SHARETEACHER = API_URL_PRE + "teacher/searchShareTeacher.do";
    public static final String API_GET_USER_SHAREVENUE = API_URL_PRE + "stadium/searchShareStadium.do";
    public static final String API_GET_SEARCH_TEACHERCOURSE = API_URL_PRE + "course/searchTeacherCourse.do"; //根据教师查询课程
    public static final String API_GET_SEARCHTEACHERSTADIUM = API_URL_PRE + "stadium/searchTeacherStadium.do";
    public static final String API_GET_SYSTEMMSG = API_URL_PRE + "sysMessage/searchMessage.do";
    public static final String API_GET_SYSTEMMSGDETAIL = API_URL_PRE + "sysMessage/messageDetail.do";
    public static final String API_GET_MY_LX_ALL = API_URL_PRE + "exerciseRecord/getMonthStatistics.do";
    public static final String API_GET_MY_LX_FL = API_URL_PRE + "exerciseRecord/getTypeStatistics.do";
    public static final String API_GET_MY_LX_DETIAL = API_URL_PRE + "exerciseRecord/exerciseDetail.do";
    public static final String API_GET_SEARCHUNREADCOUNT = API_URL_PRE + "sysMessage/searchUnReadCount.do"; // 查询当前用户系统消息未读条数
    public static final String API_SUBMIT_DATA = API_URL_PRE + "exerciseRecord/record.do"; // 提交练习数据
    public static final String API_SUBMIT_FEEDBACK = API_URL_PRE + "feedBack/feedBack.do"; // 提交反馈意思
    public static final String API_GET_ADVLIST = API_URL_PRE + "advertisement/findAdvList.do"; // 列表
    public static final String API_GET_ADVDETAIL = API_URL_PRE + "advertisement/findAdvDetail.do"; // 详情
    public static final String API_ABOUT_INFO = API_URL_PRE + "aboutUs/aboutUsDetail.do";
    public static final String API_VERSION_INFO = API_URL_PRE + "version/getAndroidVersion.do";
    public static final String API_GET_FIND_RANKLIST = API_URL_PRE + "member/findChart.do"; // 我的成绩排行
    public static final String API_GET_STADIUMCOUNT = API_URL_PRE + "stadium/searchCount.do"; // 获取场馆统计数据


    /**
     * Date pattern used by the no-argument getGson: four-digit year, two-digit month and day
     * separated by slashes, then 24-hour time with seconds; date fields in replies must match it
     * to parse.
     */
    public static final String DefaultDateFormat = "yyyy/MM/dd HH:mm:ss";

    /**
     * Returns true when Tools reports a connection; otherwise it reports the please-check-network
     * message through callback.error and returns false, so callers return without sending. On that
     * offline path the callback must be non-null.
     */
    public static boolean isNetworkConnected(ServiceCallback<?> callback) {

        if (!Tools.isConnection(App.getInstance())) {
            // The message text comes from the app's string resources through the App singleton.
            callback.error(App.getInstance().getString(R.string.please_check_network));
            return false;
        } else {
            return true;
        }

    }

    /**
     * Builds a new Gson on each call with the given date pattern; no instance is cached or shared.
     */
    public static Gson getGson(String format) {
        return new GsonBuilder().setDateFormat(format).create();
    }

    public static Gson getGson() {
        return new GsonBuilder().setDateFormat(DefaultDateFormat).create();
    }

    /** 解析回复并交给调用层: status 为 1 时 done, 否则 error; 连接失败或回复无法解析时也 error */
    private static HttpHelper.HttpStringHandler resultHandler(final ServiceCallback callback, final Type type) {
        // A new handler is made per request and captures its own callback and target type, so each
        // reply reaches only the callback it was sent with.
        return new HttpHelper.HttpStringHandler() {
            @Override
            public void handleResponse(HttpStringResult response) {
                // Stays null if parsing throws; the null check below turns that into a
                // connection-failure error.
                BaseResult result = null;
                try {
                    // Gson deserializes into the given type, which may be a generic result type
                    // such as CommonListResult of some entity.
                    result = getGson().fromJson(response.result, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Covers both a parse exception and a body that parsed to nothing.
                if (result == null) {
                    // Uses the shared connect_server_failed string rather than any text from the
                    // server.
                    callback.error(App.getInstance().getString(R.string.connect_server_failed));
                    return;
                }

                // Any status other than BaseResult.STATUS_SUCCESS counts as failure, and the
                // server's msg is handed to error as the user-visible text.
                if (result.status != BaseResult.STATUS_SUCCESS) {
                    if (result.msg != null) {
                        callback.error(result.msg);
                    }
                } else {
                    // The first argument to done is always 0 on this path; the parsed object is
                    // the result.
                    callback.done(0, result);
                }
            }
        };
    }

    /**
     * All shorter get overloads end here. The network check runs before anything is queued, so
     * offline calls never reach HttpHelper. The reply is parsed with callback.type, so that field
     * must name the expected result type.
     */
    public static void get(String url, HashMap<String, String> parameters, final ServiceCallback callback,
                              SparseArray<String> errorMsg) {
        if (!isNetworkConnected(callback)) {
            return;
        }

        HttpHelper.asyncGet(url, parameters, resultHandler(callback, callback.type));
    }

    // 提交含密码的表单: 参数放在 POST 请求体里, 不进 URL
    public static void post(String url, HashMap<String, String> parameters, final ServiceCallback callback) {
        // Returns early when offline; the callback has already received the network error from
        // isNetworkConnected.
        if (!isNetworkConnected(callback)) {
            return;
        }

        // No files are attached (null), and unlike the entity-based posts the reply is parsed with
        // callback.type.
        HttpHelper.asyncFormPost(url, parameters, null, resultHandler(callback, callback.type));
    }

    /**
     * Converts the entity with toMap, so baseParameters must be non-null or this throws
     * NullPointerException before the network check.
     */
    public static void get(String url, BasePostEntity baseParameters, final ServiceCallback callback) {
        get(url, baseParameters.toMap(), callback, null);
    }

    public static void get(String url, HashMap<String, String> parameters, final ServiceCallback callback) {
        get(url, parameters, callback, null);
    }

    // 提交form表单 里面包含填单及文件(文件)
    public static void post(String url, BasePostEntity baseParameters, HashMap<String, File> files,
                            final ServiceCallback callback) {
        // A null entity is allowed here; the files are then sent with no text fields.
        HashMap<String, String> parameters = null;
        if (baseParameters != null) {
            parameters = baseParameters.toMap();
        }
        // No connectivity check is made on this path, and the reply is always parsed as plain
        // BaseResult, whatever the callback's type field says.
        HttpHelper.asyncFormPost(url, parameters, files, resultHandler(callback, BaseResult.class));
    }

    // 提交form表单(多个文件)
    public static void post(String url, BasePostEntity baseParameters, String key, List<File> values,
                            final ServiceCallback callback) {
        // Every file in values is sent under the same field name key; a null entity sends no text
        // fields.
        HttpHelper.asyncFormPost(url, baseParameters == null ? null : baseParameters.toMap(), key, values,
                resultHandler(callback, BaseResult.class));

    }

    // 提交form表单, 用于文件上传
    public static void post(String url, BasePostEntity baseParameters, HashMap<String, File> files,
                            final ServiceCallback callback, ProgressMultiPartEntity.ProgressListener progressLister) {
        // Same as the files-map post, but it passes the listener through to HttpHelper so the
        // caller can follow upload progress.
        HttpHelper.asyncFormPost(url, baseParameters == null ? null : baseParameters.toMap(), files,
                resultHandler(callback, BaseResult.class), progressLister);
    }

    public static void post(String url, BasePostEntity baseParameters, String key, List<File> values, final ServiceCallback callback,
                            ProgressMultiPartEntity.ProgressListener progressListener) {
        // Combines the shared-key file list with a progress listener; like the other entity posts,
        // it parses into BaseResult.
        HttpHelper.asyncFormPost(url, baseParameters == null ? null : baseParameters.toMap(), key, values,
                resultHandler(callback, BaseResult.class), progressListener);

    }

    /**
     * Delegates to the files-map post with null files. A plain entity post made this way skips the
     * connectivity check and yields a BaseResult, not callback.type.
     */
    public static void post(String url, BasePostEntity baseParameters, final ServiceCallback callback) {
        post(url, baseParameters, null, callback);
    }
}
