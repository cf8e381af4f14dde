/*
 * Shows one venue's detail page. On creation it reads a stadiumId from the launching intent and
 * starts four independent requests: the venue record, up to three teachers, up to three courses,
 * and the comment list. Each result fills the header, score fields or one of three embedded lists
 * as it arrives. The venue record also fills shared fields (organizationId, share text, map
 * coordinates, image array, collect flag) that the click handler reads later, so those actions
 * carry real data only after that response lands. Actions needing an account first call
 * getUserInfo, and returning from the comment editor with result code 2 reloads the comments.
 */
package com.bm.letaiji.activity.find;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.VenueDetailCommAdapter;
import com.bm.base.adapter.VenueDetailCurriAdapter;
import com.bm.base.adapter.VenueDetailTeachAdapter;
import com.bm.entity.City;
import com.bm.entity.Comment;
import com.bm.entity.Curriculum;
import com.bm.entity.Teacher;
import com.bm.entity.User;
import com.bm.entity.Venue;
import com.bm.entity.post.CommentPost;
import com.bm.entity.res.BaseResult;
import com.bm.entity.res.CommonListResult;
import com.bm.entity.res.CommonResult;
import com.bm.letaiji.R;
import com.bm.letaiji.activity.ImageViewActivity;
import com.bm.letaiji.activity.LoginAc;
import com.bm.letaiji.activity.index.LocationMapAc;
import com.bm.service.DiagramService;
import com.bm.service.ServiceCallback;
import com.bm.share.ShareModel;
import com.bm.util.Constant;
import com.bm.util.HttpUtils;
import com.bm.widget.ExpandableTextView;
import com.bm.widget.FuListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description： 介绍：场馆详情
 */
public class FindVenueDetailAc extends BaseActivity implements View.OnClickListener {
    private ExpandableTextView expand_text_view;
    private ScrollView sv_venueDetail;

    // content
    private ImageView img_pic;
    private TextView tv_title;
    private TextView tv_name;
    private TextView tv_totalscore;
    private TextView tv_commentcount;
    private TextView tv_qscore;
    private TextView tv_ascore;
    private TextView tv_escore;
    private TextView tv_titlelocation;
    private TextView tv_address;
    private TextView tv_phone;
    private TextView tv_more_venue;
    private TextView tv_morecurricu;
    private TextView tv_moreteacher;
    private FuListView list_findvenue_comm;
    private FuListView list_venuedetail_teacher;
    private FuListView list_venuedetail_curriculm;
    private TextView tv_writecomm;
    private TextView tv_readcomm;
    private TextView tv_comment;//评论查看更多
    private TextView tv_error;
    private TextView tv_collect;//收藏
    private TextView tv_share;//分享
    private ImageView img_call;
    private LinearLayout ll_location;
    /**
     * Same object as this activity, set in onCreate; the adapters and callbacks use it as their
     * Context.
     */
    private Context context;
    /**
     * Stays null until getUserInfo finds a signed-in user; onClick checks it before each
     * account-only action.
     */
    String userId = null;
    Intent intent = null;
    /**
     * Mirrors whether the venue is in the user's favorites. It is seeded from isCollect in
     * refushView and flipped by handler cases 9 and 11, and a tap on tv_collect reads it to choose
     * between delete and add.
     */
    private boolean collect = false;

