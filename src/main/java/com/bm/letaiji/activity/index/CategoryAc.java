/*
 * Shows a screen with the ac_category layout and a fixed title; its view setup method is empty, so
 * the screen has no behavior beyond the static layout.
 */
package com.bm.letaiji.activity.index;

import android.content.Context;
import android.os.Bundle;

import com.bm.base.BaseActivity;
import com.bm.letaiji.R;

public class CategoryAc extends BaseActivity{

	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_category);
		context=this;
		setTitleName("评论");
		initView();
	}

	public void initView(){
		
	}
}
