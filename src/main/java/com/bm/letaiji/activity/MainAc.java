/*
 * Main tabbed screen that hosts four fragments behind a bottom bar and keeps the user, push and
 * unread-message state current. onCreate starts the push service, registers a custom notification
 * style and starts a location request, then shows the home tab. Each onResume fetches the user
 * profile. On success it replaces the cached user, sends the push binding to the server and
 * refreshes MineFm. After success or failure it fetches the unread count, which updates the badge
 * and MessageFm. Tab switches hide every fragment in one transaction, then add the chosen one on
 * first use or show it again.
 */
package com.bm.letaiji.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.location.BDLocation;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.entity.UnreadMsg;
import com.bm.entity.User;
import com.bm.entity.res.BaseResult;
import com.bm.entity.res.CommonResult;
import com.bm.helper.BDLocationHelper;
import com.bm.helper.SharedPreferencesHelper;
import com.bm.letaiji.R;
import com.bm.letaiji.activity.push.Utils;
import com.bm.letaiji.fm.FindFm;
import com.bm.letaiji.fm.IndexFm;
import com.bm.letaiji.fm.MessageFm;
import com.bm.letaiji.fm.MineFm;
import com.bm.service.DiagramService;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;

import java.util.HashMap;

@SuppressLint("NewApi")
public class MainAc extends BaseActivity implements View.OnClickListener {
	static final String TAG = MainAc.class.getSimpleName();
	/**
	 * Assigned in each onCreate, so it holds the most recently created instance; the getUserInfo
	 * callbacks toast through it.
	 */
	public static MainAc instance = null;
	private Context context;

	private View indexLayout;

	private View messageLayout;

	private View findLayout;

	private View meLayout;

	private ImageView iv_a;

	private ImageView iv_b;

	private ImageView iv_c;

	private ImageView iv_d;

	private FragmentManager fragmentManager;

	// 四个Fragment对象
	private IndexFm indexFm;

	private MessageFm messageFm;

	private FindFm findFm;

	private MineFm mineFm;

	private TextView tv_count;

