/*
 * Shows a modal progress indicator: a title-less, transparent-backed window with the progress
 * layout that neither the back key nor an outside touch can close, so only a dismiss() call
 * removes it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.torlevia.cmarc.R;

public class LoadingDialog extends Dialog {

	// 上下文
	Context context;

	/**
	 * 加载条Dialog对象创建构造器
	 * @param context		                上下文
	 */
	public LoadingDialog(Context context) {
		super(context);
		
		//----->> 上下文初始化
		this.context = context;
		
		//----->> 窗口构造
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_progress);
		
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	/**
	 * 显示加载条，Activity已结束时不显示
	 */
	public void show() {
		try {
			// Skips showing once the Activity is finishing; any exception, including a
			// non-Activity context failing the cast, is swallowed and the dialog stays hidden.
			if (((Activity) context).isFinishing() == false)
				super.show();
		} catch (Exception e) {

		}
	}

}
