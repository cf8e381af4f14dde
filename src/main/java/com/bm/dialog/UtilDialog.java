package com.bm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bm.letaiji.R;

/**
 * Small centred dialogs. The answer goes back as an empty message on the caller's Handler; the
 * what code of each button is given at each method.
 */
public class UtilDialog {

	/**
	 * Two buttons: left sends 3, right sends 4. Leaving the dialog by Back or a tap outside sends 5.
	 */
	public static void dialogBeginCommon(Context context, String msg, String leftBtn, String rightBtn, final Handler handler) {
		final Dialog dialog = twoButtonDialog(context, msg, leftBtn, rightBtn, handler, 3, 4);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				handler.sendEmptyMessage(5);
			}
		});
		dialog.show();
	}

	/**
	 * Two buttons: left sends 6, right sends 7. Leaving the dialog otherwise sends nothing.
	 */
	public static void dialogBeginTwo(Context context, String msg, String leftBtn, String rightBtn, Handler handler) {
		twoButtonDialog(context, msg, leftBtn, rightBtn, handler, 6, 7).show();
	}

	/**
	 * One button, which sends 1.
	 */
	public static void dialogCommon(Context context, String msg, String btnText, Handler handler) {
		Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_common);
		((TextView) dialog.findViewById(R.id.dialog_content)).setText(msg);
		button(dialog, R.id.bt_sure, btnText, handler, 1);
		dialog.show();
	}

	/**
	 * The fixed notice that the password was reset. Its one button sends 1.
	 */
	public static void dialogFindPassWord(Context context, String btnText, Handler handler) {
		Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_findpassword);
		button(dialog, R.id.bt_sure, btnText, handler, 1);
		dialog.show();
	}

	private static Dialog twoButtonDialog(Context context, String msg, String leftBtn, String rightBtn, Handler handler, int leftWhat, int rightWhat) {
		Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_begincommon);
		((TextView) dialog.findViewById(R.id.dialog_content)).setText(msg);
		button(dialog, R.id.btn_Cancel, leftBtn, handler, leftWhat);
		button(dialog, R.id.btn_Determine, rightBtn, handler, rightWhat);
		return dialog;
	}

	/** A button that closes the dialog and sends what. */
	private static void button(final Dialog dialog, int id, String text, final Handler handler, final int what) {
		Button button = (Button) dialog.findViewById(id);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				handler.sendEmptyMessage(what);
			}
		});
	}
}
