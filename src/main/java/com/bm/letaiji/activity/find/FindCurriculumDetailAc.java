/*
 * Shows one course's detail screen: price, rating, venue, phone, image carousel, up to three
 * teachers and up to two comments, plus actions to collect, share, comment, report an error, call
 * or open the map. Loading starts in onCreate, which calls initView, which calls initData;
 * initData reads courseId and stadiumId from the launching intent and sends the detail, comment
 * and collection requests. When the detail arrives, refushView fills the views and then asks for
 * teachers by course name. Detail and teacher answers come back through service callbacks, while
 * comment and collection answers arrive as messages on the shared handler, keyed by msg.what.
 * Fields such as courseName, the location strings, detailInfo and collect are written by
 * refushView and the handler and read later by the click handlers.
 */
package com.bm.letaiji.activity.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.ImagePagerAdapters;
import com.bm.base.adapter.VenueDetailCommAdapter;
import com.bm.base.adapter.VenueDetailTeachAdapter;
import com.bm.entity.City;
import com.bm.entity.Comment;
import com.bm.entity.Curriculum;
import com.bm.entity.Teacher;
import com.bm.entity.User;
import com.bm.entity.post.CommentPost;
import com.bm.entity.res.BaseResult;
import com.bm.entity.res.CommonListResult;
import com.bm.entity.res.CommonResult;
import com.bm.helper.UITools;
import com.bm.letaiji.R;
import com.bm.letaiji.activity.ImageViewActivity;
import com.bm.letaiji.activity.LoginAc;
import com.bm.letaiji.activity.index.LocationMapAc;
import com.bm.service.DiagramService;
import com.bm.service.ServiceCallback;
import com.bm.share.ShareModel;
import com.bm.util.Constant;
import com.bm.util.HttpUtils;
import com.bm.widget.FuListView;

import java.util.ArrayList;
import java.util.HashMap;

public class FindCurriculumDetailAc extends BaseActivity implements View.OnClickListener, ImagePagerAdapters.OnItemClickListener
{
    private static final int[] arrImg = new int[]{R.drawable.tu_1, R.drawable.tu_2, R.drawable.tu_3};
    private static final int[] arrPic = new int[]{R.drawable.pai1, R.drawable.pai5, R.drawable.pai1};
    private static final int[] arrLevel = new int[]{R.drawable.man, R.drawable.woman, R.drawable.woman};

    private Context context;
    private ScrollView sv_curriculumDetail;
    private ViewPager vp_ads;
    private LinearLayout ll_vp_indicator;

    private FuListView list_venuedetail_teacher;
    private ImageView img_call;
    private LinearLayout ll_comm;
    private LinearLayout ll_location;
    private LinearLayout ll_word;


    private RatingBar room_ratingbar;
    private TextView tv_OriginalCost;
    private TextView tv_presentCost;
    private TextView tv_curriculumName;
    private TextView tv_instructionType;
    private TextView tv_titlelocation;
    private TextView tv_address;
    private TextView tv_sumCommentCount;

    private TextView tv_diagramType;
    private TextView tv_imgword;
    private TextView tv_morevenue;
    private TextView tv_moreteacher;
    private TextView tv_callphone;

    private TextView tv_comment;
    private TextView tv_writecomm;
    private TextView tv_readcomm;
    private TextView tv_error;
    private TextView tv_collect;
    private TextView tv_share;

    private FuListView list_findvenue_comm;
    /**
     * Reused by every navigation on this screen; each click overwrites it before starting an
     * activity.
     */
    Intent intent = null;

    /**
     * Set by getUserInfo only when a user is logged in; the collect, share, write-comment and
     * error actions go ahead only while it is non-null.
     */
    String userId = null;
    String courseName = "";
    String longitude = "";
    String latitude = "";
    /**
     * Course detail text from refushView, handed to CurriculumWordAc when the image-text entry is
     * tapped.
     */
    String detailInfo = "";
    /**
     * Share body text, derived from the diagram type name in refushView.
     */
    String courseComment = "";
    String shareTitle = "";
    /**
     * Venue coordinates, name and address copied from the detail; the map click needs latitude,
     * longitude and address to be non-empty.
     */
    String locationLongitude = "";
    String locationLatitude = "";
    String locationStadiumName = "";
    String locationAddress = "";


