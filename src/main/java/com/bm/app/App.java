/*
 * Holds app-wide state behind a static instance that onCreate sets, so getInstance, the static
 * toast and SharedPreferencesHelper only work after the Application has been created. The
 * logged-in user and the chosen city are kept in memory and mirrored to preferences as Gson JSON.
 * Each getter reads the stored JSON only while its field is null, and each setter writes both
 * places. Two ImageLoader option sets share one placeholder rule and are built lazily. onCreate
 * also initialises ImageLoader, which must happen before any displayImage call.
 */
package com.bm.app;

import android.app.Application;
import android.widget.Toast;

import com.bm.entity.City;
import com.bm.entity.PracticeParameter;
import com.bm.entity.User;
import com.bm.helper.SharedPreferencesHelper;
import com.bm.letaiji.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class App extends Application {

	private static App instance;
	private User user;
	private City city;
	private PracticeParameter practise;
	private DisplayImageOptions listViewDisplayImageOptions;
	private DisplayImageOptions teacherImageOptions;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
	}

	/** 当前登录用户, 未登录为 null */
	public User getCurrentUser() {
		// When logged out, the field stays null, so every call reads preferences again until
		// setUser stores a user.
		if (user == null) {
			String json = SharedPreferencesHelper.getString("user");
			if (json != null) {
				user = new Gson().fromJson(json, User.class);
			}
		}
		return user;
	}

	/** null 即退出登录 */
	public void setUser(User user) {
		this.user = user;
		// Putting a null string removes the key in SharedPreferences, so getString returns null
		// and later launches start logged out.
		SharedPreferencesHelper.saveString("user", user == null ? null : new Gson().toJson(user));
	}

	/** 当前城市, 没有选过时为北京 */
	public City getCity() {
		// The default city exists only in memory and is not written, so the "city" key stays
		// absent until saveCity runs.
		if (city == null) {
			String json = SharedPreferencesHelper.getString("city");
			if (json != null) {
				city = new Gson().fromJson(json, City.class);
			} else {
				city = new City();
				city.cityName = "北京";
				city.lat = "39.915";
				city.lng = "116.404";
			}
		}
		return city;
	}

	public void saveCity(City city) {
		this.city = city;
		SharedPreferencesHelper.saveString("city", new Gson().toJson(city));
	}

	public void setPractise(PracticeParameter practise) {
		this.practise = practise;
	}

	public DisplayImageOptions getListViewDisplayImageOptions() {
		// Built once and then reused, so every list shares the same options object.
		if (listViewDisplayImageOptions == null) {
			listViewDisplayImageOptions = imageOptions(R.drawable.default_c);
		}
		return listViewDisplayImageOptions;
	}

	public DisplayImageOptions getTeacherImageOptions() {
		if (teacherImageOptions == null) {
			teacherImageOptions = imageOptions(R.drawable.default_tou);
		}
		return teacherImageOptions;
	}

	/** placeholder shows while loading, for an empty uri and on failure; memory and disk cache on */
	private static DisplayImageOptions imageOptions(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static void toast(String msg) {
		Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
	}
}
