/*
 * An entry screen with four rows. onCreateView registers the fragment as the click listener on
 * each row, and onClick maps the clicked row's id to the activity it opens.
 */
package com.bm.letaiji.fm;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bm.letaiji.R;
import com.bm.letaiji.activity.find.FindCurriculumAc;
import com.bm.letaiji.activity.find.FindTeacherAc;
import com.bm.letaiji.activity.find.FindVenueAc;
import com.bm.letaiji.activity.find.LeaderboardAc;

/**
 * 发现：场馆、名师、课程、排行榜入口。
 */
@SuppressLint("NewApi")
public class FindFm extends Fragment implements View.OnClickListener {
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_find, container, false);
		// Kept for onClick, which builds its intents from this context. It is set when the view is
		// created, which is also when the rows become clickable.
		context = getActivity();
		view.findViewById(R.id.ll_fin_venue).setOnClickListener(this);
		view.findViewById(R.id.ll_fin_teacher).setOnClickListener(this);
		view.findViewById(R.id.ll_fin_curriculum).setOnClickListener(this);
		view.findViewById(R.id.ll_leader).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_fin_venue:
				startActivity(new Intent(context, FindVenueAc.class));
				break;
			case R.id.ll_fin_teacher:
				startActivity(new Intent(context, FindTeacherAc.class));
				break;
			case R.id.ll_fin_curriculum:
				startActivity(new Intent(context, FindCurriculumAc.class));
				break;
			case R.id.ll_leader:
				startActivity(new Intent(context, LeaderboardAc.class));
				break;
			// Any other id opens nothing.
			default:
				break;
		}
	}
}
