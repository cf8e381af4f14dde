/*
 * Runs the app's home screen: an auto-scrolling ad banner, nearby venue, teacher and practice
 * counts, and a start button that leads into a practice session. onCreateView binds the views and
 * loads the banner, and onResume reloads the counts from DiagramService. The chosen tai chi type
 * and practice way live in string fields that getUserLastData fills from the saved user and
 * onActivityResult fills from the picker screens. Pressing start checks those fields and opens a
 * dialog that talks back through handler. handler starts the ticker countdown, and getCount then
 * opens BeginAc with a PracticeParameter built from the same fields. handler also drives the
 * banner through the self-reposting nextPage runnable, which onDestroy removes.
 */
package com.bm.letaiji.fm;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.adapter.ImagePagerAdapters;
import com.bm.dialog.UtilDialog;
import com.bm.entity.City;
import com.bm.entity.IndexCountInfo;
import com.bm.entity.IndexInfo;
import com.bm.entity.PracticeParameter;
import com.bm.entity.User;
import com.bm.entity.res.CommonListResult;
import com.bm.entity.res.CommonResult;
import com.bm.helper.SharedPreferencesHelper;
import com.bm.helper.UITools;
import com.bm.letaiji.R;
import com.bm.letaiji.activity.LoginAc;
import com.bm.letaiji.activity.MainAc;
import com.bm.letaiji.activity.find.FindCurriculumAc;
import com.bm.letaiji.activity.find.FindCurriculumDetailAc;
import com.bm.letaiji.activity.find.FindTeacherAc;
import com.bm.letaiji.activity.find.FindTeacherDetailAc;
import com.bm.letaiji.activity.find.FindVenueAc;
import com.bm.letaiji.activity.find.FindVenueDetailAc;
import com.bm.letaiji.activity.index.BeginAc;
import com.bm.letaiji.activity.index.IndexAdvContentAc;
import com.bm.letaiji.activity.index.LocationAc;
import com.bm.letaiji.activity.index.MyPractice;
import com.bm.letaiji.activity.index.PracticeWayAc;
import com.bm.letaiji.activity.index.TaiTypeAc;
import com.bm.letaiji.activity.mine.PerfectMyInfoAc;
import com.bm.service.DiagramService;
import com.bm.service.ServiceCallback;
import com.bm.util.Constant;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页
 */
@SuppressLint("NewApi")
public class IndexFm extends Fragment implements View.OnClickListener {
    /**
     * Banner pager. It is given its adapter only after the ad list arrives, and nextPage advances
     * it.
     */
    private ViewPager vp_ads;
    /**
     * Holds one dot per ad, added in initAdvData. Only the dot at the current page index is in the
     * selected state.
     */
    private LinearLayout ll_vp_indicator;
    private LinearLayout ll_curriculum, ll_venue, ll_teacher, ll_practice;
    private LinearLayout ll_taitype, ll_practiceway, ll_chooseType, ll_chooseToDo;

    private RelativeLayout rl_begin;

    private TextView tv_expendcount, tv_timecount, tv_numbercount, tv_daycount, tv_traduimcount, tv_test, tv_teachercount;
    private TextView tv_address, tv_artsName, tv_typeName, tv_practicCount, tv_practicName, tv_begin;

    String artsName = "";
    String typeName = "";
    String practicName = "";
    /**
     * Numeric string of minutes or kilocalories, depending on the practice target. It comes from
     * the saved user total (rounded) or from the practice-way result.
     */
    String practicCount = "";
    /**
     * "-1" means no tai chi type has been chosen yet; the start button refuses to begin while it
     * holds that value.
     */
    String typeId = "-1";
    String artsId = "";
    /**
     * "-1" means no practice way has been chosen yet. Once a way is chosen it holds "001" (time)
     * or "002" (burn), after onActivityResult translates the picker's codes.
     */
    String targetTypeId = "-1";
    /**
     * Holds "001" for plain practice or "002" for target practice, the same codes the saved user
     * record uses.
     */
    String exerciseTypeId = "-1";
    /**
     * Taken from the user record or the type picker result and only passed on to BeginAc.
     */
    String unitExpend = "";

    View rootView;
    private Context context;

