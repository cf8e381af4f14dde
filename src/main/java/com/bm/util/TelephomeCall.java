/*
 * Places a phone call to the given number through an ACTION_CALL intent, after posting an empty
 * message to a Handler.
 */
package com.bm.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

public class TelephomeCall   implements Handler.Callback{
	/**
	 * Static, so each new instance replaces the Handler used by all instances.
	 */
	private static Handler handler;
	private String merchant;
	private String telNumber;

	public TelephomeCall() {
		
		handler = new Handler(this);
		
	}

	public void call(Context context, String tel,String merchantId) {

		this.merchant = merchantId;

		telNumber = tel;
		Message msg = new Message();
		handler.sendMessage(msg);
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNumber));
		context.startActivity(intent);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	
}
