/*
 * Exercises the Find screens' social features under Robolectric against the test server reached
 * through TestSupport: reviews with photos and averaged scores, collecting and uncollecting,
 * sharing, error reports, the leaderboard, and QQ, WeChat and Sina sign-in. Screens open either
 * through open(), which waits for their content to load, or by clicks followed by
 * TestSupport.next. Results are checked both in the views and by querying the server. The
 * logged-in user lives in App and is swapped within some tests to force a server failure or a
 * sign-out.
 */
package com.bm.letaiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.entity.User;
import com.bm.letaiji.activity.LoginAc;
import com.bm.letaiji.activity.MainAc;
import com.bm.letaiji.activity.find.CommentInfoAc;
import com.bm.letaiji.activity.find.ErrorAc;
import com.bm.letaiji.activity.find.FindCurriculumDetailAc;
import com.bm.letaiji.activity.find.FindTeacherDetailAc;
import com.bm.letaiji.activity.find.FindVenueDetailAc;
import com.bm.letaiji.activity.find.LeaderboardAc;
import com.bm.letaiji.activity.find.UserDetailAc;
import com.bm.letaiji.activity.find.WriteCommAc;
import com.bm.util.Constant;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Reviews, collections, shares, error reports, the leaderboard and third-party login. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
	/**
	 * Builds the screen with one string extra and runs it to resumed; ll_content turns visible
	 * only once the data has loaded, so waiting for it and settling leaves the views filled.
	 */
	private static <T extends Activity> T open(Class<T> type, String key, String value) {
		Intent intent = new Intent(App.getInstance(), type).putExtra(key, value);
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		TestSupport.waitFor(() -> activity.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
		TestSupport.settle();
		return activity;
	}

	/** Waits until the reply to the request just sent has closed the screen's progress dialog. */
	private static void replied() {
		// The dialog is captured at the call, so the caller must call this right after the request
		// starts; called later it could pick up an older dialog that is already closed.
		Dialog progress = ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> !progress.isShowing());
	}

	@Test
	public void writtenReviewWithCameraAndGalleryPhotosIsStoredServedAndAveraged() throws Exception {
		TestSupport.login("13800000001");
		// Venue 1008 starts with no reviews, so the count and the first served review below belong
		// to this test.
		FindVenueDetailAc venue = open(FindVenueDetailAc.class, "stadiumId", "1008");
		assertEquals("0 评价", TestSupport.text(venue, R.id.tv_commentcount));
		venue.findViewById(R.id.tv_writecomm).performClick();
		WriteCommAc write = TestSupport.next(venue, WriteCommAc.class);

		// These taps set the quality and attitude scores to 3 and 4; the untouched environment
		// score later reads 5.0.
		write.findViewById(R.id.iv_gray_td_3).performClick();
		write.findViewById(R.id.iv_gray_sd_4).performClick();
		TestSupport.type(write, R.id.et_commentContext, "场地宽敞，早上人不多");
		byte[] camera = "camera-jpeg".getBytes("UTF-8");
		byte[] gallery = "gallery-jpeg".getBytes("UTF-8");
		AdapterView<?> grid = (AdapterView<?>) write.findViewById(R.id.fgv_addImage);
		// The last grid cell adds a photo; after two photos the grid has three cells.
		grid.performItemClick(null, grid.getCount() - 1, 0);
		TestSupport.takePhoto(write, camera);
		grid.performItemClick(null, grid.getCount() - 1, 0);
		TestSupport.pickPhoto(write, new File(write.getCacheDir(), "picked.jpg"), gallery);
		assertEquals(3, ((AdapterView<?>) write.findViewById(R.id.fgv_addImage)).getCount());
		write.findViewById(R.id.btn_submit).performClick();
		TestSupport.waitFor(write::isFinishing);
		assertEquals(2, shadowOf(write).getResultCode());

		// Photos come back in the order added, camera first, and byte for byte.
		JsonObject stored = TestSupport.list("comment/searchComment.do?commentType=001&referenceId=1008").get(0).getAsJsonObject();
		assertEquals("场地宽敞，早上人不多", stored.get("commentContent").getAsString());
		JsonArray urls = stored.getAsJsonArray("allMultiUrl");
		assertTrue(Arrays.equals(camera, TestSupport.fetch(urls.get(0).getAsString())));
		assertTrue(Arrays.equals(gallery, TestSupport.fetch(urls.get(1).getAsString())));

		// Handing the result back makes the venue screen reload its count.
		TestSupport.answer(venue, write);
		TestSupport.waitFor(() -> TestSupport.text(venue, R.id.tv_commentcount).equals("1 评价"));
		venue.findViewById(R.id.tv_readcomm).performClick();
		CommentInfoAc comments = TestSupport.next(venue, CommentInfoAc.class);
		TestSupport.waitFor(() -> ((ListView) comments.findViewById(R.id.list_comm)).getAdapter() != null
				&& TestSupport.text(comments, R.id.tv_qualityscore).length() > 0);
		// With a single review, each average equals that review's own score.
		assertEquals("3.0", TestSupport.text(comments, R.id.tv_qualityscore));
		assertEquals("4.0", TestSupport.text(comments, R.id.tv_attitudescore));
		assertEquals("5.0", TestSupport.text(comments, R.id.tv_envirscore));
		ListView rows = (ListView) comments.findViewById(R.id.list_comm);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("场地宽敞，早上人不多", TestSupport.text(rows.getAdapter().getView(0, null, rows), R.id.tv_commcon));

		// A seeded review on venue 1006, opened with pageTag 1, checks how a row formats its time.
		Intent evening = new Intent(App.getInstance(), CommentInfoAc.class).putExtra("stadiumId", "1006").putExtra("pageTag", 1);
		ListView seeded = (ListView) Robolectric.buildActivity(CommentInfoAc.class, evening).setup().get().findViewById(R.id.list_comm);
		TestSupport.waitFor(() -> seeded.getAdapter() != null && seeded.getAdapter().getCount() == 1);
		assertEquals("2016-04-08  19:00", TestSupport.text(seeded.getAdapter().getView(0, null, seeded), R.id.tv_commtime));
	}

	@Test
	public void aFractionalReviewAverageShowsInTheVenuesReviewLists() {
		TestSupport.login("13800000002");
		FindVenueDetailAc venue = open(FindVenueDetailAc.class, "stadiumId", "1009");
		venue.findViewById(R.id.tv_writecomm).performClick();
		WriteCommAc write = TestSupport.next(venue, WriteCommAc.class);
		// Only attitude is tapped to 4, so with the other two at the 5 seen untouched above the
		// average is 14/3 ≈ 4.67; the 0.5 tolerance allows a bar that rounds to its step.
		write.findViewById(R.id.iv_gray_sd_4).performClick();
		TestSupport.type(write, R.id.et_commentContext, "老师很耐心");
		write.findViewById(R.id.btn_submit).performClick();
		TestSupport.waitFor(write::isFinishing);
		TestSupport.answer(venue, write);
		// The venue's own list and CommentInfoAc's list are both checked for the same average.
		ListView detail = (ListView) venue.findViewById(R.id.list_findvenue_comm);
		TestSupport.waitFor(() -> detail.getAdapter() != null && detail.getAdapter().getCount() == 1);
		View row = detail.getAdapter().getView(0, null, detail);
		assertEquals(4.7f, ((RatingBar) row.findViewById(R.id.room_ratingbar)).getRating(), 0.5f);

		venue.findViewById(R.id.tv_readcomm).performClick();
		ListView all = (ListView) TestSupport.next(venue, CommentInfoAc.class).findViewById(R.id.list_comm);
		TestSupport.waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 1);
		row = all.getAdapter().getView(0, null, all);
		assertEquals(4.7f, ((RatingBar) row.findViewById(R.id.room_ratingbar_comm)).getRating(), 0.5f);
	}

	@Test
	public void courseIsCollectedAndUncollectedFromItsDetail() throws Exception {
		User user = TestSupport.login("13800000002");
		FindCurriculumDetailAc course = open(FindCurriculumDetailAc.class, "courseId", "2004");
		// collectionType 002 with this referenceId and userId selects this user's collection of
		// the course.
		String query = "collection/searchCollection.do?collectionType=002&referenceId=2004&userId=" + user.userId;
		assertEquals(0, TestSupport.list(query).size());
		TextView collect = (TextView) course.findViewById(R.id.tv_collect);
		// The text colour is the only visible sign of the collected state, so it serves as the
		// wait condition.
		int normal = collect.getCurrentTextColor();

		collect.performClick();
		TestSupport.waitFor(() -> collect.getCurrentTextColor() != normal);
		assertEquals(1, TestSupport.list(query).size());

		collect.performClick();
		TestSupport.waitFor(() -> collect.getCurrentTextColor() == normal);
		assertEquals(0, TestSupport.list(query).size());
	}

	@Test
	public void failedUncollectShowsTheServersMessage() {
		User user = TestSupport.login("13800000003");
		String query = "collection/searchCollection.do?userId=" + user.userId;
		// Venues use collectionType 001 and teachers 003 in the same query.
		failThenUncollect(open(FindVenueDetailAc.class, "stadiumId", "1013"), user, query + "&collectionType=001&referenceId=1013");
		failThenUncollect(open(FindTeacherDetailAc.class, "teacherId", "10002"), user, query + "&collectionType=003&referenceId=10002");
	}

	/** Collects from the screen, lets an un-collect fail, then shows that the next tap removes. */
	private static void failThenUncollect(Activity screen, User user, String query) {
		TextView collect = (TextView) screen.findViewById(R.id.tv_collect);
		int normal = collect.getCurrentTextColor();
		collect.performClick();
		TestSupport.waitFor(() -> collect.getCurrentTextColor() != normal);
		// An id the server doesn't know makes the uncollect request fail with the server's
		// message.
		User unknown = new User();
		unknown.userId = "99999999";
		App.getInstance().setUser(unknown);
		// Cleared so latestToast can only return the toast from the failing request.
		ShadowToast.reset();
		collect.performClick();
		TestSupport.waitFor(() -> "用户不存在".equals(TestSupport.latestToast()));
		// After the failure the screen still shows collected.
		assertTrue(collect.getCurrentTextColor() != normal);
		// With the real user back the same tap removes it, and the server list confirms nothing
		// remains.
		App.getInstance().setUser(user);
		collect.performClick();
		TestSupport.waitFor(() -> collect.getCurrentTextColor() == normal);
		assertEquals(0, TestSupport.list(query).size());
	}

	@Test
	public void sharedTeacherIsRecordedOnTheServer() throws Exception {
		User user = TestSupport.login("13800000001");
		FindTeacherDetailAc teacher = open(FindTeacherDetailAc.class, "teacherId", "10003");
		// The share request shows a progress dialog; the success toast follows the reply.
		teacher.findViewById(R.id.tv_share).performClick();
		replied();
		TestSupport.waitFor(() -> "分享成功".equals(TestSupport.latestToast()));
		// The social service is read back for the last share's title, the teacher's name.
		assertEquals("李明远", UMServiceFactory.getUMSocialService(Constant.DESCRIPTOR).getLastShare().getString("title"));
		JsonArray shared = TestSupport.list("teacher/searchShareTeacher.do?userId=" + user.userId);
		// The shared teacher's id comes back in the userId field.
		assertEquals("10003", shared.get(0).getAsJsonObject().get("userId").getAsString());
	}

	@Test
	public void wrongDataIsReported() {
		TestSupport.login("13800000001");
		FindVenueDetailAc venue = open(FindVenueDetailAc.class, "stadiumId", "1002");
		venue.findViewById(R.id.tv_error).performClick();
		ErrorAc error = TestSupport.next(venue, ErrorAc.class);
		// Without an error type the submit is refused with a toast before anything is sent.
		error.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择错误类型再提交", TestSupport.latestToast());
		// ll_location chooses the location error type.
		error.findViewById(R.id.ll_location).performClick();
		TestSupport.type(error, R.id.et_errorContent, "地址应为雁荡路107号");
		TestSupport.type(error, R.id.et_errorMobileNumber, "13800000001");
		error.findViewById(R.id.btn_submit).performClick();
		TestSupport.waitFor(error::isFinishing);
		assertEquals("提交成功", TestSupport.latestToast());
	}

	@Test
	public void leaderboardRanksPracticeAndOpensAUsersProfile() throws Exception {
		User user = TestSupport.login("13800000002");
		MainAc main = TestSupport.launch(MainAc.class);
		// findLayout switches to the Find tab; settle lets it load before ll_leader is clicked.
		main.findViewById(R.id.findLayout).performClick();
		TestSupport.settle();
		main.findViewById(R.id.ll_leader).performClick();
		LeaderboardAc board = TestSupport.next(main, LeaderboardAc.class);
		ListView rows = (ListView) board.findViewById(R.id.lv_leaderboard);
		// One reply each for the first load, the month view and the user ranking.
		replied();
		board.findViewById(R.id.tv_month).performClick();
		replied();
		board.findViewById(R.id.btn_user).performClick();
		replied();
		assertTrue(rows.getAdapter().getCount() > 0);
		int mine = -1;
		// Every row must be level 1; the loop also finds this user's row.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			User row = (User) rows.getAdapter().getItem(i);
			assertEquals("1", row.userLevel);
			if (row.userId.equals(user.userId)) {
				mine = i;
			}
		}
		// The shown rank is the 1-based position of this user's row.
		assertEquals(String.valueOf(mine + 1), TestSupport.text(board, R.id.tv_rank));
		assertEquals("您本月的排行是 ", TestSupport.text(board, R.id.tv_charts));

		rows.performItemClick(null, mine, 0);
		UserDetailAc detail = TestSupport.next(board, UserDetailAc.class);
		TestSupport.waitFor(() -> TestSupport.text(detail, R.id.tv_username).length() > 0
				&& ((AdapterView<?>) detail.findViewById(R.id.gv_pic)).getAdapter() != null);
		assertEquals("晨练达人", TestSupport.text(detail, R.id.tv_username));
		// The photo grid shows as many items as the server's image list holds.
		assertEquals(TestSupport.list("member/getUserImages.do?userId=" + user.userId).size(),
				((AdapterView<?>) detail.findViewById(R.id.gv_pic)).getAdapter().getCount());
	}

	@Test
	public void qqWechatAndSinaSignInsMakeThenFindTheMember() {
		String[] platforms = { "qq", "weixin", "sina" };
		int[] buttons = { R.id.tvQQ, R.id.tvWetch, R.id.tvSina };
		for (int p = 0; p < platforms.length; p++) {
			String platform = platforms[p];
			// nanoTime makes the uid new on each run, so the first sign-in creates a member.
			String uid = "uid-" + platform + "-" + System.nanoTime();
			// These properties set the uid and nickname the platform sign-in returns.
			System.setProperty("umeng." + platform + ".uid", uid);
			System.setProperty("umeng." + platform + ".name", "拳友" + platform);
			String first = null;
			// Two rounds: the first creates the member, the second must find the same userId.
			for (int time = 0; time < 2; time++) {
				// Signing out first makes each round a fresh login.
				App.getInstance().setUser(null);
				LoginAc login = TestSupport.launch(LoginAc.class);
				login.findViewById(buttons[p]).performClick();
				TestSupport.waitFor(login::isFinishing);
				User user = App.getInstance().getCurrentUser();
				assertEquals("拳友" + platform, user.userName);
				// Each successful sign-in finishes LoginAc and starts MainAc.
				assertEquals(MainAc.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
				if (first == null) {
					first = user.userId;
				} else {
					assertEquals(first, user.userId);
				}
			}
			// Cleared so the next platform's rounds see only their own values.
			System.clearProperty("umeng." + platform + ".uid");
			System.clearProperty("umeng." + platform + ".name");
		}
	}
}
