/*
 * Shows the current user's practice history as a row of bars scaled by exercise hours, switchable
 * between month, week and day views, with a detail panel for the chosen entry. A single
 * getMyPractice request fills all three lists, and the day view is drawn first. mPosition (1
 * month, 2 week, 3 day) is moved by the two arrow buttons, which redraw the bars from the matching
 * list. Each redraw rebuilds the child views, scales the heights against that list's maximum,
 * highlights the last bar, fills the panel from the last entry and scrolls to the right end.
 * Tapping a bar or its label fills the panel from that bar's entry.
 */
package com.bm.letaiji.activity.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.entity.MyPracticeData;
import com.bm.entity.MyPracticeList;
import com.bm.entity.res.CommonResult;
import com.bm.helper.UITools;
import com.bm.letaiji.R;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;
import com.bm.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MyPractice extends BaseActivity implements View.OnClickListener{

	private Context context;
	private TextView tv_artsName,tv_typeName,tv_address;
	private TextView tv_remark,tv_timeTotal,tv_exerciseMin,tv_expendTotal;
	private ArrayList<MyPracticeData> listMonths=new ArrayList<MyPracticeData>();
	private ArrayList<MyPracticeData> listWeek=new ArrayList<MyPracticeData>();
	private ArrayList<MyPracticeData> listDay=new ArrayList<MyPracticeData>();
	private LinearLayout flowlayout;
	private ImageView iv_mins,iv_plus;
	private HorizontalScrollView hsView;

	// 1为月 2为周 3为日
	MyPracticeList myPreaction=null;
	/**
	 * Starts at 3 so that it matches the day view, which is drawn first after loading.
	 */
	int mPosition = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_mypractice);
		context=this;
		setTitleName("我的练习");
		setRightName("详情");
		initView();
	}
	
	@Override
	public void clickRight() {
		Intent intent=new Intent(context, PracticeDetailAc.class);
		startActivity(intent);
	}

	
	private void initView(){
		
		tv_remark=findTextViewById(R.id.tv_remark);
		tv_timeTotal=findTextViewById(R.id.tv_timeTotal);
		tv_exerciseMin=findTextViewById(R.id.tv_exerciseMin);
		tv_expendTotal=findTextViewById(R.id.tv_expendTotal);
		tv_artsName=findTextViewById(R.id.tv_artsName);
		tv_typeName=findTextViewById(R.id.tv_typeName);
		tv_address=findTextViewById(R.id.tv_address);
		flowlayout = (LinearLayout) findViewById(R.id.flowlayout);
		iv_mins=(ImageView) findViewById(R.id.iv_mins);
		iv_plus=(ImageView) findViewById(R.id.iv_plus);
		hsView = (HorizontalScrollView) findViewById(R.id.hsView);
		iv_mins.setOnClickListener(this);
		iv_plus.setOnClickListener(this);

		initData();
		
		
	}

	private void initData() {
		showProgressDialog();
		HashMap<String, String> map=new HashMap<String, String>();
		// getCurrentUser must return a user here, because its userId is read without a null check.
		if (App.getInstance().getCurrentUser().userId!=null) {
			map.put("userId", App.getInstance().getCurrentUser().userId);
		}
		
		UserService.getInstance().getMyPractice(map, new ServiceCallback<CommonResult<MyPracticeList>>() {

			@Override
			public void done(int what, CommonResult<MyPracticeList> obj) {
				hideProgressDialog();
				myPreaction=obj.data;
				// Data counts as present only when the day list is non-empty. If days exist but
				// months or weeks are missing, those views simply stay empty.
				if (myPreaction!=null && myPreaction.days!=null && myPreaction.days.size()>0) {
					if (myPreaction!=null) {
						if (myPreaction.days!=null && myPreaction.days.size()>0) {
							if (myPreaction.months!=null) {
								listMonths.addAll(myPreaction.months);
							}
							if (myPreaction.weeks!=null) {
								listWeek.addAll(myPreaction.weeks);
							}
							if (myPreaction.days!=null) {
								listDay.addAll(myPreaction.days);
							}
							
							refushFlowLayout(listDay, 3);
							// The panel starts on the last entry, the same one whose bar gets the
							// highlighted background.
							getAssignment(listDay.get(listDay.size()-1));
						}
					}
				}else {
					dialogToast("您暂时没有练习的数据");
				}
			}

			@Override
			public void error(String msg) {
				hideProgressDialog();
				dialogToast(msg);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.iv_mins:
			// iv_mins moves toward the day view (1 → 2 → 3) and does nothing when already at 3.
			if (mPosition != 3) {
				mPosition++;
				if (mPosition < 1) {
					mPosition = 3;
				}
				// Redraws only when day data exists, which is also the condition for a successful
				// load to have filled any list.
				if (listDay != null) {
					if (listDay.size()>=1) {
						loadFlowLayout();
					}
				}
			}
			break;
		case R.id.iv_plus:
			// iv_plus moves toward the month view (3 → 2 → 1) and does nothing when already at 1.
			if (mPosition != 1) {
				mPosition--;
				if (mPosition > 3) {
					mPosition = 1;
				}
				if (listDay != null) {
					if (listDay.size()>=1) {
						loadFlowLayout();
					}
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * When the chosen list is empty, the current bars and panel stay in place.
	 */
	private void loadFlowLayout() {
		switch (mPosition) {
		case 1:
			if (listMonths.size()>0) {
				refushFlowLayout(listMonths, 1);
				getAssignment(listMonths.get(listMonths.size()-1));
			}
			break;
		case 2:
			if (listWeek.size()>0) {
				refushFlowLayout(listWeek, 2);
				getAssignment(listWeek.get(listWeek.size()-1));
			}
			break;
		case 3:
			if (listDay.size()>0) {
				refushFlowLayout(listDay, 3);
				getAssignment(listDay.get(listDay.size()-1));
			}
			
			break;

		default:
			break;
		}
	}
	
	private void refushFlowLayout(List<MyPracticeData> list, int type) {
		// Removing every child first means repeated calls replace the bars instead of stacking new
		// ones.
		if (flowlayout.getChildCount() > 0) {
			flowlayout.removeAllViews();
		}
		double maxTime = getMax(list);
		// Heights are scaled so the largest entry gets 250 dp. For example, with a maximum of 5
		// hours, coeff is 250 / 5 = 50, and an entry of 2 hours gives 100 dp. When the maximum is
		// 0, coeff is infinite in double arithmetic, but every entry is then 0 or empty, and 0 × ∞
		// is NaN, which the int cast turns into 0.
		double coeff = (255 - 5) / maxTime;
		for (int i = 0; i < list.size(); i++) {
			final MyPracticeData	model=list.get(i); 
			View v = LayoutInflater.from(context).inflate(R.layout.item_list_myproctice, null);
			FrameLayout fm_layout=(FrameLayout) v.findViewById(R.id.fm_layout);
			TextView tv_kaName=(TextView) v.findViewById(R.id.tv_kaName);
			int barHeight = 0;
			// An entry with no hour value gets a bar of zero height.
			if (!TextUtils.isEmpty(model.exerciseHour)) {
				barHeight=(int)(Double.valueOf(model.exerciseHour)*coeff);
			}
			int barHeightPx = UITools.dip2px(barHeight);

			int barWidth,rightMargin;
			// Months and weeks use wrap-content width and a 10 dp right margin. Days use a fixed
			// width of 75 and a right margin of 10, both given in raw pixels without dp
			// conversion.
			if (type == 1) {
				// Month keys are passed to Util.toString with the patterns yyyy-MM and yyyy/MM,
				// and day keys with yyyy-MM-dd and MM/dd; week labels are shown as received.
				tv_kaName.setText(Util.toString(getNullData(model.month),"yyyy-MM","yyyy/MM"));
				tv_remark.setText("每月数据展示");
				barWidth=LinearLayout.LayoutParams.WRAP_CONTENT;
				rightMargin = UITools.dip2px(10f);
			}else if (type == 2){
				tv_kaName.setText(getNullData(model.week));
				tv_remark.setText("每周数据展示");
				barWidth=LinearLayout.LayoutParams.WRAP_CONTENT;
				rightMargin = UITools.dip2px(10f);
			}else {
				tv_kaName.setText(Util.toString(getNullData(model.day),"yyyy-MM-dd","MM/dd"));
				tv_remark.setText("每日数据展示");
				barWidth = 75;
				rightMargin = 10;
			}
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(barWidth, barHeightPx);
			lp.setMargins(UITools.dip2px(10f), UITools.dip2px(10f), rightMargin, UITools.dip2px(10f));
			fm_layout.setLayoutParams(lp);
			
			fm_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					getAssignment(model);
				}
			});
			tv_kaName.setOnClickListener(this);
			tv_kaName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					getAssignment(model);
				}
			});
			
			// The last bar gets the dangtian background and every other bar gets meiri.
			if (list.size()>0) {
				if (i==list.size()-1) {
					fm_layout.setBackgroundResource(R.drawable.dangtian);
				}else {
					fm_layout.setBackgroundResource(R.drawable.meiri);
				}
			}
			
			flowlayout.addView(v, new LinearLayout.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		
		detectScrollX();// 滚动到最右端
	}

	/**
	 * 滚动到最右端
	 */
	public void detectScrollX() {
		// Posting with no delay defers the scroll until the current call has returned, by which
		// point the new bars have been added.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				hsView.fullScroll(View.FOCUS_RIGHT);
			}
		}, 0);
	}
	
	/**
	 * 获取list中的最大值
	 * 
	 * @param list
	 * @return
	 */
	public double getMax(List<MyPracticeData> list) {
		// Returns 0 for an empty list or when no entry has an hour value; entries without one are
		// skipped.
		double max=0;
		if (list.size()>0) {
			if (!TextUtils.isEmpty(list.get(0).exerciseHour)) {
				max=Double.valueOf(list.get(0).exerciseHour);
			}
			for (int x = 1; x < list.size(); x++) {
				if (!TextUtils.isEmpty(list.get(x).exerciseHour) && max < Double.valueOf(list.get(x).exerciseHour)) {
					max = Double.valueOf(list.get(x).exerciseHour);
				}
			}
		}
		return max;
	}

	/**
	 * Fills the panel from one entry. Missing fields go through getNullData, and an empty total
	 * time shows 0.
	 */
	public void getAssignment(MyPracticeData mInfo) {
		tv_artsName.setText(getNullData(mInfo.artsName));
		tv_typeName.setText(getNullData(mInfo.diagramTypeName));
		tv_address.setText(getNullData(mInfo.address));
		tv_expendTotal.setText(getNullData(mInfo.actualExpendTotal));
		tv_timeTotal.setText(getNullData(mInfo.exerciseHour));
		
		if (!TextUtils.isEmpty(mInfo.timeTotalHour)) {
			tv_exerciseMin.setText(mInfo.timeTotalHour);
		}else {
			tv_exerciseMin.setText("0");
		}
	}
	
	/**
	 * Inserts a slash after the first four characters, so "123456" gives "1234/56"; the input
	 * needs at least four characters or substring throws.
	 */
	private String appendLine(String week){
		String year=week.substring(0, 4);
		String month=week.substring(4, week.length());
		return year+"/"+month;
	}
	
	@SuppressWarnings("unused")
	private int getDays(){
		Calendar a=Calendar.getInstance();
		int year = 1; 
		int month = a.get(Calendar.MONTH) + 1;
		int days= Util.getDaysByYearMonth(year, month);
		return  days;
	}
}
