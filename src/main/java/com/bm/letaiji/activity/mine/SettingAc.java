/*
 * Shows the settings screen. It has push and voice toggles kept in shared preferences, an interval
 * picker saved under "time" in seconds, a version check with download and install, and logout.
 * versUpdates fills androidNumber, url and androidName. The update row compares androidNumber with
 * the installed code and opens a confirm dialog, whose message 4 reaches handler and calls
 * showDialog. showDialog runs down_file on a worker thread. down_file posts messages 0, 1, 2 or -1
 * to downloadHandler, which drives the progress bar, then opens the installer or shows the error.
 * Logout removes push tags, clears the user, broadcasts "logout" and opens the login screen.
 */
package com.bm.letaiji.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.dialog.ScreeningDialog;
import com.bm.dialog.UtilDialog;
import com.bm.entity.VersionInfo;
import com.bm.entity.res.BaseResult;
import com.bm.entity.res.CommonResult;
import com.bm.helper.SharedPreferencesHelper;
import com.bm.helper.Tools;
import com.bm.letaiji.R;
import com.bm.letaiji.activity.LoginAc;
import com.bm.letaiji.activity.push.Utils;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class SettingAc extends BaseActivity implements View.OnClickListener {
	private Context context;
	private LinearLayout line_EditPassWord, line_Feedback, line_aboutMe,
			ll_updateverson, ll_time;
	private ImageView img_Message, img_VoicePrompt;
	private Button btn_exitLogin;
	ScreeningDialog dailogTime;
	/**
	 * The choices are in seconds. Index 0, "3", matches the label shown when nothing is saved.
	 */
	String[] timeArray = new String[] { "3", "5", "10", "15", "20", "25", "30" };
	private String selectTimeValue = "";
	private TextView tv_version,tv_time;
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	int downLoadFileSize;
	int fileSize;
	private String filePath;
	Dialog dialog;
	ProgressBar pb;
	/**
	 * Both version numbers start at 0, so until the version reply arrives the update row reports
	 * the latest version.
	 */
	int currentVersionCode = 0;
	String currentVersionName = "";
	int androidNumber = 0;
	String androidName = "";
	String fileEx, fileNa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_mine_setting);
		setTitleName("设置");
		context = this;
		initView();

	}

	public void initView() {
		// The version request goes out first. Its callback fills the fields that the update row
		// checks later.
		versUpdates();
		tv_version = findTextViewById(R.id.tv_version);
		currentVersionCode = Tools.getVersionCode(context);
		currentVersionName = Tools.getVersionName(context);
		tv_time = findTextViewById(R.id.tv_time);
		// With no saved "time" the label falls back to "3秒", the first picker choice.
		if(SharedPreferencesHelper.getString("time")==null){
			tv_time.setText("3秒");
		}else{
			tv_time.setText(SharedPreferencesHelper.getString("time")+"秒");
		}
		
		tv_version.setText("当前版本" + currentVersionName);
		line_EditPassWord = (LinearLayout) findViewById(R.id.line_EditPassWord);
		line_Feedback = (LinearLayout) findViewById(R.id.line_Feedback);
		line_aboutMe = (LinearLayout) findViewById(R.id.line_aboutMe);
		img_Message = findImageViewById(R.id.img_Message);
		img_VoicePrompt = findImageViewById(R.id.img_VoicePrompt);
		btn_exitLogin = findButtonById(R.id.btn_exitLogin);
		ll_updateverson = findLinearLayoutById(R.id.ll_updateverson);
		ll_time = findLinearLayoutById(R.id.ll_time);
		line_EditPassWord.setOnClickListener(this);
		line_Feedback.setOnClickListener(this);
		line_aboutMe.setOnClickListener(this);
		btn_exitLogin.setOnClickListener(this);
		img_Message.setOnClickListener(this);
		ll_updateverson.setOnClickListener(this);
		img_VoicePrompt.setOnClickListener(this);
		ll_time.setOnClickListener(this);
		// Each toggle icon reflects its saved flag: one drawable when the flag is true, the other
		// when it is false. The same pair is used again in onClick.
		if (SharedPreferencesHelper.getBooleanForTS("isTSC")) {
			img_Message.setBackgroundResource(R.drawable.lvsets);

		} else {
			img_Message.setBackgroundResource(R.drawable.baisets);

		}
		if (SharedPreferencesHelper.getBooleanForTS("isVoice")) {
			img_VoicePrompt.setBackgroundResource(R.drawable.lvsets);

		} else {
			img_VoicePrompt.setBackgroundResource(R.drawable.baisets);

		}
		// The selection starts at the first choice, so confirming without picking anything saves
		// "3". After that it keeps the last picked value across openings of the dialog.
		selectTimeValue = timeArray[0];
		dailogTime = new ScreeningDialog(timeArray, this,
				new ScreeningDialog.SelectValue() {

					@Override
					public void getValue(int position) {
						// Picking only records the choice. Nothing is shown or saved until the
						// user confirms.
						selectTimeValue = timeArray[position];

					}
				}, new ScreeningDialog.CancleClick() {

					@Override
					public void click(View arg) {
						dailogTime.dismiss();

					}

					@Override
					public void clickConform(View arg,int pos) {
						// Confirming updates the label and saves the value under "time", which is
						// read back on the next visit.
						dailogTime.dismiss();
						tv_time.setText(selectTimeValue+"秒");
						SharedPreferencesHelper.saveString("time", selectTimeValue);
					}
				});
	}

	// 更新
	private void versUpdates() {
		showProgressDialog();
		UserService.getInstance().getVersionInfo(
				new ServiceCallback<CommonResult<VersionInfo>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}

					@Override
					public void done(int what, CommonResult<VersionInfo> obj) {
						hideProgressDialog();
						// A null result or null data leaves androidNumber at 0. url and
						// androidName are set only when the server number is higher. For example,
						// installed 5 and server 7 sets url, while server 5 leaves url null and
						// the row reports the latest version.
						if (obj != null) {
							if (obj.data != null) {
								androidNumber = obj.data.androidNumber;
								if (currentVersionCode < obj.data.androidNumber) {
									url = obj.data.titleMultiUrl;
									androidName = obj.data.androidName;
								}
							}

						}
					}
				});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.line_EditPassWord:// 编辑密码按钮
			Intent edit = new Intent(this, EditPassword.class);
			startActivity(edit);
			break;
		case R.id.line_Feedback:// 意见反馈
			Intent feedBack = new Intent(this, FeedbackAc.class);
			startActivity(feedBack);

			break;
		case R.id.line_aboutMe:// 关于我们
			Intent aboutMe = new Intent(this, AboutMe.class);
			startActivity(aboutMe);
			break;
		case R.id.btn_exitLogin:// 退出登录
			cleantLogin();
			break;
		case R.id.img_Message:// 消息推送

			// Each tap flips the saved flag. Turning it on starts push work with the manifest's
			// api_key value, and turning it off stops push work.
			if (!SharedPreferencesHelper.getBooleanForTS("isTSC")) {
				img_Message.setBackgroundResource(R.drawable.lvsets);
				SharedPreferencesHelper.saveBoolean("isTSC", true);
				PushManager.startWork(SettingAc.this, 0,
						Utils.getMetaValue(SettingAc.this, "api_key"));
			} else {
				img_Message.setBackgroundResource(R.drawable.baisets);
				SharedPreferencesHelper.saveBoolean("isTSC", false);
				PushManager.stopWork(SettingAc.this);
			}
			break;
		case R.id.img_VoicePrompt:// 语音提示
			if (!SharedPreferencesHelper.getBooleanForTS("isVoice")) {
				img_VoicePrompt.setBackgroundResource(R.drawable.lvsets);
				SharedPreferencesHelper.saveBoolean("isVoice", true);
			} else {
				img_VoicePrompt.setBackgroundResource(R.drawable.baisets);
				SharedPreferencesHelper.saveBoolean("isVoice", false);
			}
			break;
		case R.id.ll_updateverson:// 检查软件更新
			// This uses the same comparison as versUpdates, so the confirm dialog can only appear
			// once url has been set.
			if (currentVersionCode < androidNumber) {
				// The dialog reports back through handler, which acts only on what == 4.
				UtilDialog.dialogBeginCommon(context, "当版本是"+currentVersionName+",最新版本"+androidName+",是否升级软件", "取消", "确认", handler);

			} else {
				dialogToast("已是最新版本!");
			}
			break;
		case R.id.ll_time:
			dailogTime.show();
			break;

		default:
			break;
		}

	}

	private Handler handler = new Handler() {

		Intent intent = null;

		public void handleMessage(android.os.Message msg) {
			System.out.println("msgssssssssssssss:" + msg.what);

			switch (msg.what) {
			// 确认升级，开始下载
			case 4:
				// Passes the url field filled by versUpdates.
				showDialog(url);
				break;
			default:
				break;
			}

		}
	};
	String url = null;

	private void showDialog(String url) {
		// The dialog spans the full display width and cannot be dismissed by touching outside it.
		dialog = new Dialog(context, R.style.mydailog);
		View vDialog = LayoutInflater.from(context)
				.inflate(R.layout.v_dialog_updateversion, null);
		dialog.setContentView(vDialog);
		android.view.WindowManager wm = ((Activity) context).getWindowManager();

		Display display = wm.getDefaultDisplay();
		// 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		// pb is bound before the thread starts, so downloadHandler always finds the bar.
		pb = (ProgressBar) vDialog.findViewById(R.id.down_pb);

		// Network and file work run off the main thread. Only an IOException is turned into a -1
		// message for the UI. A ClientProtocolException is caught first and only printed.
		new Thread() {
			public void run() {
				try {
					// The file is saved directly in the root of external storage.
					down_file(url, Environment.getExternalStorageDirectory() + "/");// 下载存放的路径
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = -1;
					msg.getData().putString("error", "下载失败");
					downloadHandler.sendMessage(msg);
				}
			}
		}.start();

	}

	int pos = 1;
	String filename;

	/**
	 * 下载文件
	 * 
	 * @param url
	 *            文件路径
	 * @param path
	 *            保存文件路径
	 * @throws IOException
	 */
	public void down_file(String url, String path) throws IOException {
		// 获取文件名
		System.out.println("#################url=" + url + "path=" + path);
		// The file name is everything after the last "/". For example, ".../files/app.apk" gives
		// "app.apk", and a URL ending in "/" gives an empty name.
		int slashIndex = url.lastIndexOf("/");
		filename = url
				.substring(slashIndex + 1);
		URL myURL = new URL(url);
		URLConnection conn = myURL.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		// getContentLength returns -1 when the size is unknown. Any size of zero or less throws
		// before any file is created, and showDialog turns that into the -1 failure message.
		this.fileSize = conn.getContentLength();// 根据响应获取文件大小
		if (this.fileSize <= 0)
			throw new IOException("无法获知文件大小 ");
		if (is == null)
			throw new RuntimeException("stream is null");
		// 把数据存入路径+文件名
		this.filePath = path + filename;
		FileOutputStream fos = new FileOutputStream(path + filename);
		byte buf[] = new byte[1024];
		// The counter is reset before message 0 so that the bar's max is set to fileSize and its
		// progress to 0.
		this.downLoadFileSize = 0;

		System.out.println("cccccccccccc");
		// 发送标识号为"0"的消息
		sendMsg(0);
		System.out.println("ddddddddddddd");
		// The file is read in chunks of up to 1024 bytes, and each chunk posts message 1. A 2 MB
		// file therefore posts at least 2048 progress messages.
		do {
			// 循环读取
			int numread = is.read(buf);
			if (numread == -1) {
				break;
			}
			fos.write(buf, 0, numread);
			// downloadHandler reads this field on the main thread when it handles each message, so
			// the bar shows the latest count rather than the count at send time.
			this.downLoadFileSize += numread; // 更新已经下载的文件大小
			// 此处发送标示为 "1"的消息，为默认标示
			sendMsg(1);
		} while (true);
		// The output is closed before message 2, so the installer opens a complete file.
		fos.close();
		// 发送标识号为"2"的消息
		sendMsg(2);
		try {
			is.close();
		} catch (Exception ex) {
			Log.e("tag", "error: " + ex.getMessage(), ex);
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param flag 消息标示
	 */
	private void sendMsg(int flag) {
		// Messages carry only a code. The progress values themselves are read from the shared
		// fields.
		Message msg = new Message();
		msg.what = flag;
		downloadHandler.sendMessage(msg);
	}

	/**
	 * 此消息为了在下载过程中，接受消息
	 */
	private Handler downloadHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 得到消息后，进行处理
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				// 正在下载 如下载消息未消失，则修改进度条
				case 1:
					pb.setProgress(downLoadFileSize);
					break;
				// 显示下载大小
				case 0:
					pb.setMax(fileSize);
					pb.setProgress(downLoadFileSize);
					break;
				// 下载完毕，隐藏对话框并安装
				case 2:
					// The handler hides the dialog and opens the downloaded file at filePath with
					// the package-archive MIME type. FLAG_ACTIVITY_NEW_TASK is set on the intent.
					dialog.hide();

					// 打开下载的安装包
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					PendingIntent contentIntent = null;
					Uri uri = Uri.fromFile(new File(filePath));
					installIntent.setDataAndType(uri,
							"application/vnd.android.package-archive");
					installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					contentIntent = PendingIntent.getActivity(SettingAc.this, 0,
							installIntent, 0);
					startActivity(installIntent);

					break;
				case -1:
					dialog.hide();
					// The text comes from the "error" bundle key set in showDialog.
					String error = msg.getData().getString("error");
					Toast.makeText(SettingAc.this, error, Toast.LENGTH_LONG).show();
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
	int voiceCount = 1;

	private void cleantLogin() {
		showProgressDialog();
		HashMap<String, String> maps = new HashMap<String, String>();
		UserService.getInstance().submitUserLogout(maps,
				new ServiceCallback<BaseResult>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}

					@Override
					public void done(int what, BaseResult obj) {
						hideProgressDialog();
						// State is cleared only on a success status. The tags are read from the
						// current user before setUser(null) clears it. isTSC is set back to true,
						// so the push icon shows as on for the next login. Receivers listening for
						// "logout" are notified before the login screen opens.
						if (obj.status == BaseResult.STATUS_SUCCESS) {
							List<String> tags = Utils.getTagsList(App.getInstance().getCurrentUser().tag);
							PushManager.delTags(getApplicationContext(), tags);
							PushManager.stopWork(SettingAc.this);
							SharedPreferencesHelper.saveBoolean("isTSC", true);
							App.getInstance().setUser(null);
							SettingAc.this.sendBroadcast(new Intent("logout"));
							SettingAc.this.startActivity(new Intent(SettingAc.this,
									LoginAc.class));
						}
					}
				});
	}

	/**
	 * Revokes this screen's social authorization for the given platform and toasts the outcome. A
	 * status of 200 counts as success, and any other status is shown in brackets.
	 */
	private void logout(SHARE_MEDIA platform) {
		mController.deleteOauth(this, platform,
				new SocializeListeners.SocializeClientListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, SocializeEntity entity) {
						String showText = "解除" + platform.toString() + "平台授权成功";
						if (status != 200) {
							showText = "解除" + platform.toString() + "平台授权失败["
									+ status + "]";

						}
						Toast.makeText(SettingAc.this, showText, Toast.LENGTH_SHORT).show();
					}
				});
	}

}
