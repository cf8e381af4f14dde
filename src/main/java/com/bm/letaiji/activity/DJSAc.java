package com.bm.letaiji.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.letaiji.R;

/**
 * Shows a short countdown screen with the title bar hidden. A Handler ticks once a second, and
 * each tick lowers the count, writes it into the text view and replays the text animation. The
 * activity finishes itself when the count reaches zero.
 */
public class DJSAc extends BaseActivity{
	private int count=3;
	private TextView textView;
	private Animation animation;
	private int flag=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_djs);
		rl_top.setVisibility(View.GONE);
		init();
	}
	private void init(){
		this.textView=(TextView) findViewById(R.id.text);
		animation=AnimationUtils.loadAnimation(this, R.anim.animation_text);
		textView.startAnimation(animation);
		
		
		// Only the first tick is sent here; after that, each tick queues the next one a second
		// later until the count reaches 0.
		handler.sendEmptyMessageDelayed(0, 1000);
	}
	
	Handler handler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0:
					textView.setText(""+getCount());
					// Starting from 3, the ticks show 2, then 1, then 0; on the third tick count
					// hits 0, finish() runs and no further tick is queued.
					if (count > 0) {
						handler.sendEmptyMessageDelayed(0, 1000);
					}
					small();
					break;
				default:
					break;
			}
		};
		
	};
	/**
	 * reset() rewinds the loaded animation so it plays again from its start on every tick.
	 */
	public void small(){
		animation.reset();
		textView.startAnimation(animation);
	}
	private int getCount(){
		count-- ;
		if(count==0){
			finish();
		}
		return count;
	}

}
