/*
 * Runs one timed practice session. A Chronometer counts the time, a Runnable driven by a Handler
 * recomputes calories from the counted seconds every 3 s, and a map shows the cached location. The
 * session parameters arrive as a PracticeParameter intent extra. With exerciseTypeId "002",
 * targetTypeId "001" sets a minute target and "002" a calorie target, and each case derives the
 * other figure when the screen is built. onStartTime and onStopTime toggle the clock and send
 * handler messages 1 and 0, which start and end the recalculation loop. The dialogs receive the
 * handler, whose messages 4 and 7 stamp the end time and submit the record.
 */
package com.bm.letaiji.activity.index;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.dialog.UtilDialog;
import com.bm.entity.City;
import com.bm.entity.PracticeParameter;
import com.bm.entity.post.SubmitDataPost;
import com.bm.entity.res.BaseResult;
import com.bm.helper.BDLocationHelper;
import com.bm.helper.SharedPreferencesHelper;
import com.bm.letaiji.R;
import com.bm.letaiji.activity.MainAc;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;

import java.text.SimpleDateFormat;

/**
 * 开始
 */
public class BeginAc extends BaseActivity implements View.OnClickListener {

	private Context context;
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	PracticeParameter info;
	private TextView tv_typeName, tv_arts_name, tv_time, tv_address, tv_calorie,
			tv_timeRemark;
	private Button btn_Pause, btn_Complete;
	private Chronometer chronometer;
	private LinearLayout ll_Position;
	private InfoWindow mInfoWindow;
	/**
	 * Calorie figure shown before the latest recount. The calorie-target sound fires when the
	 * target lies strictly between this and the new figure.
	 */
	public float oldExpend = 0;
	String startTime = "";
	String endTime = "";
	float calorie = 0f; // 热量
	float weight = 0f;
	String exerciseTypeId = "";// 锻炼类型
	String targetTypeId = ""; // 到目标类型
	float unitExpend = 0;// 单位热量
	String targetExpendTotal = ""; // 总热量
	String targetTime = "";
	String strTime = "";
	int expendTotal = 0;// 目标卡路里
	int timeTotal = 0;// 目标时间
	/**
	 * Milliseconds counted up to the last pause. onStartTime backdates the chronometer base by
	 * this amount, so a resume continues the count instead of restarting it.
	 */
	long elapsed = 0;
	String actualTime = "";
	String oldTime = "";
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_marka);

	private Marker mMarkerA;
	private MediaPlayer mp3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_begin);
		context = this;
		setTitleName("开始");
		info = (PracticeParameter) getIntent()
				.getSerializableExtra("PracticeInfo");
		initView();
	}

	@Override
	public void clickLeft() {
		// As with Complete, a running clock stops before the dialog, so a save records the counted
		// time.
		if (isStart)
			onStopTime();
		UtilDialog.dialogBeginTwo(context, "是否需要保存", "否", "是", handler);
	}

	long startLongTime;

	/**
	 * 实例化
	 */
	public void initView() {
		tv_timeRemark = findTextViewById(R.id.tv_timeRemark);
		// The session start is the moment the screen is built. getEndTime adds the counted time to
		// this value.
		startLongTime = System.currentTimeMillis();
		tv_address = findTextViewById(R.id.tv_address);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		startTime = formatter.format(startLongTime);
		tv_calorie = findTextViewById(R.id.tv_calorie);
		tv_typeName = findTextViewById(R.id.tv_typeName);
		tv_arts_name = findTextViewById(R.id.tv_arts_name);
		tv_time = findTextViewById(R.id.tv_time);
		mMapView = (MapView) findViewById(R.id.bmapView);
		btn_Pause = (Button) findViewById(R.id.btn_Pause);
		btn_Complete = (Button) findViewById(R.id.btn_Complete);
		ll_Position = (LinearLayout) findViewById(R.id.ll_Position);
		if (info != null) {
			tv_typeName.setText(getNullData(info.diagramTypeName));
			tv_time.setText(getNullData(info.timeTotal));
			tv_arts_name.setText(getNullData(info.artsName));
			exerciseTypeId = info.exerciseTypeId == null ? "" : info.exerciseTypeId;
			targetTypeId = info.targetTypeId == null ? "" : info.targetTypeId;
			// Only exercise type "002" has a target. For a minute target ("001") the calories for
			// the full target are precomputed into targetExpendTotal. For a calorie target ("002")
			// the minutes needed are derived into targetTime.
			if (exerciseTypeId.equals("002")) {
				if (info.targetTypeId.equals("001")) {
					timeTotal = Integer.valueOf(getNullData(info.timeTotal));
					tv_time.setText(timeTotal + "");
					tv_timeRemark.setText("时间目标(分钟)");
					// timeTotal is in minutes, so it is converted to seconds. Type 2 stores the
					// result as the target calories instead of displaying it.
					countingCalories(timeTotal * 60, 2);
					targetTime = timeTotal + "";
				} else if (info.targetTypeId.equals("002")) {
					expendTotal = Integer.valueOf(getNullData(info.expendTotal));
					tv_time.setText(expendTotal + "");
					tv_timeRemark.setText("燃烧目标(卡路里)");
					targetExpendTotal = expendTotal + "";
					countingTime();
				}
			} else {
				tv_time.setText("--");
				tv_timeRemark.setText("普通练习");
			}

		}
		mp3 = new MediaPlayer();
		if (SharedPreferencesHelper.getBooleanForTS("isVoice")) {
			playMusic(1);
		}

		chronometer = (Chronometer) findViewById(R.id.chronometer);
		chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

			@Override
			public void onChronometerTick(Chronometer cArg) {
				// Counted time is measured from the base, so paused spans are excluded because
				// onStartTime moves the base forward.
				long time = SystemClock.elapsedRealtime() - cArg.getBase();
				getTime(time);
				oldTime = actualTime;
				cArg.setText(oldTime);
				if (SharedPreferencesHelper.getBooleanForTS("isVoice")) {
					if (exerciseTypeId != null
							&& exerciseTypeId.equals("002")
							&& targetTypeId.equals("001")) {
						// This getTime call overwrites actualTime with the target duration, but
						// oldTime already holds the displayed value. The match uses getTimes, so a
						// 45-minute target plays the sound when the display reads 00:45:00.
						long times = (long) (Double.valueOf(targetTime) * 60 * 1000);
						getTime(times);
						String newTime = getTimes(timeTotal);
						if (oldTime.equals(newTime)) {
							playMusic(2);
						}

					}
				}
			}
		});
		// Starting the clock here also sends message 1, which begins the 3-second calorie loop.
		onStartTime();
		btn_Pause.setOnClickListener(this);
		btn_Complete.setOnClickListener(this);
		ll_Position.setOnClickListener(this);
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		inteData();
	}

	// 播放提示音：1 开始，2 达到目标
	public void playMusic(int type) {
		try {
			if (type == 1) {
				mp3 = MediaPlayer.create(this, R.raw.rec003);
			} else if (type == 2) {
				mp3 = MediaPlayer.create(this, R.raw.rec001);
			}
			if (mp3 != null) {
				mp3.stop();
			}
			mp3.prepare();
			mp3.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Splits milliseconds into zero-padded hours, minutes and seconds and stores them in
	 * actualTime. For example, 3,725,000 ms gives h = 1, m = 2 and s = 5, so the result is
	 * "01:02:05".
	 */
	public void getTime(long time) {
		int h = (int) ((time) / (1000 * 60 * 60));
		int m = (int) (time - h * 1000 * 60 * 60) / (1000 * 60);
		int s = (int) (time - h * 1000 * 60 * 60 - m * 1000 * 60) / 1000;
		String hh = h < 10 ? "0" + h : h + "";
		String mm = m < 10 ? "0" + m : m + "";
		String ss = s < 10 ? "0" + s : s + "";
		actualTime = hh + ":" + mm + ":" + ss;
	}

	/**
	 * Calories are weight × seconds × unitExpend / 3600. With weight 60, 1800 s and unitExpend 4
	 * that is 60 × 1800 × 4 / 3600 = 120. Type 1 displays the result and first keeps the figure it
	 * replaces in oldExpend. Any other type only stores the result as targetExpendTotal. weight
	 * keeps its previous value (0 at first) when the user's weight is null or empty.
	 */
	public void countingCalories(float tt, int type) {
		if (App.getInstance().getCurrentUser().weight != null
				&& !"".equals(App.getInstance().getCurrentUser().weight))
			weight = Float.valueOf(App.getInstance().getCurrentUser().weight);
		unitExpend = Float.valueOf(getNullData(info.unitExpend));
		unitExpend = Float.valueOf(unitExpend / 3600 + "");
		calorie = weight * tt * unitExpend;
		calorie = Float.valueOf(getFormat(calorie + "", 2));
		if (type == 1) {
			oldExpend = Float.valueOf(tv_calorie.getText().toString());
			oldExpend = Float.valueOf(getFormat(oldExpend + "", 3));
			tv_calorie.setText(calorie + "");
		} else {
			targetExpendTotal = calorie + "";
		}

	}

	/**
	 * Minutes needed to reach the calorie target, computed as expendTotal / weight / (unitExpend /
	 * 60), the inverse of countingCalories. For example, 120 / 60 / (4 / 60) gives 30.
	 */
	public void countingTime() {
		if (App.getInstance().getCurrentUser().weight != null
				&& !"".equals(App.getInstance().getCurrentUser().weight))
			weight = Float.valueOf(App.getInstance().getCurrentUser().weight);
		unitExpend = Float.valueOf(getNullData(info.unitExpend));
		targetTime = expendTotal / weight/(unitExpend / 60) + "";
	}

	/**
	 * 得到百度数据
	 */
	public void inteData() {
		// Uses only the last cached location. With none, no city is saved, the address stays blank
		// and no marker is placed.
		BDLocationHelper.LocationInfo info = BDLocationHelper.getCacheLocation();
		if (info != null) {
			City city = new City();
			city.lat = info.lat + "";
			city.lng = info.lng + "";
			city.address = info.address;
			city.cityName = info.city;
			App.getInstance().saveCity(city);
			tv_address.setText(city.address);
			initOverlay(info.lng + "", info.lat + "");
		}
	}

	int post = 1;

	@Override
	public void onClick(View v) {
		post++;
		switch (v.getId()) {
		// The branch is chosen on isStart, so the same button both pauses and resumes.
		case R.id.btn_Pause:
			if (isStart)
				onStopTime();
			else
				onStartTime();
			break;
		case R.id.btn_Complete:
			// Stopping queues message 0, which recounts the calories once from the final displayed
			// time.
			onStopTime();
			UtilDialog
					.dialogBeginCommon(context, "您本次太极拳的练习的数据记录以保存？",
							"否", "是", handler);
			break;
		}
	}

	/**
	 * 添加地图
	 * 
	 * @param lng
	 */
	public void initOverlay(String lng, String lat) {
		// add marker overlay
		LatLng llA = new LatLng(Double.parseDouble(lat),
				Double.parseDouble(lng));
		OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
				.zIndex(9);
		mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
		// The map is centred on the marker. LatLng takes latitude first, so lat and lng are passed
		// in reverse of this method's parameter order.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(Double
				.parseDouble(lat), Double.parseDouble(lng)));
		mBaiduMap.setMapStatus(u);
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		// Removing pending runs keeps the calorie loop from firing after the activity is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
		bdA.recycle();
	}

	/**
	 * 提交今日练习数据
	 */
	private void submitData() {
		// Target fields are sent only for exercise type "002". Of the minutes and the calories,
		// one comes from the intent and the other is derived in initView.
		SubmitDataPost post = new SubmitDataPost();

		if (info != null) {
			if (info.exerciseTypeId.length() != 0)
				post.exerciseTypeId = info.exerciseTypeId;
			if (info.exerciseTypeId.equals("002")) {
				post.timeTotal = targetTime;
				post.expendTotal = targetExpendTotal;
			}
			post.targetTypeId = getNullData(info.targetTypeId);
		}
		// The submitted calories are whatever the display last shows, which the final recount
		// after stopping has set.
		post.actualExpendTotal = tv_calorie.getText().toString().trim();
		post.userId = App.getInstance().getCurrentUser().userId;
		if (info.diagramTypeId.length() != 0)
			post.diagramTypeId = info.diagramTypeId;
		post.artsId = info.artsId;
		post.startTime = startTime;
		post.endTime = endTime;
		post.address = tv_address.getText().toString().trim();
		// The coordinates come from the city stored by inteData, not from the intent.
		post.latitude = App.getInstance().getCity().lat + "";
		post.longitude = App.getInstance().getCity().lng + "";
		showProgressDialog();
		UserService.getInstance().sendData(post,
				new ServiceCallback<BaseResult>() {
					@Override
					public void error(String msg) {
						hideProgressDialog();
						toast(msg);
					}

					@Override
					public void done(int what, BaseResult obj) {
						hideProgressDialog();
						dialogToast("处理成功");
						// On success the app's stored practice is cleared and the screen closes.
						// On error the screen stays open.
						App.getInstance().setPractise(null);
						finish();
					}
				});
	}

	public void onStartTime() {
		btn_Pause.setText("暂停");
		isStart = true;
		chronometer.setBase(SystemClock.elapsedRealtime() - elapsed);
		chronometer.start();
		Message message = new Message();
		message.what = 1;
		handler.sendMessage(message);
	}

	public void onStopTime() {
		btn_Pause.setText("继续");
		isStart = false;
		chronometer.stop();
		// Whole seconds are read from the display before elapsed is captured. getEndTime uses them.
		catchTime = getCurrentTime();
		elapsed = SystemClock.elapsedRealtime() - chronometer.getBase();
		Message message = new Message();
		message.what = 0;
		handler.sendMessage(message);
	}

	public void onResetTime() {
		chronometer.setBase(SystemClock.elapsedRealtime());
	}

	/**
	 * Parses the chronometer text as H:M:S into milliseconds with whole-second precision. For
	 * example, "00:30:15" gives (0 + 1800 + 15) × 1000 = 1,815,000. The text must have three
	 * colon-separated parts, which is the form the tick listener writes.
	 */
	private long getCurrentTime() {
		long l = 0;
		if (chronometer.getText() == null) {
			l = 0;
		} else {
			String[] parts = chronometer.getText().toString().split(":");
			int h = Integer.parseInt(parts[0]);
			int m = Integer.parseInt(parts[1]);
			int s = Integer.parseInt(parts[2]);
			h = h * 60 * 60;
			m = m * 60;
			l = (h + m + s) * 1000;
		}
		return l;
	}

	long catchTime;

	/**
	 * The end time is the start plus the counted time, not the wall clock, so paused spans are
	 * left out. A 08:00:00 start with catchTime 1,815,000 gives 08:30:15.
	 */
	private void getEndTime() {
		long lEndTime = startLongTime + catchTime;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		endTime = formatter.format(lEndTime);
	}

	boolean isStart = false;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// After a stop, the loop flag is cleared and calories are recounted once. The posted
			// run then finds recounting false and exits without reposting.
			case 0:
				recounting = false;
				float t = Float.valueOf(getCurrentTime() / 1000);
				countingCalories(t, 1);
				handler.post(runnable);
				break;
			case 1:
				recounting = true;
				// A run still pending from before a pause would start a second loop beside this one.
				handler.removeCallbacks(runnable);
				handler.post(runnable);
				break;
			// Message 3 opens MainAc and closes this screen, and 6 only closes it. Messages 4 and
			// 7 both stamp the end time and submit.
			case 3:
				Intent intent = new Intent(context, MainAc.class);
				startActivity(intent);
				finish();
				break;
			case 4:
				getEndTime();
				submitData();
				break;
			case 7:
				getEndTime();
				submitData();
				break;
			case 6:
				finish();
				break;
			}
		}
	};

	/**
	 * Formats whole minutes as HH:MM:00 to match the chronometer display. For example, 90 gives
	 * "01:30:00" and 45 gives "00:45:00".
	 */
	public String getTimes(int min) {
		String hh = "00";
		String mm;
		if (min >= 60) {
			int h = min / 60;
			int m = min % 60;
			hh = h < 10 ? "0" + h : h + "";
			mm = m < 10 ? "0" + m : m + "";
		} else {
			mm = min < 10 ? "0" + min : min + "";
		}
		return hh + ":" + mm + ":" + "00";
	}

	/**
	 * Limits the exact-hit calorie sound to one play. A crossing between two recounts plays the
	 * sound regardless of this flag.
	 */
	int count = 0;
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Reposts itself every 3 s. Once recounting is false the next run neither counts nor
			// reposts, which ends the loop.
			if (recounting) {
				float t = (float) (getCurrentTime() * 0.001);
				countingCalories(t, 1);
				handler.postDelayed(runnable, 3000);
				if (SharedPreferencesHelper.getBooleanForTS("isVoice")) {
					if (exerciseTypeId != null && exerciseTypeId.equals("002")
							&& targetTypeId.equals("002")) {
						float newExpend = Float.valueOf(tv_calorie.getText()
								.toString());
						float targetExpend = Float.valueOf(expendTotal);
						// Floats are compared for exact equality. The else branch covers the
						// recount in which the figure passes the target.
						if (targetExpend == newExpend) {
							if (count == 0) {
								playMusic(2);
								count = 1;
							}
						} else if ((oldExpend < targetExpend)
								&& (targetExpend < newExpend)) {
							playMusic(2);
						}
					}
				}
			}
		}
	};
	/**
	 * Gate for the calorie loop. Message 1 sets it and message 0 clears it.
	 */
	private boolean recounting = true;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed to clickLeft, so it goes through the save prompt.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			clickLeft();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
