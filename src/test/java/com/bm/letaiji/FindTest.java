/*
 * Robolectric tests of the find section against seeded backend data for Shanghai. They cover the
 * venue, teacher and course lists with paging, filters, sorting and search, and the detail screens
 * with their sub-lists, map, call intent, photo viewer and reviews. They also cover more-lists
 * that find nothing, and the course photo pager after its screen is destroyed. The helpers tap a
 * view and wait for the activity it started, pick filter options from the shared ll_added_array
 * container, search through the title bar, and replay a pull-up gesture on RefreshViewPD. The
 * counts and names asserted follow the seeded data.
 */
package com.bm.letaiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.bm.app.App;
import com.bm.entity.City;
import com.bm.letaiji.activity.ImageViewActivity;
import com.bm.letaiji.activity.MainAc;
import com.bm.letaiji.activity.find.CommentInfoAc;
import com.bm.letaiji.activity.find.CurriculumWordAc;
import com.bm.letaiji.activity.find.FindCurriculumAc;
import com.bm.letaiji.activity.find.FindCurriculumDetailAc;
import com.bm.letaiji.activity.find.FindTeacherAc;
import com.bm.letaiji.activity.find.FindTeacherDetailAc;
import com.bm.letaiji.activity.find.FindVenueAc;
import com.bm.letaiji.activity.find.FindVenueDetailAc;
import com.bm.letaiji.activity.find.MoreInfoAc;
import com.bm.letaiji.activity.index.LocationMapAc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FindTest {

	/** The seed's city with most venues, teachers and courses; the default 北京 has two venues. */
	@Before
	public void shanghai() {
		// Saved before each test, so every screen asks for this city's data.
		City city = new City();
		city.cityName = "上海";
		city.lat = "31.2304";
		city.lng = "121.4737";
		App.getInstance().saveCity(city);
	}

	@Test
	public void browseFilterSortAndSearchVenuesTeachersAndCourses() {
		MainAc main = TestSupport.launch(MainAc.class);
		main.findViewById(R.id.findLayout).performClick();
		// Runs the queued main-thread work so the find tab's views are in place before they are
		// tapped.
		shadowOf(Looper.getMainLooper()).idle();

		main.findViewById(R.id.ll_fin_venue).performClick();
		FindVenueAc venues = TestSupport.next(main, FindVenueAc.class);
		ListView list = (ListView) venues.findViewById(R.id.list_more);
		// The first page holds 10 rows.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
		// Scrolls to the last row so the refresh view sees the list at its bottom and takes the
		// pull up.
		list.setSelection(9);
		TestSupport.settle();
		pullUp(venues.findViewById(R.id.refresh_view));
		// The second page brings the list to 14 rows.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 14);
		list.setSelection(13);
		// Waits out the 800 ms refreshing time and the 200 ms slide back, so the refresh view is
		// idle and accepts the next pull.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pullUp(venues.findViewById(R.id.refresh_view));
		// A third pull finds no further page, and the screen says so in a toast.
		assertEquals("没有更多了!", TestSupport.latestToast());
		// Filtering by type narrows the list to 5 rows. The distinct check below confirms they all
		// share that type.
		choose(venues, R.id.ll_type, "杨式太极拳", () -> TestSupport.texts(list, R.id.tv_findvenue_name).size() == 5);
		assertEquals("[杨式太极拳]", distinct(TestSupport.texts(list, R.id.tv_findvenue_name)));
		// Nearest first: the distances parsed from the rows must rise.
		choose(venues, R.id.ll_sort, "离我最近", () -> ascending(numbers(TestSupport.texts(list, R.id.tv_findvenue_distanct))));
		choose(venues, R.id.ll_near, "10公里", () -> TestSupport.texts(list, R.id.tv_findvenue_name).size() == 4);
		// The fourth and last row is still within the 10 km radius.
		assertTrue(numbers(TestSupport.texts(list, R.id.tv_findvenue_distanct)).get(3) <= 10);
		search(venues, "人民", () -> TestSupport.texts(list, R.id.tv_findvenue_title).equals(Arrays.asList("人民公园太极园")));

		main.findViewById(R.id.ll_fin_teacher).performClick();
		FindTeacherAc teachers = TestSupport.next(main, FindTeacherAc.class);
		ListView teacherList = (ListView) teachers.findViewById(R.id.list_more);
		TestSupport.waitFor(() -> teacherList.getAdapter().getCount() == 10);
		choose(teachers, R.id.ll_type, "陈式太极拳", () -> TestSupport.texts(teacherList, R.id.tv_findteacher_name).size() == 3);
		assertEquals("[陈式太极拳]", distinct(TestSupport.texts(teacherList, R.id.tv_findteacher_name)));
		// The search must leave exactly one teacher, matched by nickname.
		search(teachers, "陈立", () -> TestSupport.texts(teacherList, R.id.tv_findteacher_NickName).equals(Arrays.asList("陈立新")));

		main.findViewById(R.id.ll_fin_curriculum).performClick();
		FindCurriculumAc courses = TestSupport.next(main, FindCurriculumAc.class);
		ListView courseList = (ListView) courses.findViewById(R.id.list_more);
		TestSupport.waitFor(() -> courseList.getAdapter().getCount() == 10);
		// Lowest price first: waits until the cheapest course is at the top, then checks the whole
		// order.
		choose(courses, R.id.ll_sort, "价格最低", () -> TestSupport.texts(courseList, R.id.tv_findcurriculum_price).get(0).equals("￥99"));
		assertTrue(ascending(numbers(TestSupport.texts(courseList, R.id.tv_findcurriculum_price))));
		// Searching by course name leaves 3 rows.
		search(courses, "二十四式", () -> TestSupport.texts(courseList, R.id.tv_findcurriculum_address).size() == 3);
	}

	@Test
	public void viewVenueTeacherAndCourseWithTheirListsMapCallAndPhotos() {
		TestSupport.login("13800000001");
		FindVenueAc venues = TestSupport.launch(FindVenueAc.class);
		ListView venueList = (ListView) venues.findViewById(R.id.list_more);
		TestSupport.waitFor(() -> venueList.getAdapter().getCount() == 10);
		// Opens the first venue.
		venueList.performItemClick(venueList.getChildAt(0), 0, 0);
		FindVenueDetailAc venue = TestSupport.next(venues, FindVenueDetailAc.class);
		ListView venueTeachers = (ListView) venue.findViewById(R.id.list_venuedetail_teacher);
		ListView venueCourses = (ListView) venue.findViewById(R.id.list_venuedetail_curriculm);
		// The sub-lists and the title fill in asynchronously, so the wait covers all of them
		// together.
		TestSupport.waitFor(() -> venueTeachers.getAdapter() != null && venueTeachers.getAdapter().getCount() == 2
				&& venueCourses.getAdapter() != null && TestSupport.text(venue, R.id.tv_title).length() > 0);
		assertEquals("人民公园太极园", TestSupport.text(venue, R.id.tv_title));
		assertEquals(1, venueCourses.getAdapter().getCount());
		// The photo viewer opens at the first of three pictures.
		assertEquals("1/3", TestSupport.text(open(venue, R.id.img_pic, ImageViewActivity.class), R.id.text));
		LocationMapAc map = open(venue, R.id.ll_location, LocationMapAc.class);
		// The map centres on the venue's latitude, to a millionth of a degree.
		assertEquals(31.2335, ((MapView) map.findViewById(R.id.bmapView)).getMap().getCenter().latitude, 1e-6);
		venue.findViewById(R.id.img_call).performClick();
		Intent call = shadowOf(venue).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call intent carries the venue's number. trim drops the spaces around it.
		assertEquals("021-61000000", call.getData().getSchemeSpecificPart().trim());
		// The venue's more-lists show 6 venues, 1 course and 2 teachers. The teacher list is then
		// used to open a teacher.
		rows(open(venue, R.id.tv_more_venue, MoreInfoAc.class), 6);
		rows(open(venue, R.id.tv_morecurricu, MoreInfoAc.class), 1);
		MoreInfoAc venueTeacherList = open(venue, R.id.tv_moreteacher, MoreInfoAc.class);
		ListView more = rows(venueTeacherList, 2);
		more.performItemClick(more.getChildAt(0), 0, 0);

		FindTeacherDetailAc teacher = TestSupport.next(venueTeacherList, FindTeacherDetailAc.class);
		GridView photos = (GridView) teacher.findViewById(R.id.gv_pic);
		TestSupport.waitFor(() -> photos.getAdapter() != null && TestSupport.text(teacher, R.id.tv_teachername).length() > 0);
		assertEquals("王秀兰", TestSupport.text(teacher, R.id.tv_teachername));
		assertEquals("人民公园太极园", TestSupport.text(teacher, R.id.tv_titlelocation));
		// Tapping the second photo opens the viewer at 2 of 2.
		photos.performItemClick(photos.getChildAt(1), 1, 1);
		assertEquals("2/2", TestSupport.text(TestSupport.next(teacher, ImageViewActivity.class), R.id.text));
		rows(open(teacher, R.id.tv_morevenue, MoreInfoAc.class), 3);
		MoreInfoAc teacherCourses = open(teacher, R.id.tv_morecurricu, MoreInfoAc.class);
		more = rows(teacherCourses, 3);
		more.performItemClick(more.getChildAt(0), 0, 0);

		FindCurriculumDetailAc course = TestSupport.next(teacherCourses, FindCurriculumDetailAc.class);
		ListView reviews = (ListView) course.findViewById(R.id.list_findvenue_comm);
		TestSupport.waitFor(() -> reviews.getAdapter() != null && reviews.getAdapter().getCount() > 0
				&& TestSupport.text(course, R.id.tv_curriculumName).length() > 0);
		assertEquals("二十四式简化太极拳入门班", TestSupport.text(course, R.id.tv_curriculumName));
		assertEquals("￥199", TestSupport.text(course, R.id.tv_presentCost));
		CurriculumWordAc word = open(course, R.id.tv_imgword, CurriculumWordAc.class);
		assertTrue(TestSupport.webData(word).contains("结业可参加汇报演出"));
		// Moves the ad pager to its second page and taps it. The viewer opens at that picture.
		ViewPager pager = (ViewPager) course.findViewById(R.id.vp_ads);
		pager.setCurrentItem(1);
		TestSupport.settle();
		pager.getChildAt(1).performClick();
		assertEquals("2/2", TestSupport.text(TestSupport.next(course, ImageViewActivity.class), R.id.text));
		reviews.performItemClick(reviews.getChildAt(0), 0, 0);
		ListView allReviews = (ListView) TestSupport.next(course, CommentInfoAc.class).findViewById(R.id.list_comm);
		// Keeps only the digits of the summary: a label such as "12条" gives "12", which must match
		// the rows of the full review list.
		String count = TestSupport.text(course, R.id.tv_sumCommentCount).replaceAll("[^0-9]", "");
		TestSupport.waitFor(() -> allReviews.getAdapter() != null && count.equals("" + allReviews.getAdapter().getCount()));
		rows(open(course, R.id.tv_morevenue, MoreInfoAc.class), 3);
		rows(open(course, R.id.tv_moreteacher, MoreInfoAc.class), 2);
	}

	@Test
	public void closingTheSearchShowsTheWholeListAgain() {
		searchThenClose(FindVenueAc.class, "人民", 1);
		searchThenClose(FindTeacherAc.class, "陈立", 1);
		searchThenClose(FindCurriculumAc.class, "二十四式", 3);
	}

	@Test
	public void moreListsThatFindNothingSaySo() {
		TestSupport.login("13800000001");
		// 北海公园太极馆 gives no course, and no venue or teacher gives 太极扇.
		more(new Intent().putExtra("pageTag", 1).putExtra("tag", 2).putExtra("stadiumId", "1016"), "暂无课程");
		more(new Intent().putExtra("pageTag", 3).putExtra("tag", 1).putExtra("courseName", "太极扇"), "暂无场馆");
		more(new Intent().putExtra("pageTag", 3).putExtra("tag", 3).putExtra("courseName", "太极扇"), "暂无老师");
	}

	@Test
	public void coursePhotosStopTurningOnceTheScreenIsClosed() {
		TestSupport.login("13800000001");
		Intent intent = new Intent(App.getInstance(), FindCurriculumDetailAc.class).putExtra("courseId", "2001");
		// Built directly so the test keeps the controller and can take the screen through pause,
		// stop and destroy.
		ActivityController<FindCurriculumDetailAc> course = Robolectric.buildActivity(FindCurriculumDetailAc.class, intent).setup();
		ViewPager pager = (ViewPager) course.get().findViewById(R.id.vp_ads);
		TestSupport.waitFor(() -> pager.getAdapter() != null);
		TestSupport.settle();
		course.pause().stop().destroy();
		// Five seconds of main-looper time. A pager still turning on a timer would have left page
		// 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(0, pager.getCurrentItem());
	}

	/** Searches a list screen for the name, closes the search and waits for the first page of the whole list. */
	private static void searchThenClose(Class<? extends Activity> type, String name, int found) {
		Activity screen = TestSupport.launch(type);
		ListView list = (ListView) screen.findViewById(R.id.list_more);
		// The first page of 10 loads before searching, so the final wait shows the whole list
		// coming back.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
		search(screen, name, () -> list.getAdapter().getCount() == found);
		// The same title-bar button that opened the search now closes it.
		screen.findViewById(R.id.ib_right).performClick();
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
	}

	/** Opens MoreInfoAc with the extras a detail screen gives and waits for the toast. */
	private static void more(Intent extras, String toast) {
		// setClass keeps the given extras and points the intent at MoreInfoAc.
		Robolectric.buildActivity(MoreInfoAc.class, extras.setClass(App.getInstance(), MoreInfoAc.class)).setup();
		TestSupport.waitFor(() -> toast.equals(TestSupport.latestToast()));
	}

	/** Taps a view and starts the screen it asked for. */
	private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
		from.findViewById(id).performClick();
		T opened = TestSupport.next(from, type);
		// Lets the new screen's queued work run before the caller reads it.
		TestSupport.settle();
		return opened;
	}

	/** Waits until MoreInfoAc's list shows the given number of rows; returns the list. */
	private static ListView rows(MoreInfoAc more, int count) {
		ListView list = (ListView) more.findViewById(R.id.list_more);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		TestSupport.settle();
		return list;
	}

	/** Opens a filter tab, taps the option with the given label and waits for the list to match. */
	private static void choose(Activity activity, int tabId, String label, Callable<Boolean> shown) {
		View tab = activity.findViewById(tabId);
		LinearLayout options = (LinearLayout) activity.findViewById(R.id.ll_added_array);
		// The options come from the server; until they are there the tab is closed and opened again.
		TestSupport.waitFor(() -> {
			tab.performClick();
			if (option(options, label) != null) {
				return true;
			}
			// The option is missing, so the tab is closed again; the next try then opens it rather
			// than shutting it.
			tab.performClick();
			return false;
		});
		// Found on the last try, so the tab is still open.
		option(options, label).performClick();
		TestSupport.waitFor(shown);
	}

	private static View option(LinearLayout options, String label) {
		for (int i = 0; i < options.getChildCount(); i++) {
			if (((TextView) options.getChildAt(i)).getText().toString().equals(label)) {
				return options.getChildAt(i);
			}
		}
		return null;
	}

	/** Taps the title bar's search button, types the name and presses the keyboard's search key. */
	private static void search(Activity activity, String name, Callable<Boolean> shown) {
		activity.findViewById(R.id.ib_right).performClick();
		EditText box = (EditText) activity.findViewById(R.id.et_search);
		// Robolectric keeps its own current focus; on a device the focused box is it.
		shadowOf(activity).setCurrentFocus(box);
		box.setText(name);
		// Triggers the box's editor action as the keyboard's search key would.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestSupport.waitFor(shown);
	}

	private static String distinct(List<String> values) {
		// Drops duplicates but keeps the first-seen order: [A, A, B] gives "[A, B]".
		return new ArrayList<String>(new LinkedHashSet<String>(values)).toString();
	}

	private static List<Double> numbers(List<String> texts) {
		List<Double> numbers = new ArrayList<Double>();
		for (String t : texts) {
			// Keeps only digits and dots: "￥99" gives 99.0 and "3.2km" gives 3.2.
			numbers.add(Double.parseDouble(t.replaceAll("[^0-9.]", "")));
		}
		return numbers;
	}

	private static boolean ascending(List<Double> values) {
		for (int i = 1; i < values.size(); i++) {
			if (values.get(i) < values.get(i - 1)) {
				return false;
			}
		}
		// Fewer than two values count as not ascending, so a wait on this keeps going until at
		// least two rows show.
		return values.size() > 1;
	}

	/** Pulls the list up past the footer, as a finger would at the end of the list. */
	private static void pullUp(View view) {
		// The finger goes down at y 300. The move to 200 passes the slop and is taken as a pull
		// up, which resets the start to 200. The move to 0 gives (0 − 200) / 2 = −100, which is
		// past the 50 dp bar at density 1 or 2, so the release snaps to the bottom.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 0, 0));
	}
}
