/*
 * Shows a paged list of venues for the app's current city, narrowed by three drop-down menus
 * (type, sort order, nearby scope) and an optional name search. Every filter pick, search or
 * pull-down resets the pager to the first page and calls getVenueList, which builds the request
 * from the city and the current filter fields and fills the list behind the adapter. Menu options
 * come from two network replies handled by handlerDiagramType and from a fixed sort table.
 * getDataSelact turns them into clickable rows in ll_added_array.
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
import com.bm.base.adapter.FindVenueAdapter;
import com.bm.entity.DiagramType;
import com.bm.entity.NearScope;
import com.bm.entity.ParameterEntity;
import com.bm.entity.Venue;
import com.bm.entity.res.CommonListResult;
import com.bm.helper.BDLocationHelper;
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
 * 找场馆
 */
public class FindVenueAc extends BaseActivity implements View.OnClickListener {

	private Context context;
	private LinearLayout ll_type, ll_sort, ll_near;
	private DropDownLinearLayout ll_selact;
	private LinearLayout ll_added_array;
	private TextView tv_type, tv_sort, tv_near;
	private ListView list_more;
	private FindVenueAdapter adapter;
	private ImageView img_near, img_sort, img_type;
	private RefreshViewPD refresh_view;
	/**
	 * Tracks which page the next request asks for and whether the last page has been reached; it
	 * is shared by search, filters and both refresh gestures.
	 */
	public Pager pager = new Pager(10);
	/**
	 * Arrow icons indexed 0 = type, 1 = sort, 2 = near, the same codes that getDataSelact and
	 * addCommunityView use for the three menus.
	 */
	private ImageView[] tab_tvs = new ImageView[3];
	/**
	 * Each option list keeps the name shown and the id sent to the server. The type and scope
	 * lists get a leading "全部" entry with an empty id.
	 */
	List<DiagramType> listType = new ArrayList<DiagramType>();
	List<NearScope> listScope = new ArrayList<NearScope>();
	List<NearScope> listRanking = new ArrayList<NearScope>();
	/** 搜索 */
	String stadiumName = null;
	String locationCityName = "";
	/** 数据 */
	ArrayList<Venue> list = new ArrayList<Venue>();
	/**
	 * Counts presses of the right title button: an even value means the search field is showing,
	 * an odd value means it is hidden. Starting at 1, the first press makes 2 and opens search.
	 */
	int im = 1;
	/**
	 * Filter ids sent with every list request; an empty string is what the "全部" options set.
	 */
	private String diagramType = "";
	private String sortKey = "";
	private String scopeID = "";
	BDLocationHelper.LocationInfo locationInfo; // 当前定位的信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_findvenue);
		setTitleName("找场馆");
		setRightImg(R.drawable.sou);
		context = this;
		initView();
	}

	@Override
	public void seach(CharSequence cs) {
		super.seach(cs);
		// Only the IME search action or an Enter key runs a search. The trimmed text is stored
		// even when empty, and since "" is not null it is still sent as stadiumName.
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					stadiumName = et_search.getText().toString().trim();
					InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					// Restarts from page one so the search results replace the current rows
					// instead of being appended.
					pager.setFirstPage();
					getVenueList();
					/** 搜索成功以后展示数据，显示按钮 */
					tv_right.setVisibility(View.VISIBLE);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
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

		/** 点击列表项跳转到场馆详情界面 */
		list_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				closeLayoutMenu();
				// The position indexes list directly because the adapter was built over this same
				// list object. Rows with no stadiumId only close the menu.
				String stadiumId = list.get(position).stadiumId;// 拿到场馆id
				if (stadiumId != null && !"".equals(stadiumId)) {
					Intent intent = new Intent(context, FindVenueDetailAc.class);
					intent.putExtra("stadiumId", stadiumId);
					startActivity(intent);
				}
			}
		});
		// Called last because initData uses list_more, which must already be bound.
		initData();
	}

	public void initData() {
		/** 获取场馆列表信息 */
		getVenueList();
		/** 获取场馆类型 */
		HttpUtils.getDiagramType(context, handlerDiagramType);
		// Both replies go to the same handler, which tells them apart by msg.what.
		HttpUtils.getScopeLis(context, App.getInstance().getCity().cityName + "", handlerDiagramType);
		/** 获取排序类型列表 */
		getRankingData();

		/** 为场馆列表添加数据 */
		adapter = new FindVenueAdapter(context, list);
		list_more.setAdapter(adapter);

		refresh_view = (RefreshViewPD) findViewById(R.id.refresh_view);
		// Pull-down restarts at page one; pull-up continues from the pager's next page and shows a
		// toast once the last page was reached.
		refresh_view.openPullUp();
		refresh_view.openPullDown();
		refresh_view.setListViewScrollListener(list_more);
		refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {
			@Override
			public void onSnapToTop(int distance) {
				pager.setFirstPage();
				getVenueList();
			}

			@Override
			public void onSnapToBottom(int distance) {
				getVenueList();
			}
		});
	}

	/** 顶部按钮 */
	@Override
	public void ibClickRight() {
		et_search.setText("");
		// For example, im goes from 1 to 2 on the first press (even, so show the search field and
		// the "取消" label) and to 3 on the second press (odd, so hide it again).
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
			if (stadiumName != null) {
				stadiumName = null;
				pager.setFirstPage();
				getVenueList();
			}
		}
		super.ibClickRight();
	}

	@Override
	public void clickRight() {
		super.clickRight();
	}

	/**
	 * Builds one option row. The option id is kept in the view tag and read back on click, and
	 * types picks which tab label and which filter field the click sets.
	 */
	private void addCommunityView(final String typeName, String id, final int types) {
		TextView tv = new TextView(FindVenueAc.this);
		tv.setBackgroundResource(R.drawable.list_item_section_bg_sl);
		int pad = UITools.dip2px(13.0F);
		tv.setPadding(pad, pad, pad, pad);
		tv.setTextColor(0xff565656);
		tv.setText(typeName);
		tv.setTag(id);
		tv.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				closeLayoutMenu();
				if (types == 0) {
					// Labels longer than six characters are cut, so an eight-character name shows
					// only its first six.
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
				// Any pick restarts paging so the filtered results replace the old rows.
				pager.setFirstPage();
				getVenueList();
			}
		});
		ll_added_array.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private void closeLayoutMenu() {
		ll_selact.postSlideUp();
	}

	private void openLayoutMenu() {
		ll_selact.postSlideDown();
	}

	@Override
	public void onClick(View v) {
		// Rows are cleared on every tab tap, so an opening menu is refilled fresh and a closing
		// one is left empty.
		ll_added_array.removeAllViews();
		switch (v.getId()) {
		case R.id.ll_type:
			switchTvsTo(0);
			// Tapping a tab while the menu is open only closes it; the menu refills on the next
			// tap that opens it.
			if (ll_selact.isOppend()) {
				closeLayoutMenu();
			} else {
				openLayoutMenu();
				getDataSelact(0);
			}
			break;
		case R.id.ll_near:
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
		default:
			break;
		}
	}

	private void switchTvsTo(int pos) {
		for (int i = 0; i < tab_tvs.length; i++) {
			tab_tvs[i].setSelected(pos == i);
		}
	}

	/** 获取场馆 */
	@SuppressWarnings("serial")
	public void getVenueList() {
		// Once the pager reports the last page, no request is made. Callers that want fresh data
		// call setFirstPage before this.
		if (pager.isLastPage()) {
			toast("没有更多了!");
		} else {
			showProgressDialog();

			ParameterEntity pEntity = new ParameterEntity();
			// The page requested is the pager's next page, sent as a string.
			pEntity.pageNumber = pager.nextPageToStr();
			pEntity.cityName = App.getInstance().getCity().cityName + "";
			pEntity.latitude = App.getInstance().getCity().lat;
			pEntity.longitude = App.getInstance().getCity().lng;
			pEntity.diagramType = diagramType;
			pEntity.sortKey = sortKey;
			pEntity.scopeID = scopeID;
			if (stadiumName != null) {
				pEntity.stadiumName = stadiumName;
			}
			DiagramService.getInstance().getVenueList(pEntity, new ServiceCallback<CommonListResult<Venue>>() {

				@Override
				public void done(int what, CommonListResult<Venue> obj) {
					hideProgressDialog();
					// Checked before setCurrentPage moves the pager on: if the page that just
					// arrived is page one, old rows are dropped first, so refreshes and filter
					// changes replace rather than append.
					if (pager.nextPage() == 1) {
						list.clear();
					}
					if (obj.data != null) {
						// Records the page just loaded and how many items came back, so the next
						// request asks for the following page. A null data field leaves the pager
						// as it was.
						pager.setCurrentPage(pager.nextPage(), obj.data.size());
						if (obj.data.size() > 0) {
							list.addAll(obj.data);
						} else {
							dialogToast("没有发现场馆!");
						}
					}
					// Runs even when data is null, so the list view always reflects a clear that
					// already happened.
					adapter.notifyDataSetChanged();
				}

				@Override
				public void error(String msg) {
					// A failure leaves the pager and the list as they were, so the same page is
					// asked for again next time.
					hideProgressDialog();
					dialogToast(msg);
				}
			});
		}
	}

	/**
	 * Handler
	 */
	private Handler handlerDiagramType = new Handler() {
		Intent intent = null;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Venue types: a "全部" entry with an empty id is put first, then a message to handler
			// builds the type rows on a later pass of the message loop.
			case 1:
				hideProgressDialog();
				@SuppressWarnings("unchecked")
				List<DiagramType> diaList = (List<DiagramType>) msg.obj;
				if (diaList != null) {
					DiagramType diagramInfo = new DiagramType();
					diagramInfo.typeId = "";
					diagramInfo.typeName = "全部";
					listType.add(diagramInfo);
					listType.addAll(diaList);

					/* 发送Handler */
					Message mInfo = new Message();
					mInfo.what = 1;
					handler.sendMessage(mInfo);
				}
				break;
			// This reply only dismisses the progress dialog.
			case 2:
				hideProgressDialog();
				break;
			// Nearby scopes: handled like the types, with the rows built for menu code 2.
			case 3:
				hideProgressDialog();
				@SuppressWarnings("unchecked")
				List<NearScope> nearList = (List<NearScope>) msg.obj;
				if (nearList != null) {
					NearScope nearInfo = new NearScope();
					nearInfo.areaId = "";
					nearInfo.areaName = "全部";
					listScope.add(nearInfo);
					listScope.addAll(nearList);

					/* 发送Handler */
					Message mInfo = new Message();
					mInfo.what = 2;
					handler.sendMessage(mInfo);
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 新建一个handler来处理Messages
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The message codes differ from the menu codes: 1 builds the type rows (0), and 2
			// builds the scope rows (2).
			case 1:
				getDataSelact(0);
				break;
			case 2:
				getDataSelact(2);
				break;
			default:
				break;
			}
		}
	};

	public void getRankingData() {
		String[] soreCode = Constant.STORECODE;
		String[] store = Constant.STORE;
		// Copies the first five code/name pairs, so both Constant arrays need at least five
		// entries or this throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 5; i++) {
			NearScope info = new NearScope();
			info.areaId = soreCode[i];
			info.areaName = store[i];
			listRanking.add(info);
		}
	}

	/**
	 * Appends one row per option for menu code 0, 1 or 2; any other code adds nothing. It does not
	 * clear old rows, and onClick does that before calling it.
	 */
	public void getDataSelact(int type) {
		if (type == 0) {// 获取场馆类型数据
			for (int i = 0; i < listType.size(); i++) {
				addCommunityView(listType.get(i).typeName, listType.get(i).typeId, type);
			}
		} else if (type == 1) {// 获取场馆排序
			for (int i = 0; i < listRanking.size(); i++) {
				addCommunityView(listRanking.get(i).areaName, listRanking.get(i).areaId, type);
			}
		} else if (type == 2) {// 获取附近距离
			for (int i = 0; i < listScope.size(); i++) {
				addCommunityView(listScope.get(i).areaName, listScope.get(i).areaId, type);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes an open menu, and the event still passes on
		// to the base class.
		if (ll_selact.isOppend()) {
			closeLayoutMenu();
		}
		return super.onTouchEvent(event);
	}

}
