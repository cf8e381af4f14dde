/*
 * Lets the user pick a practice mode and, for target practice, a target in minutes or
 * kilocalories, then returns the choice to the caller. The two mode labels and the two target
 * labels each work as a two-way tab pair, switched through switchTvsTo and switchTvsbgTo. Two
 * ScreeningDialog pickers, one per target kind, store the picked value in selectLeftValue or
 * selectRightValue and show it in tv_time. The confirm button in the title bar sends practicName,
 * the tv_time text and both ids back with result code 4, then closes the screen.
 */
package com.bm.letaiji.activity.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.dialog.ScreeningDialog;
import com.bm.dialog.ScreeningDialog.CancleClick;
import com.bm.dialog.ScreeningDialog.SelectValue;
import com.bm.letaiji.R;
import com.bm.letaiji.fm.IndexFm;

public class PracticeWayAc extends BaseActivity implements OnClickListener {

	private TextView tv_leftway;
	private Context context;
	private TextView tv_rightway;
	private TextView[] tab_tvs = new TextView[2];
	private TextView[] tabbg_tvs = new TextView[2];
	private TextView tv_leftbg;
	private TextView tv_rightbg;
	private TextView tv_time;
	private TextView tv_Minute;
	private LinearLayout ll_generalMotion;
	private LinearLayout ll_number, ll_targetPractice;

	ScreeningDialog dailogLeft;
	ScreeningDialog dailogRight;

	/**
	 * Minute targets, 18 steps from 10 to 180.
	 */
	String[] leftArray = new String[] { "10", "20", "30", "40", "50", "60",
			"70", "80", "90", "100", "110", "120", "130", "140", "150", "160",
			"170", "180" };
	/**
	 * Calorie targets, 20 steps from 50 to 1000.
	 */
	String[] rigthArray = new String[] { "50", "100", "150", "200", "250",
			"300", "350", "400", "450", "500", "550", "600", "650", "700",
			"750", "800", "850", "900", "950", "1000" };

