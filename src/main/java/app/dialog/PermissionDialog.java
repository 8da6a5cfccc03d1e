/*
 * Shows which of camera, location and storage permissions are needed, with agree and reject
 * buttons that report to a caller-supplied Listener. The permissionInfo bit mask picks the visible
 * explanation rows, the window spans the full screen width, and neither the back key nor an
 * outside touch closes it. Until setListener is called, taps and cancels do nothing. No path here
 * dismisses the dialog, so the listener has to close it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torlevia.cmarc.R;

public class PermissionDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener{

	// 上下文
	Context context;
	
	// 组件类
	TextView agreeView;
	TextView rejectView;
	
	// 监听器
	Listener listener;

	public PermissionDialog(Context context, int permissionInfo) {
		super(context);
		
		// ----->  初始化上下文
		this.context = context;		
		
		// ----->  界面初始化
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_permissioninfo);
		
		// ----->  对话框界面组件匹配
		agreeView = (TextView) findViewById(R.id.dialog_permissioninfo_tv_Agree);
		rejectView = (TextView) findViewById(R.id.dialog_permissioninfo_tv_Reject);
		
		// 按权限标志位显示对应说明：1相机，2定位，4存储
		if((permissionInfo & 1) == 1)
			findViewById(R.id.dialog_permission_ll_Carmera).setVisibility(View.VISIBLE);
		// Example: permissionInfo 5 (binary 101) makes the camera and storage rows visible and
		// leaves the location row as the layout defines it.
		if((permissionInfo & 2) == 2)
			findViewById(R.id.dialog_permission_ll_GPS).setVisibility(View.VISIBLE);
		if((permissionInfo & 4) == 4)
			findViewById(R.id.dialog_permission_ll_Storage).setVisibility(View.VISIBLE);		
		
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		// Since setCancelable(false) blocks the back key, onCancel runs only when cancel() is
		// called on the dialog directly.
		setOnCancelListener(this);
		
		// ----->  对话框界面监听器设置
		agreeView.setOnClickListener(this);
		rejectView.setOnClickListener(this);
		
		// ----->  窗口大小设置
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
	}

	/**
	 * 设置权限信息对话框的同意/拒绝按钮监听器
	 * @param listener	                        监听器
	 */
	public void setListener(Listener listener){
		this.listener = listener;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// A cancel is reported as a rejection, the same outcome as tapping reject.
		if (listener != null)
			listener.onReject();
	}

	@Override
	public void onClick(View view) {
		// Neither branch dismisses the dialog; closing it is left to the listener.
		switch (view.getId()) {
		case R.id.dialog_permissioninfo_tv_Agree:
			if(listener != null)
				listener.onAgree();
			break;
		case R.id.dialog_permissioninfo_tv_Reject:
			if(listener != null)
				listener.onReject();
			break;
		}
	}
	
	@Override
	public void show() {
		try {
			// Skips showing once the Activity is finishing; any exception, including a
			// non-Activity context failing the cast, is swallowed.
			if (((Activity) context).isFinishing() == false)
				super.show();
		} catch (Exception e) {

		}
	}
	
	// ------------------------------------------------------------------------
	
	public interface Listener {
		void onAgree();
		/**
		 * Called for the reject button and also for any cancel of the dialog.
		 */
		void onReject();
	}
	
}
