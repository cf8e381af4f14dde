/*
 * Lists the signed-in user's comments and opens CommentInfoAc for a tapped one. initData fetches
 * the list by user id and, on success, refills list and sets a new MyCommentAdapter; isHaveData
 * tracks whether anything is shown, starting as false.
 */
package com.bm.letaiji.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.app.App;
import com.bm.base.BaseActivity;
import com.bm.base.adapter.MyCommentAdapter;
import com.bm.entity.Comment;
import com.bm.entity.res.CommonListResult;
import com.bm.letaiji.R;
import com.bm.letaiji.activity.find.CommentInfoAc;
import com.bm.service.ServiceCallback;
import com.bm.service.UserService;
import com.bm.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCommentAc extends BaseActivity {
	private Context context;
	private ListView list_MyComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.contentView(R.layout.ac_mine_mycomment);
		this.setTitleName("我的评论");
		this.isHaveData(false);
		this.context = this;
		this.initView();
	}

	private static final int[] arrImg = { R.drawable.comment1, R.drawable.comment2, R.drawable.comment3 };

	public void initView() {
		list_MyComment = (ListView) this.findViewById(R.id.list_MyComment);
		list_MyComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// The comment's commentType picks the extra name for referenceId and the pageTag sent
			// to CommentInfoAc; a null or empty type, or one matching none of the three constants,
			// opens nothing.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String directId = list.get(position).referenceId;

				String type = list.get(position).commentType;

				System.out.println(directId + "type=" + type);
				if ((type == null) || "".equals(type)) {
					return;
				}
				Intent intent = null;
				if (type.equals(Constant.commentTypeStadium)) {
					intent = new Intent(context, CommentInfoAc.class);
					intent.putExtra("stadiumId", directId);
					intent.putExtra("pageTag", 1);
				} else if (type.equals(Constant.commentTypeCurriculum)) {
					intent = new Intent(context, CommentInfoAc.class);
					intent.putExtra("courseId", directId);
					intent.putExtra("pageTag", 3);
				} else if (type.equals(Constant.commentTypeTeacher)) {
					intent = new Intent(context, CommentInfoAc.class);
					intent.putExtra("userId", directId);
					intent.putExtra("pageTag", 2);
				}
				if (intent != null) {
					startActivity(intent);
				}
			}
		});

		this.initData();

	}

	/**
	 * Filled only in the fetch callback, so it stays empty until then; the click listener reads it
	 * by row position.
	 */
	private ArrayList<Comment> list = new ArrayList<>();

	public void initData() {
		// With no signed-in user no request is made and the empty-data state set in onCreate
		// stays.
		if (App.getInstance().getCurrentUser() != null) {
			this.showProgressDialog();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", App.getInstance().getCurrentUser().userId);
			UserService.getInstance().getUserCommentList(map,
					new ServiceCallback<CommonListResult<Comment>>() {

						@Override
						public void done(int what, CommonListResult<Comment> obj) {
							hideProgressDialog();
							// Null data and a failed request both show the empty-data state; the
							// list and adapter keep whatever they had before.
							if (obj.data != null) {
								list.clear();
								list.addAll(obj.data);
								MyCommentAdapter adapter = new MyCommentAdapter(context, list);
								list_MyComment.setAdapter(adapter);
								isHaveData(true);
							}else{
								isHaveData(false);
							}
						}

						@Override
						public void error(String msg) {
							hideProgressDialog();
							isHaveData(false);
							dialogToast(msg);
						}
					});
		}

	}

}
