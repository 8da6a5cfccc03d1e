/*
 * Starts a social sign-up. It shows progress on the view, turns the four consent flags into YESNO
 * values, and runs a SignUpTask on a new thread, so the image download and request setup stay off
 * the caller's thread. SignUpTask's callbacks read the view field directly to report results.
 */
package com.torlevia.cmarc.view.account.signup.snsuser.socialsignup;

import android.content.Context;

import app.ui.base.presenter.BasePresenter;

import com.torlevia.cmarc.model.User;

public class SnsSignUpPresenter extends BasePresenter implements SnsSignUpView {

	SnsGenderCallback view;

	public SnsSignUpPresenter(SnsGenderCallback view) {
		super(view);
		this.view = view;
	}

	@Override
	public void signUp(Context context,
	                   String id,
	                   String passwd,
	                   boolean emailAgreed,
	                   boolean phoneAgreed,
	                   boolean locationAgreed,
	                   boolean personalAgreed,
	                   User.Gender gender,
	                   String nickname,
	                   String imageUrl,
	                   User.LOGINTYPE loginType,
	                   String invitationCode) {
		view.showProgress();
		// true maps to Y and false to N; for example, emailAgreed=false gives agree1=N.
		User.YESNO agree1 = emailAgreed ? User.YESNO.Y : User.YESNO.N;
		User.YESNO agree2 = phoneAgreed ? User.YESNO.Y : User.YESNO.N;
		User.YESNO agree3 = locationAgreed ? User.YESNO.Y : User.YESNO.N;
		User.YESNO agree4 = personalAgreed ? User.YESNO.Y : User.YESNO.N;

		new Thread(new SignUpTask(
				this,
				imageUrl,
				context,
				id,
				passwd,
				agree1,
				agree2,
				agree3,
				agree4,
				gender,
				nickname,
				loginType)).start();
	}
}