    /**
     * These four stay empty strings until refushView fills them, and are then passed to the map
     * screen.
     */
    String locationLongitude = "";
    String locationLatitude = "";
    String locationStadiumName = "";
    String locationAddress = "";
    /**
     * Null until the venue record loads; handed to the full-screen image viewer.
     */
    private String imageArray[];
    ArrayList<Teacher> teacherList = new ArrayList<Teacher>();
    ArrayList<Curriculum> curriculumList = new ArrayList<Curriculum>();
    ArrayList<Comment> Commentlist = new ArrayList<Comment>();
    /**
     * Reused request body for add/remove favorite; getUserInfo fills its type, reference and user
     * id on every call.
     */
    CommentPost cEntityPost = new CommentPost();
    /**
     * The current city's coordinates as strings, sent with the teacher and course requests.
     */
    String longitude = "";
    String latitude = "";
    /**
     * Share text: the venue intro, shortened by refushView.
     */
    String vnueComment = "";
    String shareTitle = "";
    String stadiumId = "";
    /**
     * Filled from the venue record; tv_more_venue only opens the list when it is non-empty and not
     * the "OtherOrgId" value.
     */
    String organizationId = "";
    /**
     * Created during construction on the main thread, so case 1 runs there. The course callback
     * fills curriculumList first and then posts what = 1, and this handler binds the adapter.
     */
    private Handler handlerResult = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 课程列表已加载
                case 1:
                    VenueDetailCurriAdapter adapterCurric = new VenueDetailCurriAdapter(context, curriculumList);
                    adapterCurric.stadiumId = stadiumId;
                    list_venuedetail_curriculm.setAdapter(adapterCurric);
                    break;

            }
        }
    };
    /**
     * Receives results of the HttpUtils comment and collection calls. Cases 4 and 8 only close the
     * progress dialog, while 10 and 12 show the text carried in msg.obj.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    hideProgressDialog();

                    break;
                // 评论列表
                case 7:
                    hideProgressDialog();
                    // Cleared first so a reload after writing a comment starts the preview from
                    // scratch.
                    Commentlist.clear();
                    // Keeps only the first two comments for the preview. With 5 comments,
                    // Commentlist gets 2 entries and the link reads "查看全部5评价   >>". With 2 or
                    // fewer, the received list is used as it is.
                    ArrayList<Comment> commList = (ArrayList<Comment>) msg.obj;
                    if (commList != null) {
                        if (commList.size() > 2) {
                            for (int i = 0; i < 2; i++) {
                                Comment cInfo = commList.get(i);
                                Commentlist.add(cInfo);
                            }
                        } else {
                            Commentlist = commList;
                        }
                        // With zero comments the link is disabled, so tapping it opens nothing.
                        if (commList.size() > 0) {
                            tv_comment.setText("查看全部" + commList.size() + "评价   >>");
                            tv_comment.setEnabled(true);
                        } else {
                            tv_comment.setText("没有相关评论   >>");
                            tv_comment.setEnabled(false);
                        }
                        // Sets the count from the real list size; whichever of this and refushView
                        // runs last decides the number shown.
                        tv_commentcount.setText(commList.size() + " 评价");
                        VenueDetailCommAdapter adapter = new VenueDetailCommAdapter(context, Commentlist);
                        list_findvenue_comm.setAdapter(adapter);
                    }
                    break;
                case 8:
                    hideProgressDialog();

                    break;
                // 加入收藏
                case 9:
                    hideProgressDialog();
                    // Add succeeded: red icon and text, and collect becomes true, so the next tap
                    // removes the favorite.
                    tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.select_shoucang_two, 0, 0);
                    tv_collect.setTextColor(getResources().getColor(R.color.select_bgred));
                    collect = true;
                    break;
                case 10:
                    hideProgressDialog();
                    dialogToast(msg.obj.toString());
                    break;
                // 取消收藏
                case 11:
                    // Remove succeeded: grey icon and text, and collect becomes false, so the next
                    // tap adds again.
                    hideProgressDialog();
                    tv_collect.setTextColor(getResources().getColor(R.color.txt_teacher_color));
                    tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shoucang_two, 0, 0);
                    collect = false;
                    break;
                case 12:
                    hideProgressDialog();
                    dialogToast(msg.obj.toString());
                    break;

            }
        }
    };
    int venueIntCount = 0;
    int collectionCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views in it.
        contentView(R.layout.ac_findvenue_detail);
        setTitleName("场馆详情");
        context = this;
        // Starts in the no-data state; refushView switches to true once a venue record arrives.
        isHaveData(false);
        initView();
        initViewListener(contentView);
    }

    private void initViewListener(View view) {
        view.findViewById(R.id.tv_share).setOnClickListener(this);// 分享
    }

    /**
     * Binds every view and routes its clicks to onClick. initData runs last, so the request
     * callbacks find all views already bound.
     */
    public void initView() {
        expand_text_view = (ExpandableTextView) findViewById(R.id.expand_text_view);
        sv_venueDetail = findScrollViewById(R.id.sv_venueDetail);
        // content
        img_pic = findImageViewById(R.id.img_pic);
        tv_title = findTextViewById(R.id.tv_title);
        tv_name = findTextViewById(R.id.tv_name);
        tv_totalscore = findTextViewById(R.id.tv_totalscore);
        tv_commentcount = findTextViewById(R.id.tv_commentcount);
        tv_qscore = findTextViewById(R.id.tv_qscore);
        tv_ascore = findTextViewById(R.id.tv_ascore);
        tv_escore = findTextViewById(R.id.tv_escore);
        tv_titlelocation = findTextViewById(R.id.tv_titlelocation);
        tv_address = findTextViewById(R.id.tv_address);
        tv_phone = findTextViewById(R.id.tv_phone);
        tv_more_venue = findTextViewById(R.id.tv_more_venue);
        tv_morecurricu = findTextViewById(R.id.tv_morecurricu);
        tv_moreteacher = findTextViewById(R.id.tv_moreteacher);
        list_findvenue_comm = (FuListView) findViewById(R.id.list_findvenue_comm);
        list_venuedetail_teacher = (FuListView) findViewById(R.id.list_venuedetail_teacher);
        list_venuedetail_curriculm = (FuListView) findViewById(R.id.list_venuedetail_curriculm);
        tv_writecomm = findTextViewById(R.id.tv_writecomm);
        tv_readcomm = findTextViewById(R.id.tv_readcomm);
        tv_comment = findTextViewById(R.id.tv_comment);
        tv_error = findTextViewById(R.id.tv_error);

        tv_collect = findTextViewById(R.id.tv_collect);
        tv_share = findTextViewById(R.id.tv_share);

        img_call = findImageViewById(R.id.img_call);
        ll_location = findLinearLayoutById(R.id.ll_location);
        // 各种监听
        tv_writecomm.setOnClickListener(this);// 写评价
        tv_readcomm.setOnClickListener(this);// 查看评价
        tv_comment.setOnClickListener(this);// 查看评论的更多
        tv_error.setOnClickListener(this);// 错误反馈
        tv_share.setOnClickListener(this);// 分享
        tv_collect.setOnClickListener(this);// 收藏
        img_call.setOnClickListener(this);// 拨打电话
        ll_location.setOnClickListener(this);// 地图定位
        tv_more_venue.setOnClickListener(this);// 更多场馆
        tv_morecurricu.setOnClickListener(this);// 更多课程
        tv_moreteacher.setOnClickListener(this);// 更多教练
        img_pic.setOnClickListener(this);// 大图显示
        initData();
    }

    private void initData() {
        // The app's current city supplies the coordinates used for teacher and course distance
        // queries.
        City city = App.getInstance().getCity();
        longitude = city.lng + "";
        latitude = city.lat + "";
        // The launching intent must carry extras; getExtras() returning null would throw here.
        stadiumId = getIntent().getExtras().getString("stadiumId");
        // A missing stadiumId skips all requests, and the page stays in the no-data state.
        if (stadiumId != null) {
            showProgressDialog();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("stadiumId", stadiumId);
            // The user id is added only when someone is signed in.
            if (App.getInstance().getCurrentUser() != null)
                map.put("userId", App.getInstance().getCurrentUser().userId);
            DiagramService.getInstance().getVenueDetail(map, new ServiceCallback<CommonResult<Venue>>() {
                @Override
                public void done(int what, CommonResult<Venue> obj) {
                    hideProgressDialog();
                    // A response without data leaves the page in the no-data state, the same as a
                    // failed request.
                    if (obj.data != null) {
                        refushView(obj.data);
                    } else {
                        isHaveData(false);
                    }
                }

                @Override
                public void error(String msg) {
                    hideProgressDialog();

                    isHaveData(false);
                }
            });
            // The three list requests start right away without waiting for the venue record. Each
            // callback closes the single progress dialog, so it disappears at the first response.
            getTeacherByVenueId();
            getCurriculumByVenueId();
            getCommentLists();

        }
    }

    /**
     * Copies one venue record into the views and into the fields that onClick and sharing read
     * later.
     */
    private void refushView(Venue vnue) {
        organizationId = getNullData(vnue.organizationId);
        ImageLoader.getInstance().displayImage(vnue.titleMultiUrl, img_pic,
                App.getInstance().getListViewDisplayImageOptions());
        tv_title.setText(getNullData(vnue.stadiumName));
        tv_name.setText(getNullData(vnue.diagramTypeName));
        tv_totalscore.setText(vnue.serviceAvg + "分");
        tv_commentcount.setText(getNullData(vnue.commentCount) + " 评价");
        tv_qscore.setText(getFormat(getNullData(vnue.serviceQualityAvg), 1));
        tv_ascore.setText(getFormat(vnue.serviceAttitudeAvg, 1));
        tv_escore.setText(getFormat(vnue.serviceEnvironmentAvg, 1));
        tv_titlelocation.setText(getNullData(vnue.stadiumName));
        tv_address.setText(getNullData(vnue.address));
        expand_text_view.setText(getNullData(vnue.comment));
        // 分享的数据显示
        vnueComment = getNullData(vnue.comment);
        // A 25-character intro becomes "场馆介绍:" plus its first 20 characters plus "..". An intro of
        // 20 characters or fewer is shared unchanged and without the prefix.
        if (vnueComment.length() > 20) {
            vnueComment = "场馆介绍:" + vnueComment.substring(0, 20) + "..";
        }
        shareTitle = getNullData(vnue.stadiumName);

        // The img_call handler strips this exact "电话： " prefix to get the number back, so both
        // strings must stay identical.
        tv_phone.setText("电话： " + getNullData(vnue.phoneNumber));

        // The viewer opens these images at position 0 when the header picture is tapped.
        imageArray = vnue.allMultiUrl;

        locationLongitude = getNullData(vnue.longitude);
        locationLatitude = getNullData(vnue.latitude);
        locationStadiumName = getNullData(vnue.stadiumName);
        locationAddress = getNullData(vnue.address);
        // 收藏
        if (getNullData(vnue.isCollect).equals("1")) {
            collect = true;
        } else {
            collect = false;
        }
        if (collect) {
            tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.select_shoucang_two, 0, 0);
            tv_collect.setTextColor(getResources().getColor(R.color.select_bgred));
        } else {
            tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shoucang_two, 0, 0);
            tv_collect.setTextColor(getResources().getColor(R.color.txt_teacher_color));
        }
        // Leaves the no-data state only after every field above has been filled.
        isHaveData(true);
    }

    /**
     * 根据场馆id获取巡培老师列表
     */
    public void getTeacherByVenueId() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("stadiumId", stadiumId);
        // Teachers are shown three at most; tv_moreteacher opens the full list.
        DiagramService.getInstance().getTeacherByVenueId(map, new ServiceCallback<CommonListResult<Teacher>>() {
            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }

            @Override
            public void done(int what, CommonListResult<Teacher> obj) {
                // The dialog is closed only when data arrived. A response without data still
                // scrolls but builds no adapter.
                if (obj.data != null) {
                    hideProgressDialog();
                    ArrayList<Teacher> aList = obj.data;
                    if (aList != null) {
                        // With 7 teachers, the first 3 are appended to teacherList. With 3 or
                        // fewer, teacherList becomes the received list itself.
                        if (aList.size() > 3) {
                            for (int i = 0; i < 3; i++) {
                                Teacher tInfo = aList.get(i);
                                teacherList.add(tInfo);
                            }
                        } else {
                            teacherList = aList;
                        }
                        VenueDetailTeachAdapter adapterTea = new VenueDetailTeachAdapter(context, teacherList);
                        adapterTea.stadiumId = stadiumId;
                        list_venuedetail_teacher.setAdapter(adapterTea);
                    }
                }
                // Runs after every successful response, bringing the page back to its top once the
                // teacher list has been set.
                sv_venueDetail.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * 获取评论列表
     */
    public void getCommentLists() {
        // The result goes to handler, whose case 7 builds the two-item preview. onActivityResult
        // also calls this method to refresh after a new comment.
        HttpUtils.getCommentList(context, Constant.commentTypeStadium, stadiumId, handler);
    }

    /**
     * 获取课程列表
     */
    public void getCurriculumByVenueId() {
        HashMap<String, String> mapCurriculum = new HashMap<String, String>();
        mapCurriculum.put("latitude", latitude);
        mapCurriculum.put("longitude", longitude);
        mapCurriculum.put("stadiumId", stadiumId);
        // Same three-item cap as the teachers. The adapter is built through handlerResult rather
        // than here.
        DiagramService.getInstance().getCourseByVenueId(mapCurriculum, new ServiceCallback<CommonListResult<Curriculum>>() {
            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }

            @Override
            public void done(int what, CommonListResult<Curriculum> obj) {
                hideProgressDialog();
                // A null list posts no message, so the course list stays without an adapter.
                ArrayList<Curriculum> cList = obj.data;
                if (cList != null) {
                    if (cList.size() > 3) {
                        for (int i = 0; i < 3; i++) {
                            Curriculum cInfo = cList.get(i);
                            curriculumList.add(cInfo);
                        }
                    } else {
                        curriculumList = cList;
                    }

                    Message mInfo = new Message();
                    // Must equal the case value in handlerResult, or the adapter is never set.
                    mInfo.what = 1;
                    handlerResult.sendMessage(mInfo);
                }
            }
        });
    }

    // 分享接口
    public void shareVenue() {
        // Reports the share to the server. Its result only closes the progress dialog and is not
        // checked further.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("shareType", Constant.commentTypeStadium);
        map.put("referenceId", stadiumId);
        if (App.getInstance().getCurrentUser() != null)
            map.put("userId", App.getInstance().getCurrentUser().userId);
        showProgressDialog();
        DiagramService.getInstance().shareInfo(map, new ServiceCallback<CommonListResult<BaseResult>>() {
            @Override
            public void done(int what, CommonListResult<BaseResult> obj) {
                hideProgressDialog();
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
            }
        });
    }

    // 获取用户信息,没有登录：跳转到登陆页面，已登录：获取用户id
    private void getUserInfo() {
        // Fills the favorite request body on every call. When nobody is signed in it opens the
        // login screen and leaves userId unchanged, so callers test userId instead of a return
        // value.
        cEntityPost.collectionType = Constant.commentTypeStadium;
        cEntityPost.referenceId = stadiumId;

        User uInfo = App.getInstance().getCurrentUser();
        if (uInfo != null) {
            userId = uInfo.userId;
            cEntityPost.userId = userId;
        } else {
            intent = new Intent(context, LoginAc.class);
            startActivity(intent);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // imageArray is still null if the venue record has not arrived when the picture is
            // tapped.
            case R.id.img_pic:
                // 大图显示
                Intent intents = new Intent(context, ImageViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("images", imageArray);
                bundle.putInt("position", 0);
                intents.putExtras(bundle);
                context.startActivity(intents);
                // 大图显示结束
                break;
            case R.id.ll_location:
                // 地图定位
                intent = new Intent(context, LocationMapAc.class);
                intent.putExtra("latitude", locationLatitude);
                intent.putExtra("longitude", locationLongitude);
                intent.putExtra("stadiumName", locationStadiumName);
                intent.putExtra("address", locationAddress);
                startActivity(intent);
                break;

            case R.id.img_call:
                // 拨打电话,获取电话号码
                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv_phone.getText().toString().replace("电话： ", "")));
                startActivity(intent);
                break;

            // Opens the full comment list for this venue, the same target as tv_readcomm.
            case R.id.tv_comment:
                // 评论列表中查看评论的更多
                intent = new Intent(context, CommentInfoAc.class);
                intent.putExtra("stadiumId", stadiumId);
                intent.putExtra("pageTag", 1);
                startActivity(intent);
                break;

            case R.id.tv_moreteacher:
                // 更多教练
                intent = new Intent(context, MoreInfoAc.class);
                intent.putExtra("tag", MoreInfoAc.tagAc);
                intent.putExtra("stadiumId", stadiumId);
                // 判断来自场馆详情,值为1
                intent.putExtra("pageTag", 1);
                startActivity(intent);
                break;

            case R.id.tv_writecomm:
                // 写评论
                getUserInfo();
                if (userId != null) {
                    intent = new Intent(context, WriteCommAc.class);
                    intent.putExtra("referenceId", stadiumId);
                    // 判断来自场馆详情,值为1
                    intent.putExtra("pageTag", WriteCommAc.tagAa);
                    // Request code 1 is sent, but onActivityResult checks only the result code.
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.tv_readcomm:
                // 查看评论
                intent = new Intent(context, CommentInfoAc.class);
                intent.putExtra("stadiumId", stadiumId);
                intent.putExtra("pageTag", 1);
                startActivity(intent);
                break;
            case R.id.tv_collect:
                // 加入收藏
                getUserInfo();
                if (userId != null) {
                    // The collect flag picks the call. The icon changes only when handler receives
                    // case 9 or 11, not at the moment of the tap.
                    if (collect) {
                        HttpUtils.deleteCollection(context, cEntityPost, handler);
                    } else {
                        HttpUtils.getCollection(context, cEntityPost, handler);
                    }
                }
                break;
            case R.id.tv_share:
                // 分享
                getUserInfo();
                if (userId != null) {
                    // The server-side share record is requested before share.shareData gets the
                    // model; neither waits for the other.
                    shareVenue();
                    ShareModel model = new ShareModel();
                    // Title is the venue name and content is the shortened intro, both empty
                    // strings until the venue record loads.
                    model.title = shareTitle;
                    model.conent = vnueComment;
                    model.localImg = Constant.shareLocalImg;
                    model.targetUrl = Constant.shareTargetUrl;
                    share.shareData(model);
                }
                break;
            case R.id.tv_error:
                getUserInfo();
                if (userId != null) {
                    intent = new Intent(context, ErrorAc.class);
                    intent.putExtra("referenceId", stadiumId);
                    // 判断来自场馆详情,值为1
                    intent.putExtra("pageTag", ErrorAc.tagAa);
                    startActivity(intent);
                }
                break;
            case R.id.tv_morecurricu:
                // 更多课程
                intent = new Intent(context, MoreInfoAc.class);
                intent.putExtra("tag", MoreInfoAc.tagAb);
                intent.putExtra("stadiumId", stadiumId);
                // 判断来自场馆详情,值为1
                intent.putExtra("pageTag", 1);
                startActivity(intent);
                break;
            case R.id.tv_more_venue:
                // 更多场馆，根据机构来查场馆
                if (!TextUtils.isEmpty(organizationId) && !organizationId.equals("OtherOrgId")) {
                    intent = new Intent(context, MoreInfoAc.class);
                    intent.putExtra("tag", MoreInfoAc.tagAa);
                    intent.putExtra("stadiumId", stadiumId);
                    // 判断来自场馆详情,值为1
                    intent.putExtra("pageTag", 1);
                    intent.putExtra("organizationId", organizationId);
                    startActivity(intent);
                } else {
                    dialogToast("暂无场馆");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 from the comment editor reloads the comments, so the preview and count
        // include the new one.
        if (2 == resultCode) {
            getCommentLists();
        }
    }
}
