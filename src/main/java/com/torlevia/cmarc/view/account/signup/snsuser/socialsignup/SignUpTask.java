/*
 * Runs on a worker thread to send one social sign-up request. It downloads the profile image from
 * imageUrl, scales it with a size argument of 240 and Base64-encodes it, then enqueues
 * registerMember with the password encrypted by AesUtil. The response goes to
 * SignUpResponseCallback. An exception while building or enqueuing the call posts
 * ConnectionErrorRunnable to the main thread. Its fields are read later by those callbacks and by
 * SuccessDialogListener.
 */
package com.torlevia.cmarc.view.account.signup.snsuser.socialsignup;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import app.api.ConsumerApi;

import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.util.AesUtil;
import com.torlevia.cmarc.util.BitmapUtil;
import com.torlevia.cmarc.util.GeoUtils;
import com.torlevia.cmarc.util.ServerConfig;

import java.io.IOException;
import java.net.URL;

class SignUpTask implements Runnable {
	final SnsSignUpPresenter presenter;
	final String imageUrl;
	final Context context;
	final String id;
	final String passwd;
	final User.Gender gender;
	final User.YESNO emailAgreed;
	final User.YESNO phoneAgreed;
	final User.YESNO locationAgreed;
	final User.YESNO personalAgreed;
	final String nickname;
	final User.LOGINTYPE loginType;

	SignUpTask(SnsSignUpPresenter presenter,
	           String imageUrl,
	           Context context,
	           String id,
	           String passwd,
	           User.YESNO emailAgreed,
	           User.YESNO phoneAgreed,
	           User.YESNO locationAgreed,
	           User.YESNO personalAgreed,
	           User.Gender gender,
	           String nickname,
	           User.LOGINTYPE loginType) {
		this.presenter = presenter;
		this.imageUrl = imageUrl;
		this.context = context;
		this.id = id;
		this.passwd = passwd;
		this.emailAgreed = emailAgreed;
		this.phoneAgreed = phoneAgreed;
		this.locationAgreed = locationAgreed;
		this.personalAgreed = personalAgreed;
		this.gender = gender;
		this.nickname = nickname;
		this.loginType = loginType;
	}

	@Override
	public void run() {
		// Stays null if the image step throws an IOException, so the request is still sent,
		// without an image.
		String encodedBitmap = null;
		try {
			URL url = new URL(imageUrl);
			Bitmap bitmap = BitmapUtil.loadBitmapFromUrl(url);
			Bitmap scaled = BitmapUtil.scaleBitmap(context, bitmap, 240);
			encodedBitmap = BitmapUtil.bitmapToBase64(scaled);
			scaled.recycle();
		} catch (IOException e) {
			e.printStackTrace();
		}

		ConsumerApi api = ServerConfig.getRetrofit(context).create(ConsumerApi.class);
		try {
			api.registerMember("101",
					GeoUtils.getCountryCode(context),
					id,
					AesUtil.encryptWithConfigKey(passwd),
					emailAgreed,
					phoneAgreed,
					locationAgreed,
					personalAgreed,
					gender,
					nickname,
					encodedBitmap,
					loginType,
					null).enqueue(new SignUpResponseCallback(this));
		} catch (Exception e) {
			// Posted to the main looper because this runs on a worker thread, and the error dialog
			// and progress calls are view work.
			new Handler(Looper.getMainLooper()).post(new ConnectionErrorRunnable(this));
		}
	}
}
