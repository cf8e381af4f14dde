/*
 * Robolectric tests that drive the main screen against the test server reached through
 * TestSupport. They cover the home page's counts and advert pager, the city picker's letter list,
 * index strip and search, and, once logged in, the profile refresh, unread badge and push channel
 * registration. Most tests log a phone number in with TestSupport.login before launching MainAc,
 * then block in TestSupport.waitFor until asynchronous loads have reached the views. The city test
 * supplies a simulated location through system properties and clears them in a finally block, so
 * later tests in the same JVM start without them.
 */
package com.bm.letaiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.base.adapter.ImagePagerAdapters;
import com.bm.entity.City;
import com.bm.entity.User;
import com.bm.helper.SharedPreferencesHelper;
import com.bm.letaiji.activity.MainAc;
import com.bm.letaiji.activity.SystemMsgAc;
import com.bm.letaiji.activity.SystemMsgDetailAc;
import com.bm.letaiji.activity.find.FindCurriculumAc;
import com.bm.letaiji.activity.find.FindTeacherAc;
import com.bm.letaiji.activity.find.FindTeacherDetailAc;
import com.bm.letaiji.activity.find.FindVenueAc;
import com.bm.letaiji.activity.index.IndexAdvContentAc;
import com.bm.letaiji.activity.index.LocationAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Test
	public void homeShowsAdvertsCountsAndPracticeAndOpensWhatTheyPointTo() {
		TestSupport.login("13800000003");
		MainAc main = TestSupport.launch(MainAc.class);
		final ViewPager ads = (ViewPager) main.findViewById(R.id.vp_ads);
		// Both conditions are needed: the pager's adapter shows the adverts have arrived, and
		// tv_numbercount leaving "0" shows the practice figures have; asserting earlier would race
		// either load.
		TestSupport.waitFor(() -> ads.getAdapter() != null && !"0".equals(TestSupport.text(main, R.id.tv_numbercount)));
		// 北京: two venues, one teacher; adverts without a city or for 北京 (rich text, a teacher, a link)
		assertEquals("附近场馆2家", TestSupport.text(main, R.id.tv_traduimcount));
		assertEquals("1位名师在线", TestSupport.text(main, R.id.tv_teachercount));
		// The practice figures are the ones the server holds for this phone number; change the
		// server's data for it and these strings change with it.
		assertEquals("2", TestSupport.text(main, R.id.tv_daycount));
		assertEquals("110", TestSupport.text(main, R.id.tv_timecount));
		assertEquals("436.3", TestSupport.text(main, R.id.tv_expendcount));
		assertEquals(3, ads.getAdapter().getCount());

		ImagePagerAdapters adapter = (ImagePagerAdapters) ads.getAdapter();
		((View) adapter.instantiateItem(ads, 0)).performClick();
		IndexAdvContentAc content = TestSupport.next(main, IndexAdvContentAc.class);
		TestSupport.waitFor(() -> "春季太极拳公开课".equals(TestSupport.text(content, R.id.tv_center)));
		((View) adapter.instantiateItem(ads, 1)).performClick();
		// The teacher advert's intent is read off the shadow rather than launched; only its target
		// class and teacherId extra matter here.
		Intent teacher = shadowOf(main).getNextStartedActivity();
		assertEquals(FindTeacherDetailAc.class.getName(), teacher.getComponent().getClassName());
		assertEquals("10001", teacher.getStringExtra("teacherId"));
		((View) adapter.instantiateItem(ads, 2)).performClick();
		IndexAdvContentAc link = TestSupport.next(main, IndexAdvContentAc.class);
		assertEquals("和我一起练太极", TestSupport.text(link, R.id.tv_center));
		// The link advert loads a server-relative page, so the expected URL is built from the test
		// server's base URL and not hard-coded.
		assertEquals(TestSupport.SERVER.baseUrl() + "/taiji/share.jsp", shadowOf((WebView) link.findViewById(R.id.webview)).getLastLoadedUrl());

		// These two arrays are read in parallel: the shortcut at index i must open the screen at
		// index i, so keep them in the same order.
		int[] shortcuts = { R.id.ll_venue, R.id.ll_teacher, R.id.ll_curriculum };
		Class<?>[] screens = { FindVenueAc.class, FindTeacherAc.class, FindCurriculumAc.class };
		for (int i = 0; i < shortcuts.length; i++) {
			main.findViewById(shortcuts[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void cityIsChosenFromTheListSearchOrLocationAndHomeFollows() {
		// The three properties stand for a location fix; the picker then reports 上海 as the current
		// city, as the next assertion checks.
		System.setProperty("baidu.location.lat", "31.2304");
		System.setProperty("baidu.location.lng", "121.4737");
		System.setProperty("baidu.location.city", "上海");
		try {
			MainAc main = TestSupport.launch(MainAc.class);
			main.findViewById(R.id.tv_address).performClick();
			LocationAc location = TestSupport.next(main, LocationAc.class);
			assertEquals("上海", TestSupport.text(location, R.id.tv_current));
			final PinnedHeaderListView list = (PinnedHeaderListView) location.findViewById(R.id.lv_list);
			// The scan below reads every row, so it waits until more than 26 rows are bound rather
			// than for the first few.
			TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 26);
			int guangzhou = -1;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object city = list.getAdapter().getItem(i);
				// Rows whose item is null are skipped; if 广州 appeared twice, the later index would
				// win because the loop does not stop at a match.
				if (city != null && "广州".equals(((City) city).cityName)) {
					guangzhou = i;
				}
			}
			// The row just above 广州 must render the letter header "G", which places 广州 first in
			// its section.
			assertEquals("G", TestSupport.text(list.getAdapter().getView(guangzhou - 1, null, list), R.id.text));
			View strip = location.findViewById(R.id.ll_abcd);
			// The strip is split into 26 equal bands, one per letter; y = band * 6 + 1 lands just
			// inside the seventh band (A at 0 … G at 6), which must scroll the list to the G
			// header.
			int band = strip.getMeasuredHeight() / 26;
			strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, band * 6 + 1, 0));
			// Idling the main looper runs whatever the touch handler posted before the scroll
			// position is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(guangzhou - 1, list.getFirstVisiblePosition());
			// a finger lifted below the strip is taken as its last letter
			strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, band * 28, 0));
			// A tap on the row closes the picker; its choice must then reach both the main
			// screen's label and the city held by App.
			list.performItemClick(null, guangzhou, 0);
			TestSupport.answer(main, location);
			assertEquals("广州", TestSupport.text(main, R.id.tv_address));
			assertEquals("广州", App.getInstance().getCity().cityName);
			// 广州 has no venues in the server's data, so the home count reloads to zero after the
			// switch.
			TestSupport.waitFor(() -> "附近场馆0家".equals(TestSupport.text(main, R.id.tv_traduimcount)));

			main.findViewById(R.id.tv_address).performClick();
			LocationAc search = TestSupport.next(main, LocationAc.class);
			// The partial romanised query "hangz" must match exactly one city, 杭州.
			TestSupport.type(search, R.id.et_seach_content, "hangz");
			search.findViewById(R.id.tv_right).performClick();
			final ListView found = (ListView) search.findViewById(R.id.lv_city);
			TestSupport.waitFor(() -> found.getAdapter() != null);
			assertEquals(1, found.getAdapter().getCount());
			found.performItemClick(null, 0, 0);
			TestSupport.answer(main, search);
			assertEquals("杭州", TestSupport.text(main, R.id.tv_address));
			assertEquals("杭州", App.getInstance().getCity().cityName);
		} finally {
			System.clearProperty("baidu.location.lat");
			System.clearProperty("baidu.location.lng");
			System.clearProperty("baidu.location.city");
		}
	}

	@Test
	public void loggedInMainRefreshesUserShowsUnreadAndRegistersPush() {
		User user = TestSupport.login("13800000004");
		// A stale local name is stored first, so seeing the server's name afterwards proves MainAc
		// fetched the profile again.
		user.userName = "旧名字";
		App.getInstance().setUser(user);
		MainAc main = TestSupport.launch(MainAc.class);
		TestSupport.waitFor(() -> main.findViewById(R.id.tv_count).getVisibility() == View.VISIBLE);
		assertEquals("3", TestSupport.text(main, R.id.tv_count));
		assertEquals("白鹤亮翅", App.getInstance().getCurrentUser().userName);
		TestSupport.settle();
		// The channel id the push service kept in its own preferences must be copied into the
		// app's preferences and registered on the server under this user.
		String channelId = main.getSharedPreferences("baidu_pushservice", Context.MODE_PRIVATE).getString("channel_id", null);
		assertEquals(channelId, SharedPreferencesHelper.getString("channelId"));
		assertEquals(channelId, TestSupport.SERVER.pushChannelId(user.userId));

		main.findViewById(R.id.messageLayout).performClick();
		TestSupport.settle();
		assertEquals("2016/04/01 12:00:00", TestSupport.text(main, R.id.tv_pushtime));

		String pkg = main.getPackageName();
		// getIdentifier returns 0 for a missing resource, so renaming any of these notification
		// resources fails this test.
		assertNotEquals(0, main.getResources().getIdentifier("notification_custom_builder", "layout", pkg));
		assertNotEquals(0, main.getResources().getIdentifier("notification_icon", "id", pkg));
		assertNotEquals(0, main.getResources().getIdentifier("notification_title", "id", pkg));
		assertNotEquals(0, main.getResources().getIdentifier("notification_text", "id", pkg));
		assertNotEquals(0, main.getResources().getIdentifier("simple_notification_icon", "drawable", pkg));
	}

	@Test
	public void readingASystemMessageMarksItReadAndTheCountFalls() {
		TestSupport.login("13800000002");
		// An explicit controller is kept so the activity can be paused and resumed once the
		// message has been read.
		ActivityController<MainAc> controller = Robolectric.buildActivity(MainAc.class).setup();
		MainAc main = controller.get();
		final TextView badge = (TextView) main.findViewById(R.id.tv_count);
		TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		int before = Integer.parseInt(badge.getText().toString());
		main.findViewById(R.id.messageLayout).performClick();
		TestSupport.settle();
		main.findViewById(R.id.ll_Msg).performClick();
		SystemMsgAc messages = TestSupport.next(main, SystemMsgAc.class);
		final ListView list = (ListView) messages.findViewById(R.id.list_sysmsg);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		int unread = -1;
		// The loop runs from last to first and keeps the last hit, so unread ends as the lowest
		// row with a visible flag; with none it stays -1.
		for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
			if (list.getAdapter().getView(i, null, list).findViewById(R.id.img_flag).getVisibility() == View.VISIBLE) {
				unread = i;
			}
		}
		String title = TestSupport.text(list.getAdapter().getView(unread, null, list), R.id.tv_sysmsg_title);
		list.performItemClick(null, unread, 0);
		SystemMsgDetailAc detail = TestSupport.next(messages, SystemMsgDetailAc.class);
		TestSupport.waitFor(() -> title.equals(TestSupport.text(detail, R.id.tv_title)));

		// The pause and resume make the main screen load the unread count again.
		controller.pause().resume();
		// Example: 3 unread before gives "2" after; when the only unread message is read, the
		// badge may be hidden instead of showing 0.
		TestSupport.waitFor(() -> String.valueOf(before - 1).equals(badge.getText().toString()) || before == 1 && badge.getVisibility() == View.GONE);
		assertEquals((before - 1) + "条未读消息", TestSupport.text(main, R.id.tv_content));
	}
}
