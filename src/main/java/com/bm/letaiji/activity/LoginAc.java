/*
 * Logs a user in, either with a mobile number and password or through OAuth with a social
 * platform, and then opens MainAc. onCreate registers the QQ and QZone handlers with the social
 * SDK before initView binds the views and refills remembered credentials from
 * SharedPreferencesHelper. The "remember password" toggle in onClick sets isChecked, which the
 * password-login callback reads to decide whether to save or clear the phone and password. Social
 * login runs login, then getUserInfo, then one of doLoginSina, doLoginQq or doLoginWechat. All
 * four success paths store the user id, set the App user, open MainAc, finish this screen and
 * register push tags from the user's tag.
 */
package com.bm.letaiji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.entity.User;
import com.bm.entity.res.CommonResult;
import com.bm.helper.SharedPreferencesHelper;
import com.bm.letaiji.R;
import com.bm.letaiji.activity.push.Utils;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;
import com.bm.util.Util;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginAc extends BaseActivity implements View.OnClickListener {
	private EditText edit_loginTel, edit_loginPassword;
	private LinearLayout line_RememberPassword;
	private ImageView img_Check;
	private TextView forgetPassWord;
	private Button btnRegister, btnlogin;
	private TextView tvHint, tvHintPhone, tvHintPassWord, tv_Sina, tv_QQ, tvWetch;

	/**
	 * Phone and password last read from the inputs or restored from preferences; empty until one
	 * of those happens.
	 */
	String strPhone = "", strPassWord = "";
	/**
	 * Counts taps on the remember-password row; its parity, not its size, sets isChecked.
	 */
	int rememberClickCount = 0;
	/**
	 * Starts true in initView, so a login without any toggle taps saves the credentials.
	 */
	private boolean isChecked;// 是否选择 保存密码

	/**
	 * Social SDK controller shared by the OAuth verify, platform-info and delete-auth calls below.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_login);
		// Runs before initView so the QQ and QZone handlers are registered before any login tap
		// can reach the SDK.
		addQZoneQQPlatform();
		initView();
	}

	private void initView() {
		tvHint = findTextViewById(R.id.tvHint);
		forgetPassWord = (TextView) findViewById(R.id.forgetPassWord);

		tvHintPhone = (TextView) findViewById(R.id.tvHintPhone);// 提示登录的手机号
		tvHintPassWord = (TextView) findViewById(R.id.tvHintPassWord);// 提示登录的密码

		btnlogin = (Button) findViewById(R.id.btnlogin);
		btnRegister = (Button) findViewById(R.id.btnRegister);// 注册

		edit_loginTel = (EditText) findViewById(R.id.edit_loginTel);// 手机号
		edit_loginPassword = (EditText) findViewById(R.id.edit_loginPassword);// 密码

		line_RememberPassword = (LinearLayout) findViewById(R.id.line_RememberPassword);// 记住密码布局
		img_Check = findImageViewById(R.id.img_Check);// 记住密码对号
		tv_Sina = (TextView) findViewById(R.id.tvSina);
		tv_QQ = (TextView) findViewById(R.id.tvQQ);
		tvWetch = (TextView) findViewById(R.id.tvWetch);
		img_Check.setImageResource(R.drawable.jizhumima);
		isChecked = true;
		forgetPassWord.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnlogin.setOnClickListener(this);
		line_RememberPassword.setOnClickListener(this);
		tv_Sina.setOnClickListener(this);
		tv_QQ.setOnClickListener(this);
		tvWetch.setOnClickListener(this);

		// The fields are refilled only when the stored "isCheck" flag is true and both "phone" and
		// "password" keys exist; otherwise the inputs stay empty.
		if (SharedPreferencesHelper.getBoolean("isCheck")) {
			if (SharedPreferencesHelper.contain("phone")
					&& SharedPreferencesHelper.contain("password")) {
				strPhone = SharedPreferencesHelper.getString("phone");
				strPassWord = SharedPreferencesHelper.getString("password");
				edit_loginTel.setText(strPhone);
				edit_loginPassword.setText(strPassWord);
				img_Check.setImageResource(R.drawable.jizhumima);
				isChecked = true;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line_RememberPassword:// 记住密码
			// The count starts at 0 with the box checked, so tap 1 (odd) unchecks it, tap 2 (even)
			// checks it again, and so on.
			rememberClickCount++;
			// These reads refresh the fields but do not affect the toggle; loginApp re-reads the
			// inputs itself.
			strPhone = edit_loginTel.getText().toString().trim(); // 登录的手机号
			strPassWord = edit_loginPassword.getText().toString().trim(); // 登录的密码
			if (rememberClickCount % 2 == 0) {
				img_Check.setImageResource(R.drawable.jizhumima);
				isChecked = true;
			} else {
				img_Check.setImageResource(R.drawable.jizhu);
				isChecked = false;
			}
			break;
		case R.id.forgetPassWord:// 忘记密码
			Intent intent = new Intent(this, ForgetAc.class);
			startActivity(intent);
			break;

		case R.id.btnRegister:// 注册
			startActivity(new Intent(this, RegistrationAc.class));
			break;
		case R.id.btnlogin:// 登录
			loginApp();
			break;
		// The int passed with each platform tells getUserInfo which keys to read from the platform
		// info: 1 for SINA, 2 for QZONE, 3 for WEIXIN.
		case R.id.tvQQ:
			login(SHARE_MEDIA.QZONE, 2);
			break;
		case R.id.tvWetch:
			login(SHARE_MEDIA.WEIXIN, 3);
			break;
		case R.id.tvSina:
			login(SHARE_MEDIA.SINA, 1);
			break;
		default:
			break;
		}
	}

	private void loginApp() {
		final String uName = edit_loginTel.getText().toString().trim();
		final String pwd = edit_loginPassword.getText().toString().trim();
		// Checks run in order and stop at the first failure: empty phone, then bad phone format,
		// then a short password, so only one hint changes per tap.
		if (uName.length() == 0) {
			tvHintPhone.setVisibility(View.VISIBLE);
		} else if (!Util.isMobileNO(uName)) {
			tvHintPhone.setVisibility(View.VISIBLE);
		} else if (pwd.length() == 0 || pwd.length() < 6) {
			tvHintPhone.setVisibility(View.INVISIBLE);
			tvHintPassWord.setVisibility(View.VISIBLE);
		} else {
			tvHintPhone.setVisibility(View.INVISIBLE);
			tvHintPassWord.setVisibility(View.INVISIBLE);
			// The progress dialog stays up until the service calls back; both error and done hide
			// it first.
			showProgressDialog();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("mobileNumber", uName);
			map.put("password", pwd);
			UserService.getInstance().login(map,
					new ServiceCallback<CommonResult<User>>() {
						@Override
						public void error(String msg) {
							hideProgressDialog();
							dialogToast(msg);
						}

						@Override
						public void done(int what, CommonResult<User> obj) {
							hideProgressDialog();
							// A response counts as success only when both the result and its data
							// are non-null; anything else shows the failure toast.
							if (obj != null && obj.data != null) {
								// isChecked is read when the response arrives, so toggling the box
								// while the request is in flight changes what gets saved.
								if (isChecked) {
									SharedPreferencesHelper.saveBoolean(
											"isCheck", true);
									SharedPreferencesHelper.saveString("phone",
											uName);
									SharedPreferencesHelper.saveString(
											"password", pwd);
								} else {
									SharedPreferencesHelper.saveBoolean(
											"isCheck", false);
									SharedPreferencesHelper.saveString("phone",
											"");
									SharedPreferencesHelper.saveString(
											"password", "");
								}
								// "passWord" is a separate key from "password" above; it is
								// written on every successful login, empty when remember is off.
								SharedPreferencesHelper.saveString("passWord",
										isChecked ? pwd : "");
								SharedPreferencesHelper.saveString("userId",
										obj.data.userId);
								// The App user is set before MainAc starts, so MainAc can read it.
								App.getInstance().setUser(obj.data);
								Intent intent = new Intent(LoginAc.this,
										MainAc.class);
								startActivity(intent);
								// MainAc.instance is used right after startActivity, so it refers
								// to whatever instance that static field holds at this point.
								MainAc.instance.getUserInfo();
								finish();
								// The flag is saved and then read back at once with
								// getBooleanForTS, so push start depends on what that reader
								// returns for the key just written.
								SharedPreferencesHelper.saveBoolean("isTSC",
										true);
								if (SharedPreferencesHelper
										.getBooleanForTS("isTSC")) {
									PushManager.startWork(
											getApplicationContext(),
											0,
											Utils.getMetaValue(LoginAc.this,
													"api_key"));
									// Push tags come from the user's tag string through
									// Utils.getTagsList and are set after startWork with the
									// meta-data "api_key".
									List<String> tags = Utils
											.getTagsList(obj.data.tag);
									PushManager.setTags(
											getApplicationContext(), tags);
								}
							} else {
								dialogToast("登录失败");
							}
						}
					});

		}
	}

	/** 注销登录 **/
	private void logout(final SHARE_MEDIA platform) {
		// Removes the stored OAuth authorization for the platform and toasts success on status
		// 200, or failure with the status code otherwise.
		mController.deleteOauth(this, platform,
				new SocializeListeners.SocializeClientListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(int status, SocializeEntity entity) {
						String showText = "解除" + platform.toString() + "平台授权成功";
						if (status != 200)
							showText = "解除" + platform.toString() + "平台授权失败["
									+ status + "]";

						Toast.makeText(LoginAc.this, showText, Toast.LENGTH_SHORT)
								.show();

					}

				});
	}

	/**
	 * Start, error and cancel are ignored; only onComplete continues, and only when the returned
	 * bundle holds a non-empty "uid".
	 */
	private void login(final SHARE_MEDIA platform, final int type) {
		mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {

			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {

			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				Log.e("tag-uid", "" + value.getString("uid"));
				String uid = value.getString("uid");
				if (!TextUtils.isEmpty(uid)) {
					getUserInfo(platform, type);
				} else {
					Toast.makeText(LoginAc.this, "授权失败...", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {

			}
		});
	}

	/** 获取用户授权信息 **/
	private void getUserInfo(SHARE_MEDIA platform, final int type) {

		// The platform info is fetched after authorization; a null map ends the flow silently with
		// no toast.
		mController.getPlatformInfo(LoginAc.this, platform,
				new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						if (info != null) {
							// SINA and QZONE both send "uid" and "screen_name"; any other type,
							// here WEIXIN, sends "unionid" and "nickname".
							if (type == 1)
								doLoginSina(info.get("uid").toString(), info
										.get("screen_name").toString());
							else if (type == 2)
								doLoginQq(info.get("uid").toString(), info
										.get("screen_name").toString());
							else
								doLoginWechat(info.get("unionid").toString(),
										info.get("nickname").toString());
						}
					}
				});

	}

	/** 使用腾讯的QQ登录 **/
	public void doLoginQq(String qqNumber, String nickName) {
		// The QQ request is the only one of the three that also sends "deviceType"; the Sina and
		// WeChat maps carry only the id and "userName".
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("qqNumber", qqNumber);
		map.put("userName", nickName);
		map.put("deviceType", "3");
		showProgressDialog();
		UserService.getInstance().qqLogin(map,
				new ServiceCallback<CommonResult<User>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}

					@Override
					public void done(int what, CommonResult<User> obj) {
						hideProgressDialog();
						// Unlike loginApp, the result itself is not checked for null here, and
						// nothing is shown when data is null.
						if (obj.data != null) {
							// Social logins always clear "passWord" and never touch the remembered
							// "phone" and "password" keys.
							SharedPreferencesHelper.saveString("passWord", "");
							SharedPreferencesHelper.saveString("userId",
									obj.data.userId);
							App.getInstance().setUser(obj.data);
							Intent intent = new Intent(LoginAc.this,
									MainAc.class);
							startActivity(intent);
							finish();
							SharedPreferencesHelper.saveBoolean("isTSC", true);
							if (SharedPreferencesHelper
									.getBooleanForTS("isTSC")) {
								PushManager.startWork(
										getApplicationContext(),
										0,
										Utils.getMetaValue(LoginAc.this,
												"api_key"));
								List<String> tags = Utils
										.getTagsList(obj.data.tag);
								PushManager.setTags(getApplicationContext(),
										tags);
							}
						}
					}
				});
	}

	/** 使用新浪微博登录 **/
	public void doLoginSina(String sinaNumber, String nickName) {
		// The Sina id goes under "sinaBlog" and is sent through UserService.sianLogin; the success
		// steps match doLoginQq.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sinaBlog", sinaNumber);
		map.put("userName", nickName);
		showProgressDialog();
		UserService.getInstance().sianLogin(map,
				new ServiceCallback<CommonResult<User>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}

					@Override
					public void done(int what, CommonResult<User> obj) {
						hideProgressDialog();
						if (obj.data != null) {
							SharedPreferencesHelper.saveString("passWord", "");
							SharedPreferencesHelper.saveString("userId",
									obj.data.userId);
							App.getInstance().setUser(obj.data);
							Intent intent = new Intent(LoginAc.this,
									MainAc.class);
							startActivity(intent);
							finish();
							SharedPreferencesHelper.saveBoolean("isTSC", true);
							if (SharedPreferencesHelper
									.getBooleanForTS("isTSC")) {
								PushManager.startWork(
										getApplicationContext(),
										0,
										Utils.getMetaValue(LoginAc.this,
												"api_key"));
								List<String> tags = Utils
										.getTagsList(obj.data.tag);
								PushManager.setTags(getApplicationContext(),
										tags);
							}
						}
					}
				});

	}

	/** 使用微信登录 **/
	public void doLoginWechat(String wechatId, String nickName) {
		// The WeChat unionid goes under "wechatId"; the success steps match doLoginQq.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("wechatId", wechatId);
		map.put("userName", nickName);
		showProgressDialog();
		UserService.getInstance().wechatLogin(map,
				new ServiceCallback<CommonResult<User>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}

					@Override
					public void done(int what, CommonResult<User> obj) {
						hideProgressDialog();
						if (obj.data != null) {
							SharedPreferencesHelper.saveString("passWord", "");
							SharedPreferencesHelper.saveString("userId",
									obj.data.userId);
							App.getInstance().setUser(obj.data);
							Intent intent = new Intent(LoginAc.this,
									MainAc.class);
							startActivity(intent);
							finish();
							SharedPreferencesHelper.saveBoolean("isTSC", true);
							if (SharedPreferencesHelper
									.getBooleanForTS("isTSC")) {
								PushManager.startWork(
										getApplicationContext(),
										0,
										Utils.getMetaValue(LoginAc.this,
												"api_key"));
								List<String> tags = Utils
										.getTagsList(obj.data.tag);
								PushManager.setTags(getApplicationContext(),
										tags);
							}
						}
					}
				});

	}

	// 添加qq、qq空间平台
	private void addQZoneQQPlatform() {
		// The same id and key pair is given to both the QQ and the QZone handler.
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// 添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
		qqSsoHandler.setTargetUrl("http://www.umeng.com");
		qqSsoHandler.addToSocialSDK();

		// 添加QQ空间的sso授权支持
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId,
				appKey);
		// Each handler must be added to the SDK before doOauthVerify is called for its platform,
		// which onCreate ensures.
		qZoneSsoHandler.addToSocialSDK();
	}

}
