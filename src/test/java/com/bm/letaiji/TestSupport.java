package com.bm.letaiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.app.App;
import com.bm.entity.User;
import com.bm.entity.res.CommonResult;
import com.bm.helper.SharedPreferencesHelper;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import server.Backend;

/** Starts the backend replacement on a loopback port and points the app at it; waits for replies. */
public final class TestSupport {
	// starts when a helper here is first called; the app takes the host once, so a test begins with one (launch, login, ...)
	public static final Backend SERVER = start();
	private static int phones;

	private static Backend start() {
		Backend backend = Backend.start(0);
		System.setProperty("letaiji.api.host", backend.baseUrl() + "/");
		return backend;
	}

	private TestSupport() {
	}

	/** Runs the main looper until the condition holds; replies arrive from a background thread. */
	public static void waitFor(Callable<Boolean> condition) {
		try {
			for (int i = 0; i < 1000; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		fail("condition not met in time");
	}

	/** Lets pending replies arrive and be handled. */
	public static void settle() {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the latest toast, plain or with the app's own view. */
	public static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View view = toast.getView();
		if (view != null && view.findViewById(R.id.tv) != null) {
			return ((TextView) view.findViewById(R.id.tv)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Starts the activity that the given one asked for, as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts a screen as the launcher would, the server already up. */
	public static <T extends Activity> T launch(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Hands the result of a finished screen back to the one that started it, as the system would. */
	public static void answer(Activity caller, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the text into a screen's edit box. */
	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Sets the date in the date picker just opened (month from 0) and confirms it. */
	public static void pickDate(int year, int month0, int day) {
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month0, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Chooses the camera (btn_1) in the photo dialog just opened; the camera saves the bytes where it was asked to. */
	public static void takePhoto(Activity activity, byte[] photo) throws IOException {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		write(new File(output.getPath()), photo);
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	/** Chooses the gallery (btn_2) in the photo dialog just opened; the gallery hands back the file with the bytes. */
	public static void pickPhoto(Activity activity, File file, byte[] photo) throws IOException {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		write(file, photo);
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/** Waits for the screen's web view (R.id.webview) to be given its page and returns the page's text. */
	public static String webData(Activity activity) {
		WebView web = (WebView) activity.findViewById(R.id.webview);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** The text of a screen's text view. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of a text view inside a row or other view. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The texts of one text view in every row of a list. */
	public static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(text(list.getAdapter().getView(i, null, list), id));
		}
		return texts;
	}

	/** A phone number that no account has yet. */
	public static String freshPhone() {
		return String.format("1370000%04d", ++phones);
	}

	/** A fresh account made on the server as the registration screens make it, password 123456; returns its phone. */
	public static String registered() {
		String phone = freshPhone();
		call("common/getAuthCode.do?mobileNumber=" + phone);
		call("member/regist.do?mobileNumber=" + phone + "&password=123456&authCode=" + Backend.lastCode(phone));
		return phone;
	}

	/** Logs in through UserService with password 123456 and keeps the user as LoginAc does. */
	public static User login(String phone) {
		User[] user = new User[1];
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mobileNumber", phone);
		map.put("password", "123456");
		UserService.getInstance().login(map, new ServiceCallback<CommonResult<User>>() {
			@Override
			public void done(int what, CommonResult<User> obj) {
				user[0] = obj.data;
			}

			@Override
			public void error(String msg) {
				fail(msg);
			}
		});
		waitFor(() -> user[0] != null);
		SharedPreferencesHelper.saveString("passWord", "123456");
		SharedPreferencesHelper.saveString("userId", user[0].userId);
		App.getInstance().setUser(user[0]);
		return user[0];
	}

	/** The body of a GET on the given address. */
	public static byte[] fetch(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A GET on the server's API (path and query) that must succeed; returns the reply's text. */
	public static String call(String path) {
		String reply = new String(fetch(SERVER.baseUrl() + "/taiji/app/" + path), StandardCharsets.UTF_8);
		assertTrue(reply, reply.contains("\"status\":1"));
		return reply;
	}

	/** The data array of a list endpoint's reply. */
	public static JsonArray list(String path) {
		return JsonParser.parseString(call(path)).getAsJsonObject().getAsJsonArray("data");
	}

	/** Writes the bytes into the file and returns the file. */
	public static File write(File file, byte[] data) throws IOException {
		Files.write(file.toPath(), data);
		return file;
	}
}
