/*
 * Shows a paged list of teachers for the current city that can be narrowed by three filter tabs
 * (category, ranking and area) and by a teacher-name search typed into the title bar. Every filter
 * or keyword change resets the pager and calls getTeacherList, which sends the current filter
 * fields with the page number and either replaces or extends the shared teacher list. Category and
 * area options arrive asynchronously through handlerDiagramType, which prepends an "all" entry and
 * then relays to handler to build the option rows. The ranking options are built locally from
 * constant arrays. Tapping an option row stores its id in the matching filter field and reloads
 * from page one.
 */
package com.bm.letaiji.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.FilterLeftTaiAdapter;
import com.bm.base.adapter.FilterRightTaiAdapter;
import com.bm.base.adapter.FindTeacherAdapter;
import com.bm.entity.DiagramType;
import com.bm.entity.NearScope;
import com.bm.entity.ParameterEntity;
import com.bm.entity.Teacher;
import com.bm.entity.res.CommonListResult;
import com.bm.helper.Pager;
import com.bm.helper.UITools;
import com.bm.letaiji.R;
import com.bm.service.DiagramService;
import com.bm.service.ServiceCallback;
import com.bm.util.Constant;
import com.bm.util.HttpUtils;
import com.bm.widget.DropDownLinearLayout;
import com.bm.widget.RefreshViewPD;

import java.util.ArrayList;
import java.util.List;

public class FindTeacherAc extends BaseActivity implements View.OnClickListener {

    /**
     * Tracks the page to request next and whether the last page was reached; getTeacherList reads
     * it before each request and updates it when a response arrives.
     */
    public Pager pager = new Pager(10);
    private Context context;
    /**
     * Arrow images of the three filter tabs, in the order category, sort, area; switchTvsTo
     * indexes it with the same 0/1/2 values that getDataSelact and addCommunityView use.
     */
    private ImageView[] tab_tvs = new ImageView[3];
    private LinearLayout ll_type, ll_sort, ll_near;
    private TextView tv_type, tv_sort, tv_near;
    private ImageView img_type, img_sort, img_near;
    private DropDownLinearLayout ll_selact;
    private LinearLayout ll_added_array;
    private ListView lv_left;
    private ListView lv_right;
    FindTeacherAdapter adapter;
    String teacherName = "";
    String locationCityName = "";
    /**
     * Backing list shared with the adapter; it is cleared on page-one responses and appended to
     * otherwise, and item clicks index into it by position.
     */
    ArrayList<Teacher> list = new ArrayList<Teacher>();
    /**
     * listType and listScope are filled by handlerDiagramType after the network replies, each
     * starting with an "all" entry; listRanking is filled locally by getRankingData.
     */
    List<DiagramType> listType = new ArrayList<DiagramType>();
    List<NearScope> listScope = new ArrayList<NearScope>();
    List<NearScope> listRanking = new ArrayList<NearScope>();
    private FilterLeftTaiAdapter leftAdapter;
    private FilterRightTaiAdapter rightAdapter;

