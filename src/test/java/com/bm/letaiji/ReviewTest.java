package com.bm.letaiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.app.App;
import com.bm.entity.User;
import com.bm.entity.res.CommonResult;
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
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;
import com.bm.util.Constant;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

/** Reviews, collections, shares, error reports, the leaderboard and third-party login. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

	@Before
	public void server() {
		assertNotNull(TestSupport.SERVER);
	}

	/** Logs in through the server with a seeded account and keeps the user it returns. */
	private static User login(String mobile) {
		final User[] user = new User[1];
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobileNumber", mobile);
		map.put("password", "123456");
		UserService.getInstance().login(map, new ServiceCallback<CommonResult<User>>() {
			@Override
			public void done(int what, CommonResult<User> obj) {
				user[0] = obj.data;
			}

			@Override
			public void error(String msg) {
				throw new AssertionError(msg);
			}
		});
		TestSupport.waitFor(() -> user[0] != null);
		App.getInstance().setUser(user[0]);
		return user[0];
	}

	private static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** The data array of a list endpoint, asked as the app would. */
	private static JsonArray list(String path) throws Exception {
		String json = new String(fetch(TestSupport.SERVER.baseUrl() + "/taiji/app/" + path), "UTF-8");
		return JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("data");
	}

	private static <T extends Activity> T open(Class<T> type, String key, String value) {
		Intent intent = new Intent(App.getInstance(), type).putExtra(key, value);
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		TestSupport.waitFor(() -> activity.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
		TestSupport.settle();
		return activity;
	}

	/** Waits until the reply to the request just sent has closed the screen's progress dialog. */
	private static void replied() {
		Dialog progress = ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> !progress.isShowing());
	}

	private static TextView text(Activity activity, int id) {
		return (TextView) activity.findViewById(id);
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static File photo(String path, byte[] bytes) throws Exception {
		File file = new File(path);
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
		return file;
	}

	@Test
	public void writtenReviewWithCameraAndGalleryPhotosIsStoredServedAndAveraged() throws Exception {
		login("13800000001");
		FindVenueDetailAc venue = open(FindVenueDetailAc.class, "stadiumId", "1008");
		assertEquals("0 评价", text(venue, R.id.tv_commentcount).getText().toString());
		venue.findViewById(R.id.tv_writecomm).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(venue).getNextStartedActivityForResult();
		WriteCommAc write = Robolectric.buildActivity(WriteCommAc.class, asked.intent).setup().get();

		write.findViewById(R.id.iv_gray_td_3).performClick();
		write.findViewById(R.id.iv_gray_sd_4).performClick();
		((EditText) write.findViewById(R.id.et_commentContext)).setText("场地宽敞，早上人不多");
		byte[] camera = "camera-jpeg".getBytes("UTF-8");
		byte[] gallery = "gallery-jpeg".getBytes("UTF-8");
		for (int choice : new int[] { R.id.btn_1, R.id.btn_2 }) {
			AdapterView<?> grid = (AdapterView<?>) write.findViewById(R.id.fgv_addImage);
			grid.performItemClick(null, grid.getCount() - 1, 0);
			ShadowDialog.getLatestDialog().findViewById(choice).performClick();
			ShadowActivity.IntentForResult capture = shadowOf(write).getNextStartedActivityForResult();
			if (choice == R.id.btn_1) {
				assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
				Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
				photo(output.getPath(), camera);
				shadowOf(write).receiveResult(capture.intent, Activity.RESULT_OK, null);
			} else {
				assertEquals(Intent.ACTION_PICK, capture.intent.getAction());
				File picked = photo(new File(write.getCacheDir(), "picked.jpg").getPath(), gallery);
				shadowOf(write).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
			}
		}
		assertEquals(3, ((AdapterView<?>) write.findViewById(R.id.fgv_addImage)).getCount());
		write.findViewById(R.id.btn_submit).performClick();
		TestSupport.waitFor(write::isFinishing);
		assertEquals(2, shadowOf(write).getResultCode());

		JsonObject stored = list("comment/searchComment.do?commentType=001&referenceId=1008").get(0).getAsJsonObject();
		assertEquals("场地宽敞，早上人不多", stored.get("commentContent").getAsString());
		JsonArray urls = stored.getAsJsonArray("allMultiUrl");
		assertTrue(Arrays.equals(camera, fetch(urls.get(0).getAsString())));
		assertTrue(Arrays.equals(gallery, fetch(urls.get(1).getAsString())));

		shadowOf(venue).receiveResult(asked.intent, 2, shadowOf(write).getResultIntent());
		TestSupport.waitFor(() -> text(venue, R.id.tv_commentcount).getText().toString().equals("1 评价"));
		venue.findViewById(R.id.tv_readcomm).performClick();
		CommentInfoAc comments = TestSupport.next(venue, CommentInfoAc.class);
		TestSupport.waitFor(() -> ((ListView) comments.findViewById(R.id.list_comm)).getAdapter() != null
				&& text(comments, R.id.tv_qualityscore).getText().length() > 0);
		assertEquals("3.0", text(comments, R.id.tv_qualityscore).getText().toString());
		assertEquals("4.0", text(comments, R.id.tv_attitudescore).getText().toString());
		assertEquals("5.0", text(comments, R.id.tv_envirscore).getText().toString());
		ListView rows = (ListView) comments.findViewById(R.id.list_comm);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("场地宽敞，早上人不多", rowText(row, R.id.tv_commcon));
	}

	@Test
	public void courseIsCollectedAndUncollectedFromItsDetail() throws Exception {
		User user = login("13800000002");
		FindCurriculumDetailAc course = open(FindCurriculumDetailAc.class, "courseId", "2004");
		String query = "collection/searchCollection.do?collectionType=002&referenceId=2004&userId=" + user.userId;
		assertEquals(0, list(query).size());
		TextView collect = text(course, R.id.tv_collect);
		int normal = collect.getCurrentTextColor();

		collect.performClick();
		TestSupport.waitFor(() -> collect.getCurrentTextColor() != normal);
		assertEquals(1, list(query).size());

		collect.performClick();
		TestSupport.waitFor(() -> collect.getCurrentTextColor() == normal);
		assertEquals(0, list(query).size());
	}

	@Test
	public void failedUncollectShowsTheServersMessage() {
		login("13800000003");
		FindVenueDetailAc venue = open(FindVenueDetailAc.class, "stadiumId", "1013");
		TextView collect = text(venue, R.id.tv_collect);
		int normal = collect.getCurrentTextColor();
		collect.performClick();
		TestSupport.waitFor(() -> collect.getCurrentTextColor() != normal);
		User unknown = new User();
		unknown.userId = "99999999";
		App.getInstance().setUser(unknown);
		collect.performClick();
		TestSupport.waitFor(() -> "用户不存在".equals(TestSupport.latestToast()));
		assertTrue(collect.getCurrentTextColor() != normal);
	}

	@Test
	public void sharedTeacherIsRecordedOnTheServer() throws Exception {
		User user = login("13800000001");
		FindTeacherDetailAc teacher = open(FindTeacherDetailAc.class, "teacherId", "10003");
		teacher.findViewById(R.id.tv_share).performClick();
		replied();
		TestSupport.waitFor(() -> "分享成功".equals(TestSupport.latestToast()));
		assertEquals("李明远", UMServiceFactory.getUMSocialService(Constant.DESCRIPTOR).getLastShare().getString("title"));
		JsonArray shared = list("teacher/searchShareTeacher.do?userId=" + user.userId);
		assertEquals("10003", shared.get(0).getAsJsonObject().get("userId").getAsString());
	}

	@Test
	public void wrongDataIsReported() {
		login("13800000001");
		FindVenueDetailAc venue = open(FindVenueDetailAc.class, "stadiumId", "1002");
		venue.findViewById(R.id.tv_error).performClick();
		ErrorAc error = TestSupport.next(venue, ErrorAc.class);
		error.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择错误类型再提交", TestSupport.latestToast());
		error.findViewById(R.id.ll_location).performClick();
		((EditText) error.findViewById(R.id.et_errorContent)).setText("地址应为雁荡路107号");
		((EditText) error.findViewById(R.id.et_errorMobileNumber)).setText("13800000001");
		error.findViewById(R.id.btn_submit).performClick();
		TestSupport.waitFor(error::isFinishing);
		assertEquals("提交成功", TestSupport.latestToast());
	}

	@Test
	public void leaderboardRanksPracticeAndOpensAUsersProfile() throws Exception {
		User user = login("13800000002");
		MainAc main = Robolectric.buildActivity(MainAc.class).setup().get();
		main.findViewById(R.id.findLayout).performClick();
		TestSupport.settle();
		main.findViewById(R.id.ll_leader).performClick();
		LeaderboardAc board = TestSupport.next(main, LeaderboardAc.class);
		ListView rows = (ListView) board.findViewById(R.id.lv_leaderboard);
		replied();
		board.findViewById(R.id.tv_month).performClick();
		replied();
		board.findViewById(R.id.btn_user).performClick();
		replied();
		assertTrue(rows.getAdapter().getCount() > 0);
		int mine = -1;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			User row = (User) rows.getAdapter().getItem(i);
			assertEquals("1", row.userLevel);
			if (row.userId.equals(user.userId)) {
				mine = i;
			}
		}
		assertEquals(String.valueOf(mine + 1), text(board, R.id.tv_rank).getText().toString());
		assertEquals("您本月的排行是 ", text(board, R.id.tv_charts).getText().toString());

		rows.performItemClick(null, mine, 0);
		UserDetailAc detail = TestSupport.next(board, UserDetailAc.class);
		TestSupport.waitFor(() -> text(detail, R.id.tv_username).getText().length() > 0
				&& ((AdapterView<?>) detail.findViewById(R.id.gv_pic)).getAdapter() != null);
		assertEquals("晨练达人", text(detail, R.id.tv_username).getText().toString());
		assertEquals(list("member/getUserImages.do?userId=" + user.userId).size(),
				((AdapterView<?>) detail.findViewById(R.id.gv_pic)).getAdapter().getCount());
	}

	@Test
	public void qqWechatAndSinaSignInsMakeThenFindTheMember() {
		String[] platforms = { "qq", "weixin", "sina" };
		int[] buttons = { R.id.tvQQ, R.id.tvWetch, R.id.tvSina };
		for (int p = 0; p < platforms.length; p++) {
			String platform = platforms[p];
			String uid = "uid-" + platform + "-" + System.nanoTime();
			System.setProperty("umeng." + platform + ".uid", uid);
			System.setProperty("umeng." + platform + ".name", "拳友" + platform);
			String first = null;
			for (int time = 0; time < 2; time++) {
				App.getInstance().setUser(null);
				LoginAc login = Robolectric.buildActivity(LoginAc.class).setup().get();
				login.findViewById(buttons[p]).performClick();
				TestSupport.waitFor(login::isFinishing);
				User user = App.getInstance().getUser_2();
				assertEquals("拳友" + platform, user.userName);
				assertEquals(MainAc.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
				if (first == null) {
					first = user.userId;
				} else {
					assertEquals(first, user.userId);
				}
			}
			System.clearProperty("umeng." + platform + ".uid");
			System.clearProperty("umeng." + platform + ".name");
		}
	}
}
