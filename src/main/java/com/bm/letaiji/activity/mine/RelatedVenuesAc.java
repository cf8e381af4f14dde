/*
 * Lists the venues the current user belongs to and shows an organization name taken from the first
 * venue. initView reads the city, binds the views, requests the data and sets the row listener.
 * Code 18 in the handler fills the adapter and the name label. Tapping a venue opens its detail
 * screen with its stadiumId.
 */
package com.bm.letaiji.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.FindVenueAdapter;
import com.bm.entity.City;
import com.bm.entity.Venue;
import com.bm.letaiji.R;
import com.bm.letaiji.activity.find.FindVenueDetailAc;
import com.bm.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class RelatedVenuesAc extends BaseActivity {
	private Context context;
	private ListView list_RelatedVenues;
	private TextView tv_organizationName;
	FindVenueAdapter adapterVenues;
	ArrayList<Venue> list = new ArrayList<Venue>();
	City city;
	/**
	 * Stays "" until a reply with at least one venue arrives.
	 */
	String organizationName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_mine_relatedvenues);
		this.setTitleName("所属场馆");
		context = this;
		initView();

	}

	public void initView() {
		// getVenuseData reads lng and lat from this city, so it has to be assigned first.
		city = App.getInstance().getCity();
		list_RelatedVenues = (ListView) findViewById(R.id.list_RelatedVenues);
		tv_organizationName = findTextViewById(R.id.tv_organizationName);
		getVenuseData();

		list_RelatedVenues.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String stadiumId = list.get(position).stadiumId;
				// Venues without a stadiumId do nothing when tapped.
				if (stadiumId != null && !"".equals(stadiumId)) {
					Intent intent = new Intent(context,
							FindVenueDetailAc.class);
					intent.putExtra("stadiumId", stadiumId);
					startActivity(intent);
				}
			}

		});

	}

	public void getVenuseData() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The request is sent only when the user has a userId. Otherwise no dialog is shown and
		// the list stays empty.
		if (App.getInstance().getCurrentUser().userId != null) {
			map.put("userId", App.getInstance().getCurrentUser().userId);
			map.put("longitude", String.valueOf(city.lng));
			map.put("latitude", String.valueOf(city.lat));
			showProgressDialog();
			HttpUtils.getRelatedVenues(context, map, handler);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 获取所属场馆列表成功
			case 18:
				hideProgressDialog();
				list = (ArrayList<Venue>) msg.obj;
				// An empty reply leaves the previous adapter and label unchanged.
				if (list.size() > 0) {
					adapterVenues = new FindVenueAdapter(context, list);
					list_RelatedVenues.setAdapter(adapterVenues);
					// Only the first venue supplies the label. If its organizationName is null,
					// "无" is shown instead.
					if(list.get(0).organizationName!=null){
						organizationName = list.get(0).organizationName;
					}else{
						organizationName="无";
					}
					tv_organizationName.setText(organizationName);
				}
				break;
			// 获取所属场馆列表失败
			case 17:
				// Failure only hides the dialog.
				hideProgressDialog();
				break;
			default:
				break;
			}
		};
	};
}