    /**
     * count holds the remaining countdown steps. counting keeps ticker ticking until count reaches
     * 0.
     */
    private int count = 3;
    private boolean counting = true;
    /**
     * Built only when the countdown reaches zero, then sent to BeginAc as the "PracticeInfo"
     * extra.
     */
    PracticeParameter pInfo;
    private MediaPlayer mp3;
    /**
     * Replaced by the server response in initStadiumCount whenever data is non-null.
     */
    IndexCountInfo indexCountInfo = new IndexCountInfo();
    /**
     * Ad items in server order. A banner position is used directly as an index here, so this order
     * must match the pictures array handed to the adapter.
     */
    ArrayList<IndexInfo> list = new ArrayList<IndexInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fm_indexs, container, false);
        // context must be set before initView, because initView uses it to create the MediaPlayer
        // and load the animation.
        context = getActivity();
        initView(rootView);
        // Requests the banner once per view creation; the counts are loaded in onResume instead.
        initAdvData();
        return rootView;
    }

    @Override
    public void onResume() {
        // Undoes what the ticker did during a countdown (digit text, large font, disabled button),
        // so start works again after returning from BeginAc.
        tv_begin.setText("开始");
        tv_begin.setTextSize(getResources().getDimension(R.dimen.text_font_12));
        rl_begin.setClickable(true);
        rl_begin.setFocusable(true);
        rl_begin.setFocusableInTouchMode(true);
        // Runs on every resume, so the counts follow login and city changes made on other screens.
        initStadiumCount();
        super.onResume();
    }

    private void initView(View v) {

        // Each picker has two views: a "choose" prompt and a filled row showing the selection.
        // Exactly one of each pair is made visible at any time.
        ll_chooseType = (LinearLayout) v.findViewById(R.id.ll_chooseType);
        ll_chooseToDo = (LinearLayout) v.findViewById(R.id.ll_chooseToDo);

        tv_traduimcount = (TextView) v.findViewById(R.id.tv_traduimcount);
        tv_test = (TextView) v.findViewById(R.id.tv_test);
        tv_daycount = (TextView) v.findViewById(R.id.tv_daycount);
        tv_numbercount = (TextView) v.findViewById(R.id.tv_numbercount);
        tv_timecount = (TextView) v.findViewById(R.id.tv_timecount);
        tv_expendcount = (TextView) v.findViewById(R.id.tv_expendcount);
        tv_teachercount = (TextView) v.findViewById(R.id.tv_teachercount);
        tv_daycount = (TextView) v.findViewById(R.id.tv_daycount);
        tv_numbercount = (TextView) v.findViewById(R.id.tv_numbercount);
        tv_timecount = (TextView) v.findViewById(R.id.tv_timecount);
        tv_expendcount = (TextView) v.findViewById(R.id.tv_expendcount);
        tv_practicCount = (TextView) v.findViewById(R.id.tv_practicCount);
        tv_practicName = (TextView) v.findViewById(R.id.tv_practicName);

        ll_venue = (LinearLayout) v.findViewById(R.id.ll_venue);
        ll_curriculum = (LinearLayout) v.findViewById(R.id.ll_curriculum);
        ll_teacher = (LinearLayout) v.findViewById(R.id.ll_teacher);
        ll_practiceway = (LinearLayout) v.findViewById(R.id.ll_practiceway);
        ll_taitype = (LinearLayout) v.findViewById(R.id.ll_taitype);

        tv_address = (TextView) v.findViewById(R.id.tv_address);
        // Tapping the city name opens LocationAc; its result comes back through onActivityResult.
        tv_address.setOnClickListener(this);

        vp_ads = (ViewPager) v.findViewById(R.id.vp_ads);
        ll_vp_indicator = (LinearLayout) v.findViewById(R.id.ll_vp_indicator);
        ll_practice = (LinearLayout) v.findViewById(R.id.ll_practice);
        rl_begin = (RelativeLayout) v.findViewById(R.id.rl_begin);
        tv_artsName = (TextView) v.findViewById(R.id.tv_artsName);
        tv_typeName = (TextView) v.findViewById(R.id.tv_typeName);

        ll_venue.setOnClickListener(this);
        ll_curriculum.setOnClickListener(this);
        ll_teacher.setOnClickListener(this);
        ll_practice.setOnClickListener(this);
        ll_taitype.setOnClickListener(this);
        ll_practiceway.setOnClickListener(this);
        ll_chooseToDo.setOnClickListener(this);
        ll_chooseType.setOnClickListener(this);

        // MediaPlayer.create returns an already prepared player, or null if creation fails.
        mp3 = MediaPlayer.create(context, R.raw.rec002);

        tv_begin = (TextView) v.findViewById(R.id.tv_begin);
        rl_begin.setOnClickListener(this);
        // Loads the shrink animation. It must run before small() is first called from the
        // countdown.
        init();

        vp_ads.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // Marks only the dot whose index equals the new page. This relies on the indicator
                // having one child per adapter page, which initAdvData adds.
                for (int i = 0; i < vp_ads.getAdapter().getCount(); i++) {//判断位置
                    ll_vp_indicator.getChildAt(i).setSelected(i == pos);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Restores the previous type and practice-way choices before the first frame, so a
        // returning user can start at once.
        getUserLastData();
        // Appending "" turns the city name into text even when it is null.
        tv_address.setText(App.getInstance().getCity().cityName + "");
    }

    /**
     * 获取用户之前输入的信息
     */
    public void getUserLastData() {

        // A logged-out user gets both "choose" prompts. A logged-in user gets the filled rows only
        // for the parts the saved record completes.
        User user = App.getInstance().getCurrentUser();
        // 如果用户已经登陆（已经有用户供设置太极类型）
        if (null != user) {
            // 设置太极类型
            if ((null != user.artsId && !"".equals(user.artsId)
                    && null != user.artsName && !"".equals(user.artsName)
                    && null != user.diagramTypeId && !"".equals(user.diagramTypeId))||(user.diagramName!=null&&!"".equals(user.diagramName))) {
                ll_taitype.setVisibility(View.VISIBLE);
                ll_chooseType.setVisibility(View.GONE);

                // These copies are what the start check and getCount later read, not the user
                // object.
                this.artsId = App.getInstance().getCurrentUser().artsId;
                this.tv_artsName.setText(App.getInstance().getCurrentUser().artsName);
                this.artsName = App.getInstance().getCurrentUser().artsName;

                this.typeId = App.getInstance().getCurrentUser().diagramTypeId;
                this.tv_typeName.setText(App.getInstance().getCurrentUser().diagramName);
                this.typeName = App.getInstance().getCurrentUser().diagramName;
                this.unitExpend = App.getInstance().getCurrentUser().unitExpend;
            } else {
                ll_taitype.setVisibility(View.GONE);
                ll_chooseType.setVisibility(View.VISIBLE);
            }




            // 设置练习方式
            if (null != App.getInstance().getCurrentUser().exerciseTypeId
                    && !"".equals(App.getInstance().getCurrentUser().exerciseTypeId)) {
                // Both ids are copied before the branch below, so a target id of "001" or "002"
                // reaches BeginAc as saved.
                this.targetTypeId = App.getInstance().getCurrentUser().targetTypeId;
                this.exerciseTypeId = App.getInstance().getCurrentUser().exerciseTypeId;

                ll_practiceway.setVisibility(View.VISIBLE);
                ll_chooseToDo.setVisibility(View.GONE);

                // 如果是普通练习
                if ("001".equals(App.getInstance().getCurrentUser().exerciseTypeId)) {
                    this.tv_practicCount.setText("普通练习");
                    this.tv_practicName.setText("");

                } else {

                    // 已选目标练习时显示目标，没有目标则重新选择练习方式
                    if (!TextUtils.isEmpty(App.getInstance().getCurrentUser().targetTypeId)) {
                        // Target "001" shows the saved time total, for example a timeTotal of
                        // "29.5" shown as "30分钟". Target "002" shows the calorie total the same
                        // way.
                        if ("001".equals(App.getInstance().getCurrentUser().targetTypeId)) {
                            this.tv_practicName.setText("时间目标");
                            this.practicCount = getFormat(App.getInstance().getCurrentUser().timeTotal, 0);
                            this.tv_practicCount
                                    .setText(practicCount + "分钟");

                        } else if ("002".equals(App.getInstance().getCurrentUser().targetTypeId)) {
                            this.tv_practicName.setText("燃烧目标");
                            this.practicCount = getFormat(App.getInstance().getCurrentUser().expendTotal, 0);
                            this.tv_practicCount
                                    .setText(practicCount + "大卡");

                        }
                    } else {
                        // Target practice without a saved target counts as unchosen, so the prompt
                        // returns.
                        ll_practiceway.setVisibility(View.GONE);
                        ll_chooseToDo.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                ll_practiceway.setVisibility(View.GONE);
                ll_chooseToDo.setVisibility(View.VISIBLE);
            }

            //如果用户未登陆
        } else {
            ll_practiceway.setVisibility(View.GONE);
            ll_chooseToDo.setVisibility(View.VISIBLE);
            ll_taitype.setVisibility(View.GONE);
            ll_chooseType.setVisibility(View.VISIBLE);
        }
    }



    /**
     * 按四舍五入保留指定小数位数
     *
     * @param strArg     字符串
     * @param scale 保留小数点位数
     */
    public static String getFormat(String strArg, int scale) {

        // Parses the string as a decimal and rounds halves away from zero. For example, "12.5"
        // with scale 0 gives "13", and "2.345" with scale 2 gives "2.35". A non-numeric or empty
        // string throws NumberFormatException.
        return new BigDecimal(strArg).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Fetches the ads for the current city. On success it builds the dots and the pager adapter,
     * wires taps to detail screens and starts auto-scrolling.
     */
    public void initAdvData() {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("cityName", App.getInstance().getCity().cityName+"");
        DiagramService.getInstance().getAdvList(map, new ServiceCallback<CommonListResult<IndexInfo>>() {

            @Override
            public void error(String msg) {
                // Uses the static MainAc instance for the progress dialog and toast, so it assumes
                // MainAc is the host.
                MainAc.instance.hideProgressDialog();
                MainAc.instance.dialogToast(msg);
            }

            @Override
            public void done(int what, CommonListResult<IndexInfo> obj) {
                MainAc.instance.hideProgressDialog();
                // A null or empty list leaves the banner without an adapter. In that case no dots
                // are added and nextPage is never posted.
                if (obj.data != null && obj.data.size() > 0) {
                    list = obj.data;
                    //pictures 封装list长度
                    String[] pictures = new String[list.size()];

                    for (int i = 0; i < list.size(); i++) {

                        // pictures[i] and list.get(i) share an index, so a tapped position maps
                        // back to its ad.
                        pictures[i] = list.get(i).image;
                        LinearLayout dot = new LinearLayout(context);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        dot.setBackgroundResource(R.drawable.dot_item_with_view_pager);//轮播图点的背景
                        // Converts 4 dp to pixels for the margin around each dot.
                        int m = UITools.dip2px(4);
                        lp.setMargins(m, m, m, m);//点周围的间距

                        dot.setLayoutParams(lp);
                        ll_vp_indicator.addView(dot, lp);
                    }
                    // onPageSelected does not fire for the initial page, so dot 0 is selected by
                    // hand.
                    ll_vp_indicator.getChildAt(0).setSelected(true);

                    ImagePagerAdapters adapter = new ImagePagerAdapters(context, pictures);
                    adapter.setOnItemClickListener(new ImagePagerAdapters.OnItemClickListener() {
                        @Override
                        public void onItemClick(ImageView view, int position) {

                            //referenceId表示如果条广告对应页面（场馆，课程，名师），两者需要跳到对应页面，以referenceId作为参数到对应页面获取信息
                            if (list.get(position).referenceId == null || list.get(position).referenceId.equals("")) {
                                Intent in = new Intent(context, IndexAdvContentAc.class);
                                // With no link, the ad opens a local template page by advId (type
                                // "1"). Otherwise the link is opened as a web page (type "2").
                                if (list.get(position).link.equals("")) {// 当点击的非h5时，可以使用本地的网页模板
                                    in.putExtra("advId", list.get(position).advId);
                                    in.putExtra("type", "1");
                                    startActivity(in);
                                } else {   //  当点击的是h5界面时，视为h5界面
                                    in.putExtra("link", list.get(position).link);
                                    in.putExtra("name", list.get(position).name);
                                    in.putExtra("type", "2");
                                    startActivity(in);
                                }
                            } else {
                                String referenceId = list.get(position).referenceId;

                                // The reference type is compared with the venue, course and
                                // teacher constants. An empty or unmatched type makes the tap do
                                // nothing.
                                if (!TextUtils.isEmpty(list.get(position).referenceType)) {
                                    if (list.get(position).referenceType.equals(Constant.commentTypeStadium)) {// 表示
                                        // 场馆
                                        Intent intent = new Intent(context, FindVenueDetailAc.class);
                                        intent.putExtra("stadiumId", referenceId);
                                        startActivity(intent);
                                    } else if (list.get(position).referenceType.equals(Constant.commentTypeCurriculum)) {
                                        Intent intent = new Intent(context, FindCurriculumDetailAc.class);
                                        intent.putExtra("courseId", referenceId);
                                        intent.putExtra("courseName", list.get(position).referenceName);
                                        startActivity(intent);
                                    } else if (list.get(position).referenceType.equals(Constant.commentTypeTeacher)) {
                                        Intent intent = new Intent(context, FindTeacherDetailAc.class);
                                        intent.putExtra("teacherId", referenceId);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    });
                    vp_ads.setAdapter(adapter);//访问上面获取轮播图adapter
                    // First automatic page turn after 3 seconds; nextPage then keeps re-posting
                    // itself.
                    handler.postDelayed(nextPage, 3000);
                }
            }
        });
    }

    /**
     * Sends the user id (empty when logged out), city name and coordinates. It fills the nearby
     * venue and teacher counts and the user's day, session, time and calorie totals.
     */
    public void initStadiumCount() {
        City city = App.getInstance().getCity();
        HashMap<String, String> map = new HashMap<String, String>();
        if (App.getInstance().getCurrentUser() != null) {
            map.put("userId", App.getInstance().getCurrentUser().userId);
        } else {
            map.put("userId", "");
        }
        map.put("cityName", city.cityName + "");
        map.put("longitude", city.lng + "");
        map.put("latitude", city.lat + "");
        System.out.println("city.cityName=" + city.cityName);

        DiagramService.getInstance().getStadiumCount(map, new ServiceCallback<CommonResult<IndexCountInfo>>() {

            @Override
            public void error(String msg) {
                MainAc.instance.hideProgressDialog();
                MainAc.instance.dialogToast(msg);
            }

            @Override
            public void done(int what, CommonResult<IndexCountInfo> obj) {
                MainAc.instance.hideProgressDialog();
                // A response without data leaves the previous counts on screen.
                if (obj.data != null) {
                    MainAc.instance.hideProgressDialog();
                    if (obj.data != null) {
                        indexCountInfo = obj.data;
                        tv_traduimcount.setText("附近场馆" + indexCountInfo.stadiumCount + "家");
                        tv_teachercount.setText(indexCountInfo.userCount + "位名师在线");
                        tv_daycount.setText(indexCountInfo.day);
                        tv_numbercount.setText(indexCountInfo.number);
                        tv_timecount.setText(indexCountInfo.timeTotal);
                        tv_expendcount.setText(indexCountInfo.expendTotal);
                    }
                }
            }
        });

    }

    /**
     * Moves one page forward and wraps to the start. For example, with 3 pages the step after page
     * 2 goes to 3, which equals the count, so it returns to 0.
     */
    private Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int currentPos = vp_ads.getCurrentItem();//当前页面数
            currentPos++;
            // With no adapter the runnable stops without re-posting, which ends the auto-scroll
            // loop.
            if (null != vp_ads.getAdapter()) {
                if (currentPos == vp_ads.getAdapter().getCount()) {
                    currentPos = 0;//要切换的页面


                }
                vp_ads.setCurrentItem(currentPos, true);
                handler.postDelayed(nextPage, 3000);
            }
        }
    };

    /**
     * Removes the pending banner step and queued countdown ticks so neither runs after the
     * fragment is gone, then frees the audio player.
     */
    public void onDestroy() {
        handler.removeCallbacks(nextPage);
        ticker.removeMessages(0);
        if (mp3 != null) {
            mp3.release();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address:// 选择地址
                Intent intent = new Intent(context, LocationAc.class);
                intent.putExtra("resultCode", 1);
                // onActivityResult branches on the result code returned by the child, not on this
                // request code.
                startActivityForResult(intent, 1);
                break;

            case R.id.ll_practice:
                Intent next;
                // The practice record needs a logged-in user; otherwise login opens instead.
                if (App.getInstance().getCurrentUser() != null) {
                    next = new Intent(context, MyPractice.class);
                } else {
                    next = new Intent(context, LoginAc.class);
                }
                context.startActivity(next);
                break;

            case R.id.ll_venue:
                context.startActivity(new Intent(context, FindVenueAc.class));
                break;

            case R.id.ll_teacher:
                context.startActivity(new Intent(context, FindTeacherAc.class));
                break;

            case R.id.ll_curriculum:
                context.startActivity(new Intent(context, FindCurriculumAc.class));
                break;

            case R.id.ll_chooseType:
                // Both the prompt and the filled row open the same picker, so a choice can be
                // changed later.
                startActivityForResult(new Intent(context, TaiTypeAc.class), 0);
                break;

            case R.id.ll_taitype:
                startActivityForResult(new Intent(context, TaiTypeAc.class), 0);
                break;

            case R.id.ll_chooseToDo:
                startActivityForResult(new Intent(context, PracticeWayAc.class), 4);
                break;

            case R.id.ll_practiceway:
                startActivityForResult(new Intent(context, PracticeWayAc.class), 4);
                break;

            case R.id.rl_begin:
                // The checks run in order: type first, then practice way, and only then login. A
                // logged-out user sees the login screen only after both choices are made.
                if (typeId.equals("-1")) {
                    App.toast("请选择太极类型再开始练习");
                } else if (targetTypeId.equals("-1")) {
                    App.toast("请选择练习方式再开始练习");
                } else {

                    if (App.getInstance().getCurrentUser() != null) {

                        // handler is passed so the dialog can send the messages that handler
                        // processes below.
                        UtilDialog.dialogCommon(context, getResources().getString(R.string.main_start), "马上开始", handler);

                    } else {
                        startActivity(new Intent(context, LoginAc.class));
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch is by result code. 2 carries the chosen type, 3 a City object, 4 the practice
        // way, and 5 only a city name.
        if (2 == resultCode) {
            artsName = data.getStringExtra("artsName");
            typeName = data.getStringExtra("typeName");
            typeId = data.getStringExtra("typeId");
            artsId = data.getStringExtra("artsId");
            this.unitExpend = data.getStringExtra("unitExpend");
            tv_typeName.setText(typeName == null ? "" : typeName + "");
            tv_artsName.setText(artsName == null ? "" : artsName + "");
            ll_chooseType.setVisibility(View.GONE);
            ll_taitype.setVisibility(View.VISIBLE);
        } else if (3 == resultCode) {
            // A full City also reloads the counts. Result 5 only changes the label and leaves the
            // counts unchanged.
            City cInfo = (City) data.getSerializableExtra("city");
            if (cInfo != null) {
                tv_address.setText(cInfo.cityName);
                initStadiumCount();
            }
        } else if (4 == resultCode) {
            practicName = data.getStringExtra("practicName");
            practicCount = data.getStringExtra("practicCount");
            targetTypeId = data.getStringExtra("targetTypeId");
            exerciseTypeId = data.getStringExtra("exerciseTypeId");

            // The picker returns "0"/"1" codes, which are translated into the "001"/"002" codes
            // used by getUserLastData and BeginAc. For example, exercise "1" with target "1"
            // becomes "002"/"002" and shows the count followed by 大卡.
            if (exerciseTypeId.equals("0")) {
                exerciseTypeId = "001";
                // Plain practice also sets the target to "001", so the start check no longer sees
                // "-1".
                targetTypeId = "001";
                tv_practicName.setText("");
                tv_practicCount.setText("普通练习");
            } else if (exerciseTypeId.equals("1")) {
                exerciseTypeId = "002";
                if (targetTypeId.equals("0")) {
                    targetTypeId = "001";
                    tv_practicName.setText(practicName == null ? "" : practicName + "");
                    tv_practicCount.setText(practicCount == null ? "" : practicCount + "分钟");
                } else if (targetTypeId.equals("1")) {
                    tv_practicCount.setText(practicCount == null ? "" : practicCount + "大卡");
                    tv_practicName.setText(practicName == null ? "" : practicName + "");
                    targetTypeId = "002";
                }
            }

            ll_chooseToDo.setVisibility(View.GONE);
            ll_practiceway.setVisibility(View.VISIBLE);
        } else if (5 == resultCode) {
            String cityName = data.getStringExtra("cityName");
            tv_address.setText(cityName);
        }

    }

    /**
     * The animation is loaded once and replayed by small() on every countdown step.
     */
    private void init() {
        // 获取缩小动画
        animation = AnimationUtils.loadAnimation(context, R.anim.animation_text);

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        Intent intent = null;

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 开始
                    User uInfo = App.getInstance().getCurrentUser();
                    if (uInfo != null) {
                        // A practice needs sex, birthdate, height and weight. If any is empty, a
                        // dialog offers the profile editor, reached through message 4.
                        if (uInfo.sex.equals("") || uInfo.birthdate.equals("") || uInfo.height.equals("") || uInfo.weight.equals("")) {
                            UtilDialog.dialogBeginCommon(context, "完善个人基本信息后才能使用此功能，", "暂不使用", "现在就去", handler);
                        } else {
                            // The countdown length is read from preferences under "time",
                            // defaulting to 3. For example, a stored "5" shows 5, then ticks 4, 3,
                            // 2, 1, 0, opening BeginAc about five seconds later.
                            String storedCount = SharedPreferencesHelper.getString("time");
                            tv_begin.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_font_24));
                            // counting must be reset to true, because the previous countdown left
                            // it false and the ticker would otherwise ignore every tick.
                            counting = true;
                            if (storedCount == null) {
                                count = 3;
                                tv_begin.setText("3");
                            } else {
                                count = Integer.valueOf(storedCount);
                                tv_begin.setText(storedCount + "");
                            }
                            // The first tick comes one second after the starting number is shown.
                            ticker.sendEmptyMessageDelayed(0, 1000);
                            // When voice is enabled, the cue plays once now and again on each
                            // later non-zero step in getCount.
                            if (SharedPreferencesHelper.getBooleanForTS("isVoice")) {
                                playMusic();
                            }
                            small();
                        }
                    } else {
                        intent = new Intent(context, LoginAc.class);
                        context.startActivity(intent);
                    }
                    break;
                case 4:// 到个人中心
                    User uInfos = App.getInstance().getCurrentUser();
                    if (uInfos != null) {
                        intent = new Intent(context, PerfectMyInfoAc.class);
                        context.startActivity(intent);
                    } else {
                        intent = new Intent(context, LoginAc.class);
                        context.startActivity(intent);
                    }
                    break;
            }
        }

    };
    /**
     * Countdown ticker with one message per second. While counting is true, each tick shows
     * getCount(), re-posts itself and keeps rl_begin unclickable. With a start value of 3, the
     * ticks show 2, 1 and 0. The tick that shows 0 starts BeginAc. Its extra queued message then
     * finds counting false and stops. onResume makes rl_begin clickable again.
     */
    Handler ticker = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (counting) {
                        tv_begin.setText(getCount() + "");
                        ticker.sendEmptyMessageDelayed(0, 1000);
                        small();
                        rl_begin.setClickable(false);
                        rl_begin.setFocusable(false);
                        rl_begin.setFocusableInTouchMode(false);
                    }
                    break;
            }
        }
    };
    private Animation animation;

    @SuppressLint("HandlerLeak")
    public void small() {// 缩小动画
        // reset lets the same Animation object play again from its start on each step.
        animation.reset();
        tv_begin.startAnimation(animation);
    }

    /**
     * Advances the countdown by one step. When count reaches 0, counting is cleared so ticker stops
     * re-posting, and BeginAc opens with the chosen practice settings. Any other value only
     * replays the voice cue if it is enabled. Both timeTotal and expendTotal receive practicCount,
     * so its meaning depends on targetTypeId.
     */
    private int getCount() {
        // Decrements before testing, so a starting count of 3 shows 2 and 1 with voice cues, then
        // launches at 0 on the third tick.
        count--;
        if (count == 0) {
            counting = false;
            Intent intent = new Intent(context, BeginAc.class);
            pInfo = new PracticeParameter();
            pInfo.diagramTypeId = typeId;
            pInfo.artsId = artsId;
            pInfo.diagramTypeName = typeName;
            pInfo.artsName = artsName;
            pInfo.exerciseTypeId = exerciseTypeId;
            pInfo.targetTypeId = targetTypeId;
            pInfo.timeTotal = practicCount;
            pInfo.expendTotal = practicCount;
            pInfo.unitExpend = this.unitExpend;
            intent.putExtra("PracticeInfo", pInfo);
            context.startActivity(intent);
        } else {
            if (SharedPreferencesHelper.getBooleanForTS("isVoice")) {
                playMusic();
            }
        }
        return count;
    }

    /**
     * Replays the cue from its start. A stopped MediaPlayer has to be prepared again before start,
     * hence stop, then prepare, then start.
     */
    public void playMusic() {
        try {
            if (mp3 != null) {
                mp3.stop();

            }

            mp3.prepare();

            mp3.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