    private RefreshViewPD refresh_view;//刷新控件
    private ListView list_more;//内容
    /**
     * Parity counter for the search toggle; it starts at 1, so the first press makes it 2 (even)
     * and opens the search box.
     */
    int im = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_findteacher);
        setTitleName("找老师");
        context = this;
        setRightImg(R.drawable.sou);
        initView();
    }

    @Override
    public void seach(CharSequence s) {
        super.seach(s);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyword is captured only on the keyboard's search action or an Enter key,
                // not on every keystroke.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    teacherName = et_search.getText().toString().trim();
                    InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(FindTeacherAc.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Restarting at page one makes the response replace the list instead of
                    // appending to it.
                    pager.setFirstPage();
                    getTeacherList();
                    tv_right.setVisibility(View.VISIBLE);
                    return true;
                }
                return false;
            }
        });
    }


    public void initView() {
        //selact
        lv_left = (ListView) findViewById(R.id.lv_left);
        lv_right = (ListView) findViewById(R.id.lv_right);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_near = (TextView) findViewById(R.id.tv_near);
        tv_sort = (TextView) findViewById(R.id.tv_sort);

        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        ll_type.setOnClickListener(this);
        ll_sort = (LinearLayout) findViewById(R.id.ll_sort);
        ll_sort.setOnClickListener(this);
        ll_near = (LinearLayout) findViewById(R.id.ll_near);
        ll_near.setOnClickListener(this);

        img_type = (ImageView) findViewById(R.id.img_type);
        img_sort = (ImageView) findViewById(R.id.img_sort);
        img_near = (ImageView) findViewById(R.id.img_near);

        tab_tvs[0] = img_type;
        tab_tvs[1] = img_sort;
        tab_tvs[2] = img_near;

        ll_selact = (DropDownLinearLayout) findLinearLayoutById(R.id.ll_selact);
        // The option panel starts hidden; the tab clicks, option rows and touches on the activity
        // open or close it.
        ll_selact.setVisibility(View.GONE);
        ll_added_array = findLinearLayoutById(R.id.ll_added_array);
        list_more = (ListView) findViewById(R.id.list_more);
        adapter = new FindTeacherAdapter(context, list);
        list_more.setAdapter(adapter);
        list_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Any tap on a teacher closes the option panel; the detail screen opens only for a
                // non-empty userId, which is passed as "teacherId".
                closeLayoutMenu();
                String userId = list.get(position).userId;
                if (userId != null && !"".equals(userId)) {
                    final Intent intent = new Intent(context, FindTeacherDetailAc.class);
                    intent.putExtra("teacherId", userId);
                    startActivity(intent);
                }
            }
        });
        initData();
    }

    public void initData() {
        getTeacherList();
        // Both lookups report to the same handler and are told apart by msg.what (1 for
        // categories, 3 for areas).
        HttpUtils.getDiagramType(context, handlerDiagramType);
        HttpUtils.getScopeLis(context, App.getInstance().getCity().cityName + "", handlerDiagramType);
        getRankingData();//排名
        refresh_view = (RefreshViewPD) findViewById(R.id.refresh_view);
        refresh_view.openPullUp();
        refresh_view.openPullDown();
        refresh_view.setListViewScrollListener(list_more);
        // Pulling down resets to page one so the list is replaced; pulling up asks for the pager's
        // next page and stops with a toast once the last page was reached.
        refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {
            @Override
            public void onSnapToTop(int mVerticalOffset) {
                pager.setFirstPage();
                getTeacherList();//查询老师列表
            }

            @Override
            public void onSnapToBottom(int mVerticalOffset) {
                getTeacherList();//查询老师列表
            }

        });
    }

    @Override
    public void ibClickRight() {
        super.clickRight();
        // The box is emptied on every toggle; closing the search also drops the submitted keyword.
        et_search.setText("");
        im++;
        // Even counts open the search box and odd counts close it, so the counter alternates on
        // every press.
        if (im % 2 == 0) {
            showEditTitleName();
            setRightImg(R.color.transparent);
            setRightName("取消");
        } else {
            hideEditTitleName();
            setRightImg(R.drawable.sou);
            setRightName("");
            // A reload is only needed when a keyword had actually been submitted; closing an
            // unused search box leaves the list as it is.
            if (!"".equals(teacherName)) {
                teacherName = "";
                pager.setFirstPage();
                getTeacherList();
            }
        }
    }

    /**
     * Adds one tappable option row to the panel; types is 0 for category, 1 for sort and 2 for
     * area, and selects which tab label and filter field the tap updates.
     */
    private void addCommunityView(final String typeName, final String id, final int types) {
        TextView tv = new TextView(this);
        tv.setBackgroundResource(R.drawable.list_item_section_bg_sl);
        int pad = UITools.dip2px(13);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextColor(0xff565656);
        tv.setText(typeName);
        // The tag carries the option id, which the click handler reads back into the filter field.
        tv.setTag(id);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ll_selact.isOppend()) {
                    closeLayoutMenu();
                }
                // Labels longer than six characters are cut to their first six, so a
                // nine-character name shows only characters 0 to 5; the values 0, 1 and 2 are
                // distinct, so only one branch runs per tap.
                if (types == 0) {
                    if (typeName.length() > 6) {
                        tv_type.setText(typeName.substring(0, 6));
                    } else {
                        tv_type.setText(typeName);
                    }
                    diagramType = "" + view.getTag();
                }
                if (types == 1) {
                    if (typeName.length() > 6) {
                        tv_sort.setText(typeName.substring(0, 6));
                    } else {
                        tv_sort.setText(typeName);
                    }
                    sortKey = "" + view.getTag();
                } else if (types == 2) {
                    if (typeName.length() > 6) {
                        tv_near.setText(typeName.substring(0, 6));
                    } else {
                        tv_near.setText(typeName);
                    }
                    scopeID = "" + view.getTag();
                }
                // A new filter value always restarts from page one so the previous results are
                // replaced.
                pager.setFirstPage();
                getTeacherList();
            }
        });
        ll_added_array.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    }

    private void closeLayoutMenu() {
        ll_selact.postSlideUp();
    }

    private void openLayoutMenu() {
        ll_selact.postSlideDown();
    }

    /**
     * An empty string means the filter is not applied; the "all" options carry an empty id, so
     * choosing them clears the filter.
     */
    private String scopeID = "";//选择区域地址
    private String sortKey = "";//排序种类
    private String diagramType = "";//分类ID


    @Override
    public void onClick(View view) {
        // Rows are cleared before any tab is handled. If the panel is open, the tap only closes
        // it, even for a different tab, so a second tap is needed to open that tab's options.
        ll_added_array.removeAllViews();
        switch (view.getId()) {
            case R.id.ll_type:
                switchTvsTo(0);
                if (ll_selact.isOppend()) {
                    closeLayoutMenu();
                } else {
                    openLayoutMenu();
                    getDataSelact(0);
                }
                break;
            case R.id.ll_near://是选择区域
                switchTvsTo(2);
                if (ll_selact.isOppend()) {
                    closeLayoutMenu();
                } else {
                    openLayoutMenu();
                    getDataSelact(2);
                }
                break;
            case R.id.ll_sort:
                switchTvsTo(1);
                if (ll_selact.isOppend()) {
                    closeLayoutMenu();
                } else {
                    openLayoutMenu();
                    getDataSelact(1);
                }
                break;
        }

    }

    private void switchTvsTo(int pos) {
        for (int i = 0; i < tab_tvs.length; i++) {
            tab_tvs[i].setSelected(pos == i);
        }
    }

    /**
     * Receives the category and area lookups, prepends an "all" entry with an empty id to the
     * matching list, and hands off to handler to build the rows; code 2 only dismisses the
     * progress dialog.
     */
    private Handler handlerDiagramType = new Handler() {
        private Intent intent = null;

        public void handleMessage(Message msg) {
            List<DiagramType> diaList;
            List<NearScope> nearList;
            Message mInfo;
            switch (msg.what) {
                case 1://获取分类
                    hideProgressDialog();
                    diaList = (List<DiagramType>) msg.obj;
                    if (diaList != null) {
                        DiagramType diagramInfo = new DiagramType();
                        diagramInfo.typeId = "";
                        diagramInfo.typeName = "全部";
                        listType.add(diagramInfo);
                        // The list is appended to rather than replaced, so it relies on this
                        // lookup arriving once, from initData.
                        listType.addAll(diaList);
                        // Building the rows here adds them to the panel even when it is closed;
                        // they are removed on the next tab click.
                        mInfo = new Message();
                        mInfo.what = 1;
                        handler.sendMessage(mInfo);
                    }
                    break;
                case 3://获取区域
                    hideProgressDialog();
                    nearList = (List<NearScope>) msg.obj;
                    if (nearList != null) {
                        NearScope nearInfo = new NearScope();
                        nearInfo.areaId = "";
                        nearInfo.areaName = "全部";
                        listScope.add(nearInfo);
                        listScope.addAll(nearList);
                        mInfo = new Message();
                        mInfo.what = 2;
                        handler.sendMessage(mInfo);
                    }
                    break;
                case 2:
                    hideProgressDialog();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Builds option rows on the main thread once a lookup has filled its list: 1 for categories, 2
     * for areas.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://获取分类信息
                    getDataSelact(0);
                    break;
                case 2://获取区域信息
                    getDataSelact(2);
                    break;
            }
        }
    };

    public void getTeacherList() {

        // Once the last page was reached no request is sent; refreshes and filter changes call
        // setFirstPage first so they still load.
        if (pager.isLastPage()) {
            toast("没有更多了!");
            return;
        }
        showProgressDialog();
        ParameterEntity pEntity = new ParameterEntity();
        // The page number sent is the pager's next page, which the pager only records as current
        // once the response arrives.
        pEntity.pageNumber = pager.nextPageToStr();
        pEntity.cityName = App.getInstance().getCity().cityName + "";
        pEntity.latitude = App.getInstance().getCity().lat;
        pEntity.longitude = App.getInstance().getCity().lng;
        if (diagramType != null) {
            pEntity.diagramType = diagramType;//分类ID
        }
        if (sortKey != null) {
            pEntity.sortKey = sortKey;//排列种类
        }
        if (scopeID != null) {
            pEntity.scopeID = scopeID;
        }
        if (teacherName != null) {
            pEntity.teacherName = teacherName;
        }

        DiagramService.getInstance().getTeacherList(pEntity, new ServiceCallback<CommonListResult<Teacher>>() {
            @Override
            public void done(int what, CommonListResult<Teacher> obj) {
                hideProgressDialog();
                // nextPage is read before setCurrentPage updates the pager, so it still names the
                // page that was requested; a page-one response replaces the list.
                if (pager.nextPage() == 1) {
                    list.clear();
                }
                // A null data field counts as zero items for the pager.
                pager.setCurrentPage(pager.nextPage(), obj.data == null ? 0 : obj.data.size());
                if (obj.data != null) {
                    if (obj.data.size() > 0) {
                        list.addAll(obj.data);
                    } else {
                        dialogToast("没有发现老师!");
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(String msg) {
                // The pager and list are left unchanged on error, so the same page is requested on
                // the next attempt.
                hideProgressDialog();
                dialogToast(msg);
            }
        });
    }

    //排名
    public void getRankingData() {
        // Copies the first five code/name pairs; both constant arrays need at least five entries,
        // or the loop throws ArrayIndexOutOfBoundsException.
        String[] soreCode = Constant.STORECODE;
        String[] store = Constant.STORE;
        for (int i = 0; i < 5; i++) {
            NearScope info = new NearScope();
            info.areaId = soreCode[i];
            info.areaName = store[i];
            listRanking.add(info);
        }
    }

    /**
     * Appends one row per entry of the chosen list without clearing the panel first; onClick
     * clears it before calling here.
     */
    public void getDataSelact(int type) {
        if (type == 0) {//分类
            for (int i = 0; i < listType.size(); i++) {
                addCommunityView(listType.get(i).typeName, listType.get(i).typeId, type);
            }
        }

        if (type == 1) {//排名
            for (int i = 0; i < listRanking.size(); i++) {
                addCommunityView(listRanking.get(i).areaName, listRanking.get(i).areaId, type);
            }
        } else if (type == 2) {//区域
            for (int i = 0; i < listScope.size(); i++) {
                addCommunityView(listScope.get(i).areaName, listScope.get(i).areaId, type);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity itself close an open option panel; the event is still
        // passed on to the superclass.
        if (ll_selact.isOppend()) {
            closeLayoutMenu();
        }
        return super.onTouchEvent(event);
    }
}
