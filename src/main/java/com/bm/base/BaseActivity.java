/*
 * Base screen that every page extends. onCreate inflates one shared frame, finds its views, sends
 * the bar controls and the search box to overridable hooks, and registers a receiver that finishes
 * the page on a "logout" broadcast. A subclass calls super.onCreate first and then
 * contentView(int) to put its own layout under the bar. Loading dialog, toast and formatting
 * helpers sit alongside, and the formatting ones delegate to BaseAd's static methods.
 */
package com.bm.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.letaiji.R;
import com.bm.share.ShareHelper;
import com.bm.util.ProDialoging;

/**
 * 页面基类: 标题栏(返回、标题、搜索框、右侧文字和图片按钮)、内容区、无数据提示、加载框、提示和分享。
 */
public class BaseActivity extends Activity {

	/**
	 * All view fields are looked up from R.layout.ac_base in onCreate and are null until
	 * super.onCreate has returned.
	 */
	protected View rl_top;
	protected View ib_left;
	protected TextView tv_center;
	protected EditText et_search;
	protected TextView tv_right;
	protected ImageButton ib_right;
	protected LinearLayout ll_content;
	protected View ll_nodata;
	/** contentView(int) 填入的页面布局 */
	protected View contentView;
	protected ShareHelper share;
	private ProDialoging progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_base);
		rl_top = findViewById(R.id.rl_top);
		ib_left = findViewById(R.id.ib_left);
		tv_center = findTextViewById(R.id.tv_center);
		et_search = findEditTextById(R.id.et_search);
		tv_right = findTextViewById(R.id.tv_right);
		ib_right = (ImageButton) findViewById(R.id.ib_right);
		ll_content = findLinearLayoutById(R.id.ll_content);
		ll_nodata = findViewById(R.id.ll_nodata);
		// Each bar control forwards to a hook. clickLeft finishes the page by default, while
		// clickRight, ibClickRight and seach do nothing unless overridden.
		ib_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickLeft();
			}
		});
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickRight();
			}
		});
		ib_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ibClickRight();
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The watcher also fires when text is set from code, not just on typing, so seach
				// can run without user input.
				seach(s);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		share = new ShareHelper(this);
		// From Android 13 the receiver is registered with RECEIVER_NOT_EXPORTED so other apps
		// cannot deliver to it; older versions use the plain overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(logoutReceiver, new IntentFilter("logout"), RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(logoutReceiver, new IntentFilter("logout"));
		}
	}

	/** 退出登录(SettingAc 发出 "logout" 广播)时关掉已打开的页面 */
	private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate. Skipping it would leak the receiver along with
		// the destroyed activity.
		unregisterReceiver(logoutReceiver);
		super.onDestroy();
	}

	/** 把页面布局放到标题栏下面 */
	public void contentView(int layoutResId) {
		// Inflating with ll_content as parent but without attaching resolves the layout's own
		// attributes. addView then attaches it once with MATCH_PARENT both ways, and those params
		// replace the ones inflated. Calling this twice adds a second layout, and contentView then
		// points to the last one.
		contentView = getLayoutInflater().inflate(layoutResId, ll_content, false);
		ll_content.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setTitleName(String title) {
		tv_center.setText(title);
	}

	public void setRightName(String name) {
		// Both right-side setters also make their control visible, so a page only needs to call
		// one of them to show it.
		tv_right.setText(name);
		tv_right.setVisibility(View.VISIBLE);
	}

	/** 图片或颜色资源 */
	public void setRightImg(int resId) {
		ib_right.setImageResource(resId);
		ib_right.setVisibility(View.VISIBLE);
	}

	public void showEditTitleName() {
		// The search box and the title share the centre of the bar, so showing one hides the
		// other.
		tv_center.setVisibility(View.GONE);
		et_search.setVisibility(View.VISIBLE);
		et_search.requestFocus();
	}

	public void hideEditTitleName() {
		et_search.setVisibility(View.GONE);
		tv_center.setVisibility(View.VISIBLE);
	}

	public void hideLeft() {
		ib_left.setVisibility(View.GONE);
	}

	public void clickLeft() {
		finish();
	}

	public void clickRight() {
	}

	public void ibClickRight() {
	}

	/** 搜索框文字变化 */
	public void seach(CharSequence s) {
	}

	/** false: 显示无数据提示 */
	public void isHaveData(boolean haveData) {
		// ll_content holds the whole page layout, so false hides the entire page below the bar,
		// not just a list.
		ll_content.setVisibility(haveData ? View.VISIBLE : View.GONE);
		ll_nodata.setVisibility(haveData ? View.GONE : View.VISIBLE);
	}

	public void showProgressDialog() {
		// A finishing activity skips the dialog because its window may already be going away.
		if (isFinishing()) {
			return;
		}
		// One dialog is created lazily and reused, and the isShowing check keeps repeated calls
		// from stacking dialogs.
		if (progressDialog == null) {
			progressDialog = new ProDialoging(this);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void hideProgressDialog() {
		// The null check makes a hide before any show a no-op.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void dialogToast(String msg) {
		// Inflated with a null parent, so the layout root's size attributes are dropped; the toast
		// shows this custom view centred on screen.
		View view = getLayoutInflater().inflate(R.layout.dialog_toast, null);
		((TextView) view.findViewById(R.id.tv)).setText(msg);
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void openActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public String getNullData(String str) {
		// Null becomes an empty string, so server fields can go straight into setText.
		return BaseAd.getNullData(str);
	}

	/** 四舍五入保留 scale 位小数; 空值按 0 处理 */
	public String getFormat(String num, int scale) {
		return BaseAd.getFormat(num, scale);
	}

	public TextView findTextViewById(int id) {
		return (TextView) findViewById(id);
	}

	public ImageView findImageViewById(int id) {
		return (ImageView) findViewById(id);
	}

	public EditText findEditTextById(int id) {
		return (EditText) findViewById(id);
	}

	public Button findButtonById(int id) {
		return (Button) findViewById(id);
	}

	public LinearLayout findLinearLayoutById(int id) {
		return (LinearLayout) findViewById(id);
	}

	public RelativeLayout findRelativeLayoutById(int id) {
		return (RelativeLayout) findViewById(id);
	}

	public ListView findListViewById(int id) {
		return (ListView) findViewById(id);
	}

	public ScrollView findScrollViewById(int id) {
		return (ScrollView) findViewById(id);
	}
}
