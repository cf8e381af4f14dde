/*
 * Builds a bottom-anchored dialog as wide as the screen, with cancel, default, delete and edit
 * buttons. Fluent setters store listeners, text and visibility flags in fields. They also update
 * the buttons if those already exist, so configuration works both before and after the dialog is
 * first shown. onCreate inflates the layout and applies the stored flags and text. It then gives
 * each button a handler that hides the dialog first when autoHide was called, and then calls the
 * matching caller listener if one is set.
 */
package com.bm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bm.letaiji.R;

/**
 * 可编辑社区信息的dialog
 */
public class EditCommunityDialog extends Dialog  {
	
	final static String TAG = "SlideUpDialog";
	
	
	
	public EditCommunityDialog(Context context) {
		super(context, R.style.MyDialog);
		
		// 这里直接设置动画，就不必在xml文件里凑腾了
		Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.windowAnimations = R.style.SlideUpDialogAnimation;
        
        wl = getWindow().getAttributes();
        // Anchors the window to the bottom edge, centred horizontally, and setAttributes makes the
        // change take effect.
        wl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; 
        getWindow().setAttributes(wl);
        
        // Tapping outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
	}
	
	
	private Button btn_cancel;//取消按钮
	private Button btn_default;//设置为默认按钮
	private Button btn_delete;//删除按钮
	private Button btn_edit;//编辑按钮
	/**
	 * Null means the default button keeps the text from the layout.
	 */
	private String btnDefaultText = null;//第一个按钮文本
	/**
	 * The visibility flags are stored so that calls made before onCreate still apply once the
	 * buttons are created.
	 */
	private boolean hideDelete = false;
	private boolean hideDefault = false;
	/**
	 * When true, every button hides the dialog before its listener runs.
	 */
	private boolean autoHide = false;

	private View.OnClickListener defaultListener, delListener, editListener, cancelListener;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_edit_community);
		
		// 调整未屏幕宽度
		View root = findViewById(R.id.root);
		// The cast requires the root's parent to give it FrameLayout parameters; the width then
		// becomes the display width in pixels, for example 1080 on a 1080-pixel-wide screen.
		FrameLayout.LayoutParams lp= (android.widget.FrameLayout.LayoutParams) root.getLayoutParams();
		lp.width = getContext().getResources().getDisplayMetrics().widthPixels ;
		root.setLayoutParams(lp);
		
		// init
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_default = (Button) findViewById(R.id.btn_default);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		btn_edit = (Button) findViewById(R.id.btn_edit);
		
		
		
		if(hideDelete)
			btn_delete.setVisibility(View.GONE);
		else
			btn_delete.setVisibility(View.VISIBLE);
		
		if(hideDefault)
			btn_default.setVisibility(View.GONE);
		else
			btn_default.setVisibility(View.VISIBLE);
		
		// The edit button is forced visible only when a listener exists; otherwise it keeps the
		// visibility set in the layout.
		if(editListener != null){
			btn_edit.setVisibility(View.VISIBLE);
		}
		
		
		if(btnDefaultText != null)
			btn_default.setText(btnDefaultText);
		
		// listener
		btn_cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// hide() runs before the listener, so the listener sees the dialog already hidden;
				// without autoHide the dialog stays up unless the listener closes it.
				if(autoHide)
					hide();
				
				if(cancelListener != null)
					cancelListener.onClick(v);
			}
		});
		
		
		btn_default.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				if(autoHide)
					hide();
				
				if(defaultListener != null)
					defaultListener.onClick(v);
			}
		});
		
		btn_delete.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(autoHide)
					hide();
				
				if(delListener != null)
					delListener.onClick(v);
			}
		});
		
		
		btn_edit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				
				if(autoHide)
					hide();
				
				if(editListener != null){
					editListener.onClick(v);
				}
			}
		});
		
		
	}
	
	
	/**
	 * Stores the text for onCreate and applies it at once if the views already exist; like the
	 * other setters it returns this so calls can be chained.
	 */
	public EditCommunityDialog setFirstButtonText(String text){
		this.btnDefaultText = text;
		if(btn_default != null)
			btn_default.setText(text);
		return EditCommunityDialog.this;
	}
	
	
	
	public EditCommunityDialog autoHide(){
		
		autoHide = true;
		return EditCommunityDialog.this;
	}
	
	
	public EditCommunityDialog setDefaultListener(View.OnClickListener defaultListener) {
		this.defaultListener = defaultListener;
		return EditCommunityDialog.this;
	}

	public EditCommunityDialog setDelListener(View.OnClickListener delListener) {
		this.delListener = delListener;
		return EditCommunityDialog.this;
	}
	
	/**
	 * Each hide/show pair sets the flag read by onCreate and updates the button directly when it
	 * already exists.
	 */
	public EditCommunityDialog hideDeleteButton(){
		this.hideDelete = true;
		if(btn_delete != null)
			btn_delete.setVisibility(View.GONE);
		return EditCommunityDialog.this;
	}
	
	public EditCommunityDialog showDeleteButton(){
		this.hideDelete = false;
		if(btn_delete != null)
			btn_delete.setVisibility(View.VISIBLE);
		return EditCommunityDialog.this;
	}
	
	public EditCommunityDialog hideDefaultButton(){
		this.hideDefault = true;
		if(btn_default != null)
			btn_default.setVisibility(View.GONE);
		return EditCommunityDialog.this;
	}
	
	public EditCommunityDialog showDefaultButton(){
		this.hideDefault = false;
		if(btn_default != null)
			btn_default.setVisibility(View.VISIBLE);
		return EditCommunityDialog.this;
	}
	
	/**
	 * Besides storing the listener, this makes the edit button visible at once if it exists;
	 * before onCreate, the button is shown only if the listener is non-null at that point.
	 */
	public EditCommunityDialog setEditListener(View.OnClickListener editListener) {
		this.editListener = editListener;
		if( btn_edit != null)
			btn_edit.setVisibility(View.VISIBLE);
		return EditCommunityDialog.this;
	}

	public EditCommunityDialog setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
		return EditCommunityDialog.this;
	}

}