    /**
     * Teachers shown on the page, at most three taken from a larger result.
     */
    ArrayList<Teacher> listTea = new ArrayList<Teacher>();
    /**
     * Comments shown on the page, at most two; handler case 7 clears it before filling it again.
     */
    ArrayList<Comment> listComment = new ArrayList<Comment>();
    /**
     * Request body shared by the collection query, add and delete calls; getUserInfo refreshes its
     * type, reference id and user id before each use.
     */
    CommentPost cEntityPost = new CommentPost();
    /**
     * Whether the current user has collected the course; it picks delete or add on the collect
     * button and is set by refushView and by handler cases 9 and 11.
     */
    private boolean collect = false;
    String courseId = "";
    String stadiumId = "";

    // Results posted by HttpUtils (teachers, comments, collection state)
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // Cases 1 and 7 carry lists in msg.obj; cases 10 and 12 carry a text shown as a toast;
            // cases 2 and 8 only close the progress dialog.
            switch(msg.what){
                case 1:
                    hideProgressDialog();
                    ArrayList<Teacher> aList = (ArrayList<Teacher>)msg.obj;
                    if(aList != null)
                    {
                        // Keeps only the first three teachers: with five received, indices 0 to 2
                        // are appended to listTea; with three or fewer, listTea becomes the
                        // received list itself.
                        if(aList.size() > 3)
                        {
                            for (int i = 0; i < 3; i++) {
                                Teacher tInfo = aList.get(i);
                                listTea.add(tInfo);
                            }
                        }else{
                            listTea = aList;
                        }
                        VenueDetailTeachAdapter adapterTea = new VenueDetailTeachAdapter(context, listTea);
                        list_venuedetail_teacher.setAdapter(adapterTea);
                    }
                    break;
                case 2:
                    hideProgressDialog();
                    break;
                case 7:
                    hideProgressDialog();
                    // Cleared first so that reloading comments after writing one does not stack
                    // old entries on top of new ones.
                    listComment.clear();

                    ArrayList<Comment> cList = (ArrayList<Comment>)msg.obj;
                    if(cList != null){
                        // Shows at most two comments but reports the full count: with 7 received,
                        // listComment holds the first two while both the link and the total label
                        // use cList.size(), which is 7.
                        if(cList.size() > 2)
                        {
                            for (int i = 0; i < 2; i++) {
                                Comment cInfo = cList.get(i);
                                listComment.add(cInfo);
                            }
                        }else{
                            listComment = cList;
                        }

                        // With an empty result the link is disabled, so tapping it cannot open the
                        // comment list.
                        if(listComment.size() > 0){
                            tv_comment.setText("查看全部" + cList.size() + "评价   >>");
                            tv_comment.setEnabled(true);
                        }else{
                            tv_comment.setText("没有相关评论  >>");
                            tv_comment.setEnabled(false);
                        }
                        tv_sumCommentCount.setText("共" + cList.size() + "条评价");
                        VenueDetailCommAdapter adapter = new VenueDetailCommAdapter(context, listComment);
                        list_findvenue_comm.setAdapter(adapter);
                    }
                    break;
                case 8:
                    hideProgressDialog();
                    break;
                case 9:
                    hideProgressDialog();
                    // Case 9 marks the course as collected and switches the button to its
                    // highlighted icon and red text; case 11 reverses both.
                    collect = true;

                    tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.select_shoucang_two, 0, 0);
                    tv_collect.setTextColor(getResources().getColor(R.color.select_bgred));
                    break;
                case 10:
                    hideProgressDialog();
                    dialogToast(msg.obj.toString());
                    break;
                case 11:
                    hideProgressDialog();
                    tv_collect.setTextColor(getResources().getColor(R.color.txt_teacher_color));
                    tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shoucang_two, 0, 0);
                    collect = false;
                    break;
                case 12:
                    hideProgressDialog();
                    dialogToast(msg.obj.toString());
                    break;
                default:
                    break;
            }
        };
    };

    // Auto-advances the image pager, wrapping back to the first page
    private Runnable nextPage = new Runnable()
    {
        @Override
        public void run()
        {
            // Example with three images: from page 2, curpos becomes 3, which equals the count, so
            // it wraps to page 0.
            int curpos = vp_ads.getCurrentItem();
            ++curpos;
            // Without an adapter nothing is reposted and the loop ends; otherwise it reschedules
            // itself every six seconds.
            if (null != vp_ads.getAdapter())
            {
                if (curpos == vp_ads.getAdapter().getCount())
                {
                    curpos = 0;
                }
                vp_ads.setCurrentItem(curpos, true);
                handler.postDelayed(nextPage, 6 * 1000);
            }
        }
    };

    int collectionCount = 0;
    /**
     * isHaveData(false) keeps the page in its no-data state until refushView sets it to true.
     * initView must run after contentView because it binds views from that layout, and it ends by
     * calling initData, so the requests start only after every view field is set.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_findcurriculum_detail);
        setTitleName("课程详情");
        isHaveData(false);
        context = this;
        initView();
        initViewListener(contentView);
    }

    private void initViewListener(View rootView)
    {
        // Registers on the root view passed in; initView already registers the same listener on
        // this view.
        rootView.findViewById(R.id.tv_share).setOnClickListener(this);
    }

    public void initView()
    {
        sv_curriculumDetail = findScrollViewById(R.id.sv_curriculumDetail);
        tv_sumCommentCount = findTextViewById(R.id.tv_sumCommentCount);
        vp_ads = (ViewPager)findViewById(R.id.vp_ads);
        ll_vp_indicator =(LinearLayout)findViewById(R.id.ll_vp_indicator);
        room_ratingbar = (RatingBar)findViewById(R.id.room_ratingbar);
        tv_OriginalCost = findTextViewById(R.id.tv_OriginalCost);
        tv_presentCost = findTextViewById(R.id.tv_presentCost);
        tv_curriculumName = findTextViewById(R.id.tv_curriculumName);
        tv_diagramType = findTextViewById(R.id.tv_diagramType);
        tv_titlelocation = findTextViewById(R.id.tv_titlelocation);
        tv_address = findTextViewById(R.id.tv_address);
        tv_instructionType = findTextViewById(R.id.tv_instructionType);
        // Draws the original price struck through, next to the present price.
        tv_OriginalCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_imgword = findTextViewById(R.id.tv_imgword);
        tv_morevenue = findTextViewById(R.id.tv_morevenue);
        tv_callphone = findTextViewById(R.id.tv_callphone);

        list_findvenue_comm = (FuListView)findViewById(R.id.list_findvenue_comm);
        list_venuedetail_teacher = (FuListView)findViewById(R.id.list_venuedetail_teacher);
        ll_comm = findLinearLayoutById(R.id.ll_comm);
        tv_comment = findTextViewById(R.id.tv_comment);

        tv_writecomm = findTextViewById(R.id.tv_writecomm);
        tv_readcomm = findTextViewById(R.id.tv_readcomm);
        tv_error = findTextViewById(R.id.tv_error);
        tv_collect = findTextViewById(R.id.tv_collect);
        tv_share = findTextViewById(R.id.tv_share);
        img_call = findImageViewById(R.id.img_call);
        tv_moreteacher = findTextViewById(R.id.tv_moreteacher);
        ll_location = findLinearLayoutById(R.id.ll_location);
        ll_word = findLinearLayoutById(R.id.ll_word);

        // The rating bar only displays the average service score; users cannot change it.
        room_ratingbar.setIsIndicator(true);
        ll_word.setOnClickListener(this);
        tv_writecomm.setOnClickListener(this);
        tv_readcomm.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
        tv_error.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_collect.setOnClickListener(this);
        img_call.setOnClickListener(this);
        ll_location.setOnClickListener(this);
        ll_comm.setOnClickListener(this);
        tv_morevenue.setOnClickListener(this);
        tv_moreteacher.setOnClickListener(this);
        tv_imgword.setOnClickListener(this);
        // initData uses the views bound above, so it must stay at the end of this method.
        initData();
    }

    private void initData()
    {
        // Both ids come from the launching intent's extras, so getExtras() must return a bundle or
        // these calls fail. stadiumId may be absent, and it is then left out of the request.
        courseId =  getIntent().getExtras().getString("courseId");
        stadiumId = getIntent().getExtras().getString("stadiumId");

        HashMap<String, String> map = new HashMap<String, String>();
        // The coordinates of the app's current city go with the detail request.
        map.put("longitude", String.valueOf(App.getInstance().getCity().lng));
        map.put("latitude", String.valueOf(App.getInstance().getCity().lat));

        // With no courseId nothing is requested, and the page keeps the no-data state set in
        // onCreate.
        if(courseId != null){
            if(stadiumId != null){
                map.put("stadiumId", stadiumId);
            }

            // The user id goes along only when a user is logged in; refushView reads isCollect
            // from the answer.
            if(App.getInstance().getCurrentUser() != null){
                map.put("userId", App.getInstance().getCurrentUser().userId);
            }

            showProgressDialog();
            map.put("courseId", courseId);
            // When the detail has data, refushView fills the page and then starts the teacher
            // request; an error or empty data leaves the page in the no-data state.
            DiagramService.getInstance().getCurriculmDetail(map, new ServiceCallback<CommonResult<Curriculum>>() {
                @Override
                public void error(String msg) {
                    hideProgressDialog();
                    isHaveData(false);
                }

                @Override
                public void done(int what, CommonResult<Curriculum> obj) {
                    hideProgressDialog();
                    if(obj.data != null){
                        refushView(obj.data);
                    }else{
                        isHaveData(false);
                    }
                }
            });
            // Tapping any comment row opens the full comment list for this course, not the tapped
            // comment; pageTag 3 matches every other comment link here.
            list_findvenue_comm.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    intent = new Intent(context, CommentInfoAc.class);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("pageTag", 3);
                    startActivity(intent);
                }
            });
            // Comments and collection state are requested alongside the detail, and their answers
            // arrive on the handler. searchCollection opens the login screen when nobody is logged
            // in.
            getCommentLists();
            searchCollection();
        }
    }


    /**
     * Searches teachers by courseName, which refushView sets, so it is called only after the
     * detail has loaded.
     */
    public void getTeacherByCourseId()
    {
        HashMap<String, String> mapCurriculum = new HashMap<String, String>();
        City city = App.getInstance().getCity();
        mapCurriculum.put("latitude", String.valueOf(city.lat));
        mapCurriculum.put("longitude", String.valueOf(city.lng));
        mapCurriculum.put("courseName", courseName);
        DiagramService.getInstance().getTeacherByCourseId(mapCurriculum, new ServiceCallback<CommonListResult<Teacher>>()
        {
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            };
            public void done(int what, CommonListResult<Teacher> obj) {
                hideProgressDialog();
                ArrayList<Teacher> aList = obj.data;
                if (aList != null) {
                    // Same trimming as handler case 1: at most the first three teachers are shown.
                    if(aList.size() > 3)
                    {
                        for (int i = 0; i < 3; i++) {
                            Teacher tInfo = aList.get(i);
                            listTea.add(tInfo);
                        }
                    }else{
                        listTea = aList;
                    }
                    VenueDetailTeachAdapter adapterTea = new VenueDetailTeachAdapter(context, listTea);
                    list_venuedetail_teacher.setAdapter(adapterTea);
                }
                // Scrolls back to the top once the teacher list has been filled.
                sv_curriculumDetail.smoothScrollTo(0, 0);
            };
        });
    }

    /**
     * Copies a loaded course into the views and into the fields that the clicks, the share and the
     * map read later; it runs once per detail answer.
     */
    private void refushView(Curriculum cInfo)
    {
        courseName = getNullData(cInfo.courseName);
        tv_presentCost.setText("￥" + getNullData(cInfo.presentCost));
        tv_OriginalCost.setText("￥" + getNullData(cInfo.originalCost));
        tv_curriculumName.setText(getNullData(cInfo.courseName));
        tv_diagramType.setText(getNullData(cInfo.diagramTypeName));
        courseComment = getNullData(cInfo.diagramTypeName);
        // Builds the share text from the type name. A 25-character name becomes the label plus its
        // first 20 characters and two dots; a name of 20 characters or fewer is used as it is,
        // without the label.
        if(courseComment.length() > 20){
            courseComment = "太极类型："+ courseComment.substring(0, 20) + "..";
        }
        shareTitle = getNullData(cInfo.courseName);
        tv_instructionType.setText(getNullData(cInfo.instructionType));
        tv_titlelocation.setText(getNullData(cInfo.stadiumName));
        tv_address.setText(getNullData(cInfo.stadiumAddress));
        // The phone label always starts with 电话：, and the call button strips that prefix to get
        // the number, so the two must use the same text.
        tv_callphone.setText((cInfo.telephoneNumber == null)? "电话：":"电话：" + cInfo.telephoneNumber);
        detailInfo = getNullData(cInfo.detail);
        room_ratingbar.setRating(cInfo.serviceAvg);

        // Only the string 1 counts as collected; any other value shows the course as not
        // collected.
        if(getNullData(cInfo.isCollect).equals("1")){
            collect = true;
        }else{
            collect = false;
        }

        if(collect){
            tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.select_shoucang_two, 0, 0);
            tv_collect.setTextColor(getResources().getColor(R.color.select_bgred));
        }else{
            tv_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.shoucang_two, 0, 0);
            tv_collect.setTextColor(getResources().getColor(R.color.txt_teacher_color));
        }

        locationLongitude = getNullData(cInfo.stadiumLongitude);
        locationLatitude = getNullData(cInfo.stadiumLatitude);
        locationStadiumName = getNullData(cInfo.stadiumName);
        locationAddress = getNullData(cInfo.stadiumAddress);

        // Builds one indicator dot per image with 4dp margins, selects the first dot and attaches
        // the pager; each page change selects only the dot whose index matches the page.
        if(cInfo.allMultiUrl.length > 0){
            imgArray = cInfo.allMultiUrl;
            if (imgArray.length > 0)
            {
                for(int i=0;i<imgArray.length;i++)
                {
                    LinearLayout dot = new LinearLayout(context);
                    android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    dot.setBackgroundResource(R.drawable.dot_item_with_view_pager);
                    int m = UITools.dip2px(4);
                    lp.setMargins(m, m, m, m);
                    dot.setLayoutParams(lp);
                    ll_vp_indicator.addView(dot, lp);
                }
                ll_vp_indicator.getChildAt(0).setSelected(true);
                ImagePagerAdapters adapters = new ImagePagerAdapters(context, imgArray);
                vp_ads.setAdapter(adapters);
                adapters.setOnItemClickListener(this);
                vp_ads.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
                {

                    @Override
                    public void onPageSelected(int pos)
                    {
                        for (int i = 0; i < vp_ads.getAdapter().getCount(); i++)
                        {
                            ll_vp_indicator.getChildAt(i).setSelected(i == pos);
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                    {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state)
                    {
                    }
                });
                // The first auto-advance comes after three seconds; nextPage then repeats every
                // six seconds until onDestroy removes it.
                handler.postDelayed(nextPage, 3 * 1000);
            }
        }

        // Marks the page as loaded before asking for teachers, which need the courseName set
        // above.
        isHaveData(true);
        getTeacherByCourseId();
    }

    /**
     * Image URLs from the detail, shared by the pager adapter and by the full-screen viewer in
     * onItemClick.
     */
    String[] imgArray;

    public void getCommentLists()
    {
        // The comment answer comes back as handler case 7. onActivityResult also calls this after
        // a comment has been written.
        HttpUtils.getCommentList(context, Constant.commentTypeCurriculum, courseId, handler);
    }

    /**
     * Sends the collection query with the post built by getUserInfo, once a user is logged in.
     * The answer reaches the handler.
     */
    public void searchCollection(){
        // When nobody is logged in, getUserInfo starts the login screen and leaves userId null, so
        // no query is sent.
        getUserInfo();
        if(userId != null){
            HttpUtils.getSearchCollection(context, cEntityPost, handler);
        }
    }

    /**
     * Reports the share to the server with the course id and share type; the answer only closes
     * the progress dialog.
     */
    public void shareCurriculum()
    {
        HashMap<String, String> map = new HashMap<String,String>();
        map.put("shareType", Constant.commentTypeCurriculum);
        map.put("referenceId", courseId);

        if(App.getInstance().getCurrentUser() != null){
            map.put("userId", App.getInstance().getCurrentUser().userId);
        }

        showProgressDialog();
        DiagramService.getInstance().shareInfo(map, new ServiceCallback<CommonListResult<BaseResult>>() {
            @Override
            public void error(String msg) {
                hideProgressDialog();
            }

            @Override
            public void done(int what, CommonListResult<BaseResult> obj) {
                hideProgressDialog();
            }
        });
    }



    /**
     * Refreshes cEntityPost for this course before any collection call. With a user logged in it
     * copies the user id into both userId and the post; without one it opens LoginAc and leaves
     * userId unchanged.
     */
    private void getUserInfo()
    {
        cEntityPost.collectionType = Constant.commentTypeCurriculum;
        cEntityPost.referenceId = courseId;
        User uInfo = App.getInstance().getCurrentUser();
        if(uInfo != null)
        {
            userId = uInfo.userId;
            cEntityPost.userId = userId;
        }else{
            intent = new Intent(context, LoginAc.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_location:
                // The map opens only when latitude, longitude and address are all non-empty; the
                // venue name may be empty.
                if(!TextUtils.isEmpty(locationLatitude)
                        && !TextUtils.isEmpty(locationLongitude)
                        && !TextUtils.isEmpty(locationAddress)){
                    intent = new Intent(context, LocationMapAc.class);
                    intent.putExtra("latitude", locationLatitude);
                    intent.putExtra("longitude", locationLongitude);
                    intent.putExtra("stadiumName", locationStadiumName);
                    intent.putExtra("address", locationAddress);
                    startActivity(intent);
                }else{
                    dialogToast("位置信息为空");
                }
                break;
            case R.id.ll_comm:
                intent = new Intent(context, CommentInfoAc.class);
                intent.putExtra("courseId", courseId);
                intent.putExtra("pageTag", 3);
                startActivity(intent);
                break;
            case R.id.img_call:
                // Rebuilds the number from the label set in refushView by removing its prefix;
                // ACTION_CALL dials at once and needs the call-phone permission.
                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv_callphone.getText().toString().replace("电话：","")));
                startActivity(intent);
                break;
            case R.id.tv_imgword:
                intent = new Intent(context, CurriculumWordAc.class);
                intent.putExtra("detailInfo", detailInfo);
                startActivity(intent);
                break;
            case R.id.tv_morevenue:
                intent = new Intent(context, MoreInfoAc.class);
                intent.putExtra("tag", MoreInfoAc.tagCa);
                intent.putExtra("courseName", courseName);
                intent.putExtra("pageTag", 3);
                startActivity(intent);
                break;
            case R.id.tv_comment:
                intent = new Intent(context, CommentInfoAc.class);
                intent.putExtra("courseId", courseId);
                intent.putExtra("pageTag", 3);
                startActivity(intent);
                break;
            case R.id.tv_moreteacher:
                intent = new Intent(context, MoreInfoAc.class);
                intent.putExtra("tag", MoreInfoAc.tagCb);
                intent.putExtra("courseName", courseName);
                intent.putExtra("pageTag", 3);
                startActivity(intent);
                break;
            case R.id.tv_writecomm:
                getUserInfo();
                if(userId != null){
                    intent = new Intent(context, WriteCommAc.class);
                    intent.putExtra("referenceId", courseId);
                    intent.putExtra("pageTag", WriteCommAc.tagAc);
                    // Request code 1; onActivityResult reloads the comments when the writer
                    // returns result code 4.
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.tv_readcomm:
                intent = new Intent(context, CommentInfoAc.class);
                intent.putExtra("courseId", courseId);
                intent.putExtra("pageTag", 3);
                startActivity(intent);
                break;
            case R.id.tv_collect:
                getUserInfo();
                if(userId != null){
                    // Uses the last known state: a collected course is removed, otherwise it is
                    // added; handler cases 11 and 9 then flip collect and the button style.
                    if(collect){
                        HttpUtils.deleteCollection(context, cEntityPost, handler);
                    }else{
                        HttpUtils.getCollection(context, cEntityPost, handler);
                    }
                }
                break;
            case R.id.tv_share:
                getUserInfo();
                if(userId != null){
                    // Logs the share on the server, then passes a model with the title and text
                    // from refushView to share, which comes from BaseActivity.
                    shareCurriculum();
                    ShareModel model = new ShareModel();
                    model.title = shareTitle;
                    model.conent = courseComment;
                    model.localImg = Constant.shareLocalImg;
                    model.targetUrl = Constant.shareTargetUrl;
                    share.shareData(model);
                }
                break;
            case R.id.tv_error:
                getUserInfo();
                if(userId != null){
                    intent = new Intent(context, ErrorAc.class);
                    intent.putExtra("referenceId", courseId);
                    intent.putExtra("pageTag", ErrorAc.tagAc);
                    startActivity(intent);
                }
                break;

        }
    }

    /**
     * Opens the image viewer with every picture, starting at the tapped one.
     */
    @Override
    public void onItemClick(ImageView view, int position)
    {
        Intent intents = new Intent(context,ImageViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("images", imgArray);
        bundle.putInt("position", position);
        intents.putExtras(bundle);
        context.startActivity(intents);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks only resultCode, so any returning activity that reports result 4 triggers a
        // comment reload.
        if (4 == resultCode)
        {
            getCommentLists();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Stops the image pager's auto-advance, which would otherwise repost itself for good.
        handler.removeCallbacks(nextPage);
        super.onDestroy();
    }
}
