/*
 * Shows a paged list of courses that can be narrowed by category, sort order, nearby area and a
 * searched course name. Category and area options arrive from two HttpUtils requests through
 * handlerDiagramType, which prepends an "全部" entry with an empty id and then asks handler to add
 * rows to the dropdown. Sort options are built locally from Constant arrays. Choosing a filter
 * row, submitting a search or pulling down resets the pager and reloads, while pulling up asks for
 * the next page. diagramType, sortKey, scopeID and courseName are read on every request, and
 * listCurr is the list the adapter draws.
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
import com.bm.base.adapter.FindCurriculumAdapter;
import com.bm.entity.City;
import com.bm.entity.Curriculum;
import com.bm.entity.DiagramType;
import com.bm.entity.NearScope;
import com.bm.entity.ParameterEntity;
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

/**
 * 发现课程
 * 
 */
public class FindCurriculumAc extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to the activity in onCreate; used for the adapter, intents, service lookups and HTTP
	 * calls.
	 */
	private Context context;
	private LinearLayout ll_sort;
	private LinearLayout ll_type;
	private LinearLayout ll_near;
	private LinearLayout ll_added_array;
	private RefreshViewPD refresh_view;
	private DropDownLinearLayout ll_selact;
	private ImageView img_type;
	private ImageView img_sort;
	private ImageView img_near;
	private ListView list_more;
	private TextView tv_findcurriculum_memberprice;
	/**
	 * getCurriculumList reads its next page for the request, then records the page and the number
	 * of items received.
	 */
	public Pager pager = new Pager(10);
	/**
	 * Category options, filled from the server result; the first entry is "全部" with an empty id.
	 */
	List<DiagramType> listType = new ArrayList<DiagramType>();
	List<NearScope> listScope = new ArrayList<NearScope>();
	/**
	 * Sort options built by getRankingData from constant arrays.
	 */
	List<NearScope> listRanking = new ArrayList<NearScope>();
	/**
	 * Shared with the adapter; item clicks index into it by list position, so its order must match
	 * what the adapter shows.
	 */
	ArrayList<Curriculum> listCurr=new ArrayList<Curriculum>();
	/**
	 * An empty string means no name filter; ibClickRight tests for "" to decide whether to reload.
	 */
	String courseName = "";// 课程名称
	String locationCityName = "";// 定位城市名称
	/**
	 * Index 0 is category, 1 is sort and 2 is area, the same numbering as the types argument of
	 * addCommunityView and getDataSelact.
	 */
	private ImageView[] tab_tvs = new ImageView[3];
	private TextView tv_type, tv_sort, tv_near;
	/**
	 * Its parity tracks the search toggle: it starts at 1, the first click makes it 2 (even) and
	 * opens the search field, and the next makes it 3 (odd) and closes it.
	 */
	int im = 1;
	/**
	 * The three filter fields start empty, and picking an "全部" row sets them back to "".
	 */
	private String diagramType = "";
	private String sortKey = "";
	private String scopeID = "";
	private FindCurriculumAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_findcurriculum);
		setTitleName("找课程");
		setRightImg(R.drawable.sou);
		// Must be set before initView, because the adapter and the item listener use it.
		context = this;
		initView();
	}

	@Override
	public void seach(CharSequence s) {
		super.seach(s);
		// Sets the listener again on every call. It reacts to the IME search action or the Enter
		// key, stores the trimmed text as the name filter, hides the keyboard and reloads from the
		// first page.
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					courseName = et_search.getText().toString().trim();
					InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					// Resetting first means the callback sees page 1 and clears listCurr instead
					// of appending to it.
					pager.setFirstPage();
					getCurriculumList();
					tv_right.setVisibility(View.VISIBLE);
					return true;
				}
				return false;
			}
		});
	}

	public void initView() {
		tv_findcurriculum_memberprice = findTextViewById(R.id.tv_findcurriculum_memberprice);
		list_more = (ListView) findViewById(R.id.list_more);
		ll_selact = (DropDownLinearLayout) findLinearLayoutById(R.id.ll_selact);
		ll_added_array = findLinearLayoutById(R.id.ll_added_array);
		ll_selact.setVisibility(View.GONE);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_sort = (TextView) findViewById(R.id.tv_sort);
		tv_near = (TextView) findViewById(R.id.tv_near);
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
		list_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The menu closes on any item click. Rows with a null or empty courseId open
				// nothing.
				FindCurriculumAc.this.closeLayoutMenu();
				String courseId=listCurr.get(position).courseId;
				if (courseId!=null&&!"".equals(courseId)) {
					Intent intent=new Intent(context,FindCurriculumDetailAc.class);
					intent.putExtra("courseId", courseId);
					intent.putExtra("courseName", listCurr.get(position).courseName);
					context.startActivity(intent);
				}
			}
		});
		adapter=new FindCurriculumAdapter(context, listCurr);
		list_more.setAdapter(adapter);
		// Runs after the adapter is set, because the list callback calls notifyDataSetChanged on
		// it.
		initData();
	}

	public void initData() {
		getCurriculumList();
		// Both option requests report to handlerDiagramType, which tells their results apart by
		// what: 1 for categories, 3 for areas.
		HttpUtils.getDiagramType(context, handlerDiagramType);
		// Concatenating with "" turns a null city name into the text "null" instead of passing
		// null.
		HttpUtils.getScopeLis(context, App.getInstance().getCity().cityName + "", handlerDiagramType);
		getRankingData();
		refresh_view = (RefreshViewPD) findViewById(R.id.refresh_view);
		refresh_view.openPullUp();
		refresh_view.openPullDown();
		// A pull-down resets to the first page, while a pull-up loads the following page with the
		// same filters.
		refresh_view.setListViewScrollListener(list_more);
		refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {
			@Override
			public void onSnapToTop(int distance) {
				pager.setFirstPage();
				getCurriculumList();
			}

			@Override
			public void onSnapToBottom(int distance) {
				getCurriculumList();
			}
		});
	}

	@Override
	public void ibClickRight() {
		super.clickRight();
		et_search.setText("");
		// For example, with im at 1 a click makes it 2, which shows the edit field and a "取消"
		// label. The next click makes it 3, which restores the search icon.
		im++;
		if (im % 2 == 0) {
			showEditTitleName();
			setRightImg(R.color.transparent);
			setRightName("取消");
		} else {
			hideEditTitleName();
			setRightImg(R.drawable.sou);
			setRightName("");
			// Closing the search drops its name and shows the unfiltered list again.
			if (!"".equals(courseName)) {
				courseName = "";
				pager.setFirstPage();
				getCurriculumList();
			}
		}
	}

	private Handler handlerDiagramType = new Handler() {
		Intent intent = null;

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Prepends "全部" with typeId "" so choosing it clears diagramType, then has handler add
			// the rows. A null list adds nothing and sends no message.
			case 1: {// 课程类型
				hideProgressDialog();
				@SuppressWarnings("unchecked")
				List<DiagramType> diaList = (List<DiagramType>) msg.obj;
				if (diaList != null) {
					DiagramType diagramInfo = new DiagramType();
					diagramInfo.typeId = "";
					diagramInfo.typeName = "全部";
					listType.add(diagramInfo);
					listType.addAll(diaList);
					Message mInfo = new Message();
					mInfo.what = 1;
					handler.sendMessage(mInfo);
				}
				break;
			}
			// This case only hides the progress dialog and adds no options.
			case 2:
				hideProgressDialog();
				break;
			// Area results follow the same pattern as categories and are forwarded to handler as
			// what 2.
			case 3: {
				hideProgressDialog();
				@SuppressWarnings("unchecked")
				List<NearScope> nearList = (List<NearScope>) msg.obj;
				if (nearList != null) {
					NearScope nearInfo = new NearScope();
					nearInfo.areaId = "";
					nearInfo.areaName = "全部";
					listScope.add(nearInfo);
					listScope.addAll(nearList);
					Message mInfo = new Message();
					mInfo.what = 2;
					handler.sendMessage(mInfo);
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Turns message 1 into category rows and message 2 into area rows by calling getDataSelact,
	 * which appends them to ll_added_array.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getDataSelact(0);
				break;
			case 2:
				getDataSelact(2);
				break;

			default:
				break;
			}
		};
	};

	/********************************************************
	 * 添加布局
	 ********************************************************/
	private void addCommunityView(final String typeName, final String id, final int types) {
		TextView tv = new TextView(this);
		tv.setBackgroundResource(R.drawable.list_item_section_bg_sl);
		// Padding is 13dp converted to pixels on all four sides.
		int pad = UITools.dip2px(13.0F);
		tv.setPadding(pad, pad, pad, pad);
		tv.setTextColor(0xff565656);
		tv.setText(typeName);
		// The option id is stored as the tag and read back on click, so the filter is set from the
		// tag rather than from the label.
		tv.setTag(id);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FindCurriculumAc.this.closeLayoutMenu();
				// types chooses the label and filter field to update. A label is cut to its first
				// 6 characters, so an 8-character name shows 6. Any other types value only
				// reloads.
				if (types == 0) {
					if (typeName.length() > 6) {
						tv_type.setText(typeName.substring(0, 6));
					} else {
						tv_type.setText(typeName);
					}
					diagramType = v.getTag() + "";
				} else if (types == 1) {
					if (typeName.length() > 6) {
						tv_sort.setText(typeName.substring(0, 6));
					} else {
						tv_sort.setText(typeName);
					}
					sortKey = v.getTag() + "";
				} else if (types == 2) {
					if (typeName.length() > 6) {
						tv_near.setText(typeName.substring(0, 6));
					} else {
						tv_near.setText(typeName);
					}
					scopeID = v.getTag() + "";
				}
				// Any choice restarts from page 1 with the new filter.
				pager.setFirstPage();
				getCurriculumList();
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

	@Override
	public void onClick(View v) {
		// Rows are cleared before each tab click. Clicking any tab while the menu is open only
		// closes it, even if a different tab was clicked, and the highlight still moves.
		ll_added_array.removeAllViews();
		switch (v.getId()) {
		case R.id.ll_type:
			switchTvsTo(0);
			if (ll_selact.isOppend())
				closeLayoutMenu();
			else {
				openLayoutMenu();
				getDataSelact(0);
			}
			break;
		case R.id.ll_near:
			switchTvsTo(2);
			if (ll_selact.isOppend())
				closeLayoutMenu();
			else {
				openLayoutMenu();
				getDataSelact(2);
			}
			break;
		case R.id.ll_sort:
			switchTvsTo(1);
			if (ll_selact.isOppend())
				closeLayoutMenu();
			else {
				openLayoutMenu();
				getDataSelact(1);
			}
			break;

		default:
			break;
		}
	}

	private void switchTvsTo(int pos) {
		// Only the image at pos is marked selected, and the other two are cleared.
		for (int i = 0; i < tab_tvs.length; i++) {
			tab_tvs[i].setSelected(pos == i);
		}
	}

	/**
	 * 获取课程列表
	 */
	public void getCurriculumList() {
		// Once the pager reports the last page, no request is sent and only a toast appears.
		if (pager.isLastPage()) {
			toast("没有更多了!");
		} else {
			showProgressDialog();
			ParameterEntity pEntity = new ParameterEntity();
			City city = App.getInstance().getCity();
			pEntity.cityName = city.cityName + "";
			pEntity.pageNumber = pager.nextPageToStr();
			pEntity.diagramType = diagramType;
			pEntity.sortKey = sortKey;
			pEntity.scopeID = scopeID;
			pEntity.latitude = App.getInstance().getCity().lat;
			pEntity.longitude = App.getInstance().getCity().lng;
			// Null is never sent as the name; the empty default is still sent.
			if (courseName != null) {// 搜索课程名称
				pEntity.courseName = courseName;
			}

			DiagramService.getInstance().getCurriculumList(pEntity, new ServiceCallback<CommonListResult<Curriculum>>() {
				@Override
				public void done(int what, CommonListResult<Curriculum> obj) {
					hideProgressDialog();
					// A page-1 result replaces the list, and later pages append to it.
					if(pager.nextPage()==1){
						listCurr.clear();
					}
					// Null data is recorded as 0 items.
					pager.setCurrentPage(pager.nextPage(), obj.data == null ? 0 : obj.data.size());
					if (obj.data != null) {
						if (obj.data.size()>0) {
							listCurr.addAll(obj.data);
						}else{
							// An empty page shows a dialog, while null data shows nothing, but the
							// adapter is still refreshed.
							dialogToast("没有发现课程!");
						}
					}
					adapter.notifyDataSetChanged();
				}

				@Override
				public void error(String msg) {
					hideProgressDialog();
					// The pager is not updated on error.
					dialogToast(msg);
				}
			});
		}
	}

	// 常量的外部调用
	public void getRankingData() {
		// Codes and names are paired by index, and the loop runs over store.length, so STORECODE
		// needs at least that many entries.
		String[] soreCode = Constant.STORECODE;
		String[] store = Constant.STORE;
		for (int i = 0; i < store.length; i++) {
			NearScope info = new NearScope();
			info.areaId = soreCode[i];
			info.areaName = store[i];
			listRanking.add(info);
		}
	}

	/**
	 * Appends rows without clearing; onClick clears ll_added_array before calling it.
	 */
	public void getDataSelact(int type) {
		if (type == 0) {// 课程分类
			for (int i = 0; i < listType.size(); i++) {
				addCommunityView(listType.get(i).typeName, listType.get(i).typeId, type);
			}
		} else if (type == 1) {// 排序
			for (int i = 0; i < listRanking.size(); i++) {
				addCommunityView(listRanking.get(i).areaName, listRanking.get(i).areaId, type);
			}
		} else if (type == 2) {// 附近范围
			for (int i = 0; i < listScope.size(); i++) {
				addCommunityView(listScope.get(i).areaName, listScope.get(i).areaId, type);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity closes an open menu, and the event still goes on to
		// the default handling.
		if (ll_selact.isOppend()) {
			closeLayoutMenu();
		}
		return super.onTouchEvent(event);
	}
}
