/*
 * Displays a QR code built from a content string, with close and save buttons and an image that
 * opens the encoded address when tapped. The constructor encodes the bitmap once into qrBitmap and
 * derives url by removing a leading "Y|" marker; the listener classes read these package-private
 * fields directly at click time. dismiss() recycles and clears the bitmap, so a dismissed instance
 * has nothing left to save or draw.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.util.BitmapUtil;

public class QrCodeDialog extends Dialog {

	// 上下文
	Context context;

	// 组件类
	TextView closeView;
	TextView saveView;

	ImageView qrImageView;
	Bitmap qrBitmap;
	String url;

	/**
	 * 二维码Dialog对象创建构造器
	 * @param context		                  上下文
	 * @param qr_content		              二维码内容
	 */
	public QrCodeDialog(Context context, String qr_content, String file_name) {
		super(context);
		//----->> 上下文初始化
		this.context = context;
		
		//----->> 窗口构造
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_qr);
		
		qrImageView = (ImageView) findViewById(R.id.dialog_qr_IV_QRCode);
		closeView = (TextView) findViewById(R.id.dialog_qr_TV_Close);
		saveView = (TextView) findViewById(R.id.dialog_qr_TV_Save);
		
		setCanceledOnTouchOutside(false);
		// Unlike the other dialogs here, the back key may close this one, and that path still goes
		// through the dismiss() override.
		setCancelable(true);
		// 去掉二维码内容的"Y|"前缀，作为点击图片时打开的地址
		url = qr_content; 
		// The pipe is escaped because replaceFirst takes a regex; example: "Y|abc" becomes "abc",
		// and content without the prefix is used unchanged.
		if(url.startsWith("Y|") == true)
			url = url.replaceFirst("Y\\|", "");
		
		// 生成二维码图片
		qrBitmap = createQrBitmap(qr_content);
		// The image encodes the full qr_content, prefix included; only url loses the prefix. A
		// null bitmap from a failed encode leaves the image empty.
		qrImageView.setImageBitmap(qrBitmap);
		
		// 设置监听器
		closeView.setOnClickListener(new QrDismissListener(this));
		// Each listener keeps a reference to this dialog and reads qrBitmap or url when clicked,
		// not when created.
		saveView.setOnClickListener(new SaveQrClickListener(this, context, file_name));
		qrImageView.setOnClickListener(new OpenUrlClickListener(this, context));
	}
	
	/**
	 * 生成二维码图片
	 * @param textContent	                  二维码数据字符串
	 * @return 			                      二维码图标
	 */
	public Bitmap createQrBitmap(String textContent) {
		QRCodeWriter writer = new QRCodeWriter();
		try {
			// Encodes a square matrix whose side is the basic_QRCodeSize dimension in pixels, then
			// converts it to a bitmap through BitmapUtil.
			return	BitmapUtil.bitMatrixToBitmap(writer.encode(textContent, 
										   BarcodeFormat.QR_CODE,
										   context.getResources().getDimensionPixelSize(R.dimen.basic_QRCodeSize), 
										   context.getResources().getDimensionPixelSize(R.dimen.basic_QRCodeSize)));
		} catch (WriterException e) {
			e.printStackTrace();
		}
		
		// Reached only after a WriterException, so qrBitmap becomes null.
		return null;
	}

	/**
	 * 界面关闭运行,回收位图存储区
	 */
	@Override
	public void dismiss() {
		// The null check and reset mean a second dismiss skips recycling; after this, a save click
		// would pass a null bitmap.
		if (qrBitmap != null) {
			qrBitmap.recycle();
			qrBitmap = null;
		}
		
		super.dismiss();
	}
	
	/**
	 * 显示二维码图片，Activity已结束时不显示
	 */
	@Override
	public void show() {
		try {
			// Same guard as the other dialogs: no show once the Activity is finishing, and
			// exceptions are swallowed.
			if (((Activity) context).isFinishing() == false)
				super.show();
		} catch (Exception e) {

		}
	}

}