	/**
	 * Unread count as text from the server; setCount hides the badge only for "0", and it is
	 * handed to MessageFm whenever that tab is shown again.
	 */
	private String count = "0";
	/**
	 * Paired with count and passed along with it to MessageFm.refush.
	 */
	private String pushTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_mian);
		instance = this;
		rl_top.setVisibility(View.GONE);
		context = this;
		initView();
		fragmentManager = getFragmentManager();
		// The tags looked up here must match the ones given to transaction.add in setTabSelection,
		// or recovered fragments would be missed and duplicates added.
		if (savedInstanceState != null) {// 重建时取回系统已恢复的 Fragment, 不再重复添加
			indexFm = (IndexFm) fragmentManager.findFragmentByTag("index");
			messageFm = (MessageFm) fragmentManager.findFragmentByTag("message");
			findFm = (FindFm) fragmentManager.findFragmentByTag("find");
			mineFm = (MineFm) fragmentManager.findFragmentByTag("mine");
		}
		// On a rebuilt activity the recovered home fragment is shown instead of being created
		// again.
		setTabSelection(0);
	}

	private void initView() {
		final Resources resource = this.getResources();
		final String pkgName = this.getPackageName();
		// 推送服务
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(this, "api_key"));
		// 自定义的通知样式，编号1
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				resource.getIdentifier("notification_custom_builder", "layout",
						pkgName),
				resource.getIdentifier("notification_icon", "id", pkgName),
				resource.getIdentifier("notification_title", "id", pkgName),
				resource.getIdentifier("notification_text", "id", pkgName));
		// The notification layout and view ids above are resolved by name at run time, so a
		// renamed resource yields id 0 rather than a build error.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier(
				"simple_notification_icon", "drawable", pkgName));
		Uri soundUri = Uri.withAppendedPath(
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6");
		cBuilder.setNotificationSound(soundUri.toString());
		PushManager.setNotificationBuilder(this, 1, cBuilder);

		tv_count = findTextViewById(R.id.tv_count);

		indexLayout = findViewById(R.id.indexLayout);
		messageLayout = findViewById(R.id.messageLayout);
		findLayout = findViewById(R.id.findLayout);
		meLayout = findViewById(R.id.meLayout);
		iv_a = (ImageView) findViewById(R.id.iv_a);
		iv_b = (ImageView) findViewById(R.id.iv_b);
		iv_c = (ImageView) findViewById(R.id.iv_c);
		iv_d = (ImageView) findViewById(R.id.iv_d);

		indexLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		findLayout.setOnClickListener(this);
		meLayout.setOnClickListener(this);

		// The listener ignores the fix; the helper is stopped in onKeyDown when the user leaves by
		// double back press.
		BDLocationHelper.locate(this,
				new BDLocationHelper.MyLocationListener() {
					@Override
					public void success(BDLocation location) {
					}
				});
	}

	/**
	 * 获取数据
	 */
	public void initData() {
		// Without a logged-in user with a non-empty id no request is made and the badge keeps its
		// old state; a response with null data also changes nothing.
		User user = App.getInstance().getCurrentUser();
		if (user != null && !TextUtils.isEmpty(user.userId)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", user.userId);
			DiagramService.getInstance().getUnMsg(map,
					new ServiceCallback<CommonResult<UnreadMsg>>() {

						@Override
						public void error(String msg) {
							hideProgressDialog();
							dialogToast(msg);
						}

						@Override
						public void done(int what, CommonResult<UnreadMsg> obj) {
							hideProgressDialog();
							if (obj.data != null) {
								UnreadMsg uInfo = obj.data;
								count = uInfo.unReadMsgCount;
								pushTime = uInfo.pushTime;
								setCount(count,pushTime);
							}
						}
					});
		}
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		// Resets all four icons to their _h images and white backgrounds so that setTabSelection
		// can then highlight exactly one tab.
		iv_a.setImageResource(R.drawable.index_a_h);
		iv_b.setImageResource(R.drawable.index_b_h);
		iv_c.setImageResource(R.drawable.index_c_h);
		iv_d.setImageResource(R.drawable.index_d_h);
		indexLayout.setBackgroundResource(R.color.white);
		messageLayout.setBackgroundResource(R.color.white);
		findLayout.setBackgroundResource(R.color.white);
		meLayout.setBackgroundResource(R.color.white);
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction) {
		// Each check is needed because fragments are only created the first time their tab is
		// selected.
		if (indexFm != null) {
			transaction.hide(indexFm);
		}
		if (messageFm != null) {
			transaction.hide(messageFm);
		}
		if (findFm != null) {
			transaction.hide(findFm);
		}
		if (mineFm != null) {
			transaction.hide(mineFm);
		}
	}

	@Override
	public void onClick(View v) {
		// Home hides the title bar. The other tabs show it with a title and hide the left button.
		// The message and mine tabs return to the login screen before switching when no user is
		// cached, so the current tab stays selected.
		switch (v.getId()) {
			case R.id.indexLayout:
				setTabSelection(0);
				rl_top.setVisibility(View.GONE);
				break;
			case R.id.messageLayout:
				if (App.getInstance().getCurrentUser() == null) {
					openActivity(LoginAc.class);
					return;
				}
				setTabSelection(1);
				rl_top.setVisibility(View.VISIBLE);
				setTitleName("消息");
				hideLeft();
				// Opening the message tab also re-fetches the unread count.
				initData();
				break;
			case R.id.findLayout:
				rl_top.setVisibility(View.VISIBLE);
				setTabSelection(2);
				setTitleName("发现");
				hideLeft();
				break;
			case R.id.meLayout:
				if (App.getInstance().getCurrentUser() == null) {
					openActivity(LoginAc.class);
					return;
				}
				rl_top.setVisibility(View.VISIBLE);
				setTabSelection(3);
				setTitleName("我的");

				hideLeft();
				break;
			default:
				break;
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示首页，1表示消息，2表示发现，其他表示我的
	 */
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		// One transaction per switch: hide everything, then add or show the target, and commit at
		// the end so only one fragment is visible.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		switch (index) {
			case 0:
				// 当点击了首页tab时，改变控件的图片和背景
				iv_a.setImageResource(R.drawable.index_a);
				indexLayout.setBackgroundResource(R.drawable.radio_black_btn);
				if (indexFm == null) {
					indexFm = new IndexFm();
					transaction.add(R.id.content, indexFm, "index");
				} else {
					transaction.show(indexFm);
				}
				break;
			case 1:
				// 当点击了消息tab时，改变控件的图片和背景
				iv_b.setImageResource(R.drawable.index_b);
				messageLayout.setBackgroundResource(R.drawable.radio_black_btn);
				// A freshly added MessageFm gets no count here; only a re-shown one is refreshed
				// with the stored count and pushTime, and later counts arrive through setCount.
				if (messageFm == null) {
					messageFm = new MessageFm();
					transaction.add(R.id.content, messageFm, "message");
				} else {
					transaction.show(messageFm);
					messageFm.refush(count,pushTime);
				}
				break;
			case 2:
				// 当点击了发现tab时，改变控件的图片和背景
				iv_c.setImageResource(R.drawable.index_c);
				findLayout.setBackgroundResource(R.drawable.radio_black_btn);
				if (findFm == null) {
					findFm = new FindFm();
					transaction.add(R.id.content, findFm, "find");
				} else {
					transaction.show(findFm);
				}
				break;
			// Index 3 and any other value not matched above select the mine tab.
			default:
				// 当点击了我的tab时，改变控件的图片和背景
				iv_d.setImageResource(R.drawable.index_d);
				meLayout.setBackgroundResource(R.drawable.radio_black_btn);
				if (mineFm == null) {
					mineFm = new MineFm();
					transaction.add(R.id.content, mineFm, "mine");
				} else {
					transaction.show(mineFm);
				}
				break;
		}
		transaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, including right after onCreate, so the profile and
		// counts are refreshed each time.
		getUserInfo();
	}

	/**
	 * 获取用户信息
	 */
	public void getUserInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		User usr = App.getInstance().getCurrentUser();
		// With no usable user id, the method returns before any request, so initData is not
		// reached through this path either.
		if (usr != null && !TextUtils.isEmpty(usr.userId)) {
			map.put("userId", usr.userId);
		} else {
			return;
		}
		UserService.getInstance().getUserInfo(map,
				new ServiceCallback<CommonResult<User>>() {

					@Override
					public void error(String msg) {
						// A failed profile fetch still goes on to refresh the unread count.
						instance.toast(msg);
						initData();
					}

					@Override
					public void done(int what, CommonResult<User> obj) {
						if (obj != null && obj.data != null) {
							// The cached user is cleared first and then set to the fresh server
							// copy.
							App.getInstance().setUser(null);
							App.getInstance().setUser(obj.data);
							// The push binding is re-sent after every successful profile fetch,
							// and the mine fragment is refreshed only if it exists.
							push();
							if (MineFm.instance != null) {
								MineFm.instance.initData();
							}
						} else {
							instance.toast("获取数据失败");
						}
						// Reached whether or not data came back, so the unread count is always
						// requested after a profile response.
						initData();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Time of the last back press that showed the exit hint; starting at 0 makes the first press
	 * always show the hint.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: a press at 10000 ms stores exitTime; a press at 11500 ms (1500 ≤ 2000)
		// finishes; a press at 12500 ms instead shows the hint again and resets exitTime.
		// Returning true consumes the key so the default back handling does not close the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 两秒内再按一次返回键才退出
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.index_double_back_exit), Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// Location updates are stopped only on this exit path.
				BDLocationHelper.stopLocation();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}


	/**
	 * 消息数
	 */
	private void setCount(String data,String pushTime) {
		// Only the exact string "0" hides the badge; any other value is shown as its text.
		if ("0".equals(data)) {
			tv_count.setVisibility(View.GONE);
		} else {
			tv_count.setText(data);
			tv_count.setVisibility(View.VISIBLE);
		}
		// MessageFm is updated only once it has been created by selecting its tab.
		if (messageFm != null) {
			messageFm.refush(data,pushTime);
		}
	}

	// 更新
	public void refushTextNum() {
		// Public entry point that re-fetches the unread count through initData.
		initData();
	}

	/**
	 * 推送
	 */
	public void push() {
		// Sends the push channel and push user ids saved in shared preferences together with the
		// app user id; empty saved values are replaced by fixed fallback strings first. The done
		// callback ignores the result and errors are only toasted.
		if (App.getInstance().getCurrentUser() != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			String channelId = SharedPreferencesHelper.getString("channelId");
			String baiduUserId = SharedPreferencesHelper.getString("baiduUserId");
			if (TextUtils.isEmpty(channelId)) {
				channelId = "YOUR_CHANNEL_ID";
			}
			if (TextUtils.isEmpty(baiduUserId)) {
				baiduUserId = "YOUR_BAIDU_USER_ID";
			}
			map.put("baiduUserId", baiduUserId);
			map.put("channelId", channelId);
			map.put("deviceType", "3");
			map.put("appUserId", App.getInstance().getCurrentUser().userId);
			UserService.getInstance().push(map, new ServiceCallback<BaseResult>() {

				@Override
				public void error(String msg) {
					toast(msg);
				}

				@Override
				public void done(int what, BaseResult obj) {
				}
			});
		}

	}

}
