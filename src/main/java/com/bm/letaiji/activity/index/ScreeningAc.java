/*
 * Lets the user choose a date range and a sort type, then hands them back to the calling screen as
 * a result. The start and end text views hold the range. They are filled either by one of the
 * preset helpers picked in the range dialog or by two date pickers, and initView seeds them with
 * the current month. Both pickers read and write the same _year/_month/_day fields, so each picker
 * opens on the last date chosen in either one. The confirm button checks the order of the two
 * dates before returning startDate, endDate and type with result code 1.
 */
package com.bm.letaiji.activity.index;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.dialog.ScreeningDialog;
import com.bm.letaiji.R;
import com.bm.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ScreeningAc extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rl_range;
	private RelativeLayout rl_start;
	private RelativeLayout rl_end;
	private RelativeLayout rl_sort;
	private TextView tv_start_date;
	private TextView tv_end_date;
	private TextView tv_fw;
	private TextView tv_type;
	private DatePickerDialog datePicker;
	private Calendar calendar;
	/**
	 * Year, zero-based month and day shared by both date pickers: set to today in initView and
	 * overwritten by whichever picker last confirmed a date.
	 */
	private int _year;
	private int _month;
	private int _day;
	private String times;
	private Context context; 
	/**
	 * Range presets, whose indices are the positions handled in the range dialog's confirm switch,
	 * so reordering this array means reordering that switch too.
	 */
	String [] arrData = new String[] { "今日","昨日","本周","本月","本年","最近7天","最近30天" };  
	/**
	 * Sort choices; the chosen label text itself is what gets returned as the type extra.
	 */
	String [] type = new String[] { "时间","卡路里"}; 
	ScreeningDialog dailog;
	ScreeningDialog typeDailog;
	String strDailogType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_screening);
		context = this;
		setTitleName("详情");
		initView();
		setRightName("确定");
	}

    @Override
    public void clickRight() {
        super.clickRight();
        int time = 0;
        try {
			time = Integer.valueOf(Util.twoDateDistance(sdf.parse(tv_start_date.getText().toString()),sdf.parse(tv_end_date.getText().toString())));
		} catch (Exception e) {
			e.printStackTrace();
		}
        if(time<0){
        	dialogToast("结束时间不能小于开始时间");
        }else{
	    	Intent intent = new Intent();
	    	// The extras carry the displayed texts, not parsed dates, so the caller receives
	    	// whatever format the text views currently hold.
	    	intent.putExtra("startDate", tv_start_date.getText().toString());
	    	intent.putExtra("endDate", tv_end_date.getText().toString());
	    	intent.putExtra("type", tv_type.getText().toString());
	    	setResult(1, intent);
	        finish();
        }
    }

	public void initView() {
		// 获取当前日期（月份从0开始）
		calendar = Calendar.getInstance();
		_year = calendar.get(Calendar.YEAR);
		_month = calendar.get(Calendar.MONTH);
		_day = calendar.get(Calendar.DAY_OF_MONTH);
		rl_range = (RelativeLayout) findViewById(R.id.rl_range);
		rl_start = (RelativeLayout) findViewById(R.id.rl_start);
		rl_end = (RelativeLayout) findViewById(R.id.rl_end);
		rl_sort = (RelativeLayout) findViewById(R.id.rl_sort);
		tv_start_date = (TextView) findViewById(R.id.tv_start_date);
		tv_end_date = (TextView) findViewById(R.id.tv_end_date);
		tv_fw = (TextView) findViewById(R.id.tv_fw);
		tv_type = (TextView) findViewById(R.id.tv_type);
		rl_range.setOnClickListener(this);
		rl_start.setOnClickListener(this);
		rl_end.setOnClickListener(this);
		rl_sort.setOnClickListener(this);
		// Fills the start and end views with the current month, so confirming without any choice
		// still returns a range.
		getMonth();
		dailog = new ScreeningDialog(arrData, context, new ScreeningDialog.SelectValue() {
			@Override
			public void getValue(int value) {
				strDailogType = value+"";
				System.out.print(strDailogType);
			}
		}, new ScreeningDialog.CancleClick() {
			@Override
			public void click(View view) {
				dailog.dismiss();
			}

			@Override
			public void clickConform(View view,int position) {
				// Shows the chosen preset's label, then overwrites both date views with the range
				// that preset's helper computes.
				dailog.dismiss();
				tv_fw.setText(arrData[position]);
				switch(position){
				case 0://今日
					getJR();
					break;
				case 1://昨日
					getZR();
					break;
				case 2://本周
					getCurrentWeek();
					break;
				case 3://本月
					getMonth();
					break;
				case 4://本年
					getCurrentYearEnd();
					break;
				case 5://最近7天
					getZJ7T();
					break;
				case 6://最近30天
					getZJSST();
					break;
				default:
					break;
				}
			}
		});
		typeDailog = new ScreeningDialog(type, context, new ScreeningDialog.SelectValue() {
			@Override
			public void getValue(int value) {
			}
		}, new ScreeningDialog.CancleClick() {
			@Override
			public void click(View view) {
				typeDailog.dismiss();
			}

			@Override
			public void clickConform(View view,int position) {
				typeDailog.dismiss();
				tv_type.setText(type[position]);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Both date dialogs are rebuilt on every click so they open on the current shared
		// _year/_month/_day; for example, the end picker opens on the start date that was just
		// picked.
		Dialog dialog = onCreateDialog();
		Dialog dialogEnd = onCreateDialogEnd();

		switch (v.getId()) {
		case R.id.rl_range:
			dailog.show();
			break;
		case R.id.rl_start:
			dialog.show();
			break;
		case R.id.rl_end:
			dialogEnd.show();
			break;
		case R.id.rl_sort:
			typeDailog.show();
			break;
		default:
			break;
		}
	}

	/** 显示对话框 */
	private Dialog onCreateDialog() {
		return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				_year = year;
				_month = monthOfYear;
				_day = dayOfMonth;
				// Builds an unpadded year-month-day string with the month made one-based again,
				// e.g. picker month 0 and day 5 give "<year>-1-5", which Util.setDate then
				// formats.
				times = _year + "-" + (_month + 1) + "-" + _day;
				tv_start_date.setText(Util.setDate(times));
			}
		}, _year, _month,  _day);
	}

	private Dialog onCreateDialogEnd() {
		return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				_year = year;
				_month = monthOfYear;
				_day = dayOfMonth;
				times = _year + "-" + (_month + 1) + "-" + _day;
				tv_end_date.setText(Util.setDate(times));
			}
		}, _year, _month, _day);
	}

	private void updateLabel() {
	}
	
	private void getJR(){
		Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
	    ca.setTime(new Date()); //设置时间为当前时间
	    ca.add(Calendar.DAY_OF_YEAR, 0);
	    Date today = ca.getTime(); //结果
	    // Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1 before the
	    // string goes to Util.setDate.
	    tv_start_date.setText(Util.setDate((today.getYear()+1900)+"-"+(today.getMonth()+1)+"-"+today.getDate()));
		tv_end_date.setText(Util.setDate((today.getYear()+1900)+"-"+(today.getMonth()+1)+"-"+today.getDate()));
    }
	
	private void getZR(){
		Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
	    ca.setTime(new Date()); //设置时间为当前时间
	    ca.add(Calendar.DAY_OF_YEAR, -1);//日期减1
	    Date yesterday = ca.getTime(); //结果
	    tv_start_date.setText(Util.setDate((yesterday.getYear()+1900)+"-"+(yesterday.getMonth()+1)+"-"+yesterday.getDate()));
		tv_end_date.setText(Util.setDate((yesterday.getYear()+1900)+"-"+(yesterday.getMonth()+1)+"-"+yesterday.getDate()));
    }

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * @return 今天到本周一相差的天数
	 */
	private int getMondayPlus() {
		Calendar cd = Calendar.getInstance();
		// 获得今天是一周的第几天，星期日是第一天，星期一是第二天......
		int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK) - 1;
		// Shifts Calendar's Sunday=1 numbering so Monday becomes 1; e.g. Wednesday gives
		// DAY_OF_WEEK 4, dayOfWeek 3, and 1 - 3 = -2 days back to Monday.
		if (dayOfWeek == 0) {
			// 星期日属于以六天前的星期一开始的一周
			return -6;
		} else if (dayOfWeek == 1) {
			return 0;
		} else {
			return 1 - dayOfWeek;
		}
	}

	/**
	 * 获得本周一的日期
	 */
	public String getMondayOFWeek() {
		int mondayPlus = getMondayPlus();
		GregorianCalendar currentDate = new GregorianCalendar();
		currentDate.add(GregorianCalendar.DATE, mondayPlus);
		Date monday = currentDate.getTime();

		return sdf.format(monday);
	}

	/**
	 * 获得本周日的日期
	 */
	public String getCurrentWeekday() {
		int mondayPlus = getMondayPlus();
		GregorianCalendar currentDate = new GregorianCalendar();
		// Sunday is six days after the computed Monday, so when today is Sunday (mondayPlus -6)
		// the week's end is today itself.
		currentDate.add(GregorianCalendar.DATE, mondayPlus + 6);
		Date sunday = currentDate.getTime();
		return sdf.format(sunday);
	}
	
	/**
	 * 获得本周起始日期
	 * 
	 */
	public void getCurrentWeek() {
		tv_start_date.setText(getMondayOFWeek());
		tv_end_date.setText(getCurrentWeekday());
	}
	
	/**
	 * 显示当前月第一天和最后一天
	 */
	public void getMonth() {
		// 获取当前月第一天：
		Calendar c = Calendar.getInstance();
		// Only the day field changes, so the time of day stays current; sdf drops it when
		// formatting.
		c.set(Calendar.DAY_OF_MONTH, 1);
		String first = sdf.format(c.getTime());
		// 获取当前月最后一天
		Calendar ca = Calendar.getInstance();
		ca.set(Calendar.DAY_OF_MONTH, 1);//设置为1号,当前日期既为本月第一天
		// Moving to the 1st before adding a month keeps add from clamping a day such as the 31st;
		// from the 1st, one month forward and one day back always lands on the month's last day,
		// e.g. February 1st goes to March 1st, then back to February 28 or 29.
		ca.add(Calendar.MONTH, 1);
	    ca.add(Calendar.DAY_OF_MONTH, -1);//日期减1,前移一天
		String last = sdf.format(ca.getTime());
		tv_start_date.setText(first);
		tv_end_date.setText(last);
	}
	
	/**
	 * 显示当前年第一天和最后一天
	 */
	public void getCurrentYearEnd() {
		// 获取当前年份
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
		// Only the four-digit year is kept; fixed January 1 and December 31 strings built from it
		// pass through Util.setDate.
		String years = dateFormat.format(date);
		tv_start_date.setText(Util.setDate(years+"-1-1"));
		tv_end_date.setText(Util.setDate(years+"-12-31"));
	}
	
	private void getZJ7T(){
		Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
	    ca.setTime(new Date()); //设置时间为当前时间
	    ca.add(Calendar.DAY_OF_YEAR, -7);//日期减7
	    Date startDay = ca.getTime(); //结果
	    // The start is today minus seven days; the end, from a fresh Calendar with no offset, is
	    // today.
	    tv_start_date.setText(Util.setDate((startDay.getYear()+1900)+"-"+(startDay.getMonth()+1)+"-"+startDay.getDate()));
	    Calendar now = Calendar.getInstance();
		now.setTime(new Date()); //设置时间为当前时间
		now.add(Calendar.DAY_OF_YEAR, 0);
		Date nowDate = now.getTime(); //结果
	    tv_end_date.setText(Util.setDate((nowDate.getYear()+1900)+"-"+(nowDate.getMonth()+1)+"-"+nowDate.getDate()));
    }
	
	private void getZJSST(){
		Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
	    ca.setTime(new Date()); //设置时间为当前时间
	    ca.add(Calendar.DAY_OF_YEAR, -30);//日期减30
	    Date startDay = ca.getTime(); //结果
	    // Same steps as getZJ7T with a 30-day offset for the start.
	    tv_start_date.setText(Util.setDate((startDay.getYear()+1900)+"-"+(startDay.getMonth()+1)+"-"+startDay.getDate()));
	    Calendar now = Calendar.getInstance();
		now.setTime(new Date()); //设置时间为当前时间
		now.add(Calendar.DAY_OF_YEAR, 0);
		Date nowDate = now.getTime(); //结果
	    tv_end_date.setText(Util.setDate((nowDate.getYear()+1900)+"-"+(nowDate.getMonth()+1)+"-"+nowDate.getDate()));
    }
}