	/**
	 * 0 for general practice and 1 for target practice; set by the mode labels and returned as a
	 * string.
	 */
	int exerciseTypeId = 0;
	/**
	 * 0 for a time target and 1 for a calorie target; decides which picker the target-practice
	 * label opens.
	 */
	int targetTypeId = 0;
	private String selectLeftValue = "";
	private String selectRightValue = "";
	private String practicName = "时间目标";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_practiceway);
		context = this;
		setTitleName("选择练习方式");
		setRightName("确认");
		initView();
	}

	public void initView() {
		tv_time = findTextViewById(R.id.tv_time);
		tv_Minute = findTextViewById(R.id.tv_Minute);

		ll_generalMotion = findLinearLayoutById(R.id.ll_generalMotion);
		ll_number = findLinearLayoutById(R.id.ll_number);
		ll_targetPractice = findLinearLayoutById(R.id.ll_targetPractice);

		tv_leftway = findTextViewById(R.id.tv_leftway);
		tv_rightway = findTextViewById(R.id.tv_rightway);
		tv_leftbg = findTextViewById(R.id.tv_leftbg);
		tv_rightbg = findTextViewById(R.id.tv_rightbg);

		tv_leftway.setOnClickListener(this);
		tv_rightway.setOnClickListener(this);
		tv_leftbg.setOnClickListener(this);
		tv_rightbg.setOnClickListener(this);
		tv_leftway.setSelected(true);
		tv_leftway.setTextColor(getResources().getColor(R.color.white));
		tab_tvs[0] = tv_leftway;
		tab_tvs[1] = tv_rightway;

		tabbg_tvs[0] = tv_leftbg;
		tabbg_tvs[1] = tv_rightbg;
		tv_leftbg.setSelected(true);
		// Defaults are each array's first entry, used when a target label is tapped before any
		// picker is confirmed.
		selectLeftValue = "10";
		selectRightValue = "50";
		dailogLeft = new ScreeningDialog(leftArray, this,
				new SelectValue() {
					@Override
					public void getValue(int arg) {
						selectLeftValue = leftArray[arg];
					}
				}, new CancleClick() {
					@Override
					public void click(View arg) {
						// Cancel stores 0, so a later tap on the time label shows 0 in tv_time.
						dailogLeft.dismiss();
						selectLeftValue = "0";
					}

					@Override
					public void clickConform(View arg, int pos) {
						dailogLeft.dismiss();
						// The picker's current row is the value, even after a cancel stored "0".
						selectLeftValue = leftArray[pos];
						tv_time.setText(selectLeftValue);
					}
				});
		dailogRight = new ScreeningDialog(rigthArray, context,
				new SelectValue() {
					@Override
					public void getValue(int arg) {
						selectRightValue = rigthArray[arg];
					}
				}, new CancleClick() {
					@Override
					public void click(View arg) {
						dailogRight.dismiss();
						selectRightValue = "0";
					}

					@Override
					public void clickConform(View arg, int pos) {
						dailogRight.dismiss();
						selectRightValue = rigthArray[pos];
						// The calorie confirm writes to the same tv_time label as the minute
						// picker.
						tv_time.setText(selectRightValue);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_leftway:
			tv_leftway.setTextColor(getResources().getColor(R.color.white));
			tv_rightway.setTextColor(getResources().getColor(
					R.color.txt_way_color));
			exerciseTypeId = 0;
			switchTvsTo(exerciseTypeId);
			ll_generalMotion.setVisibility(View.VISIBLE);
			ll_targetPractice.setVisibility(View.GONE);
			ll_number.setVisibility(View.GONE);
			break;
		case R.id.tv_rightway:
			ll_generalMotion.setVisibility(View.GONE);
			ll_targetPractice.setVisibility(View.VISIBLE);
			ll_number.setVisibility(View.VISIBLE);
			tv_leftway.setTextColor(getResources().getColor(
					R.color.txt_way_color));
			tv_rightway.setTextColor(getResources().getColor(R.color.white));
			exerciseTypeId = 1;
			switchTvsTo(exerciseTypeId);
			// Choosing target practice opens the picker of the target kept in targetTypeId.
			if (targetTypeId == 0) {
				dailogLeft.show();
			} else {
				dailogRight.show();
			}
			break;
		case R.id.tv_leftbg:
			targetTypeId = 0;
			switchTvsbgTo(targetTypeId);
			// Shows the picker, then writes the stored minute value and unit at once; the label
			// changes again only if the picker is confirmed.
			dailogLeft.show();
			tv_Minute.setText("分钟");
			practicName = "时间目标";
			tv_time.setText(selectLeftValue);
			break;
		case R.id.tv_rightbg:
			targetTypeId = 1;
			switchTvsbgTo(targetTypeId);
			dailogRight.show();
			tv_Minute.setText("大卡");
			practicName = "燃烧目标";
			tv_time.setText(selectRightValue);
			break;
		}

	}

	@Override
	public void clickRight() {
		// Returns result code 4. practicCount is the tv_time text as a CharSequence, and both ids
		// go as strings; target practice with a calorie target sends 1 and 1.
		Intent intent = new Intent();
		intent.setClass(context, IndexFm.class);
		intent.putExtra("practicName", practicName);
		intent.putExtra("practicCount", tv_time.getText());
		intent.putExtra("targetTypeId", targetTypeId + "");
		intent.putExtra("exerciseTypeId", exerciseTypeId + "");
		System.out.println("targetTypeId=" + targetTypeId + ",exerciseTypeId="
				+ exerciseTypeId);
		setResult(4, intent);
		finish();
	}

	private void switchTvsTo(int pos) {
		for (int i = 0; i < tab_tvs.length; i++) {
			tab_tvs[i].setSelected(pos == i);
		}
	}

	private void switchTvsbgTo(int pos) {
		for (int i = 0; i < tabbg_tvs.length; i++) {
			tabbg_tvs[i].setSelected(pos == i);
		}
	}
}
