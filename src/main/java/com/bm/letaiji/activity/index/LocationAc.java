/*
 * Lets the user pick a city from a list grouped by letter, from a keyword search, or from the
 * cached current location, and hands the choice back in one of two ways. The full list is fetched
 * in onResume and again whenever the search box is cleared. It arrives as a map from letter group
 * to cities that feeds CitiesAdapter, while search results fill listCity behind a separate
 * ListView that replaces the lettered list while it is shown. A touch strip at the side maps a
 * vertical position to a letter band and scrolls the list to that section. When the launching
 * extras carry resultCode 1, the pick is saved as App's city, keeping the stored address and
 * coordinates, and returned as a result; otherwise it is written to
 * Constant.edityUserInfoCityName.
 */
package com.bm.letaiji.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.CitiesAdapter;
import com.bm.base.adapter.SearchCityAdapter;
import com.bm.entity.City;
import com.bm.entity.res.CommonListResult;
import com.bm.entity.res.GetCityResult;
import com.bm.helper.BDLocationHelper;
import com.bm.letaiji.R;
import com.bm.letaiji.fm.IndexFm;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;
import com.bm.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * 选择城市
 * 
 */
public class LocationAc extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener{

	private PinnedHeaderListView lv_list;
	private CitiesAdapter lv_list_adapter;
	private ListView lv_city;
	private LinearLayout ll_abcd;
	private TextView tv_right;
	private TextView tv_current;
	private EditText et_seach_content;
	private ImageButton ib_left;
	private FrameLayout fl_word;
	static final String TAG = LocationAc.class.getSimpleName();
	/**
	 * Cities keyed by the group names in CitiesAdapter.CITY_GROUPS. Each getCities response
	 * replaces the whole map, and the click and scroll handlers read it by section index.
	 */
	private HashMap<String, ArrayList<City>> data = new HashMap<String, ArrayList<City>>();
	private SearchCityAdapter adapter;
	/**
	 * Backs the search result list. Each search clears and refills it, so its indices line up with
	 * lv_city positions.
	 */
	private ArrayList<City> listCity=new ArrayList<City>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_location);
		lv_city = findListViewById(R.id.lv_city);
		fl_word=(FrameLayout) findViewById(R.id.fl_word);
		lv_list = (PinnedHeaderListView) findViewById(R.id.lv_list);
		ll_abcd = (LinearLayout) findViewById(R.id.ll_abcd);

		ib_left = (ImageButton) findViewById(R.id.ib_left);
		ib_left.setOnClickListener(this);
		et_seach_content = findEditTextById(R.id.et_seach_content);
		tv_right = findTextViewById(R.id.tv_right);
		tv_current = findTextViewById(R.id.tv_current);
		
		ib_left.setOnClickListener(this);
		lv_city.setOnItemClickListener(this);
		tv_current.setOnClickListener(this);
		
		lv_list.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

			@Override
			public void onSectionClick(AdapterView<?> adapterView, View view,
					int section, long id) {

			}

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int section, int position, long id) {

				// section and position are resolved through CITY_GROUPS and data, so those must
				// follow the same section order as the adapter.
				Intent intent = new Intent();
				intent.putExtra(
						"city",
						data.get(
								CitiesAdapter.CITY_GROUPS.get(section)).get(
								position));
				// The launching Intent must carry extras. With resultCode 1, a copy of the stored
				// city takes the picked name and the result is sent with code 3; any other value
				// only sets the shared name.
				if (getIntent().getExtras().getInt("resultCode")==1) {
					City currCiyt= App.getInstance().getCity();
					City city=new City();
					city.address=currCiyt.address;
					city.lat=currCiyt.lat;
					city.lng=currCiyt.lng;
					city.cityName=data.get(CitiesAdapter.CITY_GROUPS.get(section)).get(position).cityName;
					App.getInstance().saveCity(city);
					intent.setClass(LocationAc.this, IndexFm.class);
					setResult(3, intent);
				}else {
					Constant.edityUserInfoCityName=data.get(CitiesAdapter.CITY_GROUPS.get(section)).get(position).cityName;
					
				}
				finish();
			}
		});

		tv_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The search button shows the result list in place of the lettered list, then
				// fetches matches for the box's current text.
				String keyWord=et_seach_content.getText().toString();
				lv_city.setVisibility(View.VISIBLE);
				fl_word.setVisibility(View.GONE);
				getSearchCityList(keyWord);
			}
		});
		et_seach_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clearing the box switches back to the lettered list and reloads it in full.
				if (s.toString().length() == 0) {
					lv_city.setVisibility(View.GONE);
					fl_word.setVisibility(View.VISIBLE);
					getCityList(null);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		ll_abcd.setClickable(false);

		ll_abcd.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// The strip is split into 26 equal bands. For example, a strip 520 px high has
				// bands of 520 / 26 = 20 px, so a touch at y = 130 falls in band 130 / 20 = 6, the
				// seventh letter. Dragging above the top gives a negative band, which
				// getSectionPositionByKey turns into 0.
				int sp = (int) (event.getY() / (ll_abcd.getMeasuredHeight() / 26));
				if (event.getAction() == MotionEvent.ACTION_MOVE
						|| event.getAction() == MotionEvent.ACTION_UP) {
					int pos = getSectionPositionByKey(sp);

					// Only MOVE and UP events scroll, and only when the target differs from the
					// current selection. Returning true consumes every touch, so the strip keeps
					// receiving the rest of the gesture.
					if (lv_list.getSelectedItemPosition() != pos) {
						Log.i(TAG, "已换:" + pos);
						lv_list.setSelection(pos);
					}
				}

				return true;
			}

		});

		loacationInfo();
	}

	public void getSearchCityList(String keyName){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("keyword", keyName);
		showProgressDialog();
		UserService.getInstance().getSearchCities(map,new ServiceCallback<CommonListResult<City>>() {

			@Override
			public void error(String msg) {
				hideProgressDialog();
				dialogToast(msg);
			}

			@Override
			public void done(int what, CommonListResult<City> obj) {
				hideProgressDialog();
				if (obj.data!=null) {
					listCity.clear();
					listCity.addAll(obj.data);
					adapter=new SearchCityAdapter(LocationAc.this, listCity);
					lv_city.setAdapter(adapter);
				}
			}
		});
	}

	/**
	 * Converts a letter band into a flat list position: the number of cities in all earlier groups
	 * plus one for each earlier section. For example, if A holds 3 cities and B holds 2, band 2
	 * gives 3 + 2 + 2 = 7.
	 */
	private int getSectionPositionByKey(int sectionPos) {
		// A touch below the strip (or in the rest left by the division into 26 bands) gives a
		// band past Z, which is kept to the last letter.
		sectionPos = Math.min(sectionPos, CitiesAdapter.CITY_GROUPS.size() - 1);
		int total = 0;
		for (int i = 0; i < sectionPos; i++) {
			String group = CitiesAdapter.CITY_GROUPS.get(i);
			// A group missing from data counts as zero cities, but it still adds one through the
			// sectionPos term below.
			if (data.get(group) != null) {
				total += data.get(group).size();
			}
		}
		total += sectionPos;
		if (total < 0)
			total = 0;
		return total;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen fetches the whole list again.
		getCityList(null);
	}

	private void getCityList(String keyWord) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The userId is sent only when a user is logged in.
		if (App.getInstance().getCurrentUser()!=null) {
			map.put("userId",App.getInstance().getCurrentUser().userId);
		}
		if (keyWord!=null) {
			map.put("keyword", keyWord);
		}
		// The old map is emptied before the request. On success the field is replaced by the
		// response's map and a new adapter is built over it; on error it stays empty.
		if (data.size()>0) {
			data.clear();
		}
		showProgressDialog();
		UserService.getInstance().getCities(map, new ServiceCallback<GetCityResult>() {
			
			@Override
			public void done(int what, GetCityResult obj) {
				hideProgressDialog();
				data = obj.getMap();
				lv_list_adapter = new CitiesAdapter(LocationAc.this, data);
				lv_list.setAdapter(lv_list_adapter);
			}

			@Override
			public void error(String msg) {
				hideProgressDialog();
				App.toast(msg);
			}
		});
		
	}

	/**
	 * 位置信息
	 */
	private void loacationInfo() {
		// Reads only the cached location, so the label is left unchanged when no location or city
		// is cached.
		BDLocationHelper.LocationInfo info = BDLocationHelper.getCacheLocation();
		System.out.println("#########xxxxxxx#"+(info != null ? info.city : null));
		if (info != null) {
			System.out.println("xxx:"+info.lat);
			if (info.city != null) {
				tv_current.setText(info.city);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_left:
			finish();
			break;
		case R.id.tv_current:
			Intent intent=new Intent();
			intent.putExtra("cityName", tv_current.getText());
			// Gives the same two outcomes as a list pick, but with result code 5; only the saved
			// city's name is trimmed.
			if (getIntent().getExtras().getInt("resultCode")==1) {
				City currCiyt= App.getInstance().getCity();
				City city=new City();
				city.address=currCiyt.address;
				city.lat=currCiyt.lat;
				city.lng=currCiyt.lng;
				city.cityName=tv_current.getText().toString().trim();
				App.getInstance().saveCity(city);
				
				intent.setClass(this, IndexFm.class);
				setResult(5, intent);
			}else {
				Constant.edityUserInfoCityName=tv_current.getText().toString();
			}
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Intent intent=new Intent();
		// position indexes listCity, the data behind lv_city's current adapter.
		intent.putExtra("cityName", listCity.get(position).cityName);
		if (getIntent().getExtras().getInt("resultCode")==1) {
			City currCiyt= App.getInstance().getCity();
			City city=new City();
			city.address=currCiyt.address;
			city.lat=currCiyt.lat;
			city.lng=currCiyt.lng;
			city.cityName=listCity.get(position).cityName;
			App.getInstance().saveCity(city);
			
			intent.setClass(this, IndexFm.class);
			setResult(5, intent);
		}else {
			Constant.edityUserInfoCityName=listCity.get(position).cityName;
		}
		
		finish();
	}

}
