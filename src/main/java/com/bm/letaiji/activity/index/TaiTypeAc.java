/*
 * Shows a two-level picker: tai chi types on the left and the arts of the selected type on the
 * right, both loaded through HttpUtils and delivered to one shared handler. initView requests the
 * type list; when it arrives, the first type is highlighted and its arts requested. Tapping a type
 * clears the right list and requests that type's arts. Tapping an art returns the art, its type's
 * name and id, and unitExpend under result code 2, then closes the screen.
 */
package com.bm.letaiji.activity.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.base.BaseActivity;
import com.bm.base.adapter.FilterLeftTaiAdapter;
import com.bm.base.adapter.FilterRightTaiAdapter;
import com.bm.entity.DiagramArts;
import com.bm.entity.DiagramType;
import com.bm.letaiji.R;
import com.bm.letaiji.fm.IndexFm;
import com.bm.util.HttpUtils;
import com.bm.widget.DropDownLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TaiTypeAc extends BaseActivity {

	private Context context;
	private ListView lv_left;
	private ListView lv_right;
	private com.bm.widget.DropDownLinearLayout ll_select_sort;
	private FilterLeftTaiAdapter leftAdapter;
	private FilterRightTaiAdapter rightAdapter;
	/**
	 * Name and id of the type whose arts are shown; they are copied into the result when an art is
	 * tapped.
	 */
	String strLeftContent="";
	String strRightContent="";
	String strLeftId="";
	String strRightId;
	String strUnitExpend="";
	List<DiagramType> listLeft = new ArrayList<DiagramType>();
	List<DiagramArts> listRight = new ArrayList<DiagramArts>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_taitype);
		context = this;
		setTitleName("太极类型");
		initView();
	}

	public void initView() {
		lv_left = (ListView) findViewById(R.id.lv_left);
		lv_right = (ListView) findViewById(R.id.lv_right);
		ll_select_sort = (com.bm.widget.DropDownLinearLayout) findLinearLayoutById(R.id.ll_select_sort);
		lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Empties the right list at once so the previous type's arts vanish while the new
				// request is pending; the adapter is null until the first arts response arrives.
				listRight.clear();
				if(rightAdapter!=null){
					rightAdapter.notifyDataSetChanged();
				}
				HttpUtils.getDiagramArts(context,listLeft.get(position).typeId,handlerDiagramType);
				strLeftContent = listLeft.get(position).typeName;
				strLeftId = listLeft.get(position).typeId;
                leftAdapter.setSelectItem(position);
                leftAdapter.notifyDataSetInvalidated();
			}
		});
		lv_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				strRightContent = listRight.get(position).artsName;
				strRightId = listRight.get(position).artsId;
				strUnitExpend = listRight.get(position).unitExpend;
				Intent intent = new Intent();
				intent.setClass(TaiTypeAc.this, IndexFm.class);
				Bundle bundle = new Bundle();
				bundle.putString("artsName", strRightContent);
				bundle.putString("artsId", strRightId);
				bundle.putString("typeName", strLeftContent);
				bundle.putString("typeId", strLeftId);
				bundle.putString("unitExpend", strUnitExpend);
				intent.putExtras(bundle);
				// The intent only carries the result back through setResult; the class set on it
				// is not started here.
				setResult(2, intent);
				finish();
			}
		});
		ll_select_sort.toggle();
		HttpUtils.getDiagramType(context,handlerDiagramType);
	}
	
	/**
	 * Created as a field initializer, so it exists before onCreate calls initView and passes it to
	 * HttpUtils.
	 */
	private Handler handlerDiagramType = new Handler() {
		Intent intent = null;

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// what 1 is handled as the type list and what 5 as the arts list, each cast from
			// msg.obj; a null list leaves the current data and adapter unchanged.
			switch (msg.what) {
			case 1:
				hideProgressDialog();
				List<DiagramType> diaList = (List<DiagramType>) msg.obj;
				if (diaList != null) {
					listLeft.clear();
					listLeft.addAll(diaList);
					// A new adapter is built on each type response, and setSelectItem(0)
					// highlights the first row to match the arts request made for it below.
					leftAdapter = new FilterLeftTaiAdapter(listLeft,context);
					lv_left.setAdapter(leftAdapter);
					leftAdapter.setSelectItem(0);
					if (!listLeft.isEmpty()) {
						HttpUtils.getDiagramArts(context,listLeft.get(0).typeId,handlerDiagramType);
						strLeftContent = listLeft.get(0).typeName;
						strLeftId = listLeft.get(0).typeId;
					}
				}
				break;
			case 5:
				hideProgressDialog();
				List<DiagramArts> artsList = (List<DiagramArts>) msg.obj;
				if (artsList != null) {
					listRight.clear();
					listRight.addAll(artsList);
					rightAdapter = new FilterRightTaiAdapter(listRight,context);
					lv_right.setAdapter(rightAdapter);
					rightAdapter.setSelectItem(0);
				}
				break;
			default:
				break;
			}
		}
	};
}
