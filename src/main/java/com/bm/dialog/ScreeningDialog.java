/*
 * Shows a bottom-anchored, full-width dialog holding a number picker whose entries are the
 * caller's strings, indexed from zero. Each time the picker moves, the new index goes to
 * selectValue and is remembered in pos. The cancel button hands its view to cancleClick.click, and
 * the confirm button passes its view and the remembered index to cancleClick.clickConform. The
 * array and both callbacks are supplied at construction and read in onCreate, which runs when the
 * dialog is first shown.
 */
package com.bm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.bm.letaiji.R;
import com.bm.widget.CustomNumberPicker;

public class ScreeningDialog extends Dialog{
	 
	private Button btn_cancel;//取消按钮
	private Button btn_confirm;//确认按钮 
	private String btnDefaultText = null;//第一个按钮文本
	private boolean hideDelete = false;
	private boolean hideDefault = false;
	private boolean autoHide = false;
	private CustomNumberPicker np_picker;
	// 默认选中的位置
	private int pos=0;
	private View.OnClickListener defaultListener, delListener,  cancelListener;
	String []values;
	SelectValue selectValue;
	CancleClick cancleClick;
	private Context context;
	 /**
	  * values, selectValue and cancleClick are used without null checks, so all three must be
	  * non-null, and values need at least one entry.
	  */
	 public ScreeningDialog(String []values,Context context,SelectValue selectValue,CancleClick cancleClick) {
		super(context, R.style.MyDialog);
		this.values=values;
		this.context=context;
		this.selectValue=selectValue;
		this.cancleClick=cancleClick;
		// 这里直接设置动画，就不必在xml文件里凑腾了
		Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.windowAnimations = R.style.SlideUpDialogAnimation;
        
        wl = getWindow().getAttributes();
        // Places the window at the bottom edge, centred horizontally.
        wl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; 
        getWindow().setAttributes(wl);
        
        setCanceledOnTouchOutside(true);
	}
  /**
   * Receives each new picker index as the user scrolls.
   */
  public interface SelectValue{
	void getValue(int position);
  }
  /**
   * click gets the cancel button's view; clickConform gets the confirm button's view and the
   * selected index.
   */
  public interface CancleClick{
	void click(View view);
	void clickConform(View view,int pos);
  }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_screening_view);
		
		// init
		// 调整未屏幕宽度
		View root = findViewById(R.id.root);
		// The root must carry FrameLayout parameters, and it is stretched to the display width in
		// pixels.
		FrameLayout.LayoutParams lp= (android.widget.FrameLayout.LayoutParams) root.getLayoutParams();
		lp.width = getContext().getResources().getDisplayMetrics().widthPixels ;
		root.setLayoutParams(lp);
				np_picker = (CustomNumberPicker) findViewById(R.id.np_picker);
		// 取消
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
			//根据传递的参数，显示列表
		   np_picker.setDisplayedValues(values);
		   // Indices run from 0 to values.length-1; for example, three entries give 0..2.
		   np_picker.setMaxValue(values.length-1);
		   // The first entry is preselected, matching the initial pos of 0.
		   np_picker.setValue(0);
		   np_picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){
		  	 @Override
		  	public void onValueChange(NumberPicker picker, int oldVal,
		  			int newVal) {
		  		 
		  		 selectValue.getValue(newVal);
		  		 // pos is updated after the callback, so it holds the last index the picker
		  		 // reported.
		  		 pos=newVal;
		  		 System.out.println("city:"+values[newVal]);
		  	}});
		// listener
		btn_cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				Log.e("tag111", ""+v);
				cancleClick.click(v);
			}
		});
		
		
		btn_confirm.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Sends the last reported index; the dialog stays open unless the callback closes
				// it.
				cancleClick.clickConform(v, pos);
			}
		});

		
		
	}
	
	public ScreeningDialog autoHide(){
		
		autoHide = true;
		return ScreeningDialog.this;
	}
	
	
	public ScreeningDialog setDefaultListener(View.OnClickListener defaultListener) {
		this.defaultListener = defaultListener;
		return ScreeningDialog.this;
	}

	public ScreeningDialog setDelListener(View.OnClickListener delListener) {
		this.delListener = delListener;
		return ScreeningDialog.this;
	}

	public ScreeningDialog setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
		return ScreeningDialog.this;
	}
	

}
