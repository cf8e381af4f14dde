/*
 * Robolectric tests for the personal tab and the screens it opens: profile editing, phone binding,
 * the photo album, collections and shares, the user's reviews, a teacher's own courses and venues,
 * and the settings screen through to logout. Most tests register a fresh phone with
 * TestSupport.registered, log it in, launch MainAc and reach MineFm through openMine. Fixture rows
 * are written straight through DiagramService by mark and review, each blocking until the server
 * answers. Results are checked on the views and also on the server, by fetching uploaded bytes and
 * lists back through TestSupport.
 */
package com.bm.letaiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.bm.app.App;
import com.bm.base.adapter.MyCollectionAdapter;
import com.bm.base.adapter.MyCourseAdapter;
import com.bm.base.adapter.MyTeacherAdapter;
import com.bm.entity.User;
import com.bm.entity.post.CommentPost;
import com.bm.entity.res.BaseResult;
import com.bm.entity.res.CommonListResult;
import com.bm.helper.SharedPreferencesHelper;
import com.bm.letaiji.activity.ImageViewActivity;
import com.bm.letaiji.activity.LoginAc;
import com.bm.letaiji.activity.MainAc;
import com.bm.letaiji.activity.find.CommentInfoAc;
import com.bm.letaiji.activity.find.FindTeacherDetailAc;
import com.bm.letaiji.activity.find.FindVenueDetailAc;
import com.bm.letaiji.activity.index.LocationAc;
import com.bm.letaiji.activity.mine.AboutMe;
import com.bm.letaiji.activity.mine.BindingPhone;
import com.bm.letaiji.activity.mine.EditPassword;
import com.bm.letaiji.activity.mine.FeedbackAc;
import com.bm.letaiji.activity.mine.MyCollectionAC;
import com.bm.letaiji.activity.mine.MyCommentAc;
import com.bm.letaiji.activity.mine.MyInfoAc;
import com.bm.letaiji.activity.mine.MyInfoEditAc;
import com.bm.letaiji.activity.mine.MyPhotoAc;
import com.bm.letaiji.activity.mine.MyShareAc;
import com.bm.letaiji.activity.mine.RelatedCoursesAc;
import com.bm.letaiji.activity.mine.RelatedVenuesAc;
import com.bm.letaiji.activity.mine.SettingAc;
import com.bm.letaiji.fm.MineFm;
import com.bm.service.DiagramService;
import com.bm.service.ServiceCallback;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
	@Test
	public void profileIsEditedWithPhotoDateCityAndTypeAndAnotherPhoneIsBound() throws Exception {
		// A fresh number starts from the default profile: for an 11-digit number such as
		// 13800000003, substring(7) keeps "0003", giving the nickname 太极0003.
		String phone = TestSupport.registered();
		TestSupport.login(phone);
		MainAc main = TestSupport.launch(MainAc.class);
		MineFm mine = openMine(main);
		mine.getView().findViewById(R.id.lineMyInfo).performClick();
		MyInfoAc info = TestSupport.next(main, MyInfoAc.class);
		assertEquals("太极" + phone.substring(7), TestSupport.text(info, R.id.tv_nickName));
		assertEquals(phone, TestSupport.text(info, R.id.tv_phone));
		info.findViewById(R.id.ib_right).performClick();
		final MyInfoEditAc edit = TestSupport.next(info, MyInfoEditAc.class);
		final Spinner types = (Spinner) edit.findViewById(R.id.spinner_type);
		// The taiji-type spinner is filled from the server; choosing from it before the wait ends
		// would have nothing to select.
		TestSupport.waitFor(() -> types.getAdapter() != null);

		// bind another phone with an SMS code
		edit.findViewById(R.id.relative_Tel).performClick();
		final BindingPhone bind = TestSupport.next(edit, BindingPhone.class);
		assertEquals(phone, TestSupport.text(bind, R.id.tv_oldTel));
		final String other = TestSupport.freshPhone();
		TestSupport.type(bind, R.id.et_newPhone, other);
		bind.findViewById(R.id.tv_code).performClick();
		// Backend.lastCode returns the SMS code the test server issued for that number; waiting
		// for it keeps the code from being typed before it is sent.
		TestSupport.waitFor(() -> Backend.lastCode(other) != null);
		TestSupport.type(bind, R.id.et_authCode, Backend.lastCode(other));
		bind.findViewById(R.id.btn_submit).performClick();
		// Once binding succeeds the screen finishes; the account line on the personal tab later
		// shows the new number.
		TestSupport.waitFor(() -> bind.isFinishing());

		// avatar from the camera
		edit.findViewById(R.id.rl_head).performClick();
		// These bytes become the avatar and are compared with the uploaded file at the end of the
		// test.
		byte[] photo = png();
		TestSupport.takePhoto(edit, photo);

		TestSupport.type(edit, R.id.et_nickName, "推手新人");
		TestSupport.type(edit, R.id.et_height, "175");
		TestSupport.type(edit, R.id.et_weight, "68");
		edit.findViewById(R.id.rbtn_woman).performClick();
		edit.findViewById(R.id.rl_date).performClick();
		// Months are zero-based as in DatePicker, so (1990, 4, 6) is shown as 1990/05/06 and saved
		// with a 00:00:00 time.
		TestSupport.pickDate(1990, 4, 6);
		TestSupport.settle();
		assertEquals("1990/05/06", TestSupport.text(edit, R.id.tv_birthday));
		// Spinner position 2 is saved as type "3", 吴式太极拳, which the final profile check expects.
		types.setSelection(2);
		TestSupport.settle();

		// city from the city picker's search
		edit.findViewById(R.id.tv_area).performClick();
		final LocationAc location = TestSupport.next(edit, LocationAc.class);
		TestSupport.type(location, R.id.et_seach_content, "杭州");
		location.findViewById(R.id.tv_right).performClick();
		final ListView cities = (ListView) location.findViewById(R.id.lv_city);
		TestSupport.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 0);
		cities.performItemClick(null, 0, 0);
		// The picker closes as soon as a city is tapped, but the edit screen shows the city only
		// after a pause and resume, so the test cycles it by hand.
		assertTrue(location.isFinishing());
		new Instrumentation().callActivityOnPause(edit);
		new Instrumentation().callActivityOnResume(edit);
		assertEquals("杭州", TestSupport.text(edit, R.id.tv_area));

		edit.findViewById(R.id.tv_submitUserInfo).performClick();
		TestSupport.waitFor(() -> edit.isFinishing());
		final TextView name = (TextView) mine.getView().findViewById(R.id.tv_nickname);
		TestSupport.waitFor(() -> name.getText().toString().equals("推手新人"));
		assertEquals("账号：" + other, TestSupport.text(main, R.id.tv_account));
		User user = App.getInstance().getCurrentUser();
		// rbtn_woman is stored as sex "1"; the birthday gains a midnight time, and the city lands
		// in address1.
		assertEquals(Arrays.asList("1", "175", "68", "1990/05/06 00:00:00", "杭州", "3", "吴式太极拳"), Arrays.asList(
				user.sex, user.height, user.weight, user.birthdate, user.address1, user.diagramType, user.diagramTypeName));
		// The avatar is fetched back from the URL the server saved, and it must match the captured
		// bytes exactly.
		assertTrue(Arrays.equals(photo, TestSupport.fetch(user.titleMultiUrl)));
	}

	@Test
	public void aSavedProfileWithoutLevelOrTaijiTypeIsEditedAndSaved() {
		User user = TestSupport.login(TestSupport.registered());
		// With level and taiji type cleared, the form must still load and submit, filling the type
		// from the spinner.
		user.userLevel = null;
		user.diagramType = null;
		App.getInstance().setUser(user);
		final MyInfoEditAc edit = TestSupport.launch(MyInfoEditAc.class);
		// a successful submit asks the main screen to reload the profile
		TestSupport.launch(MainAc.class);
		final Spinner types = (Spinner) edit.findViewById(R.id.spinner_type);
		TestSupport.waitFor(() -> types.getAdapter() != null);
		TestSupport.type(edit, R.id.et_weight, "60");
		edit.findViewById(R.id.rl_date).performClick();
		TestSupport.pickDate(1990, 4, 6);
		types.setSelection(1);
		TestSupport.settle();
		edit.findViewById(R.id.tv_submitUserInfo).performClick();
		TestSupport.waitFor(() -> edit.isFinishing());
		assertEquals("修改成功", TestSupport.latestToast());
	}

	@Test
	public void photosAreAddedFromGalleryAndCameraViewedAndDeletedWithALongPress() throws Exception {
		String phone = TestSupport.registered();
		TestSupport.login(phone);
		MainAc main = TestSupport.launch(MainAc.class);
		openMine(main).getView().findViewById(R.id.lineMyPhoto).performClick();
		final MyPhotoAc photos = TestSupport.next(main, MyPhotoAc.class);
		final GridView grid = (GridView) photos.findViewById(R.id.gv_MyPhoto);
		TestSupport.settle();
		// A fresh user's grid holds a single add cell.
		assertEquals(1, grid.getAdapter().getCount());

		byte[] picked = png();
		// Tapping the add cell picks from the gallery; the add cell stays after the photos, so
		// with one photo it moves to position 1.
		grid.performItemClick(null, 0, 0);
		TestSupport.pickPhoto(photos, new File(photos.getCacheDir(), "picked.png"), picked);
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2);

		grid.performItemClick(null, 1, 1);
		// Only the gallery photo's bytes are checked later; these camera bytes need only make a
		// second entry.
		TestSupport.takePhoto(photos, new byte[] { 9, 9 });
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == 3);

		// With two photos, position 1 is the second photo, so the viewer reports 2/2.
		grid.performItemClick(null, 1, 1);
		ImageViewActivity viewer = TestSupport.next(photos, ImageViewActivity.class);
		assertEquals("2/2", TestSupport.text(viewer, R.id.text));

		// The long press deletes the camera photo after the dialog is confirmed; the server's
		// album then holds just the gallery image.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_Determine).performClick();
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2);
		JsonArray album = TestSupport.list("member/getUserImages.do?userId=" + App.getInstance().getCurrentUser().userId);
		assertEquals(1, album.size());
		assertTrue(Arrays.equals(picked, TestSupport.fetch(album.get(0).getAsString())));
	}

	@Test
	public void collectionsAndSharesAreListedByTabOpenedSelectedAndDeleted() {
		String userId = TestSupport.login(TestSupport.registered()).userId;
		// The codes match the tabs the test reads back: 001 rows appear under venues, 003 under
		// teachers, and 002 shares under courses.
		mark(userId, "collectionType", "001", "1001");
		mark(userId, "collectionType", "001", "1002");
		mark(userId, "collectionType", "003", "10001");
		mark(userId, "shareType", "002", "2002");
		mark(userId, "shareType", "002", "2004");
		MainAc main = TestSupport.launch(MainAc.class);
		MineFm mine = openMine(main);
		mine.getView().findViewById(R.id.lineMyCollection).performClick();
		MyCollectionAC collection = TestSupport.next(main, MyCollectionAC.class);
		final ListView list = (ListView) collection.findViewById(R.id.list_MyCollection);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		// Venues are listed in the order the server returns them, so this asserts order as well as
		// content.
		assertEquals(Arrays.asList("复兴公园太极馆", "人民公园太极园"), TestSupport.texts(list, R.id.tv_findvenue_title));
		collection.findViewById(R.id.btn_teacher).performClick();
		TestSupport.waitFor(() -> list.getAdapter() instanceof MyTeacherAdapter);
		assertEquals(Arrays.asList("陈立新"), TestSupport.texts(list, R.id.tv_findteacher_NickName));
		list.performItemClick(null, 0, 0);
		// Tapping a teacher opens its detail screen with the teacher's id as the extra.
		assertEquals("10001", TestSupport.next(collection, FindTeacherDetailAc.class).getIntent().getStringExtra("teacherId"));

		collection.findViewById(R.id.btn_Venues).performClick();
		TestSupport.waitFor(() -> list.getAdapter() instanceof MyCollectionAdapter);
		// tv_right switches the list to editing; row 0 is then selected, deleted and confirmed in
		// the dialog.
		collection.findViewById(R.id.tv_right).performClick();
		list.performItemClick(null, 0, 0);
		collection.findViewById(R.id.btn_delCollection).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_Determine).performClick();
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("删除成功", TestSupport.latestToast());
		assertEquals(Arrays.asList("人民公园太极园"), TestSupport.texts(list, R.id.tv_findvenue_title));
		// still editing: the rows keep their check boxes
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.img_editImgUrl).getVisibility());

		mine.getView().findViewById(R.id.lineMyShare).performClick();
		MyShareAc shares = TestSupport.next(main, MyShareAc.class);
		final ListView shared = (ListView) shares.findViewById(R.id.list_MyShare);
		shares.findViewById(R.id.btn_Course).performClick();
		TestSupport.waitFor(() -> shared.getAdapter() instanceof MyCourseAdapter);
		assertEquals(Arrays.asList("吴式太极拳基础班", "陈式太极拳老架一路精修班"), TestSupport.texts(shared, R.id.tv_findcurriculum_address));
		// Select-all followed by a confirmed delete must empty the course shares.
		shares.findViewById(R.id.tv_right).performClick();
		shares.findViewById(R.id.line_selectAll).performClick();
		shares.findViewById(R.id.btn_delShare).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_Determine).performClick();
		TestSupport.waitFor(() -> shared.getAdapter().getCount() == 0);
	}

	@Test
	public void aTabShowsNoRowsOfTheLastTabAndIsEditedBeforeItsOwnRowsArrive() {
		String userId = TestSupport.login(TestSupport.registered()).userId;
		mark(userId, "collectionType", "001", "1001");
		mark(userId, "collectionType", "003", "10001");
		mark(userId, "shareType", "001", "1001");
		mark(userId, "shareType", "002", "2002");
		MainAc main = TestSupport.launch(MainAc.class);
		MineFm mine = openMine(main);
		mine.getView().findViewById(R.id.lineMyCollection).performClick();
		MyCollectionAC collection = TestSupport.next(main, MyCollectionAC.class);
		final ListView list = (ListView) collection.findViewById(R.id.list_MyCollection);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		// the teachers are still on their way: no venue row is left to tap
		collection.findViewById(R.id.btn_teacher).performClick();
		// Switching tabs drops the old adapter at once, so no row of the previous tab can be
		// tapped while the new rows load.
		assertEquals(null, list.getAdapter());
		// Editing is switched on before the teachers arrive; the rows that arrive later must still
		// show their check boxes.
		collection.findViewById(R.id.tv_right).performClick();
		TestSupport.waitFor(() -> list.getAdapter() instanceof MyTeacherAdapter);
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.img_editImgUrl).getVisibility());

		mine.getView().findViewById(R.id.lineMyShare).performClick();
		MyShareAc shares = TestSupport.next(main, MyShareAc.class);
		final ListView shared = (ListView) shares.findViewById(R.id.list_MyShare);
		TestSupport.waitFor(() -> shared.getAdapter() != null);
		shares.findViewById(R.id.btn_Course).performClick();
		// The shares screen behaves the same way: the old tab's adapter is dropped on switching,
		// before the course rows arrive.
		assertEquals(null, shared.getAdapter());
		shares.findViewById(R.id.tv_right).performClick();
		TestSupport.waitFor(() -> shared.getAdapter() instanceof MyCourseAdapter);
		assertEquals(View.VISIBLE, shared.getAdapter().getView(0, null, shared).findViewById(R.id.img_editImgUrl).getVisibility());
	}

	@Test
	public void myReviewsAreListedAndOpenTheReviewsOfTheirSubject() {
		String userId = TestSupport.login(TestSupport.registered()).userId;
		// One review of a venue (001) and one of a teacher (003), each written with fixed service
		// ratings.
		review(userId, "001", "1001", "场地宽敞");
		review(userId, "003", "10002", "讲解细致");
		MainAc main = TestSupport.launch(MainAc.class);
		openMine(main).getView().findViewById(R.id.lineMyComment).performClick();
		MyCommentAc reviews = TestSupport.next(main, MyCommentAc.class);
		final ListView list = (ListView) reviews.findViewById(R.id.list_MyComment);
		TestSupport.waitFor(() -> list.getAdapter() != null);
		List<String> subjects = TestSupport.texts(list, R.id.tv_typeName);
		// containsAll is used because the order of the two reviews is not fixed.
		assertTrue(subjects.containsAll(Arrays.asList("老师名称:王秀兰", "场馆名称:人民公园太极园")));
		// Both text lists are read row by row, so one index picks the matching subject and
		// content.
		int teacher = subjects.indexOf("老师名称:王秀兰");
		assertEquals("讲解细致", TestSupport.texts(list, R.id.tv_myComment_content).get(teacher));
		list.performItemClick(null, teacher, teacher);
		CommentInfoAc subject = TestSupport.next(reviews, CommentInfoAc.class);
		final ListView all = (ListView) subject.findViewById(R.id.list_comm);
		TestSupport.waitFor(() -> all.getAdapter() != null);
		assertTrue(TestSupport.texts(all, R.id.tv_commcon).contains("讲解细致"));
	}

	@Test
	public void aTeacherSeesAndOpensTheirOwnCoursesAndVenues() {
		// This number is a teacher in the server's data, which the visible teacher badge confirms.
		TestSupport.login("13900000003");
		MainAc main = TestSupport.launch(MainAc.class);
		MineFm mine = openMine(main);
		assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.img_teacher).getVisibility());
		mine.getView().findViewById(R.id.lineRelatedCourses).performClick();
		RelatedCoursesAc courses = TestSupport.next(main, RelatedCoursesAc.class);
		final ListView courseList = (ListView) courses.findViewById(R.id.list_RelatedCourses);
		TestSupport.waitFor(() -> courseList.getAdapter() != null);
		assertEquals(Arrays.asList("吴式太极拳基础班"), TestSupport.texts(courseList, R.id.tv_RelatedTitle));
		courseList.performItemClick(null, 0, 0);
		// Only the courseId extra of the intent is checked; the detail screen is not launched.
		assertEquals("2004", shadowOf(courses).getNextStartedActivity().getStringExtra("courseId"));

		mine.getView().findViewById(R.id.lineVenues).performClick();
		RelatedVenuesAc venues = TestSupport.next(main, RelatedVenuesAc.class);
		final ListView venueList = (ListView) venues.findViewById(R.id.list_RelatedVenues);
		TestSupport.waitFor(() -> venueList.getAdapter() != null);
		assertEquals(Arrays.asList("世纪公园太极苑", "陆家嘴滨江太极园"), TestSupport.texts(venueList, R.id.tv_findvenue_title));
		// neither venue belongs to an organisation
		assertEquals("无", TestSupport.text(venues, R.id.tv_organizationName));
		venueList.performItemClick(null, 1, 1);
		assertEquals("1011", TestSupport.next(venues, FindVenueDetailAc.class).getIntent().getStringExtra("stadiumId"));
	}

	@Test
	public void settingsSwitchPushAndVoiceSetTheCountdownChangePasswordSendFeedbackUpdateAndLogOut() throws Exception {
		String phone = TestSupport.registered();
		TestSupport.login(phone);
		MainAc main = TestSupport.launch(MainAc.class);
		openMine(main).getView().findViewById(R.id.lineSetting).performClick();
		final SettingAc setting = TestSupport.next(main, SettingAc.class);
		assertTrue(PushManager.isWorking());
		// Each tap toggles push: off stops the push service and clears isTSC, and on restores
		// both.
		setting.findViewById(R.id.img_Message).performClick();
		assertTrue(!PushManager.isWorking() && !SharedPreferencesHelper.getBooleanForTS("isTSC"));
		setting.findViewById(R.id.img_Message).performClick();
		assertTrue(PushManager.isWorking() && SharedPreferencesHelper.getBooleanForTS("isTSC"));
		// voice off leaves push alone
		setting.findViewById(R.id.img_VoicePrompt).performClick();
		assertTrue(PushManager.isWorking() && !SharedPreferencesHelper.getBooleanForTS("isVoice"));

		setting.findViewById(R.id.ll_time).performClick();
		Dialog seconds = ShadowDialog.getLatestDialog();
		NumberPicker picker = (NumberPicker) seconds.findViewById(R.id.np_picker);
		// The listener is called directly with new value 2; the confirmed choice is shown as 10秒
		// and stored as the string "10".
		shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, 2);
		seconds.findViewById(R.id.btn_confirm).performClick();
		assertEquals("10秒", TestSupport.text(setting, R.id.tv_time));
		assertEquals("10", SharedPreferencesHelper.getString("time"));

		setting.findViewById(R.id.line_EditPassWord).performClick();
		final EditPassword password = TestSupport.next(setting, EditPassword.class);
		TestSupport.type(password, R.id.etPassWordOld, "123456");
		TestSupport.type(password, R.id.etPassWordNew, "654321");
		TestSupport.type(password, R.id.etPassWordTwo, "654321");
		password.findViewById(R.id.btn_EditPassWord).performClick();
		TestSupport.waitFor(() -> password.isFinishing());
		assertEquals("密码修改成功", TestSupport.latestToast());
		// The server's access log must not contain the new password as typed.
		assertTrue(!TestSupport.SERVER.accessLog().toString().contains("654321"));
		// A successful change sends the user on to the login screen.
		TestSupport.next(password, LoginAc.class);

		setting.findViewById(R.id.line_Feedback).performClick();
		final FeedbackAc feedback = TestSupport.next(setting, FeedbackAc.class);
		TestSupport.type(feedback, R.id.et_content, "希望增加八段锦");
		feedback.findViewById(R.id.btn_feedback).performClick();
		TestSupport.waitFor(() -> feedback.isFinishing());
		assertEquals("提交成功", TestSupport.latestToast());

		setting.findViewById(R.id.line_aboutMe).performClick();
		AboutMe about = TestSupport.next(setting, AboutMe.class);
		assertTrue(TestSupport.webData(about).contains("乐太极是一款太极拳练习与交流应用"));

		setting.findViewById(R.id.ll_updateverson).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_Determine).performClick();
		// The lambda cannot assign a local, so the intent it finds is kept in a one-element array.
		final Intent[] install = new Intent[1];
		TestSupport.waitFor(() -> (install[0] = shadowOf(setting).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The installer must be handed the saved file, byte for byte the package the server
		// serves.
		assertTrue(Arrays.equals(TestSupport.fetch(TestSupport.SERVER.baseUrl() + "/download/letaiji-1.1.0.apk"),
				Files.readAllBytes(new File(install[0].getData().getPath()).toPath())));

		setting.findViewById(R.id.btn_exitLogin).performClick();
		// Logout clears the current user and stops push.
		TestSupport.waitFor(() -> App.getInstance().getCurrentUser() == null);
		TestSupport.next(setting, LoginAc.class);
		assertTrue(!PushManager.isWorking());
		// the screens of the logged-out user close
		assertTrue(setting.isFinishing() && main.isFinishing());
	}

	@Test
	public void anUpdateThatCannotBeSavedHidesItsProgressAndSaysSo() {
		TestSupport.login(TestSupport.registered());
		SettingAc setting = TestSupport.launch(SettingAc.class);
		// Opening settings shows a checking dialog first; the test waits for it to close before
		// starting the update.
		final Dialog checking = ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> !checking.isShowing());
		// no storage card to save the package on
		ShadowEnvironment.setExternalStorageDirectory(new File(setting.getCacheDir(), "no-card").toPath());
		setting.findViewById(R.id.ll_updateverson).performClick();
		final Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_Determine).performClick();
		// the download's progress dialog closes
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != confirm && !ShadowDialog.getLatestDialog().isShowing());
		// A failed save must end with a 下载失败 toast.
		assertEquals("下载失败", TestSupport.latestToast());
	}

	@Test
	public void theProfileFormWithoutALoggedInUserRejectsTheSubmit() {
		TestSupport.SERVER.baseUrl();
		App.getInstance().setUser(null);
		MyInfoEditAc edit = TestSupport.launch(MyInfoEditAc.class);
		// With no user and an empty form, the birthday check is the first to reject the submit.
		edit.findViewById(R.id.tv_submitUserInfo).performClick();
		assertEquals("生日不能为空", TestSupport.latestToast());
	}

	// ------------------------------------------------------------------------------------------

	private static MineFm openMine(MainAc main) {
		// Settling lets the tab's fragment attach before the static MineFm.instance is read, so
		// the returned fragment is the one now shown.
		main.findViewById(R.id.meLayout).performClick();
		TestSupport.settle();
		return MineFm.instance;
	}

	/** Writes a review through the server, as WriteCommAc does. */
	private static void review(String userId, String type, String referenceId, String content) {
		// A one-element array lets the callback set the flag that the wait polls; an error fails
		// the test at once.
		final boolean[] done = new boolean[1];
		CommentPost post = new CommentPost();
		post.userId = userId;
		post.commentType = type;
		post.referenceId = referenceId;
		post.commentContent = content;
		post.serviceQuality = "5";
		post.serviceAttitude = "4";
		post.serviceEnvironment = "5";
		// The empty list sends the review without images.
		DiagramService.getInstance().submitComment(post, new ArrayList<File>(), new ServiceCallback<BaseResult>() {
			@Override
			public void done(int what, BaseResult obj) {
				done[0] = true;
			}

			@Override
			public void error(String msg) {
				fail(msg);
			}
		}, null);
		TestSupport.waitFor(() -> done[0]);
	}

	/** Collects or shares through the server, as the detail screens do. */
	private static void mark(String userId, String key, String type, String referenceId) {
		// Any key other than "shareType" is taken as a collection, and type is then sent as the
		// collection type.
		final boolean[] done = new boolean[1];
		ServiceCallback<CommonListResult<BaseResult>> callback = new ServiceCallback<CommonListResult<BaseResult>>() {
			@Override
			public void done(int what, CommonListResult<BaseResult> obj) {
				done[0] = true;
			}

			@Override
			public void error(String msg) {
				fail(msg);
			}
		};
		if (key.equals("shareType")) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", userId);
			// For shares the type travels in the map under the key name, "shareType".
			map.put(key, type);
			map.put("referenceId", referenceId);
			DiagramService.getInstance().shareInfo(map, callback);
		} else {
			CommentPost post = new CommentPost();
			post.userId = userId;
			post.collectionType = type;
			post.referenceId = referenceId;
			DiagramService.getInstance().getCollection(post, callback);
		}
		TestSupport.waitFor(() -> done[0]);
	}

	private static byte[] png() {
		// Each call returns a new array, so one test's uploads never share an array with
		// another's.
		return new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 1, 2, 3, 4 };
	}
}
