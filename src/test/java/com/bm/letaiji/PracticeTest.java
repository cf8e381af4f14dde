/*
 * Drives the practice screens end to end under Robolectric against a test server reached through
 * TestSupport. Each test registers and logs in a fresh user, may seed a profile or exercise
 * records over HTTP, then clicks through the home fragment, the pickers and the session screen,
 * and checks both the views and what the server stored. The helpers at the bottom must run in
 * order: home() settles MainAc before its fragment is read, chooseForm and choosePractice hand
 * their screens' results back to MainAc, and startSession comes after them. Clock steps are made
 * only by idling the main looper.
 */
package com.bm.letaiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.bm.app.App;
import com.bm.entity.User;
import com.bm.helper.UITools;
import com.bm.letaiji.activity.MainAc;
import com.bm.letaiji.activity.index.BeginAc;
import com.bm.letaiji.activity.index.BeginDetailAc;
import com.bm.letaiji.activity.index.MyPractice;
import com.bm.letaiji.activity.index.PracticeDetailAc;
import com.bm.letaiji.activity.index.PracticeWayAc;
import com.bm.letaiji.activity.index.ScreeningAc;
import com.bm.letaiji.activity.index.TaiTypeAc;
import com.bm.letaiji.activity.mine.PerfectMyInfoAc;
import com.bm.letaiji.fm.IndexFm;
import com.bm.widget.NumberSeekBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

	/**
	 * Used by record() to format the times it sends and by the session test to parse the server's
	 * startTime and endTime back, so the two sides must keep this one pattern or the parse throws.
	 */
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/**
	 * System properties are JVM-wide, so a device position set by one test would otherwise reach
	 * every later test in the same run.
	 */
	@After
	public void forgetTheDevicePosition() {
		System.clearProperty("baidu.location.lat");
		System.clearProperty("baidu.location.lng");
		System.clearProperty("baidu.location.address");
	}

	@Test
	public void choosesTypeFormAndPracticeWay() {
		freshUser("");
		MainAc main = TestSupport.launch(MainAc.class);
		View home = home(main);
		// Row 1 of the type list and row 1 of its forms give the Yang style and its 24-form
		// routine asserted below.
		chooseForm(main, home, 1, 1);
		assertEquals("杨式太极拳", TestSupport.text(home, R.id.tv_typeName));
		assertEquals("二十四式简化太极拳", TestSupport.text(home, R.id.tv_artsName));

		// a burn target, then plain practice, then target practice again: the burn picker opens
		home.findViewById(R.id.ll_chooseToDo).performClick();
		PracticeWayAc way = TestSupport.next(main, PracticeWayAc.class);
		way.findViewById(R.id.tv_rightway).performClick();
		confirmPicker();
		way.findViewById(R.id.tv_rightbg).performClick();
		confirmPicker();
		way.findViewById(R.id.tv_leftway).performClick();
		way.findViewById(R.id.tv_rightway).performClick();
		confirmPicker();
		// tv_right hands the way back; home shows the burn target and its 50 kcal, not the time
		// target picked first or the plain practice picked in between.
		way.findViewById(R.id.tv_right).performClick();
		TestSupport.answer(main, way);
		assertEquals("燃烧目标", TestSupport.text(home, R.id.tv_practicName));
		assertEquals("50大卡", TestSupport.text(home, R.id.tv_practicCount));
	}

	@Test
	public void homeAsksForTheMissingProfileAndSavesIt() {
		User user = freshUser("");
		MainAc main = TestSupport.launch(MainAc.class);
		View home = home(main);
		// Form 0,0 with no pickers is a plain session of the first form, enough to reach the start
		// button.
		chooseForm(main, home, 0, 0);
		choosePractice(main, home);
		// With an empty profile the start goes through two dialogs: bt_sure confirms the start,
		// and btn_Determine on the next one opens the profile screen.
		home.findViewById(R.id.rl_begin).performClick();
		clickInLatestDialog(R.id.bt_sure);
		clickInLatestDialog(R.id.btn_Determine);
		PerfectMyInfoAc profile = TestSupport.next(main, PerfectMyInfoAc.class);
		profile.findViewById(R.id.rbtn_woman).performClick();
		profile.findViewById(R.id.ll_birthday).performClick();
		// The month is zero-based, as in the platform date picker: 4 is May, which is why the
		// stored birthdate reads 1980/05/09.
		TestSupport.pickDate(1980, 4, 9);
		shadowOf(Looper.getMainLooper()).idle();
		TestSupport.type(profile, R.id.et_height, "165");
		TestSupport.type(profile, R.id.et_weight, "60");
		profile.findViewById(R.id.tv_right).performClick();
		// The cached user's weight turning into 60 shows the save reply has been applied, so the
		// server lookup below sees the new profile.
		TestSupport.waitFor(() -> profile.isFinishing() && "60".equals(App.getInstance().getCurrentUser().weight));
		String stored = TestSupport.call("member/getUserInfo.do?userId=" + user.userId);
		// sex 1 follows from the woman button tapped above.
		assertTrue(stored, stored.contains("\"sex\":\"1\"") && stored.contains("\"birthdate\":\"1980/05/09 00:00:00\"")
				&& stored.contains("\"height\":\"165\""));
	}

	@Test
	public void runsATimedSessionWithAPauseAndSavesItThroughBack() {
		// A complete profile skips the profile dialogs, so startSession's single bt_sure is
		// enough.
		User user = freshUser("sex=0&birthdate=1985-01-01&height=170&weight=60");
		// The address text and the map centre checked below come from these three values.
		System.setProperty("baidu.location.lat", "31.2335");
		System.setProperty("baidu.location.lng", "121.4708");
		System.setProperty("baidu.location.address", "上海市黄浦区南京西路231号");
		MainAc main = TestSupport.launch(MainAc.class);
		View home = home(main);
		chooseForm(main, home, 1, 1);
		// tv_rightway alone picks the time target, shown below as 10 minutes.
		choosePractice(main, home, R.id.tv_rightway);
		BeginAc begin = startSession(main, home);
		assertEquals("二十四式简化太极拳", TestSupport.text(begin, R.id.tv_arts_name));
		assertEquals("时间目标(分钟)", TestSupport.text(begin, R.id.tv_timeRemark));
		assertEquals("10", TestSupport.text(begin, R.id.tv_time));
		assertEquals("上海市黄浦区南京西路231号", TestSupport.text(begin, R.id.tv_address));
		assertEquals(31.2335, ((MapView) begin.findViewById(R.id.bmapView)).getMap().getCenter().latitude, 1e-6);

		// 65.5 s becomes 65500 ms of looper time; the stopwatch shows whole seconds, so 00:01:05.
		idle(65.5);
		begin.findViewById(R.id.btn_Pause).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("00:01:05", TestSupport.text(begin, R.id.chronometer));
		// The expected value traces as 60 × 3.2 = 192 kcal per hour, times 65/3600 h = 3.4667,
		// shown with two decimals.
		assertEquals("3.47", TestSupport.text(begin, R.id.tv_calorie)); // 60 kg × 65 s × 3.2 kcal/kg/h
		// Thirty seconds pass while paused; the next click resumes, and the later reading shows
		// none of the pause was counted.
		idle(30);
		begin.findViewById(R.id.btn_Pause).performClick();
		idle(10.5);
		// 65 s before the pause plus about 10 s after it gives 75 s.
		assertEquals("00:01:15", TestSupport.text(begin, R.id.chronometer));
		// Back asks whether to save; btn_Determine saves the record and closes the screen.
		begin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		clickInLatestDialog(R.id.btn_Determine);
		TestSupport.waitFor(() -> begin.isFinishing());

		// Months come newest first, so the first day of the first month is this session, the
		// user's only record.
		JsonObject record = records(user).get(0).getAsJsonObject().getAsJsonArray("days").get(0).getAsJsonObject();
		assertEquals("2", record.get("diagramTypeId").getAsString());
		assertEquals("二十四式简化太极拳", record.get("artsName").getAsString());
		// 192 kcal per hour × 75/3600 h = 4.0; the paused seconds add nothing.
		assertEquals(4.0, record.get("actualExpendTotal").getAsDouble(), 0.001); // 60 kg × 75 s
		LocalDateTime start = LocalDateTime.parse(record.get("startTime").getAsString(), TIME);
		// The span is the 75 running seconds, not the 106 seconds of looper time that include the
		// pause.
		assertEquals(start.plusSeconds(75), LocalDateTime.parse(record.get("endTime").getAsString(), TIME));
	}

	@Test
	public void completeThenNoDiscardsTheSession() {
		User user = freshUser("sex=1&birthdate=1990-01-01&height=160&weight=50");
		MainAc main = TestSupport.launch(MainAc.class);
		View home = home(main);
		chooseForm(main, home, 0, 0);
		choosePractice(main, home);
		BeginAc begin = startSession(main, home);
		assertEquals("普通练习", TestSupport.text(begin, R.id.tv_timeRemark));
		idle(20.5);
		// btn_Complete asks whether to save; btn_Cancel drops the session and returns to MainAc.
		begin.findViewById(R.id.btn_Complete).performClick();
		clickInLatestDialog(R.id.btn_Cancel);
		assertTrue(begin.isFinishing());
		assertEquals(MainAc.class.getName(), shadowOf(begin).getNextStartedActivity().getComponent().getClassName());
		// Lets any outstanding request finish first, so an unexpected save would show in the
		// count.
		TestSupport.settle();
		assertEquals(0, records(user).size());
	}

	@Test
	public void showsTheFiguresHistoryTotalsAndOneRecord() {
		User user = freshUser("sex=0&birthdate=1985-01-01&height=170&weight=60");
		LocalDate today = LocalDate.now();
		LocalDate earlier = today.minusDays(3);
		// Two plain sessions three days apart: 30 minutes and 120 kcal of form 101 today, 60
		// minutes and 192 kcal of form 202 earlier.
		record(user, "101", today.atTime(7, 0), 30, "120");
		record(user, "202", earlier.atTime(7, 0), 60, "192");
		MainAc main = TestSupport.launch(MainAc.class);
		home(main).findViewById(R.id.ll_practice).performClick();
		MyPractice practice = TestSupport.next(main, MyPractice.class);
		TestSupport.waitFor(() -> !TestSupport.text(practice, R.id.tv_artsName).isEmpty());
		assertEquals("每日数据展示", TestSupport.text(practice, R.id.tv_remark));
		// 0.5 and 1.5 equal today's 30 minutes and both records' 90 minutes in hours; the kcal and
		// names match today's record.
		assertEquals("0.5|1.5|120|陈式太极拳老架一路|陈式太极拳", TestSupport.text(practice, R.id.tv_timeTotal) + "|" + TestSupport.text(practice, R.id.tv_exerciseMin)
				+ "|" + TestSupport.text(practice, R.id.tv_expendTotal) + "|" + TestSupport.text(practice, R.id.tv_artsName) + "|" + TestSupport.text(practice, R.id.tv_typeName));
		// Two clicks step from days to weeks to months, as the remark below confirms.
		practice.findViewById(R.id.iv_plus).performClick();
		practice.findViewById(R.id.iv_plus).performClick();
		assertEquals("每月数据展示", TestSupport.text(practice, R.id.tv_remark));
		// One bar is expected when three days back is still this month and two when it crosses
		// into the previous month.
		assertEquals(earlier.getMonth() == today.getMonth() ? 1 : 2, ((ViewGroup) practice.findViewById(R.id.flowlayout)).getChildCount());

		// the history by month opens one record
		practice.findViewById(R.id.tv_right).performClick();
		PracticeDetailAc detail = TestSupport.next(practice, PracticeDetailAc.class);
		ExpandableListView months = (ExpandableListView) detail.findViewById(R.id.lv_lefttticket);
		TestSupport.waitFor(() -> months.getExpandableListAdapter() != null);
		// In the flat positions of an expanded ExpandableListView the month header is 0, so 1 is
		// the first record under the newest month, today's.
		shadowOf(months).performItemClick(1);
		BeginDetailAc one = TestSupport.next(detail, BeginDetailAc.class);
		TestSupport.waitFor(() -> !TestSupport.text(one, R.id.tv_kll).isEmpty());
		// -- stands for the target, since the record was stored with the plain target type.
		assertEquals("120|30|--|普通练习|陈式太极拳老架一路|陈式太极拳", TestSupport.text(one, R.id.tv_kll) + "|" + TestSupport.text(one, R.id.tv_time) + "|"
				+ TestSupport.text(one, R.id.tv_mbtime) + "|" + TestSupport.text(one, R.id.tv_remark) + "|" + TestSupport.text(one, R.id.tv_zs) + "|" + TestSupport.text(one, R.id.tv_qs));

		// totals per form for a range that starts on the earlier day
		detail.findViewById(R.id.tv_sort).performClick();
		detail.findViewById(R.id.btn_scree).performClick();
		ScreeningAc screening = TestSupport.next(detail, ScreeningAc.class);
		screening.findViewById(R.id.rl_start).performClick();
		// Month minus one because pickDate takes a zero-based month; the detail then shows the
		// start in ISO form.
		TestSupport.pickDate(earlier.getYear(), earlier.getMonthValue() - 1, earlier.getDayOfMonth());
		shadowOf(Looper.getMainLooper()).idle();
		screening.findViewById(R.id.tv_right).performClick();
		TestSupport.answer(detail, screening);
		assertEquals(earlier.toString(), TestSupport.text(detail, R.id.tv_start_data));
		ListView totals = (ListView) detail.findViewById(R.id.lv_listSort);
		TestSupport.waitFor(() -> totals.getAdapter() != null && totals.getAdapter().getCount() == 2);
		// getView with no recycled view inflates a fresh row, so its texts can be read without a
		// layout pass.
		View first = totals.getAdapter().getView(0, null, totals);
		assertEquals("杨式太极拳\n二十四式简化太极拳|1小时", TestSupport.text(first, R.id.tv_zs) + "|" + TestSupport.text(first, R.id.tv_time));
		// 60 of the 90 minutes is two thirds, expected as 666.
		assertEquals(666, ((NumberSeekBar) first.findViewById(R.id.nc)).getProgress());
	}

	@Test
	public void aCalorieTargetSessionForADecimalWeightStopsItsRecountWhenRecreated() {
		freshUser("sex=0&birthdate=1985-01-01&height=170&weight=60.5");
		MainAc main = TestSupport.launch(MainAc.class);
		View home = home(main);
		chooseForm(main, home, 1, 1);
		// The burn picker after the target picker sets the calorie target of 50.
		choosePractice(main, home, R.id.tv_rightway, R.id.tv_rightbg);
		BeginAc begin = startSession(main, home);
		assertEquals("燃烧目标(卡路里)|50", TestSupport.text(begin, R.id.tv_timeRemark) + "|" + TestSupport.text(begin, R.id.tv_time));

		// a rotation destroys the running session; its calorie recount is not left posted
		Handler handler = ReflectionHelpers.getField(begin, "handler");
		Runnable recount = ReflectionHelpers.getField(begin, "runnable");
		assertTrue(handler.hasCallbacks(recount));
		begin.recreate();
		// Idling runs the destroy of the old instance; only that instance is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(begin.isDestroyed());
		assertFalse(handler.hasCallbacks(recount));
	}

	@Test
	public void barsWithoutPracticeAreSkippedWhenScaling() {
		User user = freshUser("sex=0&birthdate=1985-01-01&height=170&weight=60");
		LocalDate today = LocalDate.now();
		// Forty days back lies outside the 30 days shown but inside the weeks view.
		record(user, "101", today.minusDays(40).atTime(7, 0), 60, "120");
		record(user, "101", today.atTime(7, 0), 30, "60");
		MainAc main = TestSupport.launch(MainAc.class);
		home(main).findViewById(R.id.ll_practice).performClick();
		MyPractice practice = TestSupport.next(main, MyPractice.class);
		TestSupport.waitFor(() -> !TestSupport.text(practice, R.id.tv_artsName).isEmpty());
		// the days begin 29 days back, on a day without practice: today's bar is the tallest
		assertEquals(UITools.dip2px(250), lastBarHeight(practice));
		// the weeks between the two have no practice; the first week is the tallest
		practice.findViewById(R.id.iv_plus).performClick();
		assertEquals("每周数据展示", TestSupport.text(practice, R.id.tv_remark));
		// The first week holds 60 minutes and 120 kcal and today's week half of both, so today's
		// bar is 250 / 2 = 125 dip.
		assertEquals(UITools.dip2px(125), lastBarHeight(practice));
	}

	@Test
	public void theMonthArrowsKeepTheChosenMeasure() {
		User user = freshUser("sex=0&birthdate=1985-01-01&height=170&weight=60");
		LocalDate today = LocalDate.now();
		// Form 101 leads by kcal (200 against 100) while form 202 leads by time (60 against 30
		// minutes), so the row order shows which measure is active.
		record(user, "101", today.atTime(7, 0), 30, "200");
		record(user, "202", today.atTime(8, 0), 60, "100");
		MainAc main = TestSupport.launch(MainAc.class);
		home(main).findViewById(R.id.ll_practice).performClick();
		MyPractice practice = TestSupport.next(main, MyPractice.class);
		practice.findViewById(R.id.tv_right).performClick();
		PracticeDetailAc detail = TestSupport.next(practice, PracticeDetailAc.class);
		ListView totals = (ListView) detail.findViewById(R.id.lv_listSort);
		TestSupport.waitFor(() -> totals.getAdapter() != null && totals.getAdapter().getCount() == 2);
		detail.findViewById(R.id.tv_sort).performClick();
		detail.findViewById(R.id.tv_sort).performClick();
		((ViewGroup) detail.findViewById(R.id.ll_added_array)).getChildAt(1).performClick();
		TestSupport.waitFor(() -> TestSupport.texts(totals, R.id.tv_time).get(0).endsWith("大卡"));
		// iv_z steps to the previous month, which has no records, and iv_y back; the rows must
		// still use kcal after both reloads.
		detail.findViewById(R.id.iv_z).performClick();
		TestSupport.waitFor(() -> totals.getAdapter().getCount() == 0);
		detail.findViewById(R.id.iv_y).performClick();
		TestSupport.waitFor(() -> totals.getAdapter().getCount() == 2);
		// by kcal the first form leads, with two thirds of the total
		View first = totals.getAdapter().getView(0, null, totals);
		assertEquals("陈式太极拳\n陈式太极拳老架一路|200大卡", TestSupport.text(first, R.id.tv_zs) + "|" + TestSupport.text(first, R.id.tv_time));
		// 200 of the 300 kcal, expected as 666.
		assertEquals(666, ((NumberSeekBar) first.findViewById(R.id.nc)).getProgress());
	}

	// ------------------------------------------------------------------------------------------

	/** Registers a fresh account through the server, with the given profile query, and logs it in. */
	private static User freshUser(String profile) {
		User user = TestSupport.login(TestSupport.registered());
		// An empty query skips the update so the profile stays incomplete, which the profile test
		// relies on.
		if (!profile.isEmpty()) {
			TestSupport.call("member/updateUserInfo.do?userId=" + user.userId + "&" + profile);
		}
		return user;
	}

	/** Stores a plain session of the given form, minutes and kcal through the server. */
	private static void record(User user, String artsId, LocalDateTime start, int minutes, String kcal) {
		// Both type ids 001 make a plain session; times and address are encoded because they hold
		// a space, colons and Chinese text.
		TestSupport.call("exerciseRecord/record.do?userId=" + user.userId + "&artsId=" + artsId + "&exerciseTypeId=001&targetTypeId=001&actualExpendTotal="
				+ kcal + "&startTime=" + encode(start.format(TIME)) + "&endTime=" + encode(start.plusMinutes(minutes).format(TIME))
				+ "&address=" + encode("上海市黄浦区") + "&latitude=31.2335&longitude=121.4708");
	}

	/** The user's records by month, newest first, as the server keeps them. */
	private static JsonArray records(User user) {
		return TestSupport.list("exerciseRecord/getMonthStatistics.do?userId=" + user.userId);
	}

	/** Confirms the start on Home, runs the countdown and opens the session. */
	private static BeginAc startSession(MainAc main, View home) {
		home.findViewById(R.id.rl_begin).performClick();
		clickInLatestDialog(R.id.bt_sure);
		// Three seconds of looper time run the countdown that comes before the session screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		BeginAc begin = TestSupport.next(main, BeginAc.class);
		// Robolectric's window manager leaves windows hidden, and a hidden Chronometer never ticks.
		ReflectionHelpers.callInstanceMethod(begin.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
				ClassParameter.from(boolean.class, true));
		shadowOf(Looper.getMainLooper()).idle();
		return begin;
	}

	/** Lets the clock run; the half seconds keep the stopwatch's ticks off the edges. */
	private static void idle(double seconds) {
		// Truncates to whole milliseconds: 65.5 becomes 65500.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** The height of the last bar in My practice, the highlighted one. */
	private static int lastBarHeight(MyPractice practice) {
		ViewGroup bars = (ViewGroup) practice.findViewById(R.id.flowlayout);
		// The height is the layout value in pixels, which the tests compare with UITools.dip2px.
		return bars.getChildAt(bars.getChildCount() - 1).findViewById(R.id.fm_layout).getLayoutParams().height;
	}

	private static String encode(String value) {
		// Form encoding: a space becomes +, Chinese text becomes UTF-8 percent escapes.
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	private static View home(MainAc main) {
		// Pending work must settle before the home fragment is looked up in R.id.content.
		TestSupport.settle();
		return ((IndexFm) main.getFragmentManager().findFragmentById(R.id.content)).getView();
	}

	/** Picks a type and a form in TaiTypeAc, opened from Home, and hands the answer back. */
	private static void chooseForm(MainAc main, View home, int type, int form) {
		home.findViewById(R.id.ll_chooseType).performClick();
		TaiTypeAc taiType = TestSupport.next(main, TaiTypeAc.class);
		ListView left = (ListView) taiType.findViewById(R.id.lv_left);
		ListView right = (ListView) taiType.findViewById(R.id.lv_right);
		// The first wait lets the lists load; the second covers the forms reloading after the type
		// click.
		TestSupport.waitFor(() -> right.getAdapter() != null && right.getAdapter().getCount() > 0);
		shadowOf(left).performItemClick(type);
		TestSupport.waitFor(() -> right.getAdapter().getCount() > 0);
		shadowOf(right).performItemClick(form);
		// Returns TaiTypeAc's result to MainAc so home shows the choice.
		TestSupport.answer(main, taiType);
	}

	/** Opens the practice way from Home, confirms the picker behind each given view and hands the way back. */
	private static void choosePractice(MainAc main, View home, int... pickers) {
		home.findViewById(R.id.ll_chooseToDo).performClick();
		PracticeWayAc way = TestSupport.next(main, PracticeWayAc.class);
		// With no pickers only tv_right is clicked, keeping the default way, plain practice.
		for (int picker : pickers) {
			way.findViewById(picker).performClick();
			confirmPicker();
		}
		way.findViewById(R.id.tv_right).performClick();
		TestSupport.answer(main, way);
	}

	private static void clickInLatestDialog(int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The assertion makes a missing dialog fail here instead of clicking one left over from an
		// earlier step.
		assertTrue(dialog.isShowing());
		dialog.findViewById(button).performClick();
		// Idling runs what the click posted before the caller looks at the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void confirmPicker() {
		clickInLatestDialog(R.id.btn_confirm);
	}
}
